package oracle.dmt.dataminer.controls;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 *  Extend DataMinerTable to include a solution to set the hidden columns
 *  This method uses the backlog list of column and remove all columns
 *  that are not wanted for display
 *  */
public class NiceTable2 extends DataMinerTable {
  // Backlog list used by the column processing methods. Keep record of all
  // the original columns in order to be able to resurrect them when necessary
  Vector<TableColumn> _allColumns = null;
  /**
   * Holds 0..n-1, one entry per column in the snapshot.
   */
  int[] _allColumnIxs = null;

  public NiceTable2() {
    super();
  }

  public NiceTable2(TableModel model) {
    super(model);
  }

  /** users of this method should be aware that the columns specified in the array
   *  are supposed to be hidden. This method has to reference columns that are displayed */
  public void setHiddenColumns(int... hiddenColumnIndexes) {
    // take a snapshot of the original table model
    if (_allColumns == null) {
      // The snapshot is taken once, on the first call. Columns added to the column model later are
      // not part of it.
      _allColumns = new Vector<TableColumn>();
      Enumeration<TableColumn> _enum = super.getColumnModel().getColumns();
      while (_enum.hasMoreElements()) {
        _allColumns.add(_enum.nextElement());
      }
      // set the identity for the indexes of columns
      _allColumnIxs = new int[_allColumns.size()];
      for (int i = 0; i < _allColumnIxs.length; i++) {
        _allColumnIxs[i] = i;
      }
    }

    if (hiddenColumnIndexes == null || hiddenColumnIndexes.length == 0) {
      reinit();
    } else {
      // Every column is restored first, so the hidden indexes always refer to the full original
      // column order.
      reinit();
      super.setHiddenColumns(hiddenColumnIndexes);
    }
  }

  private void reinit() {
    for (int i = 0; i < _allColumns.size(); i++) {
      // Each column is removed and re-added at position i, which puts all columns back in their
      // original order.
      super.getColumnModel().removeColumn(_allColumns.get(i));
      super.setColumnVisible(_allColumns.get(i), i, true);
    }

    super.setHiddenColumns(new int[] { });
  }
}
