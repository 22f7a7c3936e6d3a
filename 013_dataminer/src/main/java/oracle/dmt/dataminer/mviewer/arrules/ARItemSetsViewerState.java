package oracle.dmt.dataminer.mviewer.arrules;

import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.mviewer.ModelViewerState1;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.server.model.AssociationRules;
import oracle.dmt.dataminer.server.model.ItemSet;
import oracle.dmt.dataminer.server.model.ItemSetsFilterSetting;
import oracle.dmt.dataminer.server.model.RuleContentOption;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

/**
 * This class maintains the state of the item sets viewer.
 * It also prepares the models for viewing.
 */
public class ARItemSetsViewerState extends BaseViewerState {
    /**
     * Logger is declared here but not used by any method shown in this class.
     */
    private static final Logger theLogger = Logger.getLogger(ARItemSetsViewerState.class.getName());

    /** Used to maintain state of loading, whether model is loaded completely or not */
    private boolean _loaded;
    
    /** Used to maintain the tableModel */
    private ARItemSetsTableModel _tableModel;
    
    /** Used to maintain the model */
    private AssociationRules _model = null;
    
    /** Used to maintain the modelName */
    private String _modelName;

    /** Used to maintain the userName */
    private String _userName;
    
    /** Used to maintain global metrics of the model */
    private ARGlobalMetrics _globalMetrics;
    
    /** Used to maintain the current filter setting of the table */
    private ItemSetsFilterSetting _filterSetting;
    
    /** Used to maintain the previous filter setting of the table */
    private ItemSetsFilterSetting _cachedFilterSetting;

    /** Used to maintain the current display of the content of an itemset */
    private RuleContentOption _itemsetContentOption;
    

    /**
     * Constructing the viewer state using the context
     * @param context - context of the association rules viewer
     */
    public ARItemSetsViewerState(Context context) {
        // The context is stored in the inherited field and later resolves the connection folder
        // for every item-set query, so it must be set before load or reloadItemSets runs.
        assert (context != null) : "Context cannot be passed into constructor as a null.";

        // Stays false until load has fetched both the global metrics and the item sets without
        // error.
        this._loaded = false;
        this._context = context;
    }
    
    /**
     * Reloads the item sets using the filter settings.
     * @param partitionName - name of partition, may be null, if none selected.
     * @throws SQLException, if sql error occurs
     */
    public ARItemSetsViewerState reloadItemSets(String partitionName) throws SQLException {
        // Reuses the model, names, filter setting and table model created by load, so load must
        // have run first. The table rows are replaced, not appended.
        loadItemSets(partitionName);
        return this;
    }
    
    /**
     * Loading the model into this viewer state, loads the model and prepares for displaying.
     * @param partitionName - name of partition, may be null, if none selected.
     * @throws Exception when either ModelViewerState can not load from ODMModel or either of the sql errors occur.
     */
    public ARItemSetsViewerState load(String partitionName) throws Exception {
        try {
            // A new ModelViewerState1 is built on every load, so the type check and the names come
            // from the current context.
            _modelViewerState1 = new ModelViewerState1(_context);
            _modelViewerState1.load();
            
            // Only association rules models are accepted. Any other type ends the load before the
            // model, names or table model are created here.
            if (!_modelViewerState1.getOdmModel().getModelGeneralDescription().isAssociationRulesModel()) {
                throw new Exception(ARRulesLrb.get("RULE_VIEWER_UNRECOGNIZED_MODEL_TYPE"));
            }
            this._model = new AssociationRules(_modelViewerState1.getUserName(), _modelViewerState1.getModelName());

            this._modelName = _modelViewerState1.getModelName();
            this._userName = _modelViewerState1.getUserName();
            // The current and cached settings start as two separate default objects built from
            // this state.
            this._filterSetting = new ItemSetsFilterSetting(this);
            this._cachedFilterSetting = new ItemSetsFilterSetting(this);

            // The table starts empty; loadItemSets fills it below.
            Vector rows = new Vector();
            this._tableModel = new ARItemSetsTableModel(rows);
            this._globalMetrics = new ARGlobalMetrics(_context, _model, this._userName, _modelName);
            
            // The metrics load runs synchronously on the calling thread. Its failure is captured
            // rather than thrown, so the item sets still load first.
            LoadGlobalMetrics globalMetrics = new LoadGlobalMetrics(partitionName);
            globalMetrics.run();
            loadItemSets(partitionName);
           
            // A metrics error is rethrown only after the item sets are already in the table. In
            // that case _loaded stays false.
            if (globalMetrics.getException() != null) {
                throw globalMetrics.getException();
            } 
            this._loaded = true;

            return this;
        } catch (SQLException ex) {
            throw ex;
        }
    }

    /** Load the global metrics for the model
     * 
     */
    private class LoadGlobalMetrics  {
        /**
         * Holds the exception caught in run; null means the metrics loaded.
         */
        Exception _ex = null;
        boolean _success = false;
        boolean _reload = false;
        String _partitionName;
        
        public LoadGlobalMetrics(String partitionName) {
            this._partitionName = partitionName;
        }

        /**
         * the actual loading of the metrics
         */
        public void run() {
            // Every exception is caught so that load decides when to rethrow it.
            try {
                _globalMetrics.loadGlobalMetrics(this._partitionName);
                _success = true;
            } catch (Exception ex) {
                this._ex = ex;
                _success = false;
            }
        }

        /**
         * Returns the exception received when loading the metrics
         * @return Exception or null if no exception occured
         */
        public Exception getException() {
            return _ex;
        }
    }

