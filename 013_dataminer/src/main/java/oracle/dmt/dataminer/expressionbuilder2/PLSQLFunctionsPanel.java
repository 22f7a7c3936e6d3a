/*
 * Lists the database functions of one schema owner in a filterable table so they can be inserted
 * into the parent SQL expression builder. On construction a LoadUsers worker fills the owner combo
 * box, and selecting an owner starts a LoadFunctions worker. That worker queries the data
 * dictionary, groups the argument rows into FunctionDetail objects and stores them per owner in
 * the shared _functionDetails cache. The table model then points at the cached vector for
 * _currentUser, and a row sorter applies the search-field filter over it. Double-clicking a row
 * inserts "owner.name (arg types)" into the parent, and dragging a row copies the same text.
 */
package oracle.dmt.dataminer.expressionbuilder2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;

/**
 * The panel is also the SearchListener of its own search field; both callbacks store the search
 * state and reapply the row filter.
 */
public class PLSQLFunctionsPanel extends AbstractPanel<AbstractNode> implements SearchListener {
    private JComboBox<String> _usersComboBox;
    private JLabel _userslabel;
    private JButton _refreshButton = new JButton();
    private JTable _functionTable;
    private FunctionTableModel _functionTableModel;
    /**
     * Per-owner cache shared between the event thread and LoadFunctions workers, so its readers
     * and publishers are synchronized; the refresh button empties it to force a reload.
     */
    private transient FunctionDetails _functionDetails = new FunctionDetails();
    private SearchField _searchField;
    /**
     * Search state read by _functionFilter each time the sorter re-filters; while either field is
     * null, every row is shown.
     */
    private String _searchText;
    private transient SearchCategory _searchCategory;
    private transient RowFilter<FunctionTableModel, Integer> _functionFilter;
    private SQLExpressionBuilderPanel _parent;
    private transient SQLContext _context;
    /**
     * Owner whose functions the table should show; LoadFunctions.done compares against it so a
     * late result for an earlier selection does not replace the table.
     */
    private String _currentUser;

    private static final String LOADING = CommonLrb.get("LOADING");
    private static final String NO_FUNCTION = DialogsLrb.get("SQLQUERY_PLSQL_NO_FUNCTION");

    private JPanel jFunctionPanel;
    private JToolBar jToolBar;


    public PLSQLFunctionsPanel(SQLExpressionBuilderPanel parent, SQLContext context) {
        super(context.getContext(), context.getNode());
        _parent = parent;
        _context = context;
        // Starts from the connection's account name; the double quotes are trimmed so the name can
        // match owner values returned by the dictionary queries.
        _currentUser = ConnectionFolder.getUserAccountName(_context.getContext());
        _currentUser = StringUtils.trimDoubleQuotes(_currentUser);

        // initComponents must run first because initUI adds controls to the jToolBar and
        // jFunctionPanel it creates.
        initComponents();
        initRes();
        initUI();
    }

    public void initRes() {

    }


