package oracle.dmt.dataminer.teditor.data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Array;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.celleditor.popups.AbstractPopupCellEditor;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;

/**
 * Read-only popup that shows a list of rows or a SQL Array as a table. Every call to setValue
 * rebuilds the displayed table from scratch.
 */
public class ODMrNestedTableEditPanel extends AbstractPopupCellEditor {
    
    /**
     * The first entry holds the column names, the following entries the data rows.
     */
    List<List<? extends Object>> rows = null;
    
    /**
     * Used by the Array conversion in setValue and by the cell renderer, so setConnection should
     * run before setValue.
     */
    Connection conn = null;

    /**
     * Presents rows without its header entry. It keeps no listeners and fires no events, so new
     * data reaches the screen only because setValue builds a new table panel around this model.
     */
    TableModel tm = new TableModel() {

        /**
         * Returns the number of rows in the model. A
         * <code>JTable</code> uses this method to determine how many rows it
         * should display. This method should be quick, as it is called
         * frequently during rendering.
         *
         * @return the number of rows in the model
         *
         * @see #getColumnCount
         */
        public int getRowCount() {

            if (rows == null)
                return 0;
            else
                return Math.max(0, rows.size() - 1);
        }


        /**
         * Returns the number of columns in the model. A
         * <code>JTable</code> uses this method to determine how many columns it
         * should create and display by default.
         *
         * @return the number of columns in the model
         *
         * @see #getRowCount
         */
        public int getColumnCount() {

            if (rows == null) {
                return 0;
            } else {
                // Zero when there is no header entry or it is null. Otherwise it is the header
                // width, e.g. a header of three names gives three columns.
                return rows.size() > 0 ? rows.get(0) != null ? rows.get(0).size() : 0 : 0;
            }

        }

        /**
         * Returns the name of the column at <code>columnIndex</code>. This is
         * used to initialize the table's column header name. Note: this name
         * does not need to be unique; two columns in a table can have the same
         * name.
         *
         * @param columnIndex the index of the column
         * @return the name of the column
         */
        public String getColumnName(int columnIndex) {
            // Precondition: rows is non-null and its header entry holds at least columnIndex + 1
            // names.
            return rows.get(0).get(columnIndex).toString();
        }

        /**
         * Returns the most specific superclass for all the cell values in the
         * column. This is used by the <code>JTable</code> to set up a default
         * renderer and editor for the column.
         *
         * @param columnIndex the index of the column
         * @return the common ancestor class of the object values in the model.
         */
        public Class<?> getColumnClass(int columnIndex) {

            Object o = null;

            // Scans down to the first non-null cell, so the cost grows with the number of leading
            // null cells. An all-null column reports String.
            for (int i = 0; i < getRowCount(); i++) {

                o = this.getValueAt(i, columnIndex);

                if (o != null) {
                    break;
                }

            }

            return o != null ? o.getClass() : String.class;

        }

        /**
         * Returns true if the cell at <code>rowIndex</code> and
         * <code>columnIndex</code> is editable. Otherwise, <code>setValueAt</code>
         * on the cell will not change the value of that cell.
         *
         * @param rowIndex the row whose value to be queried
         * @param columnIndex the column whose value to be queried
         * @return true if the cell is editable
         *
         * @see #setValueAt
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        /**
         * Returns the value for the cell at <code>columnIndex</code> and
         * <code>rowIndex</code>.
         *
         * @param rowIndex the row whose value is to be queried
         * @param columnIndex the column whose value is to be queried
         * @return the value Object at the specified cell
         */
        public Object getValueAt(int rowIndex, int columnIndex) {

            // Model row 0 is rows entry 1, because entry 0 is the header. A null entry shows as
            // null in every column.
            List<? extends Object> rowObj = rows.get(rowIndex + 1);

            if (rowObj != null) {
                return rowObj.get(columnIndex);
            }

            return null;

        }

        /**
         * Sets the value in the cell at <code>columnIndex</code> and <code>rowIndex</code>
         * to <code>aValue</code>.
         *
         * @param aValue the new value
         * @param rowIndex the row whose value is to be changed
         * @param columnIndex the column whose value is to be changed
         * @see #getValueAt
         * @see #isCellEditable
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        }

        /**
         * Adds a listener to the list that is notified each time a change to
         * the data model occurs.
         *
         * @param l the TableModelListener
         */
        public void addTableModelListener(TableModelListener l) {
        }

        /**
         * Removes a listener from the list that is notified each time a change
         * to the data model occurs.
         *
         * @param l the TableModelListener
         */
        public void removeTableModelListener(TableModelListener l) {
        }

    };

    private DataMinerTablePanel tablePanel;

    public ODMrNestedTableEditPanel() {

        super();
        setLayout(new GridBagLayout());

    }

    @Override
    public void dismissPopupEditor() {
        super.dismissPopupEditor();
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public JComponent getDefaultComponent() {
        return getComponent();
    }

    @Override
    public String getHelpTopicId() {
        return "f1_extendeddataedit_html";
    }

    /**
     * Nothing is edited here, so there is no value to hand back.
     */
    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    public boolean isNULL() {
        return false;
    }

    @Override
    public void setConnection(Connection conn) {
        this.conn = conn;
    }

    /**
     * Ignored; the panel stays read-only whatever is asked.
     */
    @Override
    public void setEditable(boolean editable) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setValue(Object value) {

        // Drops the previous table panel before the new one is added.
        removeAll();

        // rows holds the list that was passed in, not a copy, so the previous one is let go
        // without emptying it.
        rows = null;

        // Any other value, null included, leaves rows null.
        if (value instanceof List) {
            rows = (List<List<? extends Object>>)value;
        } else if (value instanceof Array) {

            rows = ODMrDataTypesUtil.stringValue((Array)value, conn);

        }
        
        tablePanel = new DataMinerTablePanel();
        tablePanel.setup(tm, "", 0, true);
        tablePanel.getTable().setSorted(true);

        // Renderers are set after setup, once the column model holds the columns created from tm.
        Enumeration<TableColumn> e = tablePanel.getTable().getColumnModel().getColumns();

        while (e.hasMoreElements()) {
            TableColumn column = e.nextElement();
            column.setCellRenderer(new formatCellRenderer());
        }

        JPanel jp0 = new JPanel(new GridBagLayout());
        
        jp0.add(tablePanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.BOTH, 
                new Insets(1, 1, 1, 1), 0, 0));

        this.add(jp0, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
        
    }

    /**
     * Renders cell values using their string form for the current connection.
     */
    class formatCellRenderer extends DefaultTableCellRenderer {

        @Override
        protected void setValue(Object value) {

            // Falls back to the raw value when no string form is returned.
            String str = ODMrDataTypesUtil.stringValue(value, conn);

            if (str != null) {
                super.setValue(str);
            } else {
                super.setValue(value);
            }


        }

    }

    public String validateValue() {
        return null;
    }

    @Override
    public void setPopupDialog(JEWTDialog dialog) {
    }

}
