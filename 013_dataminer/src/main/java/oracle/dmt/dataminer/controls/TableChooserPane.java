/*
 * Lets the user pick one database table from a filterable, sorted list, and keeps that choice in
 * _selectedTable for the owning dialog or wizard. The constructor builds the model for the
 * connection's owner schema and lays out the widgets; initUI must then be called to attach
 * listeners and the search filter and to start a background LoadUI. Each load fills the model,
 * reapplies the search, and tries to reselect the table already stored on the data node. The
 * include-other-schemas check box and the schema list dialog both write per-connection preferences
 * and trigger a reload through reloadUI. _loading, _existingSelectedTable and
 * _initialTableLoadComplete are shared between the Swing listeners and the worker callbacks.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.SimpleSearchListener;
import oracle.dmt.dataminer.workflow.TableChooserPreferenceSettings;
import oracle.dmt.dataminer.workflow.dialog.data.DataSourceWizardModel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.ListStructure;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchMatcher;
import oracle.javatools.ui.table.GenericTable;

/**
 * TableChooserPane presenting a list of tables.
 */
public class TableChooserPane extends JPanel implements DataminerGUIPanel
{

    /**
     * Owns the rows shown in the table; its owner-only and tables-only flags decide what each load
     * returns.
     */
    private TableChooserModel tblChooserModel = null;
    // The context associated with this chooser.
    private Context _context;

    /**
     * The user's current choice, set by selection events, by refreshSelectedTable or by
     * selectExistingTable after a load; null when nothing or more than one row is selected.
     */
    private Table _selectedTable;
    
    /**
     * Set only at the end of initUI, so callers can tell whether listeners and the first load have
     * been started.
     */
    private boolean _isInitialized = false;

    // Flag indicating of the dialog is in 'loading' state.
    private boolean _loading = false;
    
    // connection name used in repository
    private String _connectionName;
    
    /**
     * Source of the preselected table; may be null, in which case no table is preselected from a
     * node.
     */
    private AbstractDataNode _node;
    
    /**
     * Table stored on the node or passed in by the caller; isDirty compares against it and
     * selectExistingTable reselects it. Cleared whenever the check box is toggled.
     */
    private TableType _existingSelectedTable;
    
    /**
     * Becomes true once the existing table has been found and shown, so later loads do not move
     * the user's selection back.
     */
    private boolean _initialTableLoadComplete = false;
    
    /**
     * Optional; when present, the existing table is only reselected if the wizard model reports
     * that the table exists.
     */
    private DataSourceWizardModel _wizModel;
    
    // User preferences for managing the UI state of the included schemas
    private TableChooserPreferenceSettings _tableChooserPrefenceSettings =
        TableChooserPreferenceSettings.getInstance(Preferences.getPreferences());
    
    // Control for "Include All Schemas" check box
    private JCheckBox _jChkIncludeAllSchemas;

    // Edit schema list button
    private JButton _jEditSchemaListButton;

    // Table panel
    private DataMinerTablePanel tablePanel;

    // Search subkind
    private static final int SEARCH_ALL_NAME = 0;
    /**
     * Values mapped from the selected search category label inside the row filter; any unmatched
     * label falls back to full-name search.
     */
    private static final int SEARCH_TABLE_NAME = 1;
    private static final int SEARCH_SCHEMA_NAME = 2;
    
    /**
     * Builds a chooser with no node and no wizard model, so nothing is preselected unless
     * setExistingSelectedTable is called before loading.
     */
    public TableChooserPane(Context context)
    {
        this(context, null, null);
    }
    