    /**
     * Builds the toolbar before anything else, because the LoadUsers constructor started at the
     * end writes into _usersComboBox.
     */
    public void initUI() {
        // Add Refresh button, User's label and combobox
        installFunctionsFilterActions(jToolBar);

        // functions table

        _functionTable = new JTable() {
            // works when the table is wrapped in scroll pane but does not work otherwise
            public boolean getScrollableTracksViewportHeight() {
                // When the rows are shorter than the visible area, the table stretches to the
                // viewport height, so the empty space below the rows still belongs to the table.
                Component parent = getParent();
                if (parent instanceof JViewport) {
                    return parent.getHeight() > getPreferredSize().height;
                }
                return false;
            }
        };

        // A null function vector makes the model show a single LOADING row until a load completes.
        _functionTableModel = new FunctionTableModel(null);

        JScrollPane functionTableScrollPane = new JScrollPane(_functionTable);
        jFunctionPanel.add(functionTableScrollPane, BorderLayout.CENTER);

        _functionTable.setModel(_functionTableModel);
        _functionTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        _functionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _functionTable.setShowGrid(false);
        _functionTable.setUpdateSelectionOnSort(true);  // otherwise, sorting force select change
        _functionTable.setRowSelectionAllowed(true);

        // Dragging a row exports its SQL text through FromTransferHandler as a copy.
        _functionTable.setTransferHandler(new FromTransferHandler());
        _functionTable.setDragEnabled(true);

        // Filters only when both search text and category are set, and only the name category is
        // matched. The match is a case-insensitive substring test on the displayed text, which
        // includes argument and return types: "num" matches "MY_SUM (NUMBER) : NUMBER".
        _functionFilter = new RowFilter<FunctionTableModel, Integer>() {
            public boolean include(Entry<? extends FunctionTableModel, ? extends Integer> entry) {
                boolean allow = true;
                boolean filter = _searchText != null && _searchCategory != null;

                Integer index = entry.getIdentifier();
                FunctionTableModel model = entry.getModel();

                String searchText = _searchText != null ? _searchText.toLowerCase() : null;

                if (filter) {
                    if (_searchCategory.getLabel().equals(DialogsLrb.get("SQLQUERY_PLSQL_TABLE_NAME"))) {
                        String text = (String)model.getValueAt(index, FUNCTION_NAME);
                        allow = text.toLowerCase().contains(searchText);
                    }
                }
                return allow;
            }
        };

        // Must follow the assignment of _functionFilter, since configureSorting installs that
        // filter on the sorter.
        configureSorting();
        _functionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                DefaultListSelectionModel model = (DefaultListSelectionModel)e.getSource();
                if (model == null || !model.getValueIsAdjusting()) {
                    enableControls();
                }
            }
        });

        _functionTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    JTable target = (JTable)e.getSource();
                    int row = target.getSelectedRow();
                    // The view index is converted because sorting and filtering reorder rows. The
                    // model index then equals the position in the cached vector for _currentUser,
                    // which is the same vector the model displays.
                    FunctionDetail fd = row < 0 ? null : _functionDetails.get(_currentUser, target.convertRowIndexToModel(row));
                    // placeholder rows (loading / no function) have no detail
                    if (fd != null) {
                        String functionString = fd.toSQLString();
                        // insert
                        _parent.insertSQLExpression(functionString);
                    }
                }
            }
        });

        // Fetches the owner list in the background; its completion selects an owner, which loads
        // that owner's functions.
        new LoadUsers().execute();
        enableControls();
    }


    /**
     * Adds the refresh button, the owner label and combo box, and the search field to the toolbar,
     * in that order.
     */
    @SuppressWarnings("unchecked")
    private void installFunctionsFilterActions(JToolBar toolbar) {

        // refresh button
        _refreshButton.setIcon(OracleIcons.getIcon("refresh.png"));
        _refreshButton.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("SQLQUERY_PLSQL_REFRESH_ADA"));
        _refreshButton.setToolTipText(DialogsLrb.get("SQLQUERY_PLSQL_REFRESH_ADA"));

        _refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Empties the cache for every owner, so the following LoadFunctions finds no entry
                // for the selected owner and queries again instead of reusing the cached rows.
                _functionDetails.clearAll();
                _currentUser = (String)_usersComboBox.getSelectedItem();
                if (_currentUser != null) {
                    new LoadFunctions(_currentUser).execute();
                }
            }
        });
        toolbar.add(_refreshButton);
        toolbar.addSeparator();

        // users combo box
        _userslabel = new JLabel();
        _usersComboBox = new JComboBox<String>();
        ResourceUtils.resLabel(_userslabel, _usersComboBox, DialogsLrb.get("SQLQUERY_PLSQL_USER"));
        _userslabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("SQLQUERY_PLSQL_USER_ADA"));
        _usersComboBox.setToolTipText(DialogsLrb.get("SQLQUERY_PLSQL_USER_ADA"));
        toolbar.add(_userslabel);
        toolbar.add(_usersComboBox);
        toolbar.addSeparator();

        _usersComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each selection starts a load. If the owner is already cached, the worker skips
                // the query and done() simply shows the cached vector.
                _currentUser = (String)_usersComboBox.getSelectedItem();
                if (_currentUser != null) {
                    new LoadFunctions(_currentUser).execute();
                }
            }
        });

        // search box
        _searchField = new SearchField(SearchField.Style.FILTER);
        _searchField.setPreferredSize(new Dimension(100, 10));

        // The single category's label is the same resource string that _functionFilter compares
        // against, which is how the filter recognises a name search.
        SearchCategory connection = new SearchCategory(DialogsLrb.get("SQLQUERY_PLSQL_TABLE_NAME"));
        SearchCategory categories[] = {connection};
        for (SearchCategory category : categories) {
            _searchField.addCategory(category);
        }
        toolbar.add(_searchField);
        _searchField.addSearchListener(this);
    }


    /**
     * Notifies listeners that the data changed, drops the old selection because its index may no
     * longer be valid, and reinstalls the sorter and filter.
     */
    private void resetFunctionTableModel(FunctionTableModel model) {
        model.fireTableDataChanged();
        _functionTable.clearSelection();
        _functionTable.updateUI();
        configureSorting();
    }


    private void enableControls() {
    }


    /**
     * Reuses the table's sorter when one exists. The first call creates one that sorts ascending
     * by name and re-sorts on model updates. Setting the row filter again makes the sorter
     * re-filter the rows with the current search text.
     */
    public void configureSorting() {
        TableRowSorter<FunctionTableModel> sorter = (TableRowSorter<FunctionTableModel>)_functionTable.getRowSorter();
        if (sorter == null) {
            sorter = new TableRowSorter<>(_functionTableModel);
            List<RowSorter.SortKey> sortKeys = new ArrayList<>();
            sortKeys.add(new RowSorter.SortKey(FUNCTION_NAME, SortOrder.ASCENDING));
            sorter.setSortKeys(sortKeys);
            sorter.setSortsOnUpdates(true);
        }

        sorter.setRowFilter(_functionFilter);
        _functionTable.setRowSorter(sorter);
    }


    @Override
    public void searchPerformed(SearchEvent event) {
        // Stores the new search state and re-filters the table through configureSorting.
        _searchCategory = event.getSearchCategory();
        _searchText = event.getSearchText();
        configureSorting();
    }


    @Override
    public void searchCategoryChanged(SearchEvent event) {
        // Same as searchPerformed: a category change re-filters the table with the current text.
        _searchCategory = event.getSearchCategory();
        _searchText = event.getSearchText();
        configureSorting();
    }


    /**
     * Builds the function panel with the toolbar at its top; initUI later adds the table in the
     * center. The GroupLayout stretches that panel over this component, with default sizes of 322
     * by 440.
     */
    private void initComponents() {

        jFunctionPanel = new JPanel();
        jToolBar = new JToolBar();

        jFunctionPanel.setLayout(new BorderLayout());

        jToolBar.setRollover(true);
        jFunctionPanel.add(jToolBar, BorderLayout.NORTH);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jFunctionPanel, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jFunctionPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
        );
    }


    /**
     * One function read from the data dictionary, held as parallel arrays of argument positions,
     * types and names, one entry per argument row.
     */
    private static class FunctionDetail {
        String _owner;
        String _name;
        Integer[] _argPos;
        String[] _argTypes;
        String[] _argNames;
        String _format;
        String _format2;

        FunctionDetail(String owner, String name, Integer[] argPos, String[] argTypes, String[] argNames) {
            _owner = owner;
            _name = name;
            _argPos = argPos;
            _argTypes = argTypes;
            _argNames = argNames;

            StringBuffer signature = new StringBuffer();
            String returnType = null;
            // Uses each position value as an index into _argTypes, so positions must run 0, 1, 2 …
            // in the same order as the arrays. For positions [0,1,2], types [NUMBER, VARCHAR2,
            // DATE], name F and owner U, the display text is "F (VARCHAR2, DATE) : NUMBER" and the
            // SQL text is "U.F (VARCHAR2, DATE)".
            for (int pos: _argPos) {
                if (pos == 0) {
                    // parse return type
                    returnType = _argTypes[pos];
                } else {
                    if (signature.length() > 0) {
                        signature.append(", ");
                    }
                    signature.append(_argTypes[pos]);
                }
            }
            // If no position-0 row was present, returnType stays null and the text ends in ":
            // null".
            _format = _name + " (" + signature.toString() + ") : " + returnType;
            _format2 = _owner + "." + _name + " (" + signature.toString() + ")";
        }


        public String toString() {
            return _format;
        }


        public String toSQLString() {
            return _format2;
        }
    }

    /**
     * Maps an owner to its loaded functions. A missing entry means "not loaded yet", while an
     * empty vector means "loaded, none found".
     */
    private static class FunctionDetails {
        HashMap<String, Vector<FunctionDetail>> _data;

        FunctionDetails() {
            _data = new HashMap<>();
        }

        /**
         * Returns null rather than 0 for an owner with no entry, which LoadFunctions uses to
         * decide whether to query.
         */
        synchronized Integer size(String user) {
            Vector<FunctionDetail> funcs = _data.get(user);
            if (funcs != null)
                return funcs.size();
            return null;
        }

        synchronized void clearAll() {
            _data.clear();
        }

        /**
         * Keeps an existing entry, so if two loads for the same owner finish, the first one
         * published stays.
         */
        synchronized void putIfAbsent(String user, Vector<FunctionDetail> funcs) {
            _data.putIfAbsent(user, funcs);
        }


        /**
         * Not synchronized; the shown code calls it only on a worker's own local FunctionDetails.
         * A null detail still creates the owner's empty vector.
         */
        void add(String user, FunctionDetail fd) {
            Vector<FunctionDetail> funcs = _data.get(user);
            if (funcs == null) {
                funcs = new Vector<>();
                _data.put(user, funcs);
            }
            if (fd != null) {
                funcs.add(fd);
            }
        }


        /**
         * Returns null for an unknown owner or an index past the end, which covers the single
         * placeholder row shown when nothing is loaded or no functions exist.
         */
        synchronized FunctionDetail get(String user, int index) {
            Vector<FunctionDetail> funcs = _data.get(user);
            if (funcs == null || index >= funcs.size())
                return null;
            return funcs.get(index);
        }


        synchronized Vector<FunctionDetail> get(String user) {
            return _data.get(user);
        }
    }


    /**
     * Single header, the same resource label used for the search category.
     */
    private static String[] _functionColumnNames = {
        DialogsLrb.get("SQLQUERY_PLSQL_TABLE_NAME")
    };


    private static final int FUNCTION_NAME = 0;

    private static final int FUNCTION_COLUMN_COUNT = 1;

    /**
     * Displays the vector it is given from the cache, not a copy; resetModel only swaps the
     * reference, so callers must fire a data change afterwards.
     */
    private static class FunctionTableModel extends SimpleBaseTableModel {
        private transient Vector<FunctionDetail> _functions;


        public FunctionTableModel(Vector<FunctionDetail> functions) {
            _functions = functions;
            this.setColumnIdentifiers(_functionColumnNames);
            this.setRowCount(getRowCount());
            this.setColumnCount(FUNCTION_COLUMN_COUNT);
        }


        public void resetModel(Vector<FunctionDetail> functions) {
            _functions = functions;
        }


        public int getRowCount() {
            // Never returns fewer than one row, so a null or empty vector still shows one
            // placeholder row.
            return (_functions == null || _functions.size() == 0) ? 1 : _functions.size();
        }


        public Object getValueAt(int rowIndex, int columnIndex) {
            assert (rowIndex >= 0 && rowIndex < getRowCount()) : "row out of bounds!";
            assert (columnIndex >= 0 && columnIndex < getColumnCount()) : "column out of bounds";

            // Null means a load is pending, so the row reads LOADING; an empty vector reads
            // NO_FUNCTION instead.
            if (_functions == null) {
                return LOADING;
            }

            if (_functions.size() == 0) {
                return NO_FUNCTION;
            }

            FunctionDetail fd = _functions.get(rowIndex);
            String columnValue = null;

            switch (columnIndex) {
                case FUNCTION_NAME:
                    columnValue = fd.toString();
                    break;
                default:
                    assert (false) : "Out of bounds column";
                    break;
            }
            return columnValue;
        }
    }


    /**
     * Fetches every owner that has at least one function, plus the current user, and fills the
     * combo box with them.
     */
    private class LoadUsers extends SwingWorker<Vector<String>, Void> {

        public LoadUsers() {
            // Runs on the creating thread, the event thread in initUI, and shows LOADING as the
            // only choice until done() replaces the model.
            _usersComboBox.setModel(new DefaultComboBoxModel<String>(new String[] {LOADING}));
        }


        @Override
        protected Vector<String> doInBackground() throws Exception {
            Vector<String> users = new Vector<>();
            SQLHelper helper = new SQLHelper();
            try {
                // The union adds the current user even when it owns no functions; its name is
                // embedded as a literal, so single quotes are escaped.
                String sqlString = "select * from\n" +
                    "(\n" +
                    "select distinct(owner) from all_procedures where object_type = 'FUNCTION'\n" +
                    "union\n" +
                    "select '" + StringUtils.escapeSingleQuotesForSQL(_currentUser) + "' FROM dual\n" +
                    ") order by owner";
                helper.conn = ConnectionFolder.getConnection(_context.getContext());
                helper.pstmt = helper.conn.prepareStatement(sqlString);
                // Rows are fetched from the server 100 at a time.
                helper.pstmt.setFetchSize(100);
                helper.rs = helper.pstmt.executeQuery();
                while (helper.rs.next()) {
                    users.add(helper.rs.getString(1));
                }
            } finally {
                // Closes the helper's connection objects even when the query fails.
                helper.close();
            }
            return users;
        }


        @Override
        protected void done() {
            try {
                Vector<String> users = get();
                _usersComboBox.setModel(new DefaultComboBoxModel<String>(users));
                // If the current user is not in the list, the first owner in sorted order is
                // selected instead.
                if (!users.contains(_currentUser)) {
                    _currentUser = users.get(0);
                }
                // Selecting the item fires the combo box's action listener, which starts
                // LoadFunctions for this owner.
                _usersComboBox.setSelectedItem(_currentUser);
            } catch (ExecutionException | InterruptedException ex) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, DialogsLrb.get("ERROR_TITLE"),
                    DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null);
            } finally {
                enableControls();
            }
        }
    }


    /**
     * Loads one owner's functions into the shared cache and shows them once the table is still
     * displaying that owner.
     */
    private class LoadFunctions extends SwingWorker<Void, Void> {
        private String _user = null;


        public LoadFunctions(String user) {
            _user = user;
            // The constructor runs on the event thread and switches the table to the LOADING row
            // while the query runs.
            _functionTableModel.resetModel(null);
            resetFunctionTableModel(_functionTableModel);
        }


        @Override
        protected Void doInBackground() throws Exception {
            Integer data = _functionDetails.size(_user);
            if (data == null) {
                FunctionDetails loaded = new FunctionDetails();
                SQLHelper helper = new SQLHelper();
                try {
                    // Takes only top-level arguments (data_level 0) of the owner's functions. Rows
                    // are ordered by function name and then position, so each function's rows are
                    // contiguous and its arguments are in position order.
                    String sqlString = "  with\n" +
                        "  func as (select * from all_procedures where object_type = 'FUNCTION' AND OWNER = ?),\n" +
                        "  arg as (select * from all_arguments where data_level = 0)\n" +
                        "  select func.owner, func.object_name, arg.position, arg.data_type, arg.argument_name \n" +
                        "  from func, arg where func.object_id = arg.object_id order by func.object_name, arg.position\n";
                    helper.conn = ConnectionFolder.getConnection(_context.getContext());
                    helper.pstmt = helper.conn.prepareStatement(sqlString);
                    helper.pstmt.setString(1, _user);
                    helper.pstmt.setFetchSize(100);
                    helper.rs = helper.pstmt.executeQuery();
                    String owner = null;
                    String lastFuncName = null;
                    String funcName = null;
                    ArrayList<Integer> argPositions = new ArrayList<Integer>();
                    ArrayList<String> argTypes = new ArrayList<String>();
                    ArrayList<String> argNames = new ArrayList<String>();
                    while (helper.rs.next()) {
                        owner = helper.rs.getString(1);
                        funcName = helper.rs.getString(2);
                        if (lastFuncName == null) lastFuncName = funcName;
                        else {
                            // A change of name (ignoring case) closes the previous group. For rows
                            // (F,0), (F,1), (G,0), reaching G builds F with positions [0,1]; the
                            // owner passed is the current row's, which equals F's because the
                            // query filters on one owner.
                            if (lastFuncName.compareToIgnoreCase(funcName) != 0) {
                                // a new function
                                FunctionDetail fd =
                                    new FunctionDetail(owner, lastFuncName, argPositions.toArray(new Integer[argPositions.size()]),
                                        argTypes.toArray(new String[argTypes.size()]), argNames.toArray(new String[argNames.size()]));
                                loaded.add(_user, fd);
                                lastFuncName = funcName;
                                argPositions.clear();
                                argTypes.clear();
                                argNames.clear();
                            }
                        }
                        argPositions.add(helper.rs.getInt(3));
                        argTypes.add(helper.rs.getString(4));
                        argNames.add(helper.rs.getString(5));
                    }

                    // Builds the last group, which the loop never closes because no later name
                    // follows it; argNames is non-empty exactly when at least one row was read.
                    if (argNames.size() > 0) {
                        // take care of the last one
                        FunctionDetail fd =
                            new FunctionDetail(owner, funcName, argPositions.toArray(new Integer[argPositions.size()]),
                                argTypes.toArray(new String[argTypes.size()]), argNames.toArray(new String[argNames.size()]));
                        loaded.add(_user, fd);
                    }

                    // With no rows, an empty vector is stored so the owner counts as loaded and
                    // the table shows NO_FUNCTION.
                    if (loaded.get(_user) == null) {
                        loaded.add(_user, null); // the user has no function (null entry)
                    }
                    // Publishes the result into the shared cache, where done() and the row lookups
                    // read it.
                    _functionDetails.putIfAbsent(_user, loaded.get(_user));
                } finally {
                    helper.close();
                }
            }
            return null;
        }


        @Override
        protected void done() {
            try {
                get();
                // Skips the table update when the selection moved to another owner while this load
                // ran; the result stays cached for later.
                if (_user.equals(_currentUser)) {
                    _functionTableModel.resetModel(_functionDetails.get(_user));
                    resetFunctionTableModel(_functionTableModel);
                }
            } catch (ExecutionException | InterruptedException ex) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, DialogsLrb.get("ERROR_TITLE"),
                    DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null);
            } finally {
                enableControls();
            }
        }
    }


    /**
     * Exports the selected function's SQL text by copy, the same text a double-click inserts.
     */
    class FromTransferHandler extends TransferHandler {
        public int getSourceActions(JComponent source) {
            return COPY;
        }


        public Transferable createTransferable(JComponent source) {
            int selectedRow = _functionTable.getSelectedRow();
            // Converts to a model index because the cache vector follows model order, not the
            // sorted view.
            selectedRow = _functionTable.convertRowIndexToModel(selectedRow);
            if (selectedRow >= 0) {
                FunctionDetail fd = _functionDetails.get(_currentUser, selectedRow);
                // Placeholder rows have no detail, and returning null starts no transfer.
                if (fd == null) {
                    return null;
                }
                String functionString = fd.toSQLString();
                Transferable transferable = new StringSelection(functionString);
                return transferable;
            }
            return null;
        }
    }
}
