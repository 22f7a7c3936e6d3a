/*
 * Lists R scripts or functions read from the database in a filterable, sortable table. The user
 * can insert a chosen entry into the parent SQL expression builder by double-click or drag,
 * optionally wrapped in one of four call templates. The constructor builds the data access object
 * and the owner and configuration queries, then sets up the controls in the order initComponents,
 * initRes, initUI. load runs a background worker that reads the configuration, picks the row query
 * by its version, fills the owner combo box and reloads the table; choosing another owner later
 * reruns only the row query through QueryWorker. Both workers share the fields query and
 * currentUser, and the owner listener that starts QueryWorker is attached only on the load path,
 * so a load always precedes a query.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.DataAccessObject;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.extensible.r.GetRConfigurationQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.extensible.r.GetRFunctionOwnersQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.extensible.r.GetRFunctionsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.extensible.r.GetRScriptsQuery;
import oracle.dmt.dataminer.core.model.extensible.r.RFunction;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.preferences.RInterfaceFunctionSettings;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.util.Version;

/**
 *
 * Dialog panel for R script in SQL Expression Builder.
 */
public class RScriptsPanel extends AbstractPanel<AbstractNode> implements SearchListener {

    /**
     * Template name; these four names also feed getRQFunctions and the template combo box, in the
     * same order.
     */
    private static final String RQEVAL = "rqEval";
    /**
     * Call template for rqEval. When wrapping is on, only the <RScript> placeholder is replaced
     * with the entry's SQL text, so the other angle-bracket placeholders stay for the user to fill
     * in.
     */
    private static final String RQEVAL_PROTOCOL =
        "rqEval(\n" +
        "  cursor(select * from <table-1>), -- Param Cursor \n" +
        "  'select <column list> from <table-2>', -- Output Definition \n" +
        "  '<RScript>' -- R Script \n" +
        ") \n";
    private static final String RQTABLEEVAL = "rqTableEval";
    /**
     * Same substitution as the rqEval template, with an input cursor placed ahead of the parameter
     * cursor.
     */
    private static final String RQTABLEEVAL_PROTOCOL =
        "rqTableEval(\n" +
        "  cursor(select * from <table-1>), -- Input Cursor \n" +
        "  cursor(select * from <table-2>), -- Param Cursor \n" +
        "  'select <column list> from <table-3>', -- Output Definition \n" +
        "  '<RScript>' -- R Script \n" +
        ") \n";
    private static final String RQROWEVAL = "rqRowEval";
    /**
     * Like the rqTableEval template, plus a row-count argument before the script.
     */
    private static final String RQROWEVAL_PROTOCOL =
        "rqRowEval(\n" +
        "  cursor(select * from <table-1>), -- Input Cursor \n" +
        "  cursor(select * from <table-2>), -- Param Cursor \n" +
        "  'select <column list> from <table-3>', -- Output Definition \n" +
        "  '<num rows>', -- Number of rows \n" +
        "  '<RScript>' -- R Script \n" +
        ") \n";
    private static final String RQGROUPEVAL = "rqGroupEval";
    /**
     * Like the rqTableEval template, plus a grouping column name argument before the script.
     */
    private static final String RQGROUPEVAL_PROTOCOL =
        "rqGroupEval(\n" +
        "  cursor(select * from <table-1>), -- Input Cursor \n" +
        "  cursor(select * from <table-2>), -- Param Cursor \n" +
        "  'select <column list> from <table-3>', -- Output Definition \n" +
        "  '<grouping column name>', -- Group name \n" +
        "  '<RScript>' -- R Script \n" +
        ") \n";
    
    /**
     * Localized text the table shows when a load returns an empty list.
     */
    private static final String NO_FUNCTION = 
        DialogsLrb.get("SQLQUERY_RSCRIPT_NO_FUNCTION");

