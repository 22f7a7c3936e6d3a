/*
 * Provides a JTable-based grid that copies its selected rows to the system clipboard as
 * tab-separated text on Ctrl+C, selects all rows on Ctrl+A, and can pin its leading columns.
 * Pinning is requested with setFixedColumns(count, sizes) and carried out on the next setModel
 * call. That call moves the first columns into a second DataMinerTable shown as the enclosing
 * scroll pane's row header. The two tables share one selection model, and a property listener
 * keeps their model, sorter and row height in step. FixedColumnTableColumnModel joins both column
 * models into one index space, pinned columns first, which auto-sizing and copying use.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.Format;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.ui.table.GenericTableAutoSizeModel;

/**
 * The DataMinerTable is based on GenericTable,
 * but with several additional features:
 *
 * Selected cells (or rows) can be copied to the clip board.
 * The table can have pinned columns.
 *
 */
@SuppressWarnings("serial")
public class DataMinerTable extends GenericTable {

    /**
     * Action command strings bound to the keystrokes; each listener runs its action only when the
     * event carries its own command.
     */
    private static final String COPY_COMMAND       = "Copy";
    private static final String SELECT_ALL_COMMAND = "Select All";

    /** table containing the rest of the columns */
    private DataMinerTable      main;
    /** table containing the fixed columns */
    private DataMinerTable      fixed;

    /** the desired number of fixed columns */
    private int   fixedColumns;
    /** the desired default size of the fixed columns */
    private int[] defaultSize;

    /**
     * Per-column formatters, null until the first addFormatter call; a null entry falls back to
     * the type-based formatting in formatValue.
     */
    private Format[] formatters;

    /**
     * Create a DataMinerTable.
     */
    public DataMinerTable() {
        // Ctrl+C and Ctrl+A are bound for this and every pinned-column table, since the fixed
        // table is built through this constructor.
        setupCopyPasteSupport();
        setupSelectAllSupport();
        setColumnSelectorAvailable(false);
    }


    /**
     * Create a DataMinerTable with the given model.
     */
    public DataMinerTable(TableModel model) {
        super(model);
        setupCopyPasteSupport();
        setupSelectAllSupport();
    }

    /**
     * Shows the formatted value of the cell under the pointer; returning null outside any cell
     * suppresses the tooltip.
     */
    @Override
        public String getToolTipText(MouseEvent e) {
            int row = rowAtPoint(e.getPoint());
            int col = columnAtPoint(e.getPoint());
            if (row != -1 && col != -1) {
                return formatValue(getValueAt(row, col),col);
            }
            return null;
        }

    /**
     * Keep the first count columns of this table anchored to the left,
     * and redistribute the widths of the rest of this table to the right.
     */
    public void setFixedColumns(int count, int... dims) {
        // Only records the request; the split happens in setModel, which needs the table to sit in
        // a viewport inside a JScrollPane by then.
        fixedColumns = count;
        defaultSize = dims;
        // Auto-resize is turned off so the scrolled part keeps its column widths instead of being
        // squeezed into the viewport.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    public TableColumnModel getFullColumnModel() {
        // Once split, callers get a combined view where indexes below fixedColumns address pinned
        // columns and later indexes address this table's columns shifted by fixedColumns.
        if (fixed != null) {
            return new FixedColumnTableColumnModel(super.getColumnModel(),fixed.getColumnModel());
        } else {
            return super.getColumnModel();
        }
    }

    /**
     * Checks if we need to redo the fixed columns due to change
     * of underlying model.
     */
    public void setModel(TableModel dataModel) {
        boolean modelChanged = false;
        // A model identical to the current one is not reinstalled, but a pending pin request below
        // is still honoured.
        if (dataModel != getModel()) {
            super.setModel(dataModel);
            modelChanged = true;
        }
        // First call after setFixedColumns: getParent() is the viewport and its parent the scroll
        // pane, so the table must already be added to one.
        if (fixedColumns > 0 && fixed == null) {
            setFixedColumns(fixedColumns,(JScrollPane) getParent().getParent());
        } else if (fixed != null && this != fixed) {
            if (modelChanged) {
                // After a new model, the leading columns must be stripped again from this table's
                // column model so they stay only in the fixed table.
                redoFixed();
            }
        }
    }