    /**
     * Fixes the owner schema in the model and builds the widgets; listeners, preferences and data
     * loading wait for initUI.
     */
    public TableChooserPane(Context context, AbstractDataNode node,DataSourceWizardModel model)
    {
        super();
        // context cannot be null
        assert (context != null) : "Context can not be null.";
        _context = context;
        _node = node;
        _wizModel = model;
        // The account name of the connection becomes the owner schema used for owner-only listing
        // and for the filter's schema test.
        String ownerName = ConnectionFolder.getUserAccountName(_context);
        // A name StringUtils reports as double-quoted keeps its case with the quotes trimmed; any
        // other is uppercased, so "scott" becomes "SCOTT" to match how unquoted names are stored.
        ownerName = StringUtils.isDoubleQuotedString(ownerName) ? StringUtils.trimDoubleQuotes(ownerName) :
                    ownerName.toUpperCase();
        tblChooserModel = new TableChooserModel(ownerName, _context);
        initComponents();
        initRes();
    }


    public boolean isInitialized()
    {
        return _isInitialized;
    }
   
    /**
     * Stores the selected table for future comparison.
     *
     * @param existingTable
     */
    public void setExistingSelectedTable(TableType existingTable)
    {
        _existingSelectedTable = existingTable;
    }
    
    /**
     * Determines if the currently selected table is different than the existing selected table.
     *
     * @return true if the current table is dirty or no existing table is set, false otherwise
     */
    public boolean isDirty()
    {
        // With no existing table every choice counts as a change, so callers treat the page as
        // dirty.
        if (_existingSelectedTable != null)
        {
            // An existing table missing schema or name cannot be compared, so it is treated as
            // changed.
            if (_existingSelectedTable.getSchema() == null || _existingSelectedTable.getName() == null)
            {
                return true;
            }
            
            
            // Clearing the selection counts as a change; otherwise schema and name are compared
            // exactly, so SCOTT.EMP against SCOTT.EMP gives false and SCOTT.EMP against HR.EMP
            // gives true.
            if (_selectedTable == null)
            {
                return true;
            }
            else if (!_existingSelectedTable.getSchema().equals(_selectedTable.getSchema()))
            {
                return true;
            }
            else if (!_existingSelectedTable.getName().equals(_selectedTable.getName()))
            {
                return true;
            }    
        }
        else
        {
            return true;   
        }
                       
        return false;
    }
    
    /**
     * Returns the table component.
     * @return GenericTable
     */
    public GenericTable getTableComponent()
    {
        return tablePanel.getTable();
    }

    /**
     * Retrieve the currently selected table.
     * @return Table
     */
    public Table getSelectedTable()
    {
        return _selectedTable;
    }
    
    /**
     * Saves the currently selected table.
     * @param table
     */
    public void setSelectedTable(Table table)
    {
        _selectedTable = table;
    }
    