    /**
     * Owner name added to the owner list whenever the owners query succeeds under a compatible
     * version, even if the query does not return it.
     */
    private static final String RQSYS = "RQSYS";

    /**
     * Lowest configuration VERSION number for which the function query and the owner list are used
     * instead of the script query; "1.5" and "2.0" qualify, "1.4" does not.
     */
    private static final double ORE_1_5 = 1.5;
    
    /**
     * Schema passed to the function query. A load sets it to the first owner in sorted order, an
     * owner choice sets it to the chosen name, and QueryWorker reads it.
     */
    private String currentUser;
    
    private JLabel usersLabel;
    private JComboBox<String> usersComboBox;
    private DefaultComboBoxModel<String> userComboBoxModel;
    
    private JButton viewButton;
    private JButton refreshButton;
    private JLabel jRFunctionLabel;
    
    /**
     * Filter inputs copied from the last search event; the row filter reads them on every
     * re-filter, and while either is null every row passes.
     */
    private String searchText;
    private SearchField searchField;
    private SearchCategory searchCategory;
    private DataMinerTable scriptsTable;
    private RScriptsTableModel rScriptsTableModel;

    private SQLContext sqlContext;
    /**
     * Key/value pairs from the configuration query, empty when the read fails or returns nothing;
     * only the VERSION entry is consulted.
     */
    private Map<String, Object> oreConfiguration;
    
    private SQLExpressionBuilderPanel parentPanel;
    /**
     * Persists the wrap checkbox state and the chosen template name, which initUI restores when
     * the panel is built.
     */
    private RInterfaceFunctionSettings rInterfacePreferences;
    private RowFilter< RScriptsTableModel, Integer> rScriptFilter;

    private Version dbVersion;
    private DataAccessObject dao;
    private Query<String> functionOwnersQuery;
    /**
     * Row query, chosen anew on every load; only when it is a function query is a schema set
     * before reading.
     */
    private Query<RFunction> query;
    private Query<Map<String, Object>> oreConfigurationQuery;
   
    private JCheckBox jRInterfaceFuncCheckBox;
    private JPanel jRQPanel;
    private JPanel jRScriptPanel;
    private JComboBox<RFunction> rScriptComboBox;
    private JToolBar toolbar;
 
