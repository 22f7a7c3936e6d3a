/*
 * Displays SQL query results in a Swing table whose rows are loaded step by step from a result-set
 * model. It adds a row-number header that scrolls in step with the table, sorting by
 * double-clicking a column header, and column or row selection by clicking a header. It also binds
 * keys for clipboard copy and paste and for fetching all rows. Models are installed through two
 * setModel overloads. The generic one closes the old result-set model and defers installing and
 * opening the new one, dropping any deferred install that a newer call has replaced; the
 * two-argument one installs and opens at once. Many queries and actions pass through to
 * ODMrResultSetTableModelBase and return null or false, or do nothing, when another model is
 * installed. setContext, setState and setParentPanel supply the database version, viewer state and
 * owning panel that model creation, header sorting and cursor resets depend on.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.sql.Types;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.javatools.ui.KeyNavigationManager;
import oracle.javatools.ui.table.GenericBaseTableModel;

/**
 * Table for SQL results It abstracts away data access. All data is loaded
 * incrementally using a result set.
 */
public class ODMrResultSetTable extends JTable {
    /**
     * Width in pixels used both as the row header column's maximum width and as the row header's
     * maximum size, which the hierarchy listener copies into the header viewport's preferred size.
     */
    private static final int ROW_NUMBER_WIDTH = 45;
    /**
     * Shared by this table and the row header so both draw rows at the same pitch and the synced
     * vertical offsets line up row for row.
     */
    private static final int ROW_HEIGHT = 20;
    /**
     * the state required while rendering this table
     */
    private DataViewerState state;
    /**
     * Built lazily by getRowHeader and reused afterwards; both setModel paths point it at each
     * newly opened model once it exists.
     */
    private JTable rowHeader;
    /**
     * Null until the constructor body assigns it, which is why processKeyEvent checks it before
     * each use.
     */
    private KeyNavigationManager keyNavigationManager;
    /**
     * Does the clipboard work for the Copy, Copy.With.Header and Paste key bindings dispatched by
     * _copyListener.
     */
    private ODMrCopyableResultSetTableAdapter copyAdapter;

    /**
     * initializes a vector of column names
     */
    private static Vector<String> columnNames = new Vector<String>();
    /**
     * Set through setContext, which also derives _is12c from it; resetModelSorting asserts it is
     * present before building a model.
     */
    private Context _context;
    /**
     * has the same where condition as the model: used for row header
     * construction
     */
    private String _where;
    /**
     * Receives header sort requests and has its cursor reset in tableChanged, so it must be set
     * before either can happen.
     */
    private DataViewerPanel parentPanel;

    // current sort column and direction, toggled by header double clicks
    private int orderCol = -1;
    private boolean ascending = true;
    /**
     * Picks ODMrResultSetTableModel12c or ODMrResultSetTableModel whenever this table builds a
     * model itself; false until setContext runs.
     */
    private boolean _is12c;
    // Counts calls to setModel; left without an initializer because setModel
    // already runs during JTable construction.
    private int modelGeneration;

    static {
        // Runs once when the class loads, so every table shares this single-entry vector.
        columnNames.add(DataLrb.get("DATA_VIEWER_COLUMN_NAME"));

    }

    /**
     * Must run before any path that builds a new model, because it is what computes _is12c from
     * the context's connection folder.
     */
    public void setContext(Context context) {
        this._context = context;
        is12c(_context);
    }

    public void setState(DataViewerState state) {
        this.state = state;
    }

    void setParentPanel(DataViewerPanel parentPanel) {
        this.parentPanel = parentPanel;
    }

