/*
 * Holds the data behind the association-rules viewer. The load method checks that the context's
 * model is an association-rules model, creates the filter settings, an empty table model and the
 * global metrics, and then fetches metrics and rules for the given key. Fetched rules wait in
 * reloadedData until loadModel copies them into the table model, so callers load or reload first
 * and call loadModel afterwards. The metrics getters delegate to ARGlobalMetrics and, like
 * reloadRules, need load to have run so that field is set.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.sql.SQLException;
import java.util.Vector;

import oracle.dmt.dataminer.mviewer.ModelViewerState1;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.server.model.ARRulesFilterSetting;
import oracle.dmt.dataminer.server.model.AssociationRules;
import oracle.dmt.dataminer.server.model.RuleContentOption;
import oracle.dmt.dataminer.server.model.RuleRowData;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

public class ARRulesViewerState {
    
    private boolean _loaded;
    private ARRulesViewerTableModel _tableModel;
    private AssociationRules _model = null;
    private String _modelName;
    private String _userName;
    private Context _context;
    private ARRulesFilterSetting _filterSetting;
    /**
     * A second filter setting kept beside the active one; loadRules reads only _filterSetting.
     */
    private ARRulesFilterSetting _cachedFilterSetting; 
    private ModelViewerState1 _modelViewerState1;
    private RuleContentOption _ruleContentOption;
    private ARGlobalMetrics _globalMetrics;
    /**
     * Rows from the last loadRules call; each load or reload replaces them, and loadModel reads
     * them.
     */
    private Vector<RuleRowData> reloadedData = null;
    
/*
 *   Construction 
 */
    public ARRulesViewerState(Context context) {
        assert(context != null) : "Context cannot be passed into constructor as a null.";
        _loaded=false;
        _context = context;
    }

    /**
     * Repeats the metrics and rules fetch for another key, using the model, names and filter
     * setting that load already set.
     */
    public ARRulesViewerState reloadRules(String fromKey) throws SQLException, InterruptedException{
        LoadGlobalMetrics loadGlobalMetricsThread = new LoadGlobalMetrics(fromKey);
        loadGlobalMetricsThread.run(); 
        loadRules(fromKey);
        return this;
    }
    
    public boolean isOnlyOneSubColumnNameInModelItems() {
        return _globalMetrics.isOnlyOneSubColumnNameInModelItems();
    }
    
    /**
     * Runs the metrics load on the caller's thread, since run is called directly, and catches any
     * exception so the caller decides when to surface it.
     */
    private class LoadGlobalMetrics {
        
        Exception _ex=null;
        boolean _success=false;
        boolean _reload=false;
        String _partitionId = null;
        
        public LoadGlobalMetrics(String fromKey) {
            _partitionId = fromKey;
        }

        public void run() { 
                try {
                   _globalMetrics.loadGlobalMetrics(_partitionId);
                   _success=true;
                } catch(Exception e) {
                    _ex = e;
                    _success=false;
                } 
            }
        
        public Exception getException() {
            return _ex;
        }
    }    

/*
 *  Loading the rules
 */     
    public ARRulesViewerState load(String fromKey) throws Exception {
        _modelViewerState1 = new ModelViewerState1(_context);
        _modelViewerState1.load();
        if(_modelViewerState1.getOdmModel().getModelGeneralDescription().isAssociationRulesModel()) {
            _model = new AssociationRules(_modelViewerState1.getUserName(),_modelViewerState1.getModelName());
            _modelName = _modelViewerState1.getModelName();
            _userName = _modelViewerState1.getUserName();
            // Both filter settings are built with this state as their owner.
            _filterSetting = new ARRulesFilterSetting(this); 
            _cachedFilterSetting = new ARRulesFilterSetting(this);    
            Vector<RuleRowData> rulerowdata = new Vector<RuleRowData>();
            _tableModel = new ARRulesViewerTableModel(rulerowdata);
            // get global metrics
            _globalMetrics = new ARGlobalMetrics(_context, _model,_userName,_modelName);
            LoadGlobalMetrics loadGlobalMetricsThread = new LoadGlobalMetrics(fromKey);            
            // Metrics are loaded first and any failure is held back, so the rules are still
            // fetched before the exception is rethrown below; _loaded then stays false.
            loadGlobalMetricsThread.run(); 
            // load the rules 
            loadRules(fromKey);
            if(loadGlobalMetricsThread.getException()!=null) {
                throw loadGlobalMetricsThread.getException();
            }
            _loaded=true;
        } else {
            // Any model that is not an association-rules model stops here, and _loaded stays
            // false.
            throw new Exception(ARRulesLrb.get("RULE_VIEWER_UNRECOGNIZED_MODEL_TYPE"));  
        }
        return this;
    }

    public void loadModel() {
        // Clearing fires a table event before the fetched rows are appended; the append itself
        // fires none.
        _tableModel.clearRows();
        _tableModel.addRows(reloadedData);        
    }
    
    private void loadRules(String fromKey) throws SQLException {
       ConnectionFolder cf = ConnectionFolder.getConnectionFolder(_context);   
       reloadedData = new Vector<RuleRowData>();
       // Reads the active _filterSetting, so a filter set through setFilterSetting takes effect on
       // the next load or reload.
       reloadedData = _model.getRules(cf,_userName,_modelName,_filterSetting,fromKey);                
    }

/*
 *  Misc Getters and Setters
 */     
    public HelpInfo getHelpInfo() {
        return new HelpInfo("ar_rules_help");
    }
    
    public void setFilterSetting(ARRulesFilterSetting filterSetting) {
        _filterSetting = filterSetting;
    }  
     
    public ARRulesFilterSetting getFilterSetting() {
        return _filterSetting;
    }      
    
    public ARRulesViewerTableModel getTableModel() {
        return _tableModel;
    }
    
    public void clearRows() {
        _tableModel.clearRows();
    }
    
    public void addRow(RuleRowData row) {
        _tableModel.addRow(row);
    }
    
    public void setCachedFilterSetting(ARRulesFilterSetting cachedFilterSetting) {
        _cachedFilterSetting = cachedFilterSetting;
    }    
    
    public ARRulesFilterSetting getCachedFilterSetting() {
        return _cachedFilterSetting;
    }     
    
    
    public int getTotal_rules_count() {
        return _globalMetrics.getTotal_rules_count();
    }
    public Double getMaximum_lift_value() {
        return _globalMetrics.getMaximum_lift_value();
    }
        
    
    public boolean isLoaded() {
        return _loaded;
    }

    public void setModel(AssociationRules model) {
        _model = model;
    }
    public AssociationRules getModel() {
        return _model;
    } 
    public void setRuleContentOption(RuleContentOption ruleContentOption) {
        _ruleContentOption = ruleContentOption;
        // The table model fires a data-changed event, so the condition and association columns
        // redraw in the new content option.
        _tableModel.setRuleContentOption(ruleContentOption);
    }  
    public RuleContentOption getRuleContentOption() {
        return _ruleContentOption;
    }
    public boolean isOnlyOneColumnNameInModelItems() {
        return _globalMetrics.isOnlyOneColumnNameInModelItems();
    }
    
    public boolean isOnlyOneConstantValueInModelItems() {
        return _globalMetrics.isOnlyOneConstantValueInModelItems();
    }
    
    public boolean isNoSubNameColumnsInModelItems() {
        return _globalMetrics.isNoSubNameColumnsInModelItems();
    }
    
    public Integer getTotalNumberOfSingleOccuringItems() {
        return _globalMetrics.getTotalNumberOfSingleOccuringItems();
    }
}
