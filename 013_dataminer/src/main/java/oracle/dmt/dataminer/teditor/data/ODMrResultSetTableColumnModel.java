package oracle.dmt.dataminer.teditor.data;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ODMrResultSetTableColumnModel extends DefaultTableColumnModel {
    private ODMrResultSetTable _table;

    public ODMrResultSetTableColumnModel(ODMrResultSetTable resultTable) {
        _table = resultTable;
    }


    /**
     * An index out of range gets a blank column instead of an exception.
     */
    public TableColumn getColumn(int columnIndex) {
        TableColumn col = null;
        if (columnIndex < super.getColumnCount() && columnIndex >= 0)
            col = super.getColumn(columnIndex);
        else
            col = new TableColumn();
        return (col);

    }

    /**
     * Appends <code>aColumn</code> if its model index is positive, sizing it
     * from the model's column sizes and installing the result set renderer
     * and cell editor.
     *
     * @param aColumn the <code>TableColumn</code> to be added
     */
    public void addColumn(TableColumn aColumn) {
        // Model column 0 is never added, so it is not shown. Only positive model indexes become
        // visible columns.
        if (aColumn.getModelIndex() > 0) {
            int col_index = aColumn.getModelIndex();
            int aColumnWidth = aColumn.getPreferredWidth();
            int size = 0;
            TableModel m = _table.getModel();
            if (m instanceof ODMrResultSetTableModelBase)
            if (((ODMrResultSetTableModelBase)m).getColSizes() != null) {
                // Column sizes are indexed from model column 1. A size of 40 gives a preferred
                // width of 50.
                aColumnWidth = ((ODMrResultSetTableModelBase)m).getColSizes()[col_index -1] + 10; // padding for column sizes
                size = ((ODMrResultSetTableModelBase)m).getColumnCount();
            }
            // cap the max column width to a predetermined value
            int maxWidth = 200;
            // The 200 cap applies only when the model has more than two columns. Narrow results
            // keep their full width.
            if (size > 2)
                if (aColumnWidth > maxWidth)
                    aColumnWidth = maxWidth;
            aColumn.setPreferredWidth(aColumnWidth);
            aColumn.setCellRenderer(new ODMrDefaultCellRenderer());
            // Each column gets its own editor instance, since the editor keeps per-edit state.
            aColumn.setCellEditor(new ODMrResultSetTableCellEditor(_table));
            super.addColumn(aColumn);
        } // end of if (aColumn.getModelIndex() > 0)
    }
}