    /**
     * Override the default renderers with our own.
     */
    public TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
        TableCellRenderer renderer = null;
        // Integer and Date columns get the shared format renderers; every other class keeps
        // GenericTable's choice.
        if (Integer.class.equals(columnClass)) {
            renderer = FormatTableCellRenderer.getIntegerRenderer();
        } else if (Date.class.equals(columnClass)) {
            renderer = FormatTableCellRenderer.getDateRenderer();
        } else {
            renderer = super.getDefaultRenderer(columnClass);
        }
        return renderer;
    }


    public void addFormatter(int col, Format formatter) {
        if (formatters == null) {
            // The array is sized to the column count at the first call, so later calls need col
            // below that count.
            formatters = new Format[getColumnCount()];
        }
        formatters[col] = formatter;
    }

    private String formatValue(Object value, int column) {
        // Empty cells copy and display as an empty string rather than "null".
        if (value == null) {
            return "";
        }
        // A formatter registered for the column wins over the type-based defaults below.
        if (formatters != null) {
            Format formatter = formatters[column];
            if (formatter != null) {
                return formatter.format(value);
            }
        }
        if (value instanceof Double) {
            return NumericFormat.format(((Double)value).doubleValue(), true, 3);
        } else if (value instanceof Date) {
            // Dates show a short date with a medium time part in the default locale.
            return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format((Date)value);
        } else if (value instanceof JLabel) {
            return ((JLabel)value).getText();
        } else if (value instanceof AttributeType) {
            return ((AttributeType)value).getName();
        } else {
            return value.toString();
        }
    }

    /**
     * Size each columns to fit its content.
     */
    public void autoSizeColumnsToFit() {
        // Uses the combined model so pinned and scrolled columns are sized in a single pass.
        TableColumnModel colModel = getFullColumnModel();
        for (int colIndex = 0; colIndex < colModel.getColumnCount(); colIndex++) {
            // Ten pixels of padding are added to the wider of header and data, e.g. header 40 and
            // data 55 give a preferred width of 65.
            colModel.getColumn(colIndex).setPreferredWidth(Math.max(getColumnHeaderWidth(colIndex), getColumnDataWidth(colIndex)) + 10);
            if (fixed != null && colIndex < fixedColumns) {
                // The row-header viewport must grow with the pinned columns, otherwise widened
                // fixed columns would be clipped.
                fixed.setPreferredScrollableViewportSize(fixed.getPreferredSize());
            }
        }
    }

    /**
     * Get the width that the column header needs.
     *
     * @param colIndex
     *            Index of the column, in internal column indexes.
     */
    private int getColumnHeaderWidth(int colIndex) {
        // colIndex is first a combined index for reading the column, then becomes local to the
        // table that renders it.
        TableColumn column = getFullColumnModel().getColumn(colIndex);
        Object colValue = column.getHeaderValue();
        TableCellRenderer renderer = column.getHeaderRenderer();
        DataMinerTable renderTable = this;

        if (colIndex < fixedColumns) {
            renderTable = fixed;
        } else {
            // Scrolled columns live in this table at index colIndex - fixedColumns, e.g. combined
            // index 3 with 2 pinned columns is local index 1.
            colIndex -= fixedColumns;
        }

        if (renderer == null) {
            renderer = renderTable.getTableHeader().getDefaultRenderer();
        }

        // Row -1 asks the renderer for a header cell rather than a data cell.
        Component comp = renderer.getTableCellRendererComponent(this, colValue, false, false, -1, colIndex);
        return comp.getPreferredSize().width;
    }

    /**
     * Get the width that the column data cells need.
     *
     * @param colIndex
     *            Index of the column, in internal column indexes.
     */
    private int getColumnDataWidth(int colIndex) {
        int max = 0;
        DataMinerTable renderTable = this;

        // The cap is read with the combined index before it is converted below.
        int maxWidth = getMaxWidth(getModel(),colIndex);

        if (colIndex < fixedColumns) {
            renderTable = fixed;
        } else {
            colIndex -= fixedColumns;
        }

        for (int currRow = 0; currRow < getRowCount(); currRow++) {
            // Each cell is rendered through the owning table so its real renderer and font are
            // measured, plus the intercell spacing.
            max = Math.max(max, (int) renderTable.prepareRenderer(renderTable.getCellRenderer(currRow, colIndex), currRow, colIndex).getPreferredSize().getWidth()+
                    renderTable.getIntercellSpacing().width);
            // Stops scanning once the cap is hit: with a cap of 200 and rows measuring 80 then
            // 250, the result is 200 after the second row.
            if (max >= maxWidth) {
                max = maxWidth;
                break;
            }
        }
        return max;
    }

    private int getMaxWidth(TableModel tableModel, int colIndex) {
        // Starts from the column's own maximum width and lowers it to the model's auto-size
        // maximum when the model offers one.
        int maxWidth = getFullColumnModel().getColumn(colIndex).getMaxWidth();
        if (tableModel instanceof GenericTableAutoSizeModel) {
            maxWidth = Math.min(maxWidth, ((GenericTableAutoSizeModel)getModel()).getColumnAutoSizeMaximum(colIndex));
        }
        return maxWidth;
    }

    /**
     * Mark all rows as selected.
     */
    private void selectAllRows() {
        // The guard avoids asking for the range 0 to -1 on an empty table, which
        // setRowSelectionInterval rejects.
        if (getRowCount() > 0) {
            setRowSelectionInterval(0, getRowCount()-1);
        }
    }


    /**
     * Copy the actually selected cells to the clip board.
     */
    private  void copySelectionToClipBoard() {

        StringBuilder sbf = new StringBuilder();
        // Whole rows are copied; column selection is ignored and every column of the combined
        // model is written.
        int[] selectedRows = getSelectedRows();
        final String LIST_SEPARATOR = "\t";
        // Lines end with the platform separator, and each cell, header cells included, is followed
        // by a tab.
        final String LINE_BREAK = System.getProperty("line.separator");
        TableColumnModel colModel = getFullColumnModel();
        int[] modelColumns = new int[getFullColumnModel().getColumnCount()];
        int i = 0;

        // Header
        for (Enumeration<TableColumn> cols =
             colModel.getColumns(); cols.hasMoreElements(); ) {
            TableColumn col = cols.nextElement();
            sbf.append(col.getIdentifier());
            sbf.append(LIST_SEPARATOR);
            // Remembers the model index of each visible column, pinned ones first, so values are
            // read from the model in display order.
            modelColumns[i++] = col.getModelIndex();
        }
        sbf.append(LINE_BREAK);

        // Body
        for (int row = 0; row < selectedRows.length; row++) {
            for (int col = 0; col < modelColumns.length; col++) {
                // Selected rows are view indexes and are converted through the sorter, so a sorted
                // table copies the rows the user sees. For columns A and B with one selected row
                // this yields "A\tB\t" then "x\ty\t", each on its own line.
                int modelRow = convertRowIndexToModel(selectedRows[row]);
                Object value = getModel().getValueAt(modelRow, modelColumns[col]);
                sbf.append(formatValue(value,modelColumns[col]));
                sbf.append(LIST_SEPARATOR);
            }
            sbf.append(LINE_BREAK);
        }
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection selection = new StringSelection(sbf.toString());
        // The selection is passed as both contents and owner.
        clip.setContents(selection, selection);
    }

    /**
     * Keep the first count columns of main table anchored to the left,
     * and redistribute the widths of the rest of the table to the right.
     */
    protected void setFixedColumns(int count, JScrollPane container) {
        main = this;

        // The scroll pane's view replaces the initial this, so main is the table that scrolls
        // horizontally.
        main = (DataMinerTable) container.getViewport().getView();

        // Keeps the pinned table tied to whatever selection model, model, sorter and row height
        // the main table later gets.
        main.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent chg) {
                    String prop = chg.getPropertyName();
                    if ("selectionModel".equals(prop)) {
                        fixed.setSelectionModel(main.getSelectionModel());
                    } else if ("model".equals(prop)) {
                        fixed.setModel(main.getModel());
                    } else if ("sorter".equals(prop)) {
                        fixed.setRowSorter(main.getRowSorter());
                    } else if ("rowHeight".equals(prop)) {
                        fixed.setRowHeight(main.getRowHeight());
                    }
                }
            });

        fixed = new DataMinerTable();
        // Disabling auto-creation lets the fixed table keep only the moved columns when it
        // receives the full model.
        fixed.setAutoCreateColumnsFromModel(false);
        fixed.setModel(main.getModel());
        fixed.setRowSorter(main.getRowSorter());
        fixed.setRowHeight(main.getRowHeight());

        // Both tables share one selection model, so only the main table restores selection after a
        // sort, avoiding a second conversion by the fixed table.
        main.setUpdateSelectionOnSort(true);
        fixed.setUpdateSelectionOnSort(false);
        fixed.setSelectionModel(main.getSelectionModel());

        //Carry over mouse listeners.
        MouseListener[] ls1 = fixed.getMouseListeners();
        // Adds to the fixed table those of main's mouse listeners whose index lies beyond the
        // fixed table's own listener count.
        MouseListener[] ls2 = main.getMouseListeners();
        if (ls1.length < ls2.length) {
            for (int i = ls1.length; i < ls2.length; i++) {
                fixed.addMouseListener(ls2[i]);
            }
        }

        TableColumn column;

        // Move the fixed columns from main's column model
        // to fixed's column model.
        for (int currentColumn = 0; currentColumn < count;
             currentColumn++) {
            // Index 0 is taken on every pass because each removal shifts the next leading column
            // to the front.
            column = columnModel.getColumn(0);
            columnModel.removeColumn(column);
            fixed.getColumnModel().addColumn(column);
            // Sizes are optional per column; an empty or short dims array leaves the remaining
            // columns at their current width.
            if (defaultSize.length > currentColumn) {
                column.setPreferredWidth(defaultSize[currentColumn]);
            }
        }

        // Sizes the row header to the pinned columns' width; auto-resize is off so those widths
        // are not redistributed.
        fixed.setPreferredScrollableViewportSize(fixed.getPreferredSize());
        fixed.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Resizing a pinned column by dragging its header resizes the row-header viewport along
        // with it.
        fixed.getTableHeader().addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                fixed.setPreferredScrollableViewportSize(fixed.getPreferredSize());
            }
            public void mouseMoved(MouseEvent e) {}
        });

        //Add the fixed table to the scroll pane
        container.setRowHeaderView(fixed);
        // The fixed table's header fills the top-left corner so it lines up with the main column
        // header.
        container.setCorner(JScrollPane.UPPER_LEFT_CORNER,
                            fixed.getTableHeader());

        //Synchronize scrolling of the row header with main body.
        container.getRowHeader().addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    //Get the scroll pane's row header.
                    JViewport viewport = (JViewport) e.getSource();
                    // Scrolling inside the row header moves the main vertical scroll bar so both
                    // tables show the same rows.
                    container.getVerticalScrollBar().setValue(viewport.getViewPosition().y);
                }});
    }

    /**
     * Redo that table in case the model has changed.
     */
    protected void redoFixed() {
        // Always strips from index 0, as in setFixedColumns, removing the first fixedColumns
        // columns of this table.
        for (int currentColumn = 0; currentColumn < fixedColumns;
             currentColumn++) {
            TableColumn column = columnModel.getColumn(0);
            columnModel.removeColumn(column);
        }
    }

    /**
     * Enables dragging and binds Ctrl+C while the table has focus to copy the selected rows.
     */
    protected void setupCopyPasteSupport() {
        //-- enable dragging
        setDragEnabled(true);
        //-- enable copy feature
        KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
        //-- generate an action command ("Copy") for the keystroke
        registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getActionCommand().equals(COPY_COMMAND)) {
                        copySelectionToClipBoard();
                    }
                }
            }, COPY_COMMAND, copy, JComponent.WHEN_FOCUSED);
    }

    /**
     * Binds Ctrl+A while the table has focus to select every row.
     */
    protected void setupSelectAllSupport() {
        //-- enable dragging
        setDragEnabled(true);
        //-- enable select all feature
        KeyStroke selectAll = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false);
        //-- generate an action command ("Select All") for the keystroke
        registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getActionCommand().equals(SELECT_ALL_COMMAND)) {
                        selectAllRows();
                    }
                }
            }, SELECT_ALL_COMMAND, selectAll, JComponent.WHEN_FOCUSED);
    }

    public void displayMessage(String message) {
        // Sets the text shown for an empty table, then empties ODMrTableModel or
        // GenericBaseTableModel models; for the latter a data-changed event is fired so the view
        // repaints, and other model types keep their rows.
        setNoEntryInstructionText(message);
        TableModel tm = getModel();
        if (tm instanceof ODMrTableModel) {
            ((ODMrTableModel)tm).clear();
        } else if (tm instanceof GenericBaseTableModel) {
            ((GenericBaseTableModel)tm).getDataVector().clear();
            ((GenericBaseTableModel)tm).fireTableDataChanged();
        }
    }

    /**
     * This class is used to modify the column model with the total size of the two tables columns,
     * in order to do a dynamic resizing
     */
    class FixedColumnTableColumnModel implements TableColumnModel {

        /**
         * Structural changes and listeners go to mainModel only, margin and selection settings go
         * to both, and single-valued getters read mainModel.
         */
        private TableColumnModel mainModel;
        private TableColumnModel fixedModel;

        public FixedColumnTableColumnModel(TableColumnModel mainModel, TableColumnModel fixedModel) {
            this.mainModel = mainModel;
            this.fixedModel = fixedModel;
        }

        public void addColumn(TableColumn aColumn) {
            mainModel.addColumn(aColumn);
        }

        public void removeColumn(TableColumn column) {
            mainModel.removeColumn(column);
        }

        public void moveColumn(int columnIndex, int newIndex) {
            mainModel.moveColumn(columnIndex, newIndex);
        }

        public void setColumnMargin(int newMargin) {
            mainModel.setColumnMargin(newMargin);
            fixedModel.setColumnMargin(newMargin);
        }

        public int getColumnCount() {
            // The combined count is the sum, so indexes run from 0 through fixed count plus main
            // count minus one.
            return mainModel.getColumnCount() + fixedModel.getColumnCount();
        }

        public Enumeration<TableColumn> getColumns() {
            return new Enumeration<TableColumn>() {

                // Pinned columns are enumerated first, then main columns.
                Enumeration<TableColumn> fixedCols = fixedModel.getColumns();
                Enumeration<TableColumn> mainCols = mainModel.getColumns();
                Enumeration<TableColumn> actualCols = fixedCols;

                public boolean hasMoreElements() {
                    boolean res = fixedCols.hasMoreElements();
                    if (!res) {
                        // The switch to main columns happens in hasMoreElements, so callers must
                        // call it before each nextElement.
                        actualCols = mainCols;
                        res = mainCols.hasMoreElements();
                    }
                    return res;
                }

                public TableColumn nextElement() {
                    return actualCols.nextElement();
                }
            };
        }

        public int getColumnIndex(Object columnIdentifier) {
            int res = -1;
            try {
                // A match in mainModel is shifted past the pinned columns, e.g. main index 1 with
                // 2 pinned columns gives 3.
                res = mainModel.getColumnIndex(columnIdentifier)+fixedColumns;
            } catch (IllegalArgumentException iaex) {
                // ignore
            }
            // When mainModel throws IllegalArgumentException, res stays -1 and the identifier is
            // looked up among the pinned columns.
            if (res >= 0) {
                return res;
            } else {
                return fixedModel.getColumnIndex(columnIdentifier);
            }
        }

        public TableColumn getColumn(int columnIndex) {
            // Indexes below fixedColumns map straight to pinned columns; larger ones are shifted
            // back into the main model.
            if (columnIndex < fixedColumns) {
                return fixedModel.getColumn(columnIndex);
            } else {
                return mainModel.getColumn(columnIndex-fixedColumns);
            }
        }

        public int getColumnMargin() {
            return mainModel.getColumnMargin();
        }

        public int getColumnIndexAtX(int xPosition) {
            if (xPosition < fixedColumns) {
                return fixedModel.getColumnIndexAtX(xPosition);
            } else {
                return mainModel.getColumnIndexAtX(xPosition);
            }
        }

        public int getTotalColumnWidth() {
            // Total width covers both tables, which lets auto-sizing and layout treat them as one
            // table.
            return fixedModel.getTotalColumnWidth()+mainModel.getTotalColumnWidth();
        }

        public void setColumnSelectionAllowed(boolean flag) {
            mainModel.setColumnSelectionAllowed(flag);
            fixedModel.setColumnSelectionAllowed(flag);
        }

        public boolean getColumnSelectionAllowed() {
            return mainModel.getColumnSelectionAllowed();
        }

        public int[] getSelectedColumns() {
            int[] fixedSel = fixedModel.getSelectedColumns();
            int[] mainSel = mainModel.getSelectedColumns();
            // Main selections are shifted past the pinned columns, e.g. pinned {1} and main {0, 2}
            // with 2 pinned columns give {1, 2, 4}.
            int[] result = new int[fixedSel.length+mainSel.length];
            int index = 0;
            for (int id : fixedSel) {
                result[index++] = id;
            }
            for (int id : mainSel) {
                result[index++] = id+fixedColumns;
            }
            return result;
        }

        public int getSelectedColumnCount() {
            return fixedModel.getSelectedColumnCount() +
                mainModel.getSelectedColumnCount();
        }

        public void setSelectionModel(ListSelectionModel newModel) {
            // One selection model is installed on both parts so column selection stays consistent
            // across them.
            mainModel.setSelectionModel(newModel);
            fixedModel.setSelectionModel(newModel);
        }

        public ListSelectionModel getSelectionModel() {
            return mainModel.getSelectionModel();
        }

        public void addColumnModelListener(TableColumnModelListener x) {
            mainModel.addColumnModelListener(x);
        }

        public void removeColumnModelListener(TableColumnModelListener x) {
            mainModel.removeColumnModelListener(x);
        }
    }
}