    /**
     * Returns the filtered item sets from the table model
     * @param partitionName - name of partition, may be null, if none selected.
     * @param ruleFilterSettingCriteria - filter setting criteria
     * @return Filtered Table Model
     * @throws Exception when the item sets can not be filtered
     */
    public ARItemSetsTableModel getFilteredItemSets(String partitionName, int ruleFilterSettingCriteria) throws Exception {
        return this._tableModel.getFilteredItemSets(partitionName, ruleFilterSettingCriteria);
    }

    /**
     * Load the item sets into the table model using the current filter setting.
     * @param partitionName - name of partition, may be null, if none selected.
     * @throws SQLException if either of the sql errors occur
     */
    private void loadItemSets(String partitionName) throws SQLException {
        ConnectionFolder connectionFolder = ConnectionFolder.getConnectionFolder(this._context);
        // Queries with the current filter setting, not the cached one, and the partition given,
        // which may be null.
        Vector vector = this._model.getItemSets(connectionFolder, this._userName, this._modelName, this._filterSetting, partitionName);
        // Clearing before adding leaves only the latest query result in the table.
        this._tableModel.clearRows();
        this._tableModel.addRows(vector);
    }

    /**
     * Give help info on this viewer to the help system
     * @return HelpInfo instance for this class
     */
    public HelpInfo getHelpInfo() {
        return new HelpInfo("ar_itemsets_help");
    }

    /**
     * Sets the fitler settings
     * @param filterSetting - specification of the filter settings
     */
    public void setFilterSetting(ItemSetsFilterSetting filterSetting) {
        // The new setting is used only on the next reloadItemSets; the table is not refiltered
        // here.
        this._filterSetting = filterSetting;
    }

    /**
     * Gets the fitler settings
     * @return  the current filtersettings
     */
    public ItemSetsFilterSetting getFilterSetting() {
        return this._filterSetting;
    }

    /**
     * gets the tablemodel
     * @return the ARItemSetsTableModel
     */
    public ARItemSetsTableModel getTableModel() {
        return this._tableModel;
    }

    /**
     * Clears the rows in the table
     */
    public void clearRows() {
        this._tableModel.clearRows();
    }

    /**
     * Add a row to the table, given a ItemSet
     * @param itemSet - ItemSet to add
     */
    public void addRow(ItemSet itemSet) {
        this._tableModel.addRow(itemSet);
    }

    /**
     * Sets the cache
     * @param filterSetting - ItemSetsFilterSetting to add
     */
    public void setCachedFilterSetting(ItemSetsFilterSetting filterSetting) {
        // Only the reference is stored; nothing here copies values between the current and cached
        // settings.
        this._cachedFilterSetting = filterSetting;
    }

    /**
     * Gets the current filter setting cache
     * @return ItemSetsFilterSetting of the cache
     */
    public ItemSetsFilterSetting getCachedFilterSetting() {
        return this._cachedFilterSetting;
    }

    /**
     * Gets the loaded state
     * @return boolean value of whether it's loaded or not
     */
    public boolean isLoaded() {
        return this._loaded;
    }

    /** set the model */
    public void setModel(AssociationRules model) {
        this._model = model;
    }
    
    /** get the model */
    public AssociationRules getModel() {
        return this._model;
    }

    /**
     * Gets the total number of item sets
     * @return Integer which represents the total number of item sets
     */
    public Integer getTotalItemSetsCount() {
        // The metric getters read values filled by load; before load, _globalMetrics is null.
        return this._globalMetrics.getTotal_itemset_count();
    }
    
    /**
     * Gets the maximum support the frequent itemsets model
     * @return Double value of the maximum support of the model
     */
    public Double getMaximumSupport() {
        return this._globalMetrics.getMaximum_support_value();
    }

    /**
     * Sets the option for displaying the content of an ItemSet and passes it to the table model
     * @param itemsetContentOption - RuleContentOption value
     */
    public void setItemsetContentOption(RuleContentOption itemsetContentOption) {
        // Stored here and pushed to the table model so both agree. The table model exists only
        // after load.
        this._itemsetContentOption = itemsetContentOption;
        this._tableModel.setItemsetContentOption(itemsetContentOption);
    }

    /**
     * Gets the option for displaying the content of an ItemSet
     * @return RuleContentOption value
     */
    public RuleContentOption getItemsetContentOption() {
        return this._itemsetContentOption;
    }

    /**
     * Gets the flag indiciating whether there is only 1 column name in the items for the model
     * @return boolean value of the flag
     */
    public boolean isOnlyOneColumnNameInModelItems() {
        return this._globalMetrics.isOnlyOneColumnNameInModelItems();
    }

    /**
     * Gets the flag indiciating whether there is only 1 constant value in the items for the model
     * @return boolean value of the flag
     */
    public boolean isOnlyOneConstantValueInModelItems() {
        return this._globalMetrics.isOnlyOneConstantValueInModelItems();
    }

    /**
     * Gets the flag indiciating whether there is no sub name columns in the items for the model
     * @return boolean value of the flag
     */
    public boolean isNoSubNameColumnsInModelItems() {
        return this._globalMetrics.isNoSubNameColumnsInModelItems();
    }

    /**
     * Gets the value indiciating total number of items that occurred only once in the model
     * @return Integer value of the value
     */
    public Integer getTotalNumberOfSingleOccuringItems() {
        return this._globalMetrics.getTotalNumberOfSingleOccuringItems();
    }

    /**
     * Gets the flag indiciating whether there is only 1 sub column name in the items for the model
     * @return boolean value of the flag
     */
    public boolean isOnlyOneSubColumnNameInModelItems() {
        return this._globalMetrics.isOnlyOneSubColumnNameInModelItems();
    }
}