    /**
     * Dependencies are built before the init methods because initUI's listeners and the workers
     * use dao, the queries and the preferences.
     */
    public RScriptsPanel(SQLExpressionBuilderPanel sqlSourceControlPanel, SQLContext sqlContext) {
        super(sqlContext.getContext(), sqlContext.getNode());
        parentPanel = sqlSourceControlPanel;
        this.sqlContext = sqlContext;
        currentUser = "";
        ConnectionManager connectionManager = ConnectionFolder.getConnectionFolder(this.sqlContext.getContext());
        dbVersion = connectionManager.getDbVersion();
        dao = new SqlDataAccessObject(connectionManager);
        functionOwnersQuery = new GetRFunctionOwnersQuery(dbVersion);
        oreConfigurationQuery = new GetRConfigurationQuery(dbVersion);
        rInterfacePreferences = RInterfaceFunctionSettings.getInstance(Preferences.getPreferences());
        // Order matters: initRes uses the label and combo box made by initComponents and creates
        // usersComboBox, whose model initUI then sets.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Builds the script panel, with the toolbar on top and the table added to its centre later by
     * initUI, and the template panel that holds the wrap checkbox and the template combo box.
     */
    private void initComponents() {
        jRScriptPanel = new JPanel();
        toolbar = new JToolBar();
        jRQPanel = new JPanel();
        jRInterfaceFuncCheckBox = new JCheckBox();
        jRFunctionLabel = new JLabel();
        rScriptComboBox = new JComboBox<>();

        jRScriptPanel.setLayout(new BorderLayout());

        toolbar.setRollover(true);
        jRScriptPanel.add(toolbar, BorderLayout.NORTH);

        jRFunctionLabel.setLabelFor(rScriptComboBox);
        jRFunctionLabel.setText("Function:");

        GroupLayout jRQPanelLayout = new GroupLayout(jRQPanel);
        jRQPanel.setLayout(jRQPanelLayout);
        jRQPanelLayout.setHorizontalGroup(
            jRQPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jRQPanelLayout.createSequentialGroup()
                .addGroup(jRQPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jRQPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jRInterfaceFuncCheckBox, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.LEADING, jRQPanelLayout.createSequentialGroup()
                        .addGap(29, 29, 29)
                        .addComponent(jRFunctionLabel, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rScriptComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(146, Short.MAX_VALUE))
        );
        jRQPanelLayout.setVerticalGroup(
            jRQPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jRQPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jRInterfaceFuncCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jRQPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jRFunctionLabel)
                    .addComponent(rScriptComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The script panel takes all extra space (preferred height 387, growing without bound),
        // while the template panel keeps its preferred height below it.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jRScriptPanel, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
            .addComponent(jRQPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jRScriptPanel, GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRQPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    @Override
    public void initRes() {
        usersComboBox = new JComboBox<>();
        usersLabel = new JLabel();
        ResourceUtils.resLabel(usersLabel, usersComboBox, 
            DialogsLrb.get("SQLQUERY_PLSQL_USER"));
        
        ResourceUtils.resLabel(jRFunctionLabel, rScriptComboBox,
            DialogsLrb.get("SQLQUERY_RSCRIPT_R_INTERFACE_FUNC"));

        // Maps the localized checkbox text to the checkbox so UIResourceHelper can apply it.
        Map componentTexts = new HashMap();
        componentTexts.put(DialogsLrb.get("SQLQUERY_RSCRIPT_WARP_R_INTERFACE"), jRInterfaceFuncCheckBox);
        UIResourceHelper.setComponentText(componentTexts);
    }

    @Override
    public void initUI() {
        refreshButton = new JButton();
        refreshButton.setIcon(OracleIcons.getIcon("refresh.png"));
        refreshButton.getAccessibleContext().setAccessibleDescription(
            DialogsLrb.get("SQLQUERY_RSCRIPT_REFRESH_ADA"));
        refreshButton.setToolTipText(DialogsLrb.get("SQLQUERY_RSCRIPT_REFRESH_ADA"));
        refreshButton.addActionListener(new LoadActionListener());

        viewButton = new JButton();
        viewButton.setIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
        viewButton.getAccessibleContext().setAccessibleDescription(
            DialogsLrb.get("SQLQUERY_RSCRIPT_VIEW_ADA"));
        viewButton.setToolTipText(DialogsLrb.get("SQLQUERY_RSCRIPT_VIEW_ADA"));
        viewButton.addActionListener(new ViewScriptActionListener());

        // The single category's label is matched again inside the row filter to decide which
        // column to search.
        searchField = new SearchField(SearchField.Style.FILTER);
        searchField.setPreferredSize(new Dimension(100, 10));
        SearchCategory[] categories = new SearchCategory[] {
            new SearchCategory(DialogsLrb.get("SQLQUERY_RSCRIPT_TABLE_NAME"))
        };
        for (SearchCategory category : categories) {
            searchField.addCategory(category);
        }

        // Returns true when the viewport is taller than the rows, so the table stretches to fill
        // it. For example, a 300-pixel viewport with 120 pixels of rows gives true; when the rows
        // are taller it gives false and the table scrolls.
        scriptsTable = new DataMinerTable() {
            @Override
            public boolean getScrollableTracksViewportHeight() {
                Component parent = getParent();
                return parent instanceof JViewport ? 
                        (parent.getHeight() > getPreferredSize().height) : false;
            }
        };
        rScriptsTableModel = new RScriptsTableModel();
        JScrollPane scrollPane = new JScrollPane(scriptsTable);
        jRScriptPanel.add(scrollPane, BorderLayout.CENTER);
        
        scriptsTable.setModel(rScriptsTableModel);
        scriptsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        scriptsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scriptsTable.setShowGrid(false);
        scriptsTable.setUpdateSelectionOnSort(true);
        scriptsTable.setRowSelectionAllowed(true);
        // Drag exports the same SQL text that a double-click inserts, built by
        // FromTransferHandler.
        scriptsTable.setTransferHandler(new FromTransferHandler());
        scriptsTable.setDragEnabled(true);
        
        // Keeps every row when no search is active. Otherwise it keeps a row when the lowercased
        // column 0 value contains the lowercased search text, so "reg" keeps "MyRegression". A
        // category with any other label keeps all rows.
        rScriptFilter = new RowFilter<RScriptsTableModel, Integer>() {

            @Override
            public boolean include(Entry<? extends RScriptsTableModel, ? extends Integer> entry) {
                boolean retVal = true;

                boolean validInput = searchText != null && searchCategory != null;

                Integer row = entry.getIdentifier();

                RScriptsTableModel model = entry.getModel();

                String searchStr = searchText != null ? searchText.toLowerCase() : null;

                if (validInput) {
                    if (searchCategory.getLabel().equals(DialogsLrb.get("SQLQUERY_RSCRIPT_TABLE_NAME"))) {
                        String value = (String) model.getValueAt(row, 0);
                        value = value.toLowerCase();
                        retVal = value.contains(searchStr);
                    }
                }

                return retVal;
            }
        };

        // Runs after rScriptFilter exists, because configureSorting attaches that filter to the
        // sorter.
        configureSorting();

        scriptsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                DefaultListSelectionModel source = (DefaultListSelectionModel) e.getSource();
                // Skips the intermediate events of a selection gesture and updates the view button
                // once it settles.
                if (source != null && source.getValueIsAdjusting()) {
                    return;
                }

                enableControls();
            }
        });

        // On double-click, maps the selected view row to its model row, since sorting and
        // filtering reorder rows. It then inserts the entry's SQL text, wrapped in the selected
        // template when the checkbox is checked. With no selection it does nothing.
        scriptsTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    JTable target = (JTable) e.getSource();
                    int row = target.getSelectedRow();
                    if (row < 0) {
                        return;
                    }
                    row = target.convertRowIndexToModel(row);

                    String selectExpr = rScriptsTableModel.getSrcData().get(row).toSQLString();
                    if (jRInterfaceFuncCheckBox.isSelected()) {
                        selectExpr = 
                            ((RFunction) rScriptComboBox.getSelectedItem()).getScript().replace("<RScript>", selectExpr);
                    }
                    parentPanel.insertSQLExpression(selectExpr);
                }
            }

        });

        userComboBoxModel = new DefaultComboBoxModel<>();
        usersComboBox.setModel(userComboBoxModel);
        
        // Saves the checkbox state on user clicks. The setSelected call below fires no action
        // event, so restoring the saved state does not write it back.
        jRInterfaceFuncCheckBox.addActionListener(e -> {
            rInterfacePreferences.setRInterfaceEnable(jRInterfaceFuncCheckBox.isSelected());
        });
        
        jRInterfaceFuncCheckBox.setSelected(rInterfacePreferences.isRInterfaceEnable());

        RFunction rqEval = new RFunction(RQEVAL, RQEVAL_PROTOCOL);
        RFunction rqTableEval = new RFunction(RQTABLEEVAL, RQTABLEEVAL_PROTOCOL);
        RFunction rqGroupEval = new RFunction(RQGROUPEVAL, RQGROUPEVAL_PROTOCOL);
        RFunction rqRowEval = new RFunction(RQROWEVAL, RQROWEVAL_PROTOCOL);
      
        // The combo box model selects rqEval first, and that choice stays when the saved template
        // name matches none of the four.
        RFunction[] rFunctions = { rqEval, rqTableEval, rqGroupEval, rqRowEval };

        rScriptComboBox.setModel(new DefaultComboBoxModel<>(rFunctions));
        
        for (RFunction function : rFunctions) {
            if (rInterfacePreferences.getRInterface().equals(function.getName())) {
                rScriptComboBox.setSelectedItem(function);
                break;
            }
        }
        
        // Attached after the saved choice is restored, so only later user choices are written to
        // preferences.
        rScriptComboBox.addActionListener(e -> {
            RFunction selectedItem = (RFunction) rScriptComboBox.getSelectedItem();
            rInterfacePreferences.setRInterface(selectedItem.getName());
        });
    }

    /**
     * Full reload of configuration, query choice, owner list and table; the refresh button calls
     * this too.
     */
    public void load() {
        new LoadWorker().execute();
    }

    /**
     * Reruns the current row query for currentUser only, relying on query having been set by an
     * earlier load.
     */
    private void query() {
        new QueryWorker().execute();
    }

    /**
     * Returns a new array on each call, holding the four template names.
     */
    public String[] getRQFunctions() {
        String[] rqFunctions = {
            RQEVAL, RQTABLEEVAL, RQGROUPEVAL, RQROWEVAL
        };
        return rqFunctions;
    }

    private void addToolbarControls(List<String> uniqueFunctionUsers) {
        // Rebuilds the toolbar from scratch so repeated loads do not stack controls. The owner
        // combo box appears only when the owner list has entries.
        toolbar.removeAll();
        toolbar.add(refreshButton);
        toolbar.add(viewButton);
        toolbar.addSeparator();
        if (!uniqueFunctionUsers.isEmpty()) {
            addUserComboBoxToToolbar(uniqueFunctionUsers);
        }
        toolbar.addSeparator();
        toolbar.add(searchField);
        // Removing before adding keeps this panel registered once however many loads run.
        searchField.removeSearchListener(this);
        searchField.addSearchListener(this);
    }

    /**
     * Fills the model before attaching LoadOwnerFunctionsListener, so filling, which selects the
     * first owner, starts no query. The LoadWorker constructor strips earlier listeners, so one
     * listener remains after each load.
     */
    private void addUserComboBoxToToolbar(List<String> uniqueFunctionUsers) {
        userComboBoxModel.removeAllElements();
        uniqueFunctionUsers.forEach(uniqueFunctionUser -> userComboBoxModel.addElement(uniqueFunctionUser));
        usersComboBox.addActionListener(new LoadOwnerFunctionsListener());
        toolbar.add(usersLabel);
        toolbar.add(usersComboBox);
    }

    /**
     * The view button is enabled only while a row is selected. This runs after each settled
     * selection change and after each worker finishes.
     */
    private void enableControls() {
        int selectedRows = scriptsTable.getSelectedRowCount();
        viewButton.setEnabled(selectedRows > 0);
    }

    @SuppressWarnings("unchecked")
    public void configureSorting() {
        TableRowSorter rowSorter = (TableRowSorter)scriptsTable.getRowSorter();
        if (rowSorter == null) {
            rowSorter = new TableRowSorter(rScriptsTableModel);
            List sortKeys = new ArrayList();
            sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
            rowSorter.setSortKeys(sortKeys);
            rowSorter.setSortsOnUpdates(true);
        }
        rowSorter.setRowFilter(rScriptFilter);
        scriptsTable.setRowSorter(rowSorter);
    }
    
    /**
     * searchPerformed
     * 
     * @see oracle.javatools.ui.search.SearchListener#searchPerformed(oracle.javatools.ui.search.SearchEvent)
     */
    public void searchPerformed(SearchEvent pE) {
        // Stores the event's text and category for the row filter, then re-filters.
        searchCategory = pE.getSearchCategory();
        searchText = pE.getSearchText();

        configureSorting();
    }

    /**
     * searchCategoryChanged
     * 
     * @see oracle.javatools.ui.search.SearchListener#searchCategoryChanged(oracle.javatools.ui.search.SearchEvent)
     */
    public void searchCategoryChanged(SearchEvent pE) {
        // Handled like searchPerformed, so switching category re-filters with the current text.
        searchCategory = pE.getSearchCategory();
        searchText = pE.getSearchText();

        configureSorting();
    }

    /**
     * A null list leaves the table unchanged. An empty list sets the no-entry text and still
     * clears the old rows. Sorting and the filter are reapplied once the new rows are in.
     */
    private void reloadFunctionTable(List<RFunction> functions) {
        if (functions != null) {
            if (functions.isEmpty()) {
                scriptsTable.setNoEntryInstructionText(NO_FUNCTION);
            }
            rScriptsTableModel.clear();
            rScriptsTableModel.addRows(functions);
            scriptsTable.clearSelection();
            scriptsTable.updateUI();
            configureSorting();
        }
    }

    /**
     * Full load: reads the configuration, picks the row query, fetches owners, rebuilds the
     * toolbar and reads the rows.
     */
    private class LoadWorker extends ODMrSwingWorker<List<RFunction>, Void> {
        
        private LoadWorker() {
            super(RScriptsPanel.this, null, scriptsTable);
            // Removes the owner listeners so the loading placeholder, and the later refill, start
            // no owner query.
            for (ActionListener actionListener : usersComboBox.getActionListeners()) {
                usersComboBox.removeActionListener(actionListener);
            }
            userComboBoxModel.removeAllElements();
            userComboBoxModel.addElement(CommonLrb.get("LOADING"));
        }
        
        @Override
        protected List<RFunction> doInBackground() throws Exception {
            initializeOREConfiguration();
            initializeFunctionsQuery();
            List<String> uniqueFunctionUsers = getDistinctRFunctionOwners();
            SwingUtilities.invokeLater(() -> addToolbarControls(uniqueFunctionUsers));
            // With a function query and at least one owner, the first owner in sorted order
            // becomes currentUser. That matches the entry the combo box selects when it is filled.
            // With the script query no schema is set.
            if (query instanceof GetRFunctionsQuery && !uniqueFunctionUsers.isEmpty()) {
                currentUser = uniqueFunctionUsers.get(0);
                ((GetRFunctionsQuery)query).setSchema(currentUser);
            }
            return dao.readItems(query);
        }
        
        private void initializeFunctionsQuery() {
            // A compatible version picks the function query, which takes a schema; any other picks
            // the script query.
            query = is122CompatibleOREVersion() ? 
                    new GetRFunctionsQuery(dbVersion) : new GetRScriptsQuery(dbVersion);
        }
        
        /**
         * Parses the VERSION entry and compares it with ORE_1_5; "1.5" gives 1.5 >= 1.5, so true.
         * A missing entry or no parsed number gives false.
         */
        private boolean is122CompatibleOREVersion() {
            if (oreConfiguration.containsKey("VERSION")) {
                Optional<Number> oreVersion = 
                    StringUtils.parseNumber((String) oreConfiguration.get("VERSION"));
                return oreVersion.isPresent() ? oreVersion.get().doubleValue() >= ORE_1_5 : false;
            }
            return false;
        }
        
        /**
         * A failed read becomes an empty map, so the version check falls back to the script query
         * instead of failing the load.
         */
        private void initializeOREConfiguration() {
            try {
                oreConfiguration = dao.readItem(oreConfigurationQuery).orElse(Collections.emptyMap());
            } catch (ODMrDAOException e) {
                oreConfiguration = Collections.emptyMap();
            }
        }
        
        /**
         * Owners [DMUSER, APPS] become [APPS, DMUSER, RQSYS]. An older version or a failed read
         * gives an empty list, which hides the owner combo box and leaves the schema unset.
         */
        private List<String> getDistinctRFunctionOwners() {
            if (is122CompatibleOREVersion()) {
                try {
                    List<String> uniqueFunctionOwners = dao.readItems(functionOwnersQuery);
                    if (!uniqueFunctionOwners.contains(RQSYS)) {
                        uniqueFunctionOwners.add(RQSYS);
                    }
                    Collections.sort(uniqueFunctionOwners);
                    return uniqueFunctionOwners;
                } catch (ODMrDAOException e) {
                    return Collections.emptyList();
                }
            }
            return Collections.emptyList();
        }

        protected void onSuccess(List<RFunction> functions) throws Exception {
            reloadFunctionTable(functions);
        }
        
        /**
         * Reports the failure in a generic error dialog over the main IDE window.
         */
        protected void onFailure(Throwable cause) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                    cause, DialogsLrb.get("ERROR_TITLE"), 
                    DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null);
        }
        
        /**
         * Re-evaluates the view button after the table has been cleared or reloaded.
         */
        protected void onFinally() {
            enableControls();
        }
        
    }
    
    /**
     * Reads rows for currentUser with the existing query, leaving the configuration, owner list
     * and toolbar untouched.
     */
    private class QueryWorker extends ODMrSwingWorker<List<RFunction>, Void> {
        
        private QueryWorker() {
            super(RScriptsPanel.this, null, scriptsTable);
        }
        
        @Override
        protected List<RFunction> doInBackground() throws Exception {
            if (query instanceof GetRFunctionsQuery) {
                ((GetRFunctionsQuery)query).setSchema(currentUser);
            }
            return dao.readItems(query);
        }
        
        protected void onSuccess(List<RFunction> functions) throws Exception {
            reloadFunctionTable(functions);
        }
        
        protected void onFailure(Throwable cause) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                    cause, DialogsLrb.get("ERROR_TITLE"), 
                    DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null);
        }
        
        protected void onFinally() {
            enableControls();
        }
        
    }
    
    private class FromTransferHandler extends TransferHandler {

        /**
         * Drags only copy; the table rows are never moved or removed.
         */
        public int getSourceActions(JComponent c) {
            return TransferHandler.COPY;
        }

        public Transferable createTransferable(JComponent c) {
            int row = scriptsTable.getSelectedRow();
            row = scriptsTable.convertRowIndexToModel(row);
            if (row >= 0) {
                String selectExpr = rScriptsTableModel.getSrcData().get(row).toSQLString();
                // Builds the same text as a double-click: the entry's SQL, wrapped in the selected
                // template when the checkbox is checked.
                if (jRInterfaceFuncCheckBox.isSelected()) {
                    selectExpr = 
                        // insert R Script in the user previous selected R Interface Function
                        ((RFunction) rScriptComboBox.getSelectedItem()).getScript().replace("<RScript>", selectExpr);
                }
                return new StringSelection(selectExpr);
            }
            return null;
        }

    }
    
    private class LoadActionListener implements ActionListener {
    
        public void actionPerformed(ActionEvent e) {
            load();
        }
    
    }
    
    /**
     * Opens the selected entry's raw script in a viewer dialog, mapping the view row to its model
     * row first.
     */
    private class ViewScriptActionListener implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            int row = scriptsTable.getSelectedRow();
            row = scriptsTable.convertRowIndexToModel(row);
            if (row >= 0) {
                String script = rScriptsTableModel.getSrcData().get(row).getScript();
                RScriptViewerPanel scriptViewer = new RScriptViewerPanel(getContext(), script);
                scriptViewer.showAsDialog(RScriptsPanel.this);
            }
        }
        
    }
    
    /**
     * The owner combo box choice becomes currentUser, and a QueryWorker reloads the table for that
     * schema.
     */
    private class LoadOwnerFunctionsListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            currentUser = (String) usersComboBox.getSelectedItem();
            query();
        }
    }

}