    /**
     * The InputEvent.CTRL_MASK modifier makes this Ctrl+C. Paste is Ctrl+V, and the fetch keys
     * are Ctrl+PageDown and Ctrl+End.
     */
    private KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
    /**
     * Same letter as copy with Shift added, so Ctrl+Shift+C dispatches the Copy.With.Header
     * command.
     */
    private KeyStroke copyWithHeader = KeyStroke.getKeyStroke(KeyEvent.VK_C,
            InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK, false);
    private KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);
    /**
     * Both fetch keystrokes run the same fetchAll, bound on this table here and again on the row
     * header.
     */
    private KeyStroke fetchAll = KeyStroke
            .getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK, false);
    private KeyStroke fetchEndAll = KeyStroke
            .getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_MASK, false);

    /**
     * Constructor initializes table properties.
     */
    public ODMrResultSetTable() {

        // JTable's setSurrendersFocusOnKeystroke()
        setSurrendersFocusOnKeystroke(true);

        // terminateEditOnFocusLost ends an edit when focus leaves the table, and
        // JTable.autoStartsEdit lets typing start an edit.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);

        // Installed before any model columns exist, so the columns auto-created from each model go
        // into this column model.
        setColumnModel(new ODMrResultSetTableColumnModel(this));
        // Columns keep their own widths and the table scrolls sideways instead of squeezing them;
        // applyDefaultSettings applies this again after each deferred open.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        getTableHeader().setAutoscrolls(true);
        setDragEnabled(true);
        // Header drags pass the drag point to autoScrollColumn, which scrolls the table when that
        // point lies outside its visible area.
        getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {

                autoScrollColumn(e.getPoint());
            }
        });
        // Registered under the TableColumn class key, so these apply to columns whose model
        // reports TableColumn as their column class.
        setDefaultRenderer(TableColumn.class,
                new ODMrDefaultCellRenderer());
        setDefaultEditor(TableColumn.class,
                new ODMrResultSetTableCellEditor(this));

        // JTable's setSurrendersFocusOnKeystroke()
        setSurrendersFocusOnKeystroke(true);

        // JTable's setAutoCreateColumnsFromModel
        setAutoCreateColumnsFromModel(true);

        // column auto size listener
        getTableHeader().addMouseListener(new ODMrColumnAutoSize());

        // Header listener: double click orders by the column, single click
        // selects the column
        getTableHeader().addMouseListener(new MouseAdapter() {

            // Any open cell edit is cancelled first, discarding its value, so the sort or
            // selection change does not act on a half-edited cell.
            @Override
            public void mousePressed(MouseEvent e) {

                // We are handling only left mouse button click
                if (SwingUtilities.isRightMouseButton(e)) {
                    return;
                }

                JTableHeader source;
                int columnModelIndex, x, columnAtX, modelIndexAtX;
                source = null;

                if (e.getSource() instanceof JTableHeader) {
                    source = (JTableHeader) e.getSource();
                    JTable targetTable = source.getTable();
                    if (targetTable.isEditing()) {
                        targetTable.getCellEditor().cancelCellEditing();
                    }
                    // Double click - Order By
                    if (e.getClickCount() == 2) {
                        // A double click on a column border is reported through getResizingColumn;
                        // columnModelIndex then stays set and sorting is skipped, so resizing
                        // never triggers a sort.
                        columnModelIndex = -1;
                        if (source.getResizingColumn() != null) {
                            columnModelIndex = source.getResizingColumn()
                                    .getModelIndex();
                        }
                        // The index of the column whose header was clicked.(in
                        // internal table column model)
                        x = e.getX();
                        TableColumnModel tcm = source.getColumnModel();
                        columnAtX = tcm.getColumnIndexAtX(x);

                        if (columnAtX != -1) {
                            modelIndexAtX = tcm.getColumn(columnAtX)
                                    .getModelIndex();
                            if (modelIndexAtX != -1
                                    && columnModelIndex == -1) {
                                // orderCol and columnAtX are view indexes. Example: the first
                                // double click on view column 2 sets orderCol 2 and ascending
                                // true, a second on column 2 flips to descending, and one on
                                // column 4 then restarts ascending on column 4.
                                if (orderCol == -1 || orderCol != columnAtX) {
                                    orderCol = columnAtX;
                                    ascending = true;
                                } else {
                                    if (orderCol == columnAtX) {
                                        ascending = !ascending;
                                    }

                                }
                                // parentPanel is used here without a check, so setParentPanel must
                                // have been called before the first header double click.
                                parentPanel.headerSortClicked(columnAtX,
                                        ascending);
                            }
                        }
                        // Single Click: Column Select
                    } else {
                        if (e.getClickCount() == 1) {

                            // A header single click puts the table into column-only selection;
                            // editCellAt and the row header listener later switch it back or to
                            // row-only mode.
                            setCellSelectionEnabled(false);
                            setColumnSelectionAllowed(true);
                            setRowSelectionAllowed(false);
                            // The column comes from this table's columnAtPoint applied to the
                            // header point, which matches because header and table share the same
                            // column x positions.
                            ODMrRSTableHeaderMenu.select(getColumnModel()
                                    .getSelectionModel(), e,
                                    columnAtPoint(e.getPoint()));
                            ODMrResultSetTable.this.requestFocusInWindow();

                        }
                    }
                }

            }
        });

        // Restores full cell selection after the header listeners are set up; this is also the
        // mode editCellAt returns to.
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);
        setRowHeight(ROW_HEIGHT);
        // Wraps this table in the navigation manager's table adapter; processKeyEvent gives it
        // every key event before and after JTable's own handling.
        keyNavigationManager = new KeyNavigationManager(
                new KeyNavigationManager.TableKeyAdapter(this));

        // The three clipboard bindings share one listener that tells them apart by the command
        // string given here, so these strings must match the ones tested in _copyListener.
        registerKeyboardAction(_copyListener, "Copy", copy,
                JComponent.WHEN_FOCUSED);
        registerKeyboardAction(_copyListener, "Copy.With.Header",
                copyWithHeader, JComponent.WHEN_FOCUSED);
        registerKeyboardAction(_copyListener, "Paste", paste,
                JComponent.WHEN_FOCUSED);

        // register fetch all action
        registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fetchAll();
            }
        }, "FetchAll", fetchAll, JComponent.WHEN_FOCUSED);

        // register fetch end to get all the rows
        registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fetchAll();
            }
        }, "FetchAll", fetchEndAll, JComponent.WHEN_FOCUSED);

        // Built last, after the table is configured, and used only through _copyListener.
        copyAdapter = new ODMrCopyableResultSetTableAdapter(this);

    }

    /**
     * Returns null while no model is installed or the installed model is of another type.
     */
    public ODMrResultSetTableModelBase getTableModel() {
        if (getModel() instanceof ODMrResultSetTableModelBase) {
            return (ODMrResultSetTableModelBase) getModel();
        }
        return null;
    }

    /**
     * Returns whether the model is sorting the data on a background thread.
     * 
     * @return
     */
    public boolean isSorting() {

        // Model not set yet
        if (!(getModel() instanceof ODMrResultSetTableModelBase)) {

            // Also covers the gap before the deferred setModel runnable has installed any model.
            return false;
        }
        return ((ODMrResultSetTableModelBase) getModel()).isSorting();
    }

    /**
     * Reports the model's running flag, giving false like isSorting when no result-set model is
     * installed.
     */
    public boolean isRunning() {
        // Model not set yet
        if (!(getModel() instanceof ODMrResultSetTableModelBase)) {
            return false;
        }
        return ((ODMrResultSetTableModelBase) getModel()).isRunning();

    }

    /**
     * True when the result-set model is running or sorting; false for any other model or none.
     */
    public boolean isOperationInprogress() {
        // Model not set yet
        if (getModel() instanceof ODMrResultSetTableModelBase) {
            ODMrResultSetTableModelBase dm = (ODMrResultSetTableModelBase) getModel();
            boolean isRunnable = dm.isRunning();
            boolean isSorting = dm.isSorting();
            if (isRunnable || isSorting) {

                return true;
            }
        }
        return false;

    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex,
            int vColIndex) {
        // Tints the cell light gray while the model sorts and its sort column equals the view
        // column index plus one, so a model sort column of 3 shades view column 2; the colors set
        // by the superclass are kept otherwise.
        Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);

        if (getModel() instanceof ODMrResultSetTableModelBase) {
            ODMrResultSetTableModelBase dm = (ODMrResultSetTableModelBase) getModel();
            int sortColumn = dm.getSortColumn();
            if (dm.isSorting() && sortColumn == vColIndex + 1) {
                c.setBackground(Color.LIGHT_GRAY);
            }
        }

        return c;
    }

    /**
     * Determines whether the table column can be sorted or not. Excludes LONG,
     * Blob, BFile
     */
    public boolean isColSortable(int colIndex) {
        // Starting false means a null query, a vertical display or any type not listed below
        // leaves the column unsortable.
        boolean sortable = false;

        // The model is cast without a type check, so this may only be called while a result-set
        // model is installed.
        ODMrResultSetTableModelBase rsm = ((ODMrResultSetTableModelBase) getModel());
        String query = rsm.getSQL();
        int type = rsm.getType(colIndex);

        // No sorting in vertical Layout
        if (query != null
                && (rsm.isVerticalDisplay() == false)) {
            switch (type) {
            case (Types.TINYINT):
            case (Types.BIGINT):
            case (Types.CHAR):
            case (Types.NUMERIC):
            case (Types.INTEGER):
            case (Types.SMALLINT):
            case (Types.DATE):
            // The literal type code 101 is accepted along with the java.sql.Types codes above.
            case 101:
                // need to add test to total. if total is 0 or 1 don't sort
                sortable = true;
                break;
            case (Types.VARCHAR):
                // The model value is read at colIndex + 1, which is the same offset as in
                // prepareRenderer. With no loaded row or a null first value the column is
                // sortable. If the first row's value starts with "SQLDEV:", it cannot be sorted.
                Object o = rsm.getLoadedCount() > 0 ? rsm.getValueAt(0, colIndex + 1) : null;
                if (o != null && o.toString().indexOf("SQLDEV:") == 0) {
                    sortable = false;
                } else {
                    sortable = true;
                }
                break;
            default:
                sortable = false;
            }
        }
        return sortable;

    }

    /**
     * Looks up the connection folder for the context and records DbVersionHelper.isDB121Up for its
     * database version.
     */
    private void is12c(Context context) {
        _is12c = DbVersionHelper
                .isDB121Up(ConnectionFolder.getConnectionFolder(context).getDbVersion());
    }

    /**
     * Resets the Model Sorting. ( For sorting multiple column. Model is reused)
     * 
     * @return ODMrResultSetTableModelBase
     */
    public ODMrResultSetTableModelBase resetModelSorting() {

        // An installed result-set model is reused and prepared for another sort; otherwise a new
        // model is built from state, its class chosen by _is12c.
        ODMrResultSetTableModelBase dataModel = null;

        // should be done with connection pooling
        if (getModel() != null
                && getModel() instanceof ODMrResultSetTableModelBase) {
            dataModel = ((ODMrResultSetTableModelBase) getModel());
            dataModel.prepareForSort();
        } else {
            // These asserts state the precondition that setContext and setState were called; with
            // assertions off, a missing state goes straight to the model constructor.
            assert (_context != null);
            assert (state != null);
            dataModel = _is12c ? new ODMrResultSetTableModel12c(
                    state) : new ODMrResultSetTableModel(state);
        }

        return dataModel;
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        // Gives the navigation manager each key event before and after JTable's own key bindings
        // handle it.
        if (keyNavigationManager != null) {
            keyNavigationManager.preProcessKeyEvent(e);
        }
        super.processKeyEvent(e);
        if (keyNavigationManager != null) {
            keyNavigationManager.postProcessKeyEvent(e);
        }
    }

    /**
     * Queues the runner at the end of the event queue, so it runs after events already pending,
     * such as a repaint requested by the current handler.
     */
    private static void invokeAfterRepaint(Runnable runner) {
        // If invoked in the view's context the dispatch thread then we update
        // the model after the repaint occurs
        SwingUtilities.invokeLater(runner);
    }

    /**
     * Installs a placeholder directly, skipping the close, listener and open steps of setModel and
     * leaving modelGeneration unchanged, so a deferred setModel still pending will later replace
     * it.
     */
    public void displayLoadingStatus(GenericBaseTableModel model) {
        setSuperModel(model);

    }

    @Override
    public void setModel(TableModel dataModel) {

        // remove table model listerner, if any
        TableModel tm = getModel();
        // Only a result-set model that is being replaced is detached and closed; passing the
        // installed model again leaves it open.
        if (tm != null && tm != dataModel
                && tm instanceof ODMrResultSetTableModelBase) {
            tm.removeTableModelListener(_tableModelListener);
            // close the model
            ((ODMrResultSetTableModelBase) tm).close();
        }

        // Each call takes a new generation number. Example: setModel(A) then setModel(B) before
        // the queue drains gives generations 1 and 2, so A's runnable sees 1 is not 2 and returns,
        // and only B is installed.
        final int generation = ++modelGeneration;
        invokeAfterRepaint(new Runnable() {
            @Override
            public void run() {
                if (generation != modelGeneration) {
                    return;
                }

                // JTable sees the model only from here on, which is why getRowCount and the model
                // checks elsewhere allow for a null model until this runs.
                setSuperModel(dataModel);

                if (dataModel instanceof ODMrResultSetTableModelBase) {
                    ODMrResultSetTableModelBase drObj = (ODMrResultSetTableModelBase) dataModel;

                    // open the model
                    if (drObj.getConnection() != null) {

                        // table model listener
                        drObj.removeTableModelListener(_tableModelListener);
                        // Removing before adding keeps exactly one copy of the listener when the
                        // same model object is installed again.
                        drObj.addTableModelListener(_tableModelListener);

                        // A model without SQL is installed and listened to but not opened.
                        if (drObj.getSQL() != null && getModel() != null) {
                            // open runs with threaded forced to true, and the model's own setting
                            // is restored afterwards, so the flag a caller chose survives the
                            // install.
                            boolean threaded = drObj.isThreaded();
                            drObj.setThreaded(true);
                            drObj.open();
                            if (rowHeader != null) {
                                rowHeader.setModel(drObj);
                            }
                            // With auto-created columns on, the structure-changed event makes
                            // JTable rebuild its columns from the opened model;
                            // applyDefaultSettings then applies the resize mode again.
                            drObj.fireTableStructureChanged();
                            applyDefaultSettings();
                            drObj.setThreaded(threaded);

                        }

                    }

                }

            }
        });

    }

    /**
     * Sets the given model on the table and opens it with the given default
     * number of records to display.
     * 
     * @param dataModel
     * @param defaultNumberOfRecordsToDisplay
     */
    public void setModel(ODMrResultSetTableModelBase dataModel,
            int defaultNumberOfRecordsToDisplay) {
        // remove table model listerner, if any
        TableModel tm = getModel();
        if (tm != null && tm != dataModel
                && tm instanceof ODMrResultSetTableModelBase) {
            tm.removeTableModelListener(_tableModelListener);
            // close the model
            ((ODMrResultSetTableModelBase) tm).close();
        }

        // Bumping the generation makes any deferred install still queued from the other setModel
        // return early, so it cannot replace the model set below.
        modelGeneration++;
        setSuperModel(dataModel);

        // dataModel is used without a null check; a model without a connection is installed but
        // not opened.
        ODMrResultSetTableModelBase drObj = dataModel;

        // open the model
        if (drObj.getConnection() != null) {
            // table model listener
            drObj.removeTableModelListener(_tableModelListener);
            drObj.addTableModelListener(_tableModelListener);
            // Unlike the deferred path, this opens with the caller's row count, leaves the
            // threaded flag alone and fires no structure change from here.
            drObj.open(defaultNumberOfRecordsToDisplay);
            if (rowHeader != null) {
                rowHeader.setModel(drObj);
            }
        }

    }

    /**
     * Table model listener
     */
    private final TableModelListener _tableModelListener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {

            // Each change event schedules a toolbar refresh on whichever editor is current when
            // the runnable runs, provided it is a DataEditor with a context.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {

                    Editor editor = EditorManager.getEditorManager()
                            .getCurrentEditor();
                    if (editor != null && editor.getContext() != null
                            && editor instanceof DataEditor) {
                        // Update the toolbar.
                        ((DataEditor) editor).updateToolbar();

                    }

                }

            });

        }

    };

    public JTable getRowHeader() {

        // Built once; later calls return the same header, so its listeners and key bindings are
        // never added twice.
        if (rowHeader == null) {
            rowHeader = new JTable();
            rowHeader.setRowHeight(ROW_HEIGHT);
            // The row header renders right aligned.
            rowHeader.setColumnModel(new ODMrRowHeaderTableColumnModel(
                    ROW_NUMBER_WIDTH, JLabel.RIGHT));

            // With no model installed yet the header gets a fresh empty model built from state;
            // the setModel paths later swap in the real one.
            rowHeader.setModel(getModel() == null ? (_is12c
                    ? new ODMrResultSetTableModel12c(
                            state) : new ODMrResultSetTableModel(state))
                    : getModel());
            // Sharing the table's row selection model makes a row selected in either table
            // selected in both.
            rowHeader.setSelectionModel(this.getSelectionModel());
            rowHeader.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            rowHeader.setColumnSelectionAllowed(false);
            rowHeader.setCellSelectionEnabled(false);
            // Using the normal background as the selection background keeps selected row numbers
            // from being highlighted.
            rowHeader.setSelectionBackground(rowHeader.getBackground());
            rowHeader.setMaximumSize(new Dimension(ROW_NUMBER_WIDTH,
                    Integer.MAX_VALUE));
            // The viewport holding the header is not known here, so it is found each time the
            // header's hierarchy changes.
            rowHeader.addHierarchyListener(new HierarchyListener() {
                // The viewport currently listened to; kept so the scroll listener can be moved
                // when the header lands in a different viewport.
                private JViewport view;
                private ChangeListener scrollListener = new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        // Walks up from the table to its first enclosing viewport and copies only
                        // the y of the header viewport's position into it, so the table's
                        // horizontal scroll stays as it is.
                        Container parent = ODMrResultSetTable.this.getParent();
                        while (parent != null) {
                            if (parent instanceof JViewport) {
                                JViewport vp = (JViewport) parent;
                                Point scrollPoint = ((JViewport) e.getSource())
                                        .getViewPosition();
                                Point myPoint = vp.getViewPosition();
                                // Equal positions are skipped so no redundant setViewPosition
                                // fires another change event.
                                if (scrollPoint.y != myPoint.y) {
                                    // keep the table scrolled in sync with the
                                    // row header
                                    myPoint.y = scrollPoint.y;
                                    vp.setViewPosition(myPoint);
                                }
                                break;
                            }
                            parent = parent.getParent();
                        }
                    }
                };

                public void hierarchyChanged(HierarchyEvent e) {
                    Container parent = ODMrResultSetTable.this.rowHeader
                            .getParent();
                    while (parent != null) {
                        if (parent instanceof JViewport) {
                            // A newly found viewport gets the header's maximum size as its
                            // preferred size, making it ROW_NUMBER_WIDTH wide, and takes over the
                            // scroll listener from the previous one.
                            if (view != parent) {
                                if (view != null) {
                                    view.removeChangeListener(scrollListener);
                                }
                                view = (JViewport) parent;
                                view.setPreferredSize(ODMrResultSetTable.this
                                        .rowHeader.getMaximumSize());
                                view.addChangeListener(scrollListener);
                            }
                            break;
                        }
                        parent = parent.getParent();
                    }
                }
            });
            // register fetchall listener on row header
            rowHeader.registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fetchAll();
                }
            }, "FetchAll", fetchAll, JComponent.WHEN_FOCUSED);
            // register fetch end to get all the rows
            rowHeader.registerKeyboardAction(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    fetchAll();
                }
            }, "FetchAll", fetchEndAll, JComponent.WHEN_FOCUSED);
        // Listener to adjust row selection from the row header
        rowHeader.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Pressing a row number switches the table to row-only selection and selects the
                // row under the point; this table's rowAtPoint is used because both tables share
                // ROW_HEIGHT and scroll together.
                ODMrResultSetTable.this.setColumnSelectionAllowed(false);
                ODMrResultSetTable.this.setRowSelectionAllowed(true);
                ODMrRSTableHeaderMenu.select(ODMrResultSetTable.this
                        .getSelectionModel(), e, rowAtPoint(e.getPoint()));
                ODMrResultSetTable.this.requestFocusInWindow();
            }
        });
        }

        return rowHeader;
    }

    /**
     * Returns a dummy row header
     * 
     * @return a dummy row header
     */
    public JTable getDummyRowHeader() {

        // Built fresh on each call and not kept; unlike getRowHeader it shares only the model, not
        // the selection model, and gets no listeners or key bindings.
        JTable drh = new JTable();
        drh.setRowHeight(ROW_HEIGHT);
        // The no-argument column model applies no maximum width and left-aligns the number column,
        // and this table resizes all columns to fit.
        drh.setColumnModel(new ODMrRowHeaderTableColumnModel());
        drh.setModel(getModel());
        drh.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        drh.setColumnSelectionAllowed(false);
        drh.setCellSelectionEnabled(false);
        drh.setSelectionBackground(drh.getBackground());
        Dimension maxDim = new Dimension(2000, Integer.MAX_VALUE);
        drh.setMaximumSize(maxDim);
        // Set fill view port height to true
        drh.setFillsViewportHeight(true);

        return drh;
    }

    /**
     * Fetch all the rows from result set and display all the rows by scrolling
     * through the rows.
     */
    public void fetchAll() {
        // Forces threaded mode before asking the model to fetch everything, then polls on the
        // event thread until allFetched reports true.
        if (getModel() instanceof ODMrResultSetTableModelBase) {
            final ODMrResultSetTableModelBase rsModel = (ODMrResultSetTableModelBase) getModel();
            final boolean priorThread = rsModel.isThreaded();
            rsModel.setThreaded(true);
            rsModel.fetchAll();
            SwingUtilities.invokeLater(new Runnable() {
                // The same runnable object is queued again each time, so lastScroll persists
                // across polls and the view scrolls only when the loaded count has grown, for
                // example from 200 to 400.
                int lastScroll = 0;

                public void run() {
                    rsModel.setThreaded(priorThread);
                    if (lastScroll != rsModel.getLoadedCount()) {
                        // The loaded count is one past the last loaded row index, so this scrolls
                        // toward the end of what has loaded so far.
                        scrollToRow(rsModel.getLoadedCount());
                        lastScroll = rsModel.getLoadedCount();
                    }
                    if (!rsModel.allFetched()) {
                        SwingUtilities.invokeLater(this);
                    }
                }
            });
        }
    }

    /**
     * Scroll the view to show the given row
     * 
     * @param row int
     */
    public void scrollToRow(int row) {
        // The parent is cast to JViewport, so the table must sit directly inside a viewport.
        JViewport viewport = (JViewport) this.getParent();

        Rectangle rect = getCellRect(row, 0, true);
        Rectangle viewRect = viewport.getViewRect();
        // The cell rectangle is in table coordinates; subtracting the view position makes it
        // relative to the viewport, as JViewport.scrollRectToVisible expects. Example: a row at y
        // 2000 with the view at y 1500 becomes y 500.
        rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);

        viewport.scrollRectToVisible(rect);
    }

    /**
     * Scrolls the table so that the given point becomes visible.
     * 
     * @param toPoint the point to show
     */
    public void autoScrollColumn(Point toPoint) {

        // A zero-size rectangle at the point is enough to bring that point into view; nothing
        // scrolls while the point is already visible.
        Rectangle r = getVisibleRect();
        Rectangle invisibleRect = new Rectangle(r.x, r.y, r.width, r.height);
        if (!invisibleRect.contains(toPoint)) {
            scrollRectToVisible(new Rectangle(toPoint.x, toPoint.y, 0, 0));
        }
    }

    /**
     * Selects all data
     */
    public void selectAll() {
        // The worker shows the wait cursor in construct; finished then selects everything,
        // restores the default cursor and clears _worker under the same lock.
        synchronized (LOCK) {
            _worker = new NamedSwingWorker("SelectAll") {
                @Override
                public Object construct() {
                    Ide.getMainWindow().setCursor(
                            new Cursor(Cursor.WAIT_CURSOR));
                    return this;
                }

                @Override
                public void finished() {
                    // Goes through superSelectAll because calling selectAll here would start
                    // another worker instead of selecting.
                    superSelectAll();
                    Ide.getMainWindow().setCursor(
                            new Cursor(Cursor.DEFAULT_CURSOR));

                    synchronized (LOCK) {
                        _worker = null;
                    }
                }
            };

            _worker.start();
        }
    }

    /**
     * Holds the select-all worker while it runs; volatile and guarded by LOCK because the worker's
     * steps may run on another thread than the caller.
     */
    private volatile NamedSwingWorker _worker;
    private Object LOCK = new Object();

    private void superSelectAll() {
        super.selectAll();
    }

    /**
     * calls super's set model method
     * 
     * @param dataModel
     */
    public void setSuperModel(TableModel dataModel) {
        // Skips every step of the overriding setModel: nothing is closed, no listener is added,
        // nothing is opened and modelGeneration is unchanged.
        super.setModel(dataModel);
    }

    /**
     * copy listener for paste and copy
     */
    private ActionListener _copyListener = new ActionListener() {
        public void actionPerformed(ActionEvent event) {

            // Commands are compared exactly with the names given to registerKeyboardAction, and
            // any other command does nothing; the adapter's null string is set before each
            // operation.
            if (event.getActionCommand().compareTo("Copy") == 0) {
                copyAdapter.setNullString("");
                copyAdapter.copyToClipboard();
            } else if (event.getActionCommand().compareTo("Paste") == 0) {
                copyAdapter.setNullString("");
                copyAdapter.pasteToJTable();
            } else if (event.getActionCommand()
                    .compareTo("Copy.With.Header") == 0) {
                copyAdapter.setNullString("");
                copyAdapter.copyToClipboard(false, true);
            }
        }
    };

    /**
     * A row header table column model to hold a single column
     */
    @SuppressWarnings("serial")
    private static class ODMrRowHeaderTableColumnModel extends
            DefaultTableColumnModel {
        /**
         * -1 means addColumn applies no maximum width; only the two-argument constructor sets a
         * real limit.
         */
        private int maxwidth = -1;
        private int alignment = JLabel.LEFT;

        /**
         * constructor
         * 
         * @param maxValue int
         * @param alignment int
         */
        ODMrRowHeaderTableColumnModel(int maxValue, int alignment) {
            this.maxwidth = maxValue;
            this.alignment = alignment;
        }

        /**
         * constructor
         */
        ODMrRowHeaderTableColumnModel() {
        }

        @Override
        public TableColumn getColumn(int index) {
            TableColumn tc = null;
            // Returns null for an index at or past the column count instead of throwing as
            // DefaultTableColumnModel does, so asking this one-column model for column 1 gives
            // null.
            if (index < getColumnCount()) {
                tc = tableColumns.elementAt(index);
            }
            return tc;
        }

        @Override
        public void addColumn(TableColumn column) {
            if (column.getModelIndex() == 0) // add only the first table column
            {
                // Every other column the table auto-creates from its model is dropped, leaving a
                // single number column whose renderer follows this model's alignment.
                column
                        .setCellRenderer(this.alignment == JLabel.RIGHT
                                ? ODMrRowHeaderCellRenderer.INSTANCE_RIGHT_ALIGNMENT
                                : ODMrRowHeaderCellRenderer.INSTANCE_LEFT_ALIGNMENT);
                if (maxwidth != -1)
                    column.setMaxWidth(maxwidth);
                super.addColumn(column);
            }
        }
    }

    /**
     * Cell renderer for showing row header of table
     */
    private static class ODMrRowHeaderCellRenderer extends
            DefaultTableCellRenderer {
        /**
         * Two shared instances, one per alignment, serve every row header cell.
         */
        static final ODMrRowHeaderCellRenderer INSTANCE_RIGHT_ALIGNMENT = new ODMrRowHeaderCellRenderer(
                JLabel.RIGHT);

        static final ODMrRowHeaderCellRenderer INSTANCE_LEFT_ALIGNMENT = new ODMrRowHeaderCellRenderer(
                JLabel.LEFT);

        static final Dimension SORT_ICON_SIZE = new Dimension(9, 5);

        private int alignment = JLabel.RIGHT;

        ODMrRowHeaderCellRenderer(int alignment) {
            this.alignment = alignment;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // Alignment is set on every call because the returned component is this shared
            // renderer.
            setHorizontalAlignment(this.alignment);
            JLabel c = (JLabel) super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);

            // We need more space between label and right edge of cell
            Border b = c.getBorder();
            if (b != null) {
                // DefaultTableCellRenderer sets a fresh border on each call, so this adds 2 pixels
                // of right padding once instead of nesting borders on every repaint; a null border
                // stays null.
                b = BorderFactory.createCompoundBorder(b, BorderFactory
                        .createEmptyBorder(0, 0, 0, 2));
            }
            c.setBorder(b);

            return c;

        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);

        }

    }

    void applyDefaultSettings() {

        // Applies AUTO_RESIZE_OFF again after the deferred open has rebuilt the columns.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    }

    public String getRawColumnName(int colIndex) {
        // Returns null when the installed model is not a result-set model.
        if (getModel() instanceof ODMrResultSetTableModelBase) {
            return ((ODMrResultSetTableModelBase) getModel())
                    .getRawColumnName(colIndex);
        }
        return null;
    }

    /**
     * Create header with tool tip
     */
    @Override
    protected JTableHeader createDefaultTableHeader() {
        // Inside this header, getCellRect, rowAtPoint and getModel resolve to the enclosing table,
        // since JTableHeader has none of them, while columnAtPoint resolves to the header.
        return new JTableHeader(columnModel) {
            @Override
            public String getToolTipText(MouseEvent e) {
                String tip = null;
                java.awt.Point p = e.getPoint();
                int index = columnAtPoint(p);
                int realIndex = rowAtPoint(p);
                Rectangle r = getCellRect(realIndex, index, false);
                int modelIndex;
                TableColumnModel afterDiffModel;

                afterDiffModel = columnModel;
                // The column index found at the mouse x is passed to getRawColumnName unchanged.
                modelIndex = afterDiffModel.getColumnIndexAtX(p.x);

                if (modelIndex != -1
                        && (getModel() instanceof ODMrResultSetTableModelBase)) {
                    // Show the column name as tool tip only when it does not
                    // fit into the cell
                    final JLabel l = new JLabel(((ODMrResultSetTableModelBase) getModel())
                            .getRawColumnName(modelIndex));
                    // The raw name is measured as a JLabel's preferred width and shown only if the
                    // column is no wider. Example: an 80-pixel column with a 120-pixel name gets
                    // the tip; a 150-pixel column gets none.
                    final Double width = l.getPreferredSize().getWidth();
                    final int preferredsize = width.intValue();
                    tip = r.width > preferredsize ? null : ((ODMrResultSetTableModelBase) getModel())
                            .getRawColumnName(modelIndex);
                }
                return tip;
            }

        };
    }

    @Override
    public int getRowCount() {

        // If the model has not been set yet, return 0
        if (getModel() == null) {
            // getModel stays null from construction until the deferred setModel runnable runs,
            // because the override never calls super.setModel directly.
            return 0;

        }

        return super.getRowCount();

    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        // Header and row header clicks switch cell selection off; it is restored before the edit
        // starts.
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);
        return super.editCellAt(row, column, e);
    }

    public void setWhere(String whereClause) {
        if (getModel() instanceof ODMrResultSetTableModelBase) {
            ((ODMrResultSetTableModelBase) getModel()).setWhere(whereClause);
            // Recorded for getWhereClause only when a result-set model received it; otherwise the
            // call is ignored.
            _where = whereClause;
        }
    }

    public String getWhereClause() {
        return _where;
    }

    public String getColumnDBName(int colIndex) {
        // Same lookup as getRawColumnName, giving null when no result-set model is installed.
        if (getModel() instanceof ODMrResultSetTableModelBase) {
            String dbName = ((ODMrResultSetTableModelBase) getModel())
                    .getRawColumnName(colIndex);
            return dbName;
        }
        return null;
    }

    public String getColumnType(String dbName) {
        if (getModel() instanceof ODMrResultSetTableModelBase) {
            // Looked up by database column name, as returned by getColumnDBName, not by column
            // index.
            String type = ((ODMrResultSetTableModelBase) getModel())
                    .getColumnType(dbName);
            return type;
        }
        return null;
    }

    public void setOrderBy(String colName) {
        if (getModel() instanceof ODMrResultSetTableModelBase) {
            ((ODMrResultSetTableModelBase) getModel()).setOrderBy(colName);
        }
    }

    public void interruptSorting() {
        if (getModel() instanceof ODMrResultSetTableModelBase) {
            ((ODMrResultSetTableModelBase) getModel()).interruptSorting();
        }

    }

    /**
     * {@inheritDoc}
     * 
     * Reset the cursor
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // A disabled table is enabled again and the parent panel's cursor restored on the next
        // model change, so parentPanel must be set whenever the table can be disabled.
        if (!this.isEnabled()) {
            this.setEnabled(true);
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        
        super.tableChanged(e);
    }

}
