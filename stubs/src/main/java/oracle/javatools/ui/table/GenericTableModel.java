// Stand-in for the IDE host's API: a table model a GenericTable shows.
package oracle.javatools.ui.table;

import java.util.Comparator;

import javax.swing.table.TableModel;

public interface GenericTableModel extends TableModel {
  /** The comparator the table sorts the column with; null for the natural order. */
  default Comparator getColumnSortComparator(int column) {
    return null;
  }
}