    /**
     * Create the UI
     */
    private void initComponents()
    {
        _jChkIncludeAllSchemas = new JCheckBox();
        _jEditSchemaListButton = new JButton();
        tablePanel = new DataMinerTablePanel();

        // Default English texts; initRes replaces them with localized resources right after
        // construction.
        _jChkIncludeAllSchemas.setText("Include Tables from Other Schemas");
        _jChkIncludeAllSchemas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        _jChkIncludeAllSchemas.setMargin(new Insets(0, 0, 0, 0));

        _jEditSchemaListButton.setText("Add Schemas");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The check box and button share one row below the table, and the table takes all spare
        // width and height.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(_jChkIncludeAllSchemas, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 37, Short.MAX_VALUE)
                        .addComponent(_jEditSchemaListButton))
                    .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_jEditSchemaListButton)
                    .addComponent(_jChkIncludeAllSchemas, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    /**
     * Initialize resources.
     */
    @Override
    public void initRes()
    {
        // 'include all schemas' UI resources & fix-ups
        ResourceUtils.resButton(_jChkIncludeAllSchemas, ControlsLrb.get("TABLE_CHOOSER_INCLUDE_ALL_SCHEMAS"));
        _jChkIncludeAllSchemas.getAccessibleContext().
            setAccessibleDescription(ControlsLrb.get("TABLE_CHOOSER_INCLUDE_ALL_SCHEMAS_ADA"));

        // 'add schemas' button UI resources & fix-ups
        ResourceUtils.resButton(_jEditSchemaListButton, ControlsLrb.get("TABLE_CHOOSER_ADD_SCHEMAS"));
        _jEditSchemaListButton.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("TABLE_CHOOSER_ADD_SCHEMAS_ADA"));
        _jEditSchemaListButton.setToolTipText(ControlsLrb.get("TABLE_CHOOSER_ADD_SCHEMAS_ADA"));
        
        // Table UI resources & fix-ups
        tablePanel.setTitle(ControlsLrb.get("TABLE_CHOOSER_AVAILABLE_TABLES"));
    }

    /**
     * Initializes table chooser UI and components.
     */
    @Override
    public void initUI()
    {
        // Setup failures are shown in an exception dialog instead of propagating, and the code
        // after the catch still runs, so the pane remains usable.
        try
        {
            AbstractDataNode node = null;
            // Only data source and update table nodes carry a stored table; for any other node, or
            // none, the existing table keeps whatever setExistingSelectedTable gave it.
            if( _node instanceof DataSourceNode )
            {
                node = _node;      
                _existingSelectedTable = ((DataSourceNodeType)node.getData()).getSourceTable();        
            }
            else if(_node instanceof UpdateTableNode)
            {
                node = _node;
                _existingSelectedTable = ((UpdateTableNodeType)node.getData()).getUpdateTargetTable();
            }
            // Preferences are keyed by connection name, so each connection remembers its own check
            // box state and schema list.
            _connectionName = ConnectionFolder.getConnectionName(_context);
            _jChkIncludeAllSchemas.setSelected(_tableChooserPrefenceSettings.getIncludeAllSchemas(_connectionName));
            setSchemaButtonLabel();
            // The check box restored from preferences decides whether the model lists only the
            // owner's tables.
            tblChooserModel.setOwnerOnly(!_jChkIncludeAllSchemas.isSelected());
            // In case of UpdateTable node, only list real tables which can be updated
            tblChooserModel.setTablesOnly(node instanceof UpdateTableNode);
            // Binds the model before the filter and search listener are attached, because they
            // read rows through the table.
            setupTable(tblChooserModel);

            // Opens the schema list dialog; a changed list updates the button label and reloads.
            _jEditSchemaListButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    _jEditSchemaListButton_actionPerformed();
                }
            });
                    
            // Search categories are matched later by their localized labels, so the same resource
            // keys must be used here and in the filter.
            SearchCategory searchCatAll = new SearchCategory(ControlsLrb.get(
                                                                 "TABLE_CHOOSER_TABLES_SEARCH_CAT_ALL"));
            SearchCategory searchCatTable = new SearchCategory(ControlsLrb.get(
                                                                   "TABLE_CHOOSER_TABLES_SEARCH_CAT_TABLE"));
            SearchCategory searchCatSchema = new SearchCategory(ControlsLrb.get(
                                                                    "TABLE_CHOOSER_TABLES_SEARCH_CAT_SCHEMA"));
            tablePanel.getSearchField().addCategory(searchCatAll);//['ALL OBJECTS CONTAINING <XXX>']                                                 
            tablePanel.getSearchField().addCategory(searchCatTable); //['TABLE CONTAINING <XXX>']
            tablePanel.getSearchField().addCategory(searchCatSchema); //['SCHEMA CONTAINING <XXX>']
            tablePanel.getSearchField().setSelectedCategory(searchCatAll);

            // Decides per row whether it is shown: the row's schema must pass the schema test and
            // the chosen text must contain the search string.
            RowFilter rowFilter =
                new RowFilter<TableChooserModel, Integer>()
                {
                    @Override
                    public boolean include(Entry<? extends TableChooserModel, ? extends Integer> entry)
                    {
                        // Stays -1 if the selected label matches none of the three, which falls
                        // through to the default full-name search.
                        int searchCategoryIndex = -1;
                        String searchCat =
                            tablePanel.getSearchField().getSelectedCategory().getLabel();
                        // determining search category
                        if (searchCat.equals(ControlsLrb.get("TABLE_CHOOSER_TABLES_SEARCH_CAT_ALL")))
                        {
                            searchCategoryIndex = SEARCH_ALL_NAME;
                        }
                        else if (searchCat.equals(ControlsLrb.get("TABLE_CHOOSER_TABLES_SEARCH_CAT_TABLE")))
                        {
                            searchCategoryIndex = SEARCH_TABLE_NAME;
                        }
                        else if (searchCat.equals(ControlsLrb.get("TABLE_CHOOSER_TABLES_SEARCH_CAT_SCHEMA")))
                        {
                            searchCategoryIndex = SEARCH_SCHEMA_NAME;
                        }
                        String searchString =
                            tablePanel.getSearchField().getText();
                        // Built for each row from the current text, so the filter always reflects
                        // the latest search field contents.
                        SearchMatcher searchMatcher =
                            SearchMatcher.getSubstringMatcher(searchString, true);
                        // assume that by default a table or schema matches the search string
                        boolean tableOrSchemaMatchesSearchString = true;
                        boolean shouldInclude;
                        boolean includeSystemTables =
                            _jChkIncludeAllSchemas.isSelected();
                        // An empty search string lets every row through the text test, leaving
                        // only the schema test.
                        boolean isTableStringEmpty = (0 < searchString.length()) ? false : true; 
                        boolean idMatches = false;

                        int rowIndex = 0;
                        // row id
                        Integer rowId = (Integer)entry.getIdentifier();
                        // The entry identifier is the model row index, so rows are read from the
                        // model, not the view.
                        TableChooserModel tableChooserModel = (TableChooserModel)entry.getModel();
                        Table table = tableChooserModel.getRow(rowId);
                        // check if the schema matches the owner
                        String schema = table.getSchema();
                        String ownerName = tableChooserModel.getOwnerSchema();
                        // With the check box on, every schema passes; off, only rows whose schema
                        // equals the owner name pass. Example: owner SCOTT, box off, table HR.JOBS
                        // is hidden whatever the search text.
                        boolean schemaMatches = includeSystemTables || schema.equals(ownerName);
                        
                        // search field is empty - display table
                        if (isTableStringEmpty)
                        {
                            tableOrSchemaMatchesSearchString = true;
                        }
                        else
                        {
                            // if not empty, select which string we need to search
                            String searchedString = null;
                            // Example: category Table and text "EMP" on SCOTT.EMPLOYEES checks
                            // only the name, so the row matches; category Schema with "EMP" checks
                            // "SCOTT" and does not.
                            switch (searchCategoryIndex)
                            {
                            // search all objects case
                            case SEARCH_ALL_NAME:
                                searchedString = table.getFullName();
                                break;
                            // search name case
                            case SEARCH_TABLE_NAME:
                                searchedString = table.getName();
                                break;
                            // search owner case
                            case SEARCH_SCHEMA_NAME:
                                searchedString = table.getSchema();
                                break;
                            // Reached when no category label matched; searches the full name like
                            // the All category.
                            default:
                                searchedString = table.getFullName();
                                break;
                            }
                            // do the string matching
                            if (searchMatcher.matches(searchedString))
                            {
                                tableOrSchemaMatchesSearchString = true;
                            }
                            else
                            {
                                tableOrSchemaMatchesSearchString = false;
                            }
                        }
                        // A row is shown only when both the schema test and the text test pass.
                        if (schemaMatches && tableOrSchemaMatchesSearchString) {
                            shouldInclude= true;
                        } else {
                            shouldInclude= false;
                        }
                        return shouldInclude;
                    }
                };
            // The filter runs whenever the search field reports a search on the table.
            tablePanel.getSearchField().addSearchListener(new SimpleSearchListener(tablePanel.getTable(),
                                                                                            rowFilter,
                                                                                            0));
        }
        catch (Exception e)
        {
            // Reports setup failures against the IDE main window with localized title and message.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                ControlsLrb.get("TABLE_CHOOSER_FAILURE_TITLE"),
                                                ControlsLrb.get("TABLE_CHOOSER_FAILURE_MESSAGE"), null);
        }

        // Attached outside the try, so the toggle works even when the setup above failed.
        _jChkIncludeAllSchemas.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // Ignore toggles while a LoadUI is running. The LoadUI constructor sets the
                    // flag and it is cleared when the load ends.
                    if(_loading) { return; }
                    // Preference-held list; its size after the schema dialog shows whether the
                    // user added any schema.
                    ListStructure list = _tableChooserPrefenceSettings.getIncludedSchemaList(_connectionName);
                    boolean isSelected = _jChkIncludeAllSchemas.isSelected();
                    // reset the selected table when the all schema check box is changed to prevent showing the existing table
                    // if it is changed to the same schema.
                    _existingSelectedTable = null;
                    if (isSelected)
                    {
                        boolean addedSchema;
                        // first time; nothing in pref store... prompt
                        if (list.size() == 0)
                        {
                            StringBuilder msg = new StringBuilder();
                            msg.append(ControlsLrb.get("TABLE_CHOOSER_PROMPT_ADD_SCHEMA"));
                            // First use with no stored schemas: the user is asked before other
                            // schemas are included.
                            addedSchema =
                                MessageDialog.confirm(TableChooserPane.this, msg.toString(),
                                                      ControlsLrb.get("SCHEMA_CHOOSER_DLG_TITLE"), null);
                            // user chose to add schemas
                            if (addedSchema)
                            {
                                //popup schema selector
                                _jEditSchemaListButton_actionPerformed();
                                // if user cancels or adds no schemas
                                if(list.size()==0) {
                                    // setSelected does not fire action events, so this reset does
                                    // not re-enter the listener; any reload was already started by
                                    // the dialog method when the list changed.
                                    _jChkIncludeAllSchemas.setSelected(false);
                                }
                            }
                            // user chose not to add schemas
                            else
                            {
                                // reset check box
                                _jChkIncludeAllSchemas.setSelected(false);
                            }
                        }
                        else
                        {
                            // we have schemas, show all schemas
                            reloadUI(true);
                        }
                    }
                    else
                    {
                        // uncheck, show only user schema
                        reloadUI(false);
                    }
                }
            });

        // Controls stay disabled until the first LoadUI finishes and enables them again.
        enableControls(false);
        
        // Events while the selection is adjusting are skipped, so _selectedTable is only
        // recomputed once the selection settles.
        ListSelectionListener selectionListener =
            new ListSelectionListener() {
                
                public void valueChanged(ListSelectionEvent selectionEvent) {
                    if (selectionEvent.getValueIsAdjusting()) {
                        return;
                    }
                    updateTableSelection();
                }      
            };
        tablePanel.getTable().getSelectionModel().addListSelectionListener(selectionListener);
        
        _isInitialized = true;
        // The LoadUI constructor sets _loading, so toggles of the check box are ignored until the
        // load ends.
        new LoadUI().execute();
    }

    /**
     * Saves the schema preference and reloads the table list.
     * @param allSchemas
     */
    private void reloadUI(final boolean allSchemas)
    {
        // Controls are disabled for the whole reload and re-enabled when the new LoadUI finishes.
        enableControls(false);
        // save preference
        _tableChooserPrefenceSettings.setIncludeAllSchemas(_connectionName, allSchemas);
        // reset UI as a result of the operation
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Deferred to a later event cycle so the displayed state reflects the saved
                    // preference after the current event handling.
                    _jChkIncludeAllSchemas.setSelected(allSchemas);
                }
            });
        // Owner-only listing is the inverse of the requested state; the new load reads this flag.
        tblChooserModel.setOwnerOnly(!allSchemas);
        new LoadUI().execute();
    }

    /**
     * Show the 'enter schema list' dialog
     */
    private void _jEditSchemaListButton_actionPerformed()
    {
        // The included schema list is edited through the schema chooser shown as a dialog.
        SchemaChooserPane titlePanel = new SchemaChooserPane(_context);
        // clone list as we need to know when the user changes/modifies the
        // schema list and TableChooserPreferenceSettings returns us its instance
        ListStructure copyListBefore = ListStructure.newInstance();
        // A copy is needed because the settings hand back their own list, which the dialog may
        // edit in place; comparing that list with itself would never show a change.
        _tableChooserPrefenceSettings.getIncludedSchemaList(_connectionName).copyTo(copyListBefore);
        // The comparison below reads the list once showAsDialog returns.
        new DialogHelper(titlePanel).showAsDialog(this);
        // get the changes, if any
        ListStructure copyListAfter = _tableChooserPrefenceSettings.getIncludedSchemaList(_connectionName);
        // if list is different, assume something has changed and reset the UI
        if(!copyListBefore.equals(copyListAfter)) {
            // Relabels the button between Add and Edit to match the new list.
            setSchemaButtonLabel();
            // A non-empty list turns all-schema listing on; emptying the list turns it off and
            // unchecks the box.
            reloadUI(copyListAfter.size() > 0);
        }
    }
    
    /**
     * Sets the schema button label from the included schema list:
     * 'Edit Schemas' when schemas are included, 'Add Schemas' otherwise.
     */
    private void setSchemaButtonLabel()
    {
        // Label depends only on whether the stored list is empty.
        ListStructure list = _tableChooserPrefenceSettings.getIncludedSchemaList(_connectionName);
        if(list.size() > 0) {
            ResourceUtils.resButton(_jEditSchemaListButton, ControlsLrb.get("TABLE_CHOOSER_EDIT_SCHEMAS"));
        } else {
            ResourceUtils.resButton(_jEditSchemaListButton, ControlsLrb.get("TABLE_CHOOSER_ADD_SCHEMAS"));            
        }
    }
    
    /**
     * Search field, schema button and check box are always enabled or disabled together around
     * loads.
     */
    private void enableControls(boolean enable)
    {
        tablePanel.getSearchField().setEnabled(enable);
        _jEditSchemaListButton.setEnabled(enable);
        _jChkIncludeAllSchemas.setEnabled(enable);
    }

    private void setupTable(TableChooserModel model)
    {
        // Sorted on the first column; the filter and selection code use model indexes, so sorting
        // does not change which table is chosen.
        tablePanel.getTable().setModel(model);
        tablePanel.getTable().setSorted(true);
        tablePanel.getTable().setSortColumn(0, true);
        // Single selection keeps updateTableSelection from seeing more than one row from normal
        // use.
        tablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        TableColumnModel colModel = tablePanel.getTable().getColumnModel();
        // Preferred widths for the first two columns; the first gets four times the width of the
        // second.
        colModel.getColumn(0).setPreferredWidth(320);
        colModel.getColumn(1).setPreferredWidth(80);
    }

    /**
     * Configures the sorting.
     *
     * @param lockUI
     */
    public synchronized void configureSorting(boolean lockUI)
    {
        // Shows a wait cursor on the IDE main window while the existing table is searched and
        // selected; the finally block restores the default cursor even if that throws.
        Window w = Ide.getMainWindow();
        try
        {
            // With lockUI true the controls are disabled during the selection and enabled
            // afterwards.
            w.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (lockUI)
                enableControls(false);
            selectExistingTable(tblChooserModel);
            if (lockUI)
                enableControls(true);
        }
        finally
        {
            w.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Tries to select the stored table once per successful match, using model rows and the current
     * view.
     */
    private void selectExistingTable(TableChooserModel model)
    {
        // Runs at most once per successful match. It needs a named existing table and, when a
        // wizard model is present, one that reports the table as existing.
        if(_existingSelectedTable != null && _existingSelectedTable.getName() != null &&
           !_initialTableLoadComplete && (_wizModel == null || _wizModel.isTableExists()))
        {
            // Set before searching so a failed lookup is not retried on later loads; it is reset
            // only when the row exists but is filtered out.
            _initialTableLoadComplete = true;
            // set the selected table to the existing one
            int row = model.selectRow(_existingSelectedTable.getSchema(), _existingSelectedTable.getName());
            // A model row index, or -1 when no loaded row has that schema and name.
            if (row != -1)
            {
                // update the selected table
                setSelectedTable(model.getRow(row));
                
                // -1 here means the current filter hides the row, so it cannot be selected visibly
                // yet.
                int currentRow = tablePanel.getTable().convertRowIndexToView(row);
                if (currentRow != -1)
                {
                    // Selection goes through model indexes and then scrolls the row into view; the
                    // selection listener also updates _selectedTable.
                    tablePanel.getTable().setSelectedRowsInModel(new int[] {row});
                    tablePanel.getTable().scrollToSelection();
                }
                else
                {
                    // row is not visible yet; reset the flag so the selection is retried on the next load
                    _initialTableLoadComplete = false;   
                }
            }
            else
            {
                // The stored table is not in the loaded list, for example because its schema is
                // not included; the user is told which one.
                String errorMessage = ControlsLrb.get("TABLE_CHOOSER_ERROR_MESG_MISSING_TABLE");
                // The quoted name is passed as argument 0; schema SCOTT and name EMP give
                // "SCOTT"."EMP".
                String formattedErrorMessage = MessageFormat.format(errorMessage,
                                                                    new Object[] {'\"' +_existingSelectedTable.getSchema() + "\".\"" + _existingSelectedTable.getName() +
                                                                                  '\"'});
                MessageDialog.error(Ide.getMainWindow(), formattedErrorMessage,ControlsLrb.get("TABLE_CHOOSER_FAILURE_TITLE"),null );
                
            }
        }   
    }
    
    /**
     * Refreshes the selected table from the model
     */
    public void refreshSelectedTable()
    {
        // Unlike updateTableSelection, any non-empty selection is accepted and its first model row
        // is used.
        GenericTable table = tablePanel.getTable();
        int[] selRows = table.getSelectedRowsInModel();
        if (selRows != null && selRows.length > 0)
        {
            _selectedTable = tblChooserModel.getRow(selRows[0]);
        }
        else
        {
            _selectedTable = null;
        }
    }

    /**
     * Updates the table selection caused by the user.
     */
    public void updateTableSelection()
    {
        GenericTable table = tablePanel.getTable();

        // Model indexes are used because the table is sorted and filtered, so view indexes would
        // point at other rows.
        int[] selRows = table.getSelectedRowsInModel();
        // Exactly one selected row yields a table; no selection or several selected rows clear the
        // choice.
        if (selRows != null && selRows.length == 1)
        {
            //set selection as a table type
            _selectedTable = tblChooserModel.getRow(selRows[0]);
        }
        else
        {
            _selectedTable = null;
        }
    }
    
    public TableChooserModel getModel()
    {
        return tblChooserModel;
    }

    /**
     * Requires a selected row: it reads the first model index of the selection directly.
     */
    public int getSelectedRow()
    {
        return tablePanel.getTable().getSelectedRowsInModel()[0];
    }



    /**
     * Loads the table list off the event thread, then fills the model, reapplies the search and
     * restores the existing selection.
     */
    private class LoadUI extends ODMrSwingWorker<List<Table>, Void>
    {

        private LoadUI()
        {
            super(TableChooserPane.this, null, tablePanel.getTable());
            // Set in the constructor, before execute, so the check box listener ignores toggles
            // from that moment.
            _loading = true;
        }

        @Override
        protected List<Table> doInBackground() throws Exception
        {
            // Runs in the background and only reads from the database through the model; the
            // model's rows are replaced later, in onSuccess.
            return TableChooserPane.this.tblChooserModel.load();
        }

        @Override
        protected void onSuccess(List<Table> result) throws Exception
        {
            _loading = false;
            // The new rows replace the old list in the model.
            TableChooserPane.this.tblChooserModel.setSrcData(result);
            // Reapplies the current search text to the new rows so the filter stays in force.
            TableChooserPane.this.tablePanel.trySearch();
            // Reselects the existing table now that its row may be present.
            TableChooserPane.this.configureSorting(true);
        }

        @Override
        protected void onFinally()
        {
            // Clears the loading flag and re-enables controls once the load ends.
            _loading = false;
            enableControls(true);
        }
    }
}
