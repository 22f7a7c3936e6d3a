/*
 * Caches the algorithm settings of one mining model while an advanced-settings dialog edits them,
 * and writes accepted edits back into the model's XML type. load reads every setting of the
 * current model into _allSettings and derives the performance, prior and reference-class state.
 * Panels then store current values with setValue and originals with setBackupValue, both keyed by
 * setting name. isModified compares the two maps and clears the dirty flag of unchanged entries,
 * finish copies the still-dirty entries into _modifiedSettings, and apply pushes those into the
 * algorithm type that matches the model class while keeping _allSettings in step. Default priors,
 * weights, cost matrices and target value lists come from SQL run over the node's input query.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.model.clas.common.CostBenefitsInfo;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.PerformanceInfo;
import oracle.dmt.dataminer.core.model.clas.common.PriorsInfo;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.javatools.util.Version;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractModelSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.ASSOAGGREGATES;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionModelType;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriModelType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringModelType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExpectationMaximizationAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.ExpectationMaximizationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GeneralizedLinearAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.KMeansAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.KMeansModelType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NonNegativeMatrixFactorAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.NonNegativeMatrixFactorModelType;
import oracle.dmt.dataminer.workflow.xmlschema.OClusterAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.OClusterModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PCAAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.PCAModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PerformanceType;
import oracle.dmt.dataminer.workflow.xmlschema.PriorType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RuleItemsType;
import oracle.dmt.dataminer.workflow.xmlschema.SVDAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.SVDModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SupportVectorMachineAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.WeightsType;
import oracle.ide.Context;

/**
 * This is a caching object.
 */
@SuppressWarnings("boxing")
public class CommonSettingDataObject 
{
    /**
     * Selected by setCostMatrixOption and setCostBenefitsOption; the constructor starts it at
     * PROPERTIES.
     */
    public enum OPTION {
        PROPERTIES,
        COST_MATRIX,
        COST_BENEFIT
    };
    
    /**
     * Display text for letting the system choose. isAcceptableValue rejects it and
     * isCurClassRefValueSelected treats it as no selection, so a setting holding this text is
     * written to the model as null rather than as the text itself.
     */
    public static final String SYSTEM_DETERMINED = 
            AlgSettingsLrb.get("SYSTEM_DETERMINED");
    
    private static final Logger theLogger = 
        Logger.getLogger(CommonSettingDataObject.class.getName());
    
    /**
     * Four decimals, the same precision that appears as a literal 4 in the ROUND calls of the
     * distribution queries further down.
     */
    private static final int _ROUNDING_PRECISION = 4;
    
    // Attribute Modified
    private static class ModifiedObject {
    	/**
    	 * Wraps one setting value with a dirty flag. Every new instance starts dirty, so each
    	 * setValue or setBackupValue marks its key as changed until isModified finds the value
    	 * equal to its backup and calls clearModifiedFlag.
    	 */
    	private Object _content;
    	private boolean _modified;
    	
    	ModifiedObject (Object content) {
    		_modified = true;
    		_content = content;
    	}
    	
    	Object getContent () {
    		return _content;
    	}
    	
    	void clearModifiedFlag () {
    		_modified = false;
    	}
    	
    	boolean isDirty() {
    		return _modified;
    	}
    }
    
    /**
     * Returned by createCustomPerformanceInfo when the computed weights hold no values at all.
     */
    private static final String _NO_DATA = "_NO_DATA";
    /**
     * Marker stored in place of a missing value so the key stays present. isNullValue matches it
     * as a suffix, isValueNull by equality, and isModified by identity; identity holds for the
     * marker passed by setNullValue, setBackupNullValue and the empty-string substitution in
     * setBackupValue.
     */
    private static final String _NULL_VALUE = "_NULL_VALUE";
    
    /**
     * Read and written only through isLoaded and setLoaded.
     */
    private boolean loaded;
    
    private Locale _locale;
    private Context _context;
    private ModelType _modelType;
    /**
     * Snapshot of the model's settings by name, filled by load or loadSettingsForPI, trimmed by
     * cleanUpUnusedSettings and updated by each apply step. It is null before loading and after a
     * failed load, which the getModelSetting methods report as no value.
     */
    private Map <String, Object> _allSettings;
         
    /**
     * Current values entered in the panels, keyed by setting name. A validation error replaces all
     * entries, see setValidationError.
     */
    private Map<String, ModifiedObject> _data;
    /**
     * Backup values the current ones are compared against in isModified; a size mismatch with
     * _data alone counts as a change.
     */
    private Map<String, ModifiedObject> _copy;
    
    /**
     * Client panels keyed by their content name.
     */
    private Map<String, AbstractModelSettingsPanel> clientPanels;
    
    /**
     * Starts true; read and written only through isFalsePositive and setFalsePositive.
     */
    private boolean _falsePositive;
    
    private Object _selectedTargetValue;
    
    /**
     * Setting names finish never copies into _modifiedSettings; the constructor adds the
     * performance option for node types that have none.
     */
    private List<String> _ignoredSettings;
    
    /**
     * Performance info as read from the model (original) and as edited (result). The result is
     * built as a copy, so edits leave the original intact until applyPerformanceInfo copies the
     * result back over it.
     */
    private PerformanceInfo _pOriginalPerfInfo;
    private PerformanceInfo _pResultPerfInfo;
    
    /**
     * Both start as PriorsInfo._NO_PRIOR; loadPriorsInfo replaces the original and makes the
     * result a copy of it.
     */
    private PriorsInfo _priorsResultInfo;
    private PriorsInfo _priorsOriginalInfo;
    
    /**
     * Server-side model loaded at the end of load; isODmModelBuilt needs it.
     */
    private Model _odmModel;
    private NodeType _nodeType;
    /**
     * GLM reference class value; load sets it from the model settings and falls back to
     * SYSTEM_DETERMINED when empty.
     */
    private String _curClassRefValue;
    
    /**
     * Source of the input SQL and attributes; may be null, see isDataSourcePresent.
     */
    private AbstractDataNode _dataProvider;
    /**
     * Stays null until setGlmClassRefValues first runs, which isGlmClassRefValuesLoaded relies on.
     */
    private List<String> _glmClassRefValues;
      
    /**
     * May be null; getModelType then falls back to _modelType directly.
     */
    private AdvancedSettingsPanel _parentPanel;    
    
    /**
     * For each card (panel), there is list of settings.
     */
    private Map<String, List<String>>  mapContentPanelToListOfSettings;
    
    /**
     * Chooses which association branch applyModifiedPropertiesAR runs on 12.2 databases: rule
     * filters when true, aggregates when false.
     */
    private boolean applyFilter;
    
    /**
     * Records the validation error key under the panel, so clearContentSettings for that panel
     * also removes the error from _data.
     */
    public void addValidationErrorSetting(String panelName) 
    {
        addSetting(panelName,  _VALIDATION_ERROR);
    }
    
    /**
     * Appends a setting name to the panel's list, creating the list on first use. Names are not
     * deduplicated; removing a repeated name twice from _data has no further effect.
     */
    public void addSetting (String panelName, String content) 
    {
        List<String> ls = mapContentPanelToListOfSettings.get(panelName);        
        if( null == ls ) {
            ls = new ArrayList<String>();
            mapContentPanelToListOfSettings.put(panelName, ls);
        }
        ls.add(content);
    }
    
    public AdvancedSettingsPanel getParentPanel() {
        return _parentPanel;
    }

    /**
     * Computed once in the constructor from the connection's database version; it gates every
     * 12.2-only setting read and written below.
     */
    private boolean _isDatabaseVersion12_2andUp; 
    
    /**
     * Keys of clientPanels; _VALIDATION_ERROR is also the _data key under which setValidationError
     * stores its message.
     */
    private static final String _MODEL_CONTENT = "_MODEL_CONTENT";
    private static final String _VALIDATION_ERROR = "_VALIDATION_ERROR";
    private static final String _ALGORITHM_CONTENT = "_ALGORITHM_CONTENT";
    private static final String _PERFORMANCE_CONTENT = "_PERFORMANCE_CONTENT";
    
    /**
     * Read only by applyModifiedPropertiesAR, so it must be set before apply runs for association
     * models.
     */
    public void setApplyFilter(boolean applyFilter) 
    {
        this.applyFilter = applyFilter;
    }

    /**
     * Forgets the panel's current values: each recorded key leaves _data while its backup stays in
     * _copy, then the list is emptied. An unknown panel name does nothing. Because isModified
     * compares map sizes first, clearing keys that have backups makes it report a change, and the
     * next apply drops these keys from _allSettings through cleanUpUnusedSettings.
     */
    public void clearContentSettings(String panelName) {
        if( !mapContentPanelToListOfSettings.containsKey(panelName))
            return;
        
        for( String key : mapContentPanelToListOfSettings.get(panelName) )
        {
            _data.remove(key);
        }
        
        mapContentPanelToListOfSettings.get(panelName).clear();
    }
    
    /**
     * Starts as PROPERTIES in the constructor and changes only through the two setters below.
     */
    private OPTION _option;  
    
    public void setCostMatrixOption() {
        _option = OPTION.COST_MATRIX;
    }

    public void setCostBenefitsOption() {
        _option = OPTION.COST_BENEFIT;
    }
    
    public void setCurClassRefValue(String value) {
        _curClassRefValue = value;
    }

    public String getCurClassRefValue() {
        return _curClassRefValue;
    }

    /**
     * True only for a real class value: null and the SYSTEM_DETERMINED text both mean no
     * selection.
     */
    public boolean isCurClassRefValueSelected() {
        return _curClassRefValue != null && !_curClassRefValue.equals(SYSTEM_DETERMINED);
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }
    
    private Map <String, Object> _modifiedSettings;

    /**
     * LIKE pattern for the GLM reference value list; it starts empty, which
     * getSQLDistinctTargetValues turns into '%' so every value matches.
     */
    private String glmTargetValSeachCriteria = "";
    
    public void setGlmTargetValSeachCriteria(String glmTargetValSeachCriteria) {
        this.glmTargetValSeachCriteria = glmTargetValSeachCriteria;
    }

    public String getGlmTargetValSeachCriteria() {
        return glmTargetValSeachCriteria;
    }
    
    /**
     * 
     * @param context
     * @param parent
     * @param model model type
     * @param node node type
     * @param dataProvider
     * @param locale
     */
    public CommonSettingDataObject ( final Context context,
                                     final AdvancedSettingsPanel parent,
                                     final ModelType model,
                                     final BuildNodeType node,
                                     final AbstractDataNode dataProvider,
                                     final Locale locale )
    {
        // Only stores collaborators and creates empty state; nothing is read from the model until
        // load runs.
        _parentPanel = parent;
        _nodeType = node;
        _dataProvider = dataProvider;            
        _modelType = model;
        _context = context;
        _locale = locale;
                

        // Default for the false-positive flag, read back only through isFalsePositive.
        _falsePositive = true;
    
        // Both maps start empty, so isModified reports false until panels store values: equal
        // sizes, no error, and an empty loop.
        _data = new HashMap<String,ModifiedObject> ();
        _copy = new HashMap<String,ModifiedObject> ();
        
        // Synchronized map; Map.forEach on it runs under the map's lock, so initializeClients
        // iterates a stable set of panels.
        clientPanels = Collections.synchronizedMap( new HashMap<String, AbstractModelSettingsPanel> ());

        _ignoredSettings = new ArrayList<String>();
        // The shared no-prior instance stands in until loadPriorsInfo runs, so hasPriors and the
        // getters never see null at first.
        _priorsResultInfo = PriorsInfo._NO_PRIOR;
        _priorsOriginalInfo = PriorsInfo._NO_PRIOR;
        
        _option = OPTION.PROPERTIES;
        // Filled by finish and read by apply; entries are overwritten key by key, never cleared
        // here.
        _modifiedSettings = new HashMap <String, Object>();
        mapContentPanelToListOfSettings = new HashMap<String, List<String>>();
        
        // The version is read once; which 12.2 settings are handled does not change for the life
        // of this object.
        final Version databaseVersion = ConfigUtils.getDatabaseVersion(context);
        this._isDatabaseVersion12_2andUp = DbVersionHelper.isDB122Up(databaseVersion);
        
        // Node types without a performance option; setCommonPerformanceOption tests the same list,
        // and the two must stay in step so finish never copies a performance setting for these
        // types.
        if( _nodeType instanceof RegressionBuildNodeType
                || _nodeType instanceof  ClusteringBuildNodeType
                || _nodeType instanceof  AssociationBuildNodeType 
                || _nodeType instanceof  AnomalyDetectionBuildNodeType 
                || _nodeType instanceof  FeatureExtractionBuildNodeType 
                || _nodeType instanceof  ExplicitFeatureExtractionBuildNodeType
                || _nodeType instanceof  RBuildNodeType ) 
        {
            // No Performance option for these
            _ignoredSettings.add ("BUILD_SETTING_PERFORM_OPTION");
        }
    }

    /**
     * Each add method replaces the panel registered under the same content key, so at most three
     * panels are held and initialized.
     */
    public void addPerformancePanel( final AbstractModelSettingsPanel panel) {
        clientPanels.put(_PERFORMANCE_CONTENT, panel);
    }
    
    public void addAlgorithmPanel(final AbstractModelSettingsPanel panel) {
        clientPanels.put(_ALGORITHM_CONTENT, panel);
    }
    
    public void addModelPanel (final AbstractModelSettingsPanel panel) {
        clientPanels.put(_MODEL_CONTENT, panel);
    }

    /***
     * Call this method only if relevant option exists.
     */
    public void setCommonPerformanceOption() {
        // Seeds the performance option from the model only when no panel has stored one yet.
        // Calling getOriginalPerformanceOption also loads the original and result performance
        // infos on first use, which finish later depends on.
        if ( _nodeType instanceof RegressionBuildNodeType
                || _nodeType instanceof ClusteringBuildNodeType
                || _nodeType instanceof AssociationBuildNodeType
                || _nodeType instanceof AnomalyDetectionBuildNodeType
                || _nodeType instanceof FeatureExtractionBuildNodeType
                || _nodeType instanceof ExplicitFeatureExtractionBuildNodeType
                || _nodeType instanceof RBuildNodeType ) {
            // No performance option for these node types.
        } else {
            if( null == _data.get("BUILD_SETTING_PERFORM_OPTION")) {
                setValue("BUILD_SETTING_PERFORM_OPTION", 
                        this.getOriginalPerformanceOption());
            }
        }
        
    }
    
    /**
     * Asks every registered panel to read its initial values from this object; the order follows
     * the HashMap iteration order, not the order of registration.
     */
    public void initializeClients() {
        clientPanels.forEach( (n, p) -> {
            p.initializeFromState(this);
        });
    }
    
    public Model getOdmModel() {
        return _odmModel ;
    }

    
    /**
     * True when the string ends with the null marker, so a value that merely carries it as a
     * suffix also counts; the argument must not be null.
     */
    public static boolean isNullValue (final String value) 
    {
        if( value.endsWith (_NULL_VALUE)) {
            return true;
        }
        else
        {
            return false;
        }
        
    }

    
    /**
     * Returns the model edited in the parent panel, if any,
     * otherwise the original model type.
     * 
     * @return ModelType
     */
    public ModelType getModelType () 
    {
    	// The parent panel may return an edited copy of the model; when it does, every read and
    	// write through getModelType goes to that copy instead of the model passed to the
    	// constructor.
    	ModelType type = null;
    	
    	if( _parentPanel != null ) {
    	    type = _parentPanel.findEditedModel(_modelType);
    	}
    	
    	return type != null ? type: _modelType;
    	
    }
    
    /**
     * 
     * @return Algorithm that is used by this particular
     * algorithm context (object).
     */
    public String getAlgorithm ()
    {
        // Uses the constructor's model rather than the edited copy from getModelType; null when
        // there is no model.
        if (_modelType == null)
            return null;
        
    	return MetaDataHelper.getAlgorithmName (_modelType);
    }
    
    /**
     * 
     * @return Algorithm type (Naive Bayes, Decision Tree, ...).
     */
    public String getAlgorithmType ()
    {
        // Same rule as getAlgorithm: the constructor's model decides, and null without one.
        if (_modelType == null)
            return null;
        
    	return MetaDataHelper.getAlgorithmType (_modelType);
    }

    public MiningFunctionType getFunction ()
    {
    	// Maps the build node class to its mining function; R build nodes and any other node type
    	// give null.
    	if (_nodeType instanceof ClassificationBuildNodeType) {
    		return MiningFunctionType.CLASSIFICATION;
    	}
    	else if (_nodeType instanceof RegressionBuildNodeType) {
    		return MiningFunctionType.REGRESSION;
    	}
    	else if (_nodeType instanceof ClusteringBuildNodeType){
    		return MiningFunctionType.CLUSTERING;
    	}
    	else if (_nodeType instanceof AssociationBuildNodeType){
    		return MiningFunctionType.ASSOCIATION ;
    	}
    	else if (_nodeType instanceof AnomalyDetectionBuildNodeType){
    		return MiningFunctionType.ANOMALY_DETECTION;
    	}
    	else if (_nodeType instanceof FeatureExtractionBuildNodeType ||
    		_nodeType instanceof ExplicitFeatureExtractionBuildNodeType)	{
    		return MiningFunctionType.FEATURE_EXTRACTION;
    	} 
    	else
    		return null;    	
    }

    public boolean isTargetSelected (){
	     boolean ret = false;
	     
	     // Only supervised nodes have a target, and it counts only when present with status VALID.
	     if (_nodeType instanceof SuperviseBuildNodeType){
	    	 final SuperviseBuildNodeType sNodeType = (SuperviseBuildNodeType)_nodeType;
	    	 final AttributeType attr = sNodeType.getTargetAttribute();
	    	 if ((attr != null) && (attr.getStatus().equals(AttributeStatus.VALID)))
	    		 ret = true;
	     }
	     return ret;
    }

    public boolean isDataSourcePresent() {
    	return _dataProvider != null;
    }

    public List<AttributeType> getAttributes ()
    {
    	// Returns a new empty list, not null, when there is no data provider or it has no
    	// attributes; otherwise the provider's own list.
    	if (_dataProvider == null)
    		return new ArrayList<AttributeType> (0);
    	else {
    		Attributes attrs = _dataProvider.getAttributes();
    		if (null == attrs) {
    			return new ArrayList<AttributeType> (0);
    		}
    		else {
    			return attrs.getAttribute();
    		}
    	}
    }

    // Stacks input SQL.
    private String getStackedSQL ()
    {
        // Wraps the input query in parentheses so the SQL built elsewhere can use it as an inline
        // view after FROM, as in select ... from (input) where .... Requires a data provider.
        StringBuilder sb = new StringBuilder("(");
        sb.append(_dataProvider.getInputSQL() );
        sb.append(")");
        return sb.toString();

    }


    /**
     * With fetchRows 100 the result is (input FETCH FIRST 100 ROWS ONLY), limiting the rows read;
     * null adds no limit and gives the same text as the overload above.
     */
    private String getStackedSQL (Integer fetchRows)
    {
        StringBuilder sb = new StringBuilder("(");
        sb.append(_dataProvider.getInputSQL());
        sb.append(fetchRows == null ? "" : " FETCH FIRST "+ fetchRows +" ROWS ONLY");
        sb.append(")");
        return sb.toString();
    }

    
    
    /**
     * Stores the null marker rather than Java null, so the key stays present in _data and
     * isModified can compare it with its backup.
     */
    public void setNullValue (String key) {
    	setValue (key, _NULL_VALUE);
    }
    
    /**
     * Always replaces the entry with a fresh, dirty wrapper, even when the value equals the old
     * one; isModified decides later whether it really changed.
     */
    public void setValue (String key, Object value)
    {
    	_data.put (key, new ModifiedObject (value));
    }
    
    /**
     * Backups of empty strings become the null marker, so an empty original and a value set
     * through setNullValue compare as equal in isModified and the entry is cleaned there.
     */
    public void setBackupValue (String key, Object value)
    {
    	if (value instanceof String)
    	{
    		String s = (String)value;
    		if (s.isEmpty())
    			s = _NULL_VALUE;    	
    		
    		_copy.put (key, new ModifiedObject (s));
    	}
    	else
    	{
    		_copy.put (key, new ModifiedObject (value));
    	}
    }
    
    /**
     * Drops the key from both maps, so it is neither compared in isModified nor collected in
     * finish.
     */
    public void removeValue (String key)
    {
    	_data.remove(key);
    	_copy.remove(key);
    }
    
    /**
     * Expects the key to have been backed up; for a missing key the null entry fails with a
     * NullPointerException.
     */
    public Object getBackupValue (String key)
    {
    	ModifiedObject o = _copy.get (key);
    	return o.getContent();
    }

    public void setBackupNullValue (String key) {
    	setBackupValue (key, _NULL_VALUE);
    }
    
    /**
     * Unlike isNullValue this needs an exact match of the marker, and it also accepts Java null.
     */
    public static boolean isValueNull (Object o)
    {
    	if (o == null)
    		return true;
    	if (o instanceof String && _NULL_VALUE.equals(o))
    		return true;
    	
    	return false;
    }
    
    
    /**
     * Discards all current values before storing the error, so while the error stands _data holds
     * only this entry; isModified then reports a change and validate throws.
     */
    public void setValidationError (String error)
    {
    	// Overrides other value.
    	if (!_data.isEmpty())
    		_data.clear();
    	
    	_data.put (_VALIDATION_ERROR, new ModifiedObject (error));
    }
    
    /**
     * Removes only the error entry; values discarded by setValidationError are not restored.
     */
    public void clearValidationError ()
    {
    	if (!_data.isEmpty())
    	{
    		_data.remove (_VALIDATION_ERROR);
    	}
    }
    
    /**
     * Checks if some specific settings tab(s)
     * were modified.
     * Some special cases are handled:
     * 1. Numbers are compared.
     * 2. Performance is compared.
     * 
     * @return boolean
     */
    public boolean isModified () throws ValidationException
    {
    	// A key added or removed on either side is a change. This returns before any dirty flag is
    	// cleared, so a following finish collects every dirty value.
    	if( _data.size() != _copy.size() ) {
    		return true;
    	}
    	 	
		// A stored validation error always counts as a change.
		if (hasValidationError())
			return true;

    	boolean isModified = false;
    	
    	for( String key: _data.keySet() ) 
    	{
    		// The performance option is judged by the performance infos, not by the stored string:
    		// a missing result, or a result that differs from the original, is a change and the
    		// entry stays dirty.
    		if( isPerformanceSetting(key) ) {
    		    if( ( null == _pResultPerfInfo ) 
    		            || ( false == _pResultPerfInfo.equals(_pOriginalPerfInfo) )  ) {
    		        isModified = true;
    		    }
    		    else
    		    {
    		        _data.get(key).clearModifiedFlag();
    		    }
    		    continue;
    		}
    		
    		// Cost matrix and cost benefit entries are always reported as changed and keep their
    		// dirty flag.
    		if( isCostMatrixSetting(key) ) {
    			isModified = true;
    			continue;
    		}
    		
    		if( isCostBenefitSetting(key) ) {
    			isModified = true;
    			continue;
    		}
    		
    		ModifiedObject mObj1 =  _data.get(key);
    		ModifiedObject mObj2 =  _copy.get(key);
    		
    		// Numbers compare by double value through NameValuePair.areEqual, so an Integer 5 and
    		// a Double 5.0 count as equal and the entry is cleaned.
    		if (mObj1.getContent() instanceof Number && mObj2.getContent() instanceof Number) {
    			Number n1 = (Number)mObj1.getContent();
    			Number n2 = (Number)mObj2.getContent();
    			if( NameValuePair.areEqual(n1.doubleValue(), n2.doubleValue())) {
    			    mObj1.clearModifiedFlag();
    			}
    			else {
    				isModified = true;
    			}
    		}
    		else
    		{
				// Both sides missing, as null or the marker, means unchanged; otherwise one
				// missing side is a change.
				if( ( mObj1.getContent() != _NULL_VALUE && mObj1.getContent() != null )
						|| ( mObj2.getContent() != _NULL_VALUE && mObj2.getContent() != null )   ) {
					if( ( mObj1.getContent() != _NULL_VALUE && mObj1.getContent() != null )
							&& ( mObj2.getContent() == _NULL_VALUE || mObj2.getContent() == null ) ) {
						isModified = true;
					}
					else if( ( mObj1.getContent() == _NULL_VALUE || mObj1.getContent() == null )
									&& ( mObj2.getContent() != _NULL_VALUE && mObj2.getContent() != null ) ) {
						isModified = true;
					}
					else if( mObj1.getContent().toString().equals(mObj2.getContent().toString())  ) {
						mObj1.clearModifiedFlag();
					}
					else {
						isModified = true;
					}
				}
				else {
					// Both sides missing: unchanged, the flag is cleared.
					mObj1.clearModifiedFlag();
				}
    		}

    	}
    	
    	// Enables ridge regression when only the ridge value was changed.
    	ModifiedObject mObj1 = _data.get("GLMS_RIDGE_REGRESSION");
    	// setValue leaves the new entry dirty, so finish carries the enable value to apply. This
    	// check has to follow the loop, since the loop is what cleans an unchanged ridge
    	// regression entry and an unchanged ridge value.
    	if( ( mObj1 != null ) && ( false == mObj1.isDirty() )  ) {
    		mObj1 = _data.get("GLMS_RIDGE_VALUE");
    		if( ( mObj1 != null ) && ( mObj1.isDirty() ) ) {
    			setValue("GLMS_RIDGE_REGRESSION", "GLMS_RIDGE_REG_ENABLE");
    		}
    	}
    	
    	
    	// Cleared flags persist, so a later finish skips the entries this call found unchanged.
    	return isModified;
    }
    
    /**
     * Setting names are matched ignoring case here, while finish tests the performance key with
     * exact equals.
     */
    private boolean isPerformanceSetting( String key ) {
        return "BUILD_SETTING_PERFORM_OPTION".equalsIgnoreCase(key);
    }
    
    private boolean isCostMatrixSetting( String key ) {
        return "BUILD_SETTING_COST_MATRIX_OPTION".equalsIgnoreCase(key);
    }
    
    private boolean isCostBenefitSetting( String key ) {
        return "BUILD_SETTING_COST_BENEFITS_OPTION".equalsIgnoreCase(key);
    }
    
    /***
     * Gets validation error object.
     * 
     * @return String
     */
    private String getValidationError ()
    {
    	// The error is stored as a String; null means no error is set.
    	ModifiedObject object = _data.get (_VALIDATION_ERROR);
    	return (object != null ? (String)object.getContent() : null);
    }
    
    /**
     * Checks if there is a validation error. 
     * 
     * @return boolean
     */
    private boolean hasValidationError ()
    {
    	return (null == getValidationError()) == false; 
    }
    
    public Locale getLocale() {
        return _locale;
    }
    
    /**
     * Collects the dirty (modified) values into the
     * modified settings, skipping the ignored settings.
     */
    public void finish ()
    {
		// Meant to follow isModified: only that call clears the flags of unchanged entries, and
		// every entry left dirty, including values equal to their backups, is copied into
		// _modifiedSettings. Entries already in _modifiedSettings stay and are overwritten key by
		// key.
		ModifiedObject mObj;
    	
    	for( String key : _data.keySet() ) {    		
    		// Ignored settings, such as the performance option on regression or clustering nodes,
    		// never reach _modifiedSettings or the model.
    		if( _ignoredSettings.contains(key)) {
    			continue;
    		}
    		
    		mObj =  _data.get(key);

    		if( ( mObj != null ) && ( mObj.isDirty() ) )  {
    			
    			// The performance option becomes a PerformanceType; the stored string only chooses
    			// between natural and balanced.
    			if( key.equals ( "BUILD_SETTING_PERFORM_OPTION" ) ) {
    				
    				PerformanceType pType = new PerformanceType ();
    				
    				// Needs _pResultPerfInfo, set by getOriginalPerformanceOption or the weight
    				// creators. Custom weights equal to the original store nothing, so
    				// applyPerformanceInfo then leaves the model's performance alone.
    				if( _pResultPerfInfo.isCustom() ) {
    					
    					// Custom weights are stored only if they differ from the original ones.
    					if (false == _pResultPerfInfo.equals(_pOriginalPerfInfo)) {
    						// Each name and value pair becomes one weight item, and the value must
    						// be a BigDecimal; a pair of target A with 1.25 gives the item (A,
    						// 1.25).
    						PerformanceType.Custom ct = new PerformanceType.Custom ();
    						
							WeightsType wt = new WeightsType ();
							List<WeightsType.Item> weightItems = wt.getItem();
							List<NameValuePair> values = _pResultPerfInfo.getValues();
												
							for (int i = 0; i < values.size(); ++ i) {
								final NameValuePair pair = values.get(i);
								WeightsType.Item wItem = new WeightsType.Item ();
								wItem.setTargetValue (pair.getName());
								wItem.setWeight(((BigDecimal)pair.getValue()).doubleValue());
								weightItems.add (wItem);
							}
							ct.setWeights (wt);
							
							pType.setCustom(ct);
							
							_modifiedSettings.put (key, pType);  
    					}
    				}
    				else
    				{
    					// Any non-custom option other than the overall (natural) string yields
    					// balanced.
    					if( mObj.getContent().equals("BUILD_SETTING_PERFORM_OP_OVRL") ) {
    						PerformanceType.Natural natural  = new  PerformanceType.Natural (); 
    						pType.setNatural(natural );
    					}
    					else {
    						PerformanceType.Balanced balanced  = new  PerformanceType.Balanced (); 
    						pType.setBalanced(balanced );
    					}
    					_modifiedSettings.put (key, pType);    					
    				}
    			}
    			else {
    				// Other values pass through as they are, the null marker included; each apply
    				// step decides how to treat it.
    				Object  obj  = mObj.getContent();
    				_modifiedSettings.put (key, obj);
    			}
    		}
    	}
    }    
    

    /**
     * Removes any setting that has no value
     * in the current data.
     */
    private void cleanUpUnusedSettings () 
    {
    	// Removes entries whose key has no wrapper in _data, such as keys dropped by
    	// clearContentSettings; a wrapper holding the null marker keeps its entry. Needs
    	// _allSettings to be loaded.
    	_allSettings.entrySet().removeIf( e -> ( null ==  _data.get( e.getKey() ) ) );    	
    }
    
    
    /**
     * Applies the modified settings to the model type.
     */
    public void apply ()
    {    		
    	// Runs before the emptiness check, so unused settings are trimmed even when nothing
    	// changed.
    	cleanUpUnusedSettings ();
    	
    	if (_modifiedSettings.isEmpty())
    		return;
    	
    	// Settings go into the edited copy when the parent panel provides one, matching what
    	// getAllModelSettings read.
    	ModelType contextType = getModelType ();
    	

    	if (contextType instanceof NaiveBayesModelType) {
    		applyModifiedPropertiesNB ();
    	}
    	else if (contextType instanceof DecisionTreeModelType) {
    		applyModifiedPropertiesDT ();
    	}
    	else if (contextType instanceof CSupportVectorMachineModelType) {
    		applyModifiedPropertiesSV ();
    	}
    	else if (contextType instanceof CGeneralizedLinearModelType) {
    		applyModifiedPropertiesGL ();
    	}
    	// The following model types return without applying the performance info.
    	else if (contextType instanceof RSupportVectorMachineModelType) {
    		applyModifiedPropertiesSV ();
    		return;
    	}    
    	else if (contextType instanceof RGeneralizedLinearModelType) {
    		applyModifiedPropertiesGL ();
    		return;
    	}
    	else if (contextType instanceof KMeansModelType) {
    		applyModifiedPropertiesKM ();
    		return;
    	}	
    	else if (contextType instanceof OClusterModelType) {
    		applyModifiedPropertiesOC ();
    		return;
    	}
    	else if (contextType instanceof ExpectationMaximizationModelType) {
    		applyModifiedPropertiesEM ();
    		return;
    	}
    	else if (contextType instanceof AprioriModelType) {
    		applyModifiedPropertiesAR ();
    		return;
    	}
    	else if (contextType instanceof AnomalyDetectionModelType) {
    		applyModifiedPropertiesSVO ();
    	}
    	else if (contextType instanceof NonNegativeMatrixFactorModelType) {
    		applyModifiedPropertiesNMF ();
    	}
    	else if (contextType instanceof SVDModelType) {
    		applyModifiedPropertiesSVD ();
    	}
    	else if (contextType instanceof PCAModelType) {
    		applyModifiedPropertiesPCA ();
    	}
    	else if( contextType instanceof ExplicitSemanticAnalysisModelType) {
    	    applyModifiedPropertiesESA();    	   
    	}
    	else if( contextType instanceof RModelType) {
    	    applyModifiedPropertiesR();        
        }
    	
    	// Reached by classification, anomaly detection, feature extraction, ESA and R models; it
    	// acts only if finish stored a performance option.
    	applyPerformanceInfo ();
    }
    
    /**
     * Sets the modified performance type on the classification model.
     */
    private void applyPerformanceInfo() {

    	// The cast assumes a classification model. It is reached only when finish stored a
    	// performance option, which the constructor's ignore list excludes for the other node
    	// types.
    	ModelType model = getModelType ();
    	
    	// Gets the performance.
    	PerformanceType performanceType = 
    		(PerformanceType)_modifiedSettings.get ("BUILD_SETTING_PERFORM_OPTION");
    	
    	if( performanceType != null ) {
	    	// Sets the performance type up the model. 
	    	((ClassificationModelType) model).setPerformance(performanceType);
	    	// Makes the applied weights the new baseline, so a second isModified sees no
	    	// performance change.
	    	_pOriginalPerfInfo = new PerformanceInfo(_pResultPerfInfo);
    	}
     }

    private void applyModifiedPropertiesGL() {

    	// The branch is picked by function and then cast to the matching GLM class; a model of
    	// neither function is left untouched.
    	final ModelType type = getModelType ();
    	
    	if( type instanceof ClassificationModelType ) {
    		CGeneralizedLinearModelType cType = (CGeneralizedLinearModelType)type;
        	applyModifiedPropertiesGLM( cType.getCGeneralizedLinearAlgo());	
    	}
    	else if( type instanceof RegressionModelType ) {
    		RGeneralizedLinearModelType rType = (RGeneralizedLinearModelType)type;
    		applyModifiedPropertiesGLM( rType.getRGeneralizedLinearModelAlgo());
    	}
    }

    /**
     * Rejects null, empty text and the SYSTEM_DETERMINED display text; callers write null to the
     * model and to _allSettings for these.
     */
    private boolean isAcceptableValue(final String value) {
        if( ( null == value ) || value.isEmpty() || value.equals(SYSTEM_DETERMINED) ) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * Applies the modified GLM settings to the algorithm type.
     */
    private void applyModifiedPropertiesGLM (final GeneralizedLinearAlgoType type) 
    {
    	String stringValue;
    	Object objectValue;
    	Number numberValue; 
    
    	
    	// Written on every apply: an absent key, null or the null marker clears the diagnostics
    	// table name in both the model and _allSettings.
    	stringValue = (String)_modifiedSettings.get ("GLMS_DIAGNOSTICS_TABLE_NAME");
    	if( stringValue != null &&  ( false == isNullValue ( stringValue ) ) ) {
    		type.setGLMSDIAGNOSTICSTABLENAME(stringValue);
    		_allSettings.put ("GLMS_DIAGNOSTICS_TABLE_NAME", stringValue);
    	}
    	else {
            type.setGLMSDIAGNOSTICSTABLENAME(null);
            _allSettings.put ("GLMS_DIAGNOSTICS_TABLE_NAME", null);
    	}
    	
    	// Only a number is applied; anything else leaves the confidence level as it was.
    	final Object confObj = _modifiedSettings.get("GLMS_CONF_LEVEL");
    	if (confObj != null && ( confObj instanceof Number )) {
    	    type.setGLMSCONFLEVEL( ((Number)confObj).doubleValue() );
    	    _allSettings.put ("GLMS_CONF_LEVEL", ((Number)confObj).doubleValue());
    	}

    	if( _isDatabaseVersion12_2andUp ) {
    	    
    	    // Three-way rule for the 12.2 numeric settings: a number is applied, null clears a
    	    // value already listed in _allSettings, and anything else, such as a String, keeps the
    	    // current one. An absent key reads as null too.
    	    final Object convToleranceObj = _modifiedSettings.get("GLMS_CONV_TOLERANCE");
    	    if (convToleranceObj != null && ( convToleranceObj instanceof Number )) {
    	        type.setGLMSCONVTOLERANCE(((Number)convToleranceObj).doubleValue());
    	        _allSettings.put ("GLMS_CONV_TOLERANCE", ((Number)convToleranceObj).doubleValue());
    	    }
    	    else {
    	        if( ( null == convToleranceObj ) && ( _allSettings.containsKey("GLMS_CONV_TOLERANCE")  )) {
                    type.setGLMSCONVTOLERANCE(null);
                    _allSettings.put ("GLMS_CONV_TOLERANCE", null);
    	        }
    	    }
    	    
    	    final Object numIterationsObj = _modifiedSettings.get("GLMS_NUM_ITERATIONS");
            if (numIterationsObj != null && ( numIterationsObj instanceof Number )) {
                type.setGLMSNUMITERATIONS(((Number)numIterationsObj).doubleValue());
                _allSettings.put ("GLMS_NUM_ITERATIONS", ((Number)numIterationsObj).doubleValue());
            }
            else {
                if( ( null == numIterationsObj ) && ( _allSettings.containsKey("GLMS_NUM_ITERATIONS")  )) {
                    type.setGLMSNUMITERATIONS(null);
                    _allSettings.put ("GLMS_NUM_ITERATIONS", null);
                }
            }
            
            final Object batchRowsObj = _modifiedSettings.get("GLMS_BATCH_ROWS");
            if (batchRowsObj != null && ( batchRowsObj instanceof Number )) {
                type.setGLMSBATCHROWS(((Number)batchRowsObj).doubleValue());
                _allSettings.put ("GLMS_BATCH_ROWS", ((Number)batchRowsObj).doubleValue());
            }
            else {
                if( ( null == batchRowsObj ) && ( _allSettings.containsKey("GLMS_BATCH_ROWS")  )) {
                    type.setGLMSBATCHROWS(null);
                    _allSettings.put ("GLMS_BATCH_ROWS", null);
                }
            }

            // These three string settings change only when a value is present; null leaves them as
            // they were.
            final Object diagnosticObj = _modifiedSettings.get("GLMS_ROW_DIAGNOSTICS");
            if (diagnosticObj != null) {
                type.setGLMSROWDIAGNOSTICS(diagnosticObj.toString());
                _allSettings.put ("GLMS_ROW_DIAGNOSTICS", diagnosticObj.toString());
            }

            final Object solverObj = _modifiedSettings.get("GLMS_SOLVER");
            if (solverObj != null) {
                type.setGLMSSOLVER(solverObj.toString());
                _allSettings.put ("GLMS_SOLVER", solverObj.toString());
            }
            
            final Object sparseSolverObj = _modifiedSettings.get("GLMS_SPARSE_SOLVER");
            if (sparseSolverObj != null) {
                type.setGLMSSPARSESOLVER(sparseSolverObj.toString());
                _allSettings.put ("GLMS_SPARSE_SOLVER", sparseSolverObj.toString());
            }
            
    	}
    	
    	// Like the diagnostics table name, always written: absent, null or the marker clears the
    	// reference class.
    	stringValue = (String) _modifiedSettings.get ("GLMS_REFERENCE_CLASS_NAME");
    	if( stringValue != null &&  ( false == isNullValue ( stringValue ) ) ) {
    		type.setGLMSREFERENCECLASSNAME(stringValue);
    		_allSettings.put ("GLMS_REFERENCE_CLASS_NAME", stringValue);
    	}
    	else {
            type.setGLMSREFERENCECLASSNAME(null);
            _allSettings.put ("GLMS_REFERENCE_CLASS_NAME", null);
    	}
    	
    	// Applied only when the key is present and non-null; the missing-value treatment is never
    	// cleared here.
    	if( _modifiedSettings.containsKey("ODMS_MISSING_VALUE_TREATMENT")) {
    		stringValue = (String)_modifiedSettings.get("ODMS_MISSING_VALUE_TREATMENT");
    		if( stringValue != null) {
    		    type.setODMSMISSINGVALUETREATMENT(stringValue);
    		    _allSettings.put("ODMS_MISSING_VALUE_TREATMENT", stringValue);
    		}
        
        }
    	
    	// The null marker clears the column in the model, but _allSettings keeps its previous
    	// value.
    	if( _modifiedSettings.containsKey("ODMS_ROW_WEIGHT_COLUMN_NAME")) {
    	    stringValue = (String)_modifiedSettings.get("ODMS_ROW_WEIGHT_COLUMN_NAME");
            if( (stringValue != null) && (false == isNullValue(stringValue) )     ) {
                type.setODMSROWWEIGHTCOLUMNNAME(stringValue);
                _allSettings.put("ODMS_ROW_WEIGHT_COLUMN_NAME", stringValue);
            }
            else {
                type.setODMSROWWEIGHTCOLUMNNAME(null);
            }
        }
        
        // Values rejected by isAcceptableValue, SYSTEM_DETERMINED included, clear the ridge
        // regression choice.
        if( _modifiedSettings.containsKey("GLMS_RIDGE_REGRESSION") ) {
        	stringValue = (String)_modifiedSettings.get("GLMS_RIDGE_REGRESSION");        	
        	if( isAcceptableValue( stringValue  ) ) {
        		type.setGLMSRIDGEREGRESSION (stringValue);
        		_allSettings.put("GLMS_RIDGE_REGRESSION", stringValue);
        	}
        	else {
                type.setGLMSRIDGEREGRESSION(null);
                _allSettings.put("GLMS_RIDGE_REGRESSION", null);
        	}
        }
        
        // A present value must be a Number; null clears the ridge value.
        if( _modifiedSettings.containsKey("GLMS_RIDGE_VALUE") ) {
        	objectValue = _modifiedSettings.get("GLMS_RIDGE_VALUE");        	
        	if( objectValue != null ) {
        		type.setGLMSRIDGEVALUE (((Number)objectValue).doubleValue());
        		_allSettings.put("GLMS_RIDGE_VALUE", ((Number)objectValue).doubleValue());
        	}
        	else {
                type.setGLMSRIDGEVALUE(null);
                _allSettings.put("GLMS_RIDGE_VALUE", null);
        	}
        }
        
        // A null VIF choice is written as the disable value instead of null, matching the default
        // getRegressionModelSettings shows.
        if( _modifiedSettings.containsKey("GLMS_VIF_FOR_RIDGE") ) {
        	stringValue = (String)_modifiedSettings.get("GLMS_VIF_FOR_RIDGE");        	
        	if( stringValue != null ) {
        		type.setGLMSVIFFORRIDGE ( stringValue);
        		_allSettings.put("GLMS_VIF_FOR_RIDGE", stringValue);
        	}
        	else {
        		type.setGLMSVIFFORRIDGE ("GLMS_VIF_RIDGE_DISABLE");
        		_allSettings.put("GLMS_VIF_FOR_RIDGE", "GLMS_VIF_RIDGE_DISABLE");
        	}
        }
        
    	// The feature selection settings below share one pattern: only a present key changes
    	// anything, acceptable text is written, and null, empty or SYSTEM_DETERMINED clears the
    	// setting in both the model and _allSettings.
    	if( _modifiedSettings.containsKey("GLMS_FTR_SEL_CRIT") )  {
    		stringValue = (String)_modifiedSettings.get("GLMS_FTR_SEL_CRIT");
    		if( isAcceptableValue( stringValue  ) ) {
    		    type.setGLMSFTRSELCRIT(stringValue);
                _allSettings.put("GLMS_FTR_SEL_CRIT", stringValue);
    		}
    		else {
    		    type.setGLMSFTRSELCRIT(null);
                _allSettings.put("GLMS_FTR_SEL_CRIT", null);
    		}
    	}
    	
    	// Written as an int; a value of 12.7 becomes 12 through intValue.
    	if( _modifiedSettings.containsKey("GLMS_MAX_FEATURES") )  {
    		numberValue = (Number)_modifiedSettings.get("GLMS_MAX_FEATURES");
    		if( numberValue != null ) {
    		    type.setGLMSMAXFEATURES(numberValue.intValue());
    		    _allSettings.put("GLMS_MAX_FEATURES", numberValue.intValue());
    		}
    		else {
                type.setGLMSMAXFEATURES(null);
                _allSettings.put("GLMS_MAX_FEATURES", null);
            }
    	}
    	
    	if( _modifiedSettings.containsKey("GLMS_SELECT_BLOCK") )  {
    		stringValue = (String)_modifiedSettings.get("GLMS_SELECT_BLOCK");
    		if( isAcceptableValue( stringValue  ) ) {
    		    type.setGLMSSELECTBLOCK(stringValue);
                _allSettings.put("GLMS_SELECT_BLOCK", stringValue);
            }
    		else {
                type.setGLMSSELECTBLOCK(null);
                _allSettings.put("GLMS_SELECT_BLOCK", null);
            }
    	}
    	
    	if( _modifiedSettings.containsKey("ODMS_APPROXIMATE_COMPUTATION") )  {
    		stringValue = (String)_modifiedSettings.get("ODMS_APPROXIMATE_COMPUTATION");
    		if( isAcceptableValue( stringValue  ) ) {
                type.setODMSAPPROXIMATECOMPUTATION(stringValue);
                _allSettings.put("ODMS_APPROXIMATE_COMPUTATION", stringValue);
            }
            else {
                type.setODMSAPPROXIMATECOMPUTATION(null);
                _allSettings.put("ODMS_APPROXIMATE_COMPUTATION", null);
            }
    	}
    	
    	if( _modifiedSettings.containsKey("GLMS_PRUNE_MODEL") )  {
    		stringValue = (String)_modifiedSettings.get("GLMS_PRUNE_MODEL");
    		if( isAcceptableValue( stringValue  ) ) {
                type.setGLMSPRUNEMODEL(stringValue);
                _allSettings.put("GLMS_PRUNE_MODEL", stringValue);
            }
            else {
                type.setGLMSPRUNEMODEL(null);
                _allSettings.put("GLMS_PRUNE_MODEL", null);
            }
    	}
    	
    	if( _modifiedSettings.containsKey("GLMS_FTR_ACCEPTANCE") )  {
    		stringValue = (String)_modifiedSettings.get("GLMS_FTR_ACCEPTANCE");
    		if( isAcceptableValue( stringValue  ) ) {
                type.setGLMSFTRACCEPTANCE(stringValue);
                _allSettings.put("GLMS_FTR_ACCEPTANCE", stringValue);
            }
            else {
                type.setGLMSFTRACCEPTANCE(null);
                _allSettings.put("GLMS_FTR_ACCEPTANCE", null);
            }
    	}
    	
    	if( _modifiedSettings.containsKey("GLMS_FTR_SELECTION") )  {
    		stringValue = (String)_modifiedSettings.get("GLMS_FTR_SELECTION");
    		if( isAcceptableValue( stringValue  ) ) {
    		    type.setGLMSFTRSELECTION(stringValue);
                _allSettings.put("GLMS_FTR_SELECTION", stringValue);
            }
            else {
                type.setGLMSFTRSELECTION(null);
                _allSettings.put("GLMS_FTR_SELECTION", null);
            }
    	}
    	
    	if( _modifiedSettings.containsKey("GLMS_FTR_GENERATION") )  {
    		stringValue = (String)_modifiedSettings.get("GLMS_FTR_GENERATION");
    		if( isAcceptableValue( stringValue  ) ) {
                type.setGLMSFTRGENERATION(stringValue);
                _allSettings.put("GLMS_FTR_GENERATION", stringValue);
            }
            else {
                type.setGLMSFTRGENERATION(null);
                _allSettings.put("GLMS_FTR_GENERATION", null);
            }
    	}
    	
    	if( _modifiedSettings.containsKey("GLMS_FTR_GEN_METHOD") )  {
    		stringValue = (String)_modifiedSettings.get("GLMS_FTR_GEN_METHOD");
    		if( isAcceptableValue( stringValue  ) ) {
                type.setGLMSFTRGENMETHOD(stringValue);
                _allSettings.put("GLMS_FTR_GEN_METHOD", stringValue);
            }
            else {
                type.setGLMSFTRGENMETHOD(null);
                _allSettings.put("GLMS_FTR_GEN_METHOD", null);
            }
    	}
    	
    	if( _modifiedSettings.containsKey("GLMS_FTR_IDENTIFICATION") )  {
    		stringValue = (String)_modifiedSettings.get("GLMS_FTR_IDENTIFICATION");
    		if( isAcceptableValue( stringValue  ) ) {
                type.setGLMSFTRIDENTIFICATION(stringValue);
                _allSettings.put("GLMS_FTR_IDENTIFICATION", stringValue);
            }
            else {
                type.setGLMSFTRIDENTIFICATION(null);
                _allSettings.put("GLMS_FTR_IDENTIFICATION", null);
            }
    	}
    	
    }
    
    /**
     * Applies the modified decision tree settings.
     */
    private void applyModifiedPropertiesDT ()
    {
	    // Only keys with a non-null value change the tree settings; none of them can be cleared
	    // here.
	    DecisionTreeAlgoType treeType = ((DecisionTreeModelType)getModelType()).getDecisionTreeAlgo ();
	    
	    Object object = _modifiedSettings.get ("TREE_IMPURITY_METRIC");
	    if (object != null) {
	    	treeType.setTREEIMPURITYMETRIC ((String)object);
	    	_allSettings.put("TREE_IMPURITY_METRIC", (String)object);
	    }
	    	
	    Number number = (Number)_modifiedSettings.get ("TREE_TERM_MAX_DEPTH");
	    if (number != null) {
	    	treeType.setTREETERMMAXDEPTH(number.intValue());
	    	_allSettings.put("TREE_TERM_MAX_DEPTH", number.intValue());
	    }
	    
	    number = (Number)_modifiedSettings.get ("TREE_TERM_MINREC_NODE");
	    if (number != null) {
	    	// Record counts go to the model as BigInteger but into _allSettings as int.
	    	treeType.setTREETERMMINRECNODE(BigInteger.valueOf(number.longValue()));
	    	_allSettings.put("TREE_TERM_MINREC_NODE", number.intValue());
	    }
	    
	    number = (Number)_modifiedSettings.get ("TREE_TERM_MINPCT_NODE");
	    if (number != null) {
	    	treeType.setTREETERMMINPCTNODE(number.doubleValue());
	    	_allSettings.put("TREE_TERM_MINPCT_NODE", number.doubleValue());
	    }
	    
	    number = (Number)_modifiedSettings.get ("TREE_TERM_MINREC_SPLIT");
	    if (number != null) {
	    	treeType.setTREETERMMINRECSPLIT(BigInteger.valueOf(number.longValue()));
	    	_allSettings.put("TREE_TERM_MINREC_SPLIT", number.intValue());
	    }	    
	    
	    number = (Number)_modifiedSettings.get ("TREE_TERM_MINPCT_SPLIT");
	    if (number != null) {
	    	treeType.setTREETERMMINPCTSPLIT(number.doubleValue());
	    	_allSettings.put("TREE_TERM_MINPCT_SPLIT", number.doubleValue());
	    }
	    
	    // The maximum supervised bins exist only from 12.2 on.
	    if( _isDatabaseVersion12_2andUp ) {
	        number = (Number)_modifiedSettings.get ("CLAS_MAX_SUP_BINS");
	        if (number != null) {
	            treeType.setCLASMAXSUPBINS(BigInteger.valueOf(number.intValue()));
	            _allSettings.put("CLAS_MAX_SUP_BINS", number.intValue());
	        }
	    }
    }
    
    /**
     * Applies the modified naive bayes settings.
     */
    private void applyModifiedPropertiesNB ()
    {     
	    NaiveBayesAlgoType nbType = ((NaiveBayesModelType)getModelType()).getNaiveBayesAlgo ();
	    
	    // Values must be Double instances; another Number type fails the cast. Null leaves the
	    // threshold unchanged.
	    Double d = (Double)_modifiedSettings.get ("NABS_PAIRWISE_THRESHOLD");
	    if (d != null) {
	    	nbType.setNABSPAIRWISETHRESHOLD(d);	    	
	    	_allSettings.put("NABS_PAIRWISE_THRESHOLD", d);
	    }
	    	
	    d = (Double)_modifiedSettings.get ("NABS_SINGLETON_THRESHOLD");
	    if (d != null) {
	    	nbType.setNABSSINGLETONTHRESHOLD(d);
	    	_allSettings.put("NABS_SINGLETON_THRESHOLD", d);
	    }
    }
    
    /**
     * Applies the modified SVM settings of a classification
     * or regression model.
     */
    private void applyModifiedPropertiesSV () 
    {

    	final ModelType type = getModelType ();
    	
    	// Classification uses the CSVM algorithm type, regression the RSVM one; the shared SVMS
    	// settings are applied by applyModifiedPropertiesSVM.
    	if( type instanceof ClassificationModelType ) {
    		CSupportVectorMachineModelType cType = (CSupportVectorMachineModelType)type;
        	applyModifiedPropertiesSVM( cType.getCSupportVectorMachineAlgo());	
    	}
    	else if( type instanceof RegressionModelType ) {
    		RSupportVectorMachineModelType rType = (RSupportVectorMachineModelType)type;
    		applyModifiedPropertiesSVM( rType.getRSupportVectorMachineAlgo());
    	}

    }
    
    /**
     * Applies the modified SVM settings to the algorithm type.
     */
    private void applyModifiedPropertiesSVM (final SupportVectorMachineAlgoType type) 
    {

    	String kernel = null;
    	Object dd = null;
    	Object obj = null;
    	Number num = null;
    	
	    // The SVMS_SYSTEM_DETERMINED choice clears the kernel in the model, while _allSettings
	    // keeps the choice text so it can be read back as the current choice.
	    if( _modifiedSettings.containsKey("SVMS_KERNEL_FUNCTION")) {
    	    kernel = (String)_modifiedSettings.get("SVMS_KERNEL_FUNCTION");
    	    if( ( null != kernel) && kernel.equals("SVMS_SYSTEM_DETERMINED") ) {
    	        // Set to null.
    	        kernel = null;
    	    }
    	    type.setSVMSKERNELFUNCTION(kernel);
    	    _allSettings.put ("SVMS_KERNEL_FUNCTION", ( kernel != null) ? kernel : "SVMS_SYSTEM_DETERMINED");

    	    // System determined or linear kernel clears cache size and standard deviation.
    	    if( ( null == kernel ) || kernel.equals( "SVMS_LINEAR")) {
    	        // Only the model is cleared; _allSettings keeps the previous cache size and
    	        // deviation.
    	        type.setSVMSKERNELCACHESIZE( null); 
    	        type.setSVMSSTDDEV(null);
    	    }    	        
    	}
	   
    	if( _modifiedSettings.containsKey("SVMS_CONV_TOLERANCE") ) {
    	    obj = _modifiedSettings.get ("SVMS_CONV_TOLERANCE");
    	    num = null;
    	    
    	    // The null marker, and any other String, leave num null.
    	    if( obj instanceof String ) {
    	    	if( isNullValue((String)obj))
    	    		num = null;
    	    }
    	    else
    	    	num = (Number)obj;
    	    
    	    // A missing tolerance is written as 0.0 rather than null, unlike the epsilon,
    	    // complexity and deviation below.
    	    dd = (num != null) ? num.doubleValue() : 0.0;
    	    
    	    type.setSVMSCONVTOLERANCE( (double)dd );
    	    _allSettings.put ("SVMS_CONV_TOLERANCE", (Number)dd );
    	}
	    
    	// Epsilon applies to regression only.
    	if( (type instanceof RSupportVectorMachineAlgoType) && _modifiedSettings.containsKey("SVMS_EPSILON") ) {
    	    // Only a regression algorithm type has an epsilon; null or the marker clears it.
    	    obj = _modifiedSettings.get ("SVMS_EPSILON");
    	    num = null;
    	    
    	    if( obj instanceof String ) {
    	    	if( isNullValue((String)obj))
    	    		num = null;
    	    }
    	    else
    	    	num = (Number)obj;
    	    
    	    dd = (num != null) ? num.doubleValue() : null;
    	    
    	    ((RSupportVectorMachineAlgoType)type).setSVMSEPSILON( (Double)dd );
    	    _allSettings.put("SVMS_EPSILON", (Double)dd );
    	}  	
	    
	    
    	// Null or the marker clears the complexity factor.
    	if( _modifiedSettings.containsKey("SVMS_COMPLEXITY_FACTOR") ) {
    	    obj = _modifiedSettings.get ("SVMS_COMPLEXITY_FACTOR");
    	    num = null;
    	    
    	    if( obj instanceof String ) {
    	    	if( isNullValue((String)obj))
    	    		num = null;
    	    }
    	    else
    	    	num = (Number)obj;
    	    
    	    dd = (num != null) ? num.doubleValue() : null;
    	        	    	    
    	    type.setSVMSCOMPLEXITYFACTOR ((Double)dd);   
    	    _allSettings.put("SVMS_COMPLEXITY_FACTOR", (Double)dd );
    	}
 	
    	// Active learning changes only when a value is given.
    	if( _modifiedSettings.containsKey("SVMS_ACTIVE_LEARNING") ) {
    	    obj = _modifiedSettings.get ("SVMS_ACTIVE_LEARNING");
    	    if (obj != null) {
    	    	type.setSVMSACTIVELEARNING((String)obj);
    	    	_allSettings.put("SVMS_ACTIVE_LEARNING", (String)obj);
    	    }
    	}
    	    	    	
	    // Null or the marker clears the standard deviation.
	    if( _modifiedSettings.containsKey("SVMS_STD_DEV") ) {
    	    obj = _modifiedSettings.get ("SVMS_STD_DEV");
    	    num = null;
    	    
    	    if( obj instanceof String ) {
    	    	if( isNullValue((String)obj))
    	    		num = null;
    	    }
    	    else
    	    	num = (Number)obj;
    	    
    	    dd = (num != null) ? num.doubleValue() : null;
    	    
    	    type.setSVMSSTDDEV ((Double)dd);
    	    _allSettings.put("SVMS_STD_DEV", (Double)dd);
    	}
    	
	    if( _modifiedSettings.containsKey("SVMS_KERNEL_CACHE_SIZE") ) {
    	    obj = _modifiedSettings.get ("SVMS_KERNEL_CACHE_SIZE");
    	    num = null;
    	    
    	    if( obj instanceof String ) {
    	    	if( isNullValue((String)obj))
    	    		num = null;
    	    }
    	    else
    	    	num = (Number)obj;
    	    
    	    // A missing cache size becomes BigInteger.ZERO instead of null.
    	    BigInteger big =  (num != null) ? BigInteger.valueOf(num.longValue()) : BigInteger.ZERO;
    	    type.setSVMSKERNELCACHESIZE(big);
    	    _allSettings.put("SVMS_KERNEL_CACHE_SIZE", big);
    	}

    	if( _isDatabaseVersion12_2andUp ) {
    	    
    	    // A system-determined regularizer is stored as null in both the model and
    	    // _allSettings.
    	    if( _modifiedSettings.containsKey("SVMS_REGULARIZER") ) {
    	        kernel = (String)_modifiedSettings.get ("SVMS_REGULARIZER");
    	        if( ( null != kernel ) && kernel.equals("SVMS_SYSTEM_DETERMINED"))
    	            kernel = null;
    	        type.setSVMSREGULARIZER(kernel);
    	        _allSettings.put("SVMS_REGULARIZER", kernel);
    	    }

    	    if( _modifiedSettings.containsKey("SVMS_BATCH_ROWS") ) {
    	        obj = _modifiedSettings.get ("SVMS_BATCH_ROWS");
    	        num = null;
    	        
        	    // Batch rows may arrive as text: "500" parses to 500, while the marker, empty text
        	    // and SVMS_SYSTEM_DETERMINED clear it. Any other text must be a valid long, or
        	    // Long.parseLong throws NumberFormatException.
        	    if( obj instanceof String ) {
        	    	String tmp = (String)_modifiedSettings.get ("SVMS_BATCH_ROWS");
        	    	if(  ( false == isNullValue((String)obj)) &&   ( false == "".equals(obj) ) &&   ( false == tmp.equals("SVMS_SYSTEM_DETERMINED") ) )
        	    		num = Long.parseLong ((String)obj);
        	    }
        	    else
        	    	num = (Number)obj;
        	    
        	    BigInteger big =  (num != null) ? BigInteger.valueOf(num.longValue()) : null;
        	    type.setSVMSBATCHROWS(big);
        	    _allSettings.put("SVMS_BATCH_ROWS", big);
    	    }
  
    	    if( _modifiedSettings.containsKey("SVMS_SOLVER") ) {
    	    	kernel = (String)_modifiedSettings.get("SVMS_SOLVER");
    	    	// A system-determined solver leaves the current solver unchanged instead of
    	    	// clearing it.
    	    	if( ( null != kernel) && ( false == kernel.equals("SVMS_SYSTEM_DETERMINED" )) ) {
        	        type.setSVMSSOLVER(kernel);
        	        _allSettings.put("SVMS_SOLVER", kernel);
    	    	}
    	    }
    	    
    	    if( _modifiedSettings.containsKey("SVMS_NUM_ITERATIONS") ) {
    	        num = null;
    	        obj =  _modifiedSettings.get ("SVMS_NUM_ITERATIONS");
    	        
    	        // A present value must be a Number; null leaves the iteration count unchanged.
    	        if( null != obj) {
    	            num = (Number)obj;
            	    type.setSVMSNUMITERATIONS (BigInteger.valueOf(num.longValue()));
            	    _allSettings.put("SVMS_NUM_ITERATIONS", BigInteger.valueOf(num.longValue()));
    	        }
    	    }
    	    
    	    if( _modifiedSettings.containsKey("SVMS_NUM_PIVOTS") ) {
        	    obj = _modifiedSettings.get ("SVMS_NUM_PIVOTS");
        	    num = null;
        	    
        	    if( obj instanceof String ) {
        	    	if( isNullValue((String)obj))
        	    		num = null;
        	    }
        	    else
        	    	num = (Number)obj;
        	    
        	    // As with the cache size, a missing pivot count becomes zero.
        	    BigInteger big =  (num != null) ? BigInteger.valueOf(num.longValue()) : BigInteger.ZERO;
        	    type.setSVMSNUMPIVOTS(big);
        	    _allSettings.put("SVMS_NUM_PIVOTS", big);
        	}
    	    

    	}
    	    	        	
    }
 
    /**
     * Applies the SVM settings, then the outlier rate.
     */
    private void applyModifiedPropertiesSVO ()
    {	 
	    AnomalyDetectionAlgoType svoType = ((AnomalyDetectionModelType)getModelType()).getAnomalyDetectionAlgo ();
	    
	    Object obj = null;
	    Number num = null;
	    Double dd = null;
	    // Runs the shared SVM rules first, so the kernel, tolerance and 12.2 settings follow the
	    // same conversions; the outlier rate, which only the anomaly detection type has, comes
	    // after.
	    applyModifiedPropertiesSVM ( (SupportVectorMachineAlgoType ) svoType );
	    
	    if( _modifiedSettings.containsKey("SVMS_OUTLIER_RATE") ) {
    	    obj = _modifiedSettings.get ("SVMS_OUTLIER_RATE");
    	    num = null;
    	    
    	    if( obj instanceof String ) {
    	    	if( isNullValue((String)obj))
    	    		num = null;
    	    }
    	    else
    	    	num = (Number)obj;
    	    
    	    // Null or the null marker clears the outlier rate.
    	    dd = (num != null) ? num.doubleValue() : null;
    	    svoType.setSVMSOUTLIERRATE (dd);    	    
    	    _allSettings.put("SVMS_OUTLIER_RATE", dd );
    	}
	    
    }
    
    /**
     * Applies the modified k-means settings.
     */
    private void applyModifiedPropertiesKM ()
    {   
	    KMeansAlgoType kmType = ((KMeansModelType)getModelType()).getKMeansAlgo ();
	    
	    // Like the tree settings, each k-means value changes only when non-null.
	    Number number = (Number)_modifiedSettings.get ("CLUS_NUM_CLUSTERS");
	    if (number != null) {
	    	kmType.setCLUSNUMCLUSTERS(BigInteger.valueOf(number.longValue()));
	    	_allSettings.put("CLUS_NUM_CLUSTERS", number.intValue());
	    }
	    
	    number = (Number)_modifiedSettings.get ("KMNS_BLOCK_GROWTH");
	    if (number != null) {
	    	kmType.setKMNSBLOCKGROWTH(number.intValue());
	    	_allSettings.put("KMNS_BLOCK_GROWTH", number.intValue());
	    }

	    number = (Number)_modifiedSettings.get ("KMNS_CONV_TOLERANCE");
	    if (number != null) {
	    	kmType.setKMNSCONVTOLERANCE(number.doubleValue());
	    	_allSettings.put("KMNS_CONV_TOLERANCE", number.doubleValue());
	    }
	    
	    String string = (String) _modifiedSettings.get ("KMNS_DISTANCE");
	    if (string != null) {
	    	kmType.setKMNSDISTANCE (string);
	    	_allSettings.put("KMNS_DISTANCE",  string);
	    }
	    
	    number = (Number)_modifiedSettings.get ("KMNS_ITERATIONS");
	    if (number != null) {
	    	// Iterations are narrowed with intValue before becoming a BigInteger, while the
	    	// cluster count keeps the full long.
	    	kmType.setKMNSITERATIONS(BigInteger.valueOf(number.intValue()));
	    	_allSettings.put("KMNS_ITERATIONS", number.intValue());
	    }
	    
	    number = (Number)_modifiedSettings.get ("KMNS_MIN_PCT_ATTR_SUPPORT");
	    if (number != null) {
	    	kmType.setKMNSMINPCTATTRSUPPORT(number.doubleValue());
	    	_allSettings.put("KMNS_MIN_PCT_ATTR_SUPPORT", number.doubleValue());
	    }
	    
	    number = (Number)_modifiedSettings.get ("KMNS_NUM_BINS");
	    if (number != null) {
	    	kmType.setKMNSNUMBINS(BigInteger.valueOf(number.longValue()));
	    	_allSettings.put("KMNS_NUM_BINS", number.intValue());
	    }
	    
	    string = (String) _modifiedSettings.get ("KMNS_SPLIT_CRITERION");
	    if (string != null){
	    	kmType.setKMNSSPLITCRITERION(string);
	    	_allSettings.put("KMNS_SPLIT_CRITERION", string);
	    }
	    
	    if( _isDatabaseVersion12_2andUp ) {
	        // 12.2
	        string = (String) _modifiedSettings.get ("KMNS_DETAILS");
	        if (string != null)  {
	            kmType.setKMNSDETAILS(string);
	            _allSettings.put("KMNS_DETAILS", string);        
	        }
	        
	        number = (Number)_modifiedSettings.get ("KMNS_RANDOM_SEED");
	        if (number != null) {
	            kmType.setKMNSRANDOMSEED( BigInteger.valueOf ( number.longValue() ));
	            _allSettings.put("KMNS_RANDOM_SEED", number.intValue());                
	        }	    
	    }
    }
    
    
    private void applyModifiedPropertiesOC ()
    {  	    
		OClusterAlgoType ocType = ((OClusterModelType)getModelType()).getOClusterAlgo ();
		
		// Cluster count, buffer and sensitivity change only when a non-null number is given.
		Number number = (Number)_modifiedSettings.get ("CLUS_NUM_CLUSTERS");
	    if (number != null) {
	    	ocType.setCLUSNUMCLUSTERS(BigInteger.valueOf(number.longValue()));
	    	_allSettings.put("CLUS_NUM_CLUSTERS", number.intValue() );
	    }
	    
	    number = (Number)_modifiedSettings.get ("OCLT_MAX_BUFFER");
	    if (number != null) {
	    	ocType.setOCLTMAXBUFFER(number.doubleValue());
	    	_allSettings.put ("OCLT_MAX_BUFFER", number.doubleValue());
	    }
	    
	    number = (Number)_modifiedSettings.get ("OCLT_SENSITIVITY");
	    if (number != null) {
	    	ocType.setOCLTSENSITIVITY(number.doubleValue());	    	
	    	_allSettings.put ("OCLT_SENSITIVITY", number.doubleValue());
	    }
    }
    
    
    
    private void applyModifiedPropertiesEM ()
    {		 
		ExpectationMaximizationAlgoType emType =
					((ExpectationMaximizationModelType)getModelType()).getExpectationMaximizationAlgo ();
		Number number;
		String string;
		
		// Each EM setting changes only when its key is present; most accept null to clear the
		// value.
		if( _modifiedSettings.containsKey ( "CLUS_NUM_CLUSTERS" ) )  {
		    number = (Number)_modifiedSettings.get ("CLUS_NUM_CLUSTERS");
		    if( null != number) {
		        emType.setCLUSNUMCLUSTERS(BigInteger.valueOf(number.longValue()));
	            _allSettings.put("CLUS_NUM_CLUSTERS", number.intValue());		        
		    }
		    else {
	            emType.setCLUSNUMCLUSTERS(null);
	            _allSettings.put("CLUS_NUM_CLUSTERS", null);
		    }		        
		}
		
	    if( _modifiedSettings.containsKey ( "EMCS_CLUSTER_COMPONENTS") ) {
	        string = (String)_modifiedSettings.get ("EMCS_CLUSTER_COMPONENTS");
	        // Component and linkage choices are written as given, null included.
	        emType.setEMCSCLUSTERCOMPONENTS (string);
	        _allSettings.put("EMCS_CLUSTER_COMPONENTS", string);    
	    }
	    
	    if( _modifiedSettings.containsKey ( "EMCS_CLUSTER_THRESH") ) {
            number = (Number)_modifiedSettings.get ("EMCS_CLUSTER_THRESH");
            if( number != null) {
                emType.setEMCSCLUSTERTHRESH(number.doubleValue());
                _allSettings.put("EMCS_CLUSTER_THRESH", number.doubleValue());                     
            }
            else {
                emType.setEMCSCLUSTERTHRESH(null);
                _allSettings.put("EMCS_CLUSTER_THRESH", null);
            }
	    }

	    if( _modifiedSettings.containsKey ( "EMCS_LINKAGE_FUNCTION") ) {
	        string = (String)_modifiedSettings.get ("EMCS_LINKAGE_FUNCTION");
	        emType.setEMCSLINKAGEFUNCTION(string);
	        _allSettings.put("EMCS_LINKAGE_FUNCTION", string);    
	    }
	    
	    if( _modifiedSettings.containsKey ( "ODMS_APPROXIMATE_COMPUTATION") ) {
	        string = (String)_modifiedSettings.get ("ODMS_APPROXIMATE_COMPUTATION");
	        // Empty text clears the setting just as null does.
	        if( ( null != string) && ( false == string.isEmpty() )) {
	            emType.setODMSAPPROXIMATECOMPUTATION(string);
	            _allSettings.put("ODMS_APPROXIMATE_COMPUTATION", string);    
	        }
	        else {
	            emType.setODMSAPPROXIMATECOMPUTATION(null);
	            _allSettings.put("ODMS_APPROXIMATE_COMPUTATION", null);    
	        }
	    }
	    
	    if( _modifiedSettings.containsKey ( "EMCS_NUM_COMPONENTS" ) ) {
            number = (Number)_modifiedSettings.get ("EMCS_NUM_COMPONENTS");
            if( number != null) {
                emType.setEMCSNUMCOMPONENTS( BigInteger.valueOf(number.longValue()) );
                _allSettings.put("EMCS_NUM_COMPONENTS", number.intValue());                         
            }
            else {
                emType.setEMCSNUMCOMPONENTS(null);
                _allSettings.put("EMCS_NUM_COMPONENTS", null);                         
            }
	    }
	    
        if( _modifiedSettings.containsKey ( "EMCS_NUM_ITERATIONS" ) ) {
            number = (Number)_modifiedSettings.get ("EMCS_NUM_ITERATIONS");
            // When present, iterations, log-likelihood improvement, 2D attribute count,
            // projections and equi-width bins need a non-null Number, since the value is
            // dereferenced without a check.
            emType.setEMCSNUMITERATIONS( BigInteger.valueOf( number.longValue() ));
            _allSettings.put("EMCS_NUM_ITERATIONS", number.intValue());              
        }	    
	    
	    if( _modifiedSettings.containsKey ( "EMCS_LOGLIKE_IMPROVEMENT" ) ) {
            number = (Number)_modifiedSettings.get ("EMCS_LOGLIKE_IMPROVEMENT");
            emType.setEMCSLOGLIKEIMPROVEMENT( number.doubleValue () );
            _allSettings.put("EMCS_LOGLIKE_IMPROVEMENT", number.doubleValue());              
        }
	    
	    if( _modifiedSettings.containsKey ( "EMCS_CONVERGENCE_CRITERION") ) {
	        string = (String )_modifiedSettings.get("EMCS_CONVERGENCE_CRITERION");
	        if( ( null != string ) && ( false == string.isEmpty() )) {
	            emType.setEMCSCONVERGENCECRITERION( string );
	            _allSettings.put("EMCS_CONVERGENCE_CRITERION", string);      
	        }
	        else {
                emType.setEMCSCONVERGENCECRITERION( null );
                _allSettings.put("EMCS_CONVERGENCE_CRITERION", null);                      
	        }
	    }
	    
	    if( _modifiedSettings.containsKey ( "EMCS_NUM_DISTRIBUTION") ) {
	        string = (String)_modifiedSettings.get("EMCS_NUM_DISTRIBUTION");
	        if( ( null != string ) && ( false == string.isEmpty() )) {
	            emType.setEMCSNUMDISTRIBUTION(string);
	            _allSettings.put("EMCS_NUM_DISTRIBUTION", string);   
	        }
	        else {
                emType.setEMCSNUMDISTRIBUTION(null);
                _allSettings.put("EMCS_NUM_DISTRIBUTION", null);   
	        }
	    }
	    
	    if( _modifiedSettings.containsKey ( "EMCS_CLUSTER_STATISTICS") ) {
	        string = (String)_modifiedSettings.get("EMCS_CLUSTER_STATISTICS");
	        emType.setEMCSCLUSTERSTATISTICS(string);
	        _allSettings.put("EMCS_CLUSTER_STATISTICS", string);   	            
	    }
	    
	    if( _modifiedSettings.containsKey ( "EMCS_MIN_PCT_ATTR_SUPPORT") ) {
            number = (Number)_modifiedSettings.get ("EMCS_MIN_PCT_ATTR_SUPPORT");
            if( number != null) {
                emType.setEMCSMINPCTATTRSUPPORT( number.doubleValue() );
                _allSettings.put("EMCS_MIN_PCT_ATTR_SUPPORT", number.doubleValue());    
            }
            else {
                emType.setEMCSMINPCTATTRSUPPORT(null);
                _allSettings.put("EMCS_MIN_PCT_ATTR_SUPPORT", null);                       
            }
	    }
	    
	    if( _modifiedSettings.containsKey ( "EMCS_MAX_NUM_ATTR_2D") ) {
            number = (Number)_modifiedSettings.get ("EMCS_MAX_NUM_ATTR_2D");
            emType.setEMCSMAXNUMATTR2D( BigInteger.valueOf( number.longValue() )  );
            _allSettings.put("EMCS_MAX_NUM_ATTR_2D", number.intValue());
	    }
	    
	    
	    if( _modifiedSettings.containsKey ( "EMCS_NUM_PROJECTIONS") ) {
    	    number = (Number)_modifiedSettings.get ("EMCS_NUM_PROJECTIONS");
    	    emType.setEMCSNUMPROJECTIONS (BigInteger.valueOf(number.longValue()));
    	    _allSettings.put("EMCS_NUM_PROJECTIONS", number.intValue() );
	    }
	    
	    if( _modifiedSettings.containsKey ( "EMCS_NUM_QUANTILE_BINS") ) {
    		number = (Number)_modifiedSettings.get ("EMCS_NUM_QUANTILE_BINS");
    		if( null != number) {
    		    emType.setEMCSNUMQUANTILEBINS( number.intValue());    
    		    _allSettings.put("EMCS_NUM_QUANTILE_BINS", number.intValue());    			
    		}
    		else {
                emType.setEMCSNUMQUANTILEBINS(null);    
                _allSettings.put("EMCS_NUM_QUANTILE_BINS", null);          		    
    		}	        
	    }
	    
	    if( _modifiedSettings.containsKey ( "EMCS_NUM_TOPN_BINS") ) {
            number = (Number)_modifiedSettings.get ("EMCS_NUM_TOPN_BINS");
            if( null != number) {
                emType.setEMCSNUMTOPNBINS( number.intValue());    
                _allSettings.put("EMCS_NUM_TOPN_BINS", number.intValue());                 
            }
            else {
                emType.setEMCSNUMTOPNBINS(null);    
                _allSettings.put("EMCS_NUM_TOPN_BINS", null);                               
            }
	    }
	    
	    if( _modifiedSettings.containsKey ( "EMCS_NUM_EQUIWIDTH_BINS") ) {
	        number = (Number)_modifiedSettings.get ("EMCS_NUM_EQUIWIDTH_BINS");
	        emType.setEMCSNUMEQUIWIDTHBINS( Integer.valueOf( number.intValue() ));    
	        _allSettings.put("EMCS_NUM_EQUIWIDTH_BINS", number.intValue());     
	    }

	    if( _modifiedSettings.containsKey ( "EMCS_ATTRIBUTE_FILTER"  ) ) {
	        string = (String)_modifiedSettings.get("EMCS_ATTRIBUTE_FILTER");
            if( ( null != string ) && ( false == string.isEmpty() )) {
                emType.setEMCSATTRIBUTEFILTER(string);
                _allSettings.put("EMCS_ATTRIBUTE_FILTER", string);   
            }
            else {
                emType.setEMCSATTRIBUTEFILTER(null);
                _allSettings.put("EMCS_ATTRIBUTE_FILTER", null);   
            }
	    }
	    
	    // Random seed, model search and component removal exist only from 12.2 on; a null seed
	    // leaves the current one.
	    if( _isDatabaseVersion12_2andUp ) {
	        if( _modifiedSettings.containsKey ( "EMCS_RANDOM_SEED") ) {
	            number = (Number)_modifiedSettings.get ( "EMCS_RANDOM_SEED");
	            if( number != null ) {
	                emType.setEMCSRANDOMSEED( BigInteger.valueOf(number.longValue() ));
	                _allSettings.put("EMCS_RANDOM_SEED", number.longValue());    	                
	            }
	        }

	        if( _modifiedSettings.containsKey ( "EMCS_MODEL_SEARCH") ) {
	            string = (String)_modifiedSettings.get ("EMCS_MODEL_SEARCH" );
	            if( ( null != string ) && ( false == string.isEmpty() )) {
	                emType.setEMCSMODELSEARCH(string);
	                _allSettings.put("EMCS_MODEL_SEARCH", string);   
	            }
	            else {
	                emType.setEMCSMODELSEARCH(null);
                    _allSettings.put("EMCS_MODEL_SEARCH", null);   
	            }
	            
	        }
	        
	        if( _modifiedSettings.containsKey ( "EMCS_REMOVE_COMPONENTS") ) {
	            string = (String)_modifiedSettings.get ("EMCS_REMOVE_COMPONENTS");
	            if( ( null != string ) && ( false == string.isEmpty() )) {
	                emType.setEMCSREMOVECOMPONENTS(string);
	                _allSettings.put("EMCS_REMOVE_COMPONENTS", string);     
	            }
	            else {
                    emType.setEMCSREMOVECOMPONENTS(null);
                    _allSettings.put("EMCS_REMOVE_COMPONENTS", null);     
	            }	            
	        }
	    }
    }
    
    private void applyModifiedPropertiesAR ()
    {  	    
		AprioriAlgoType arType = ((AprioriModelType)getModelType()).getAprioriAlgo ();		
	    
	    Number number = (Number)_modifiedSettings.get ("ASSO_MAX_RULE_LENGTH");
	    if (number != null) {
	    	arType.setASSOMAXRULELENGTH(number.intValue());
	    	_allSettings.put("ASSO_MAX_RULE_LENGTH", number.intValue());
	    }	    
	    
	    number = (Number)_modifiedSettings.get ("ASSO_MIN_CONFIDENCE");
	    if (number != null) {
	    	// The panel works in percent and the model in fractions: 25 is written as 0.25 while
	    	// _allSettings keeps 25.0, matching getAssociationModelSettings, which multiplies by
	    	// 100.
	    	arType.setASSOMINCONFIDENCE(number.doubleValue()/100.0);
	    	_allSettings.put("ASSO_MIN_CONFIDENCE", number.doubleValue());
	    }
	    
	    number = (Number)_modifiedSettings.get ("ASSO_MIN_SUPPORT");
	    if (number != null) {
	    	arType.setASSOMINSUPPORT(number.doubleValue()/100.0);
	    	_allSettings.put("ASSO_MIN_SUPPORT", number.doubleValue());
	    }
	    
	    if( _isDatabaseVersion12_2andUp ) {
	        // The branches are exclusive: with filters applied, the reverse confidence, support
	        // count, flags and rule lists are written and aggregates are left alone; otherwise
	        // only the aggregates change.
	        if (applyFilter) {
    	        number = (Number) _modifiedSettings.get("ASSO_MIN_REVERSE_CONF");
    	        if (number != null) {
    	            arType.setASSOMINREVCONFIDENCE(number.doubleValue() / 100.0);
    	            _allSettings.put("ASSO_MIN_REVERSE_CONF", number.doubleValue());
    	        }
    
    	        number = (Number)_modifiedSettings.get("ASSO_MIN_SUPPORT_COUNT");
    	        if (number != null) {
    	            arType.setASSOMINSUPPORTINT(BigInteger.valueOf(number.longValue()));
    	            _allSettings.put("ASSO_MIN_SUPPORT_COUNT", number.intValue());
    	        }
    	        
    	        // An absent flag becomes false, so a panel that never set it switches the filters
    	        // off.
    	        Boolean isFalse = (Boolean) _modifiedSettings.getOrDefault("ASSO_FILTERS_ACTIVE", false);
                arType.setASSOFILTERSACTIVE(isFalse);
    	        _allSettings.put("ASSO_FILTERS_ACTIVE", isFalse);
    	        
    	        // This flag is stored on the build node, not on the algorithm type.
    	        Boolean isAssoGeneratePreprocessedTable = (Boolean) _modifiedSettings.getOrDefault("ASSO_GENERATE_PREPROCESSED_TABLE", false);
    	        ((AssociationBuildNodeType) _nodeType).setASSOGENERATEPREPROCESSEDTABLE(isAssoGeneratePreprocessedTable);
    	        _allSettings.put("ASSO_GENERATE_PREPROCESSED_TABLE", isAssoGeneratePreprocessedTable);
    	        
    	        // The preprocessed table name is reset to NONE on the build node on every 12.2
    	        // filter apply.
    	        String assoPreprocessedTableName = "NONE";
    	        ((AssociationBuildNodeType) _nodeType).setASSOPREPROCESSEDTABLENAME(assoPreprocessedTableName);
    	        _allSettings.put("ASSO_PREPROCESSED_TABLE_NAME", assoPreprocessedTableName);
    	        
    	        // Rule item lists are written even when absent, so a missing key clears the list.
    	        final RuleItemsType antIn = (RuleItemsType) _modifiedSettings.get("ASSO_ANT_IN_RULES");
                arType.setASSOANTINRULES(antIn);
                _allSettings.put("ASSO_ANT_IN_RULES", antIn);
                
                final RuleItemsType consIn = (RuleItemsType) _modifiedSettings.get("ASSO_CONS_IN_RULES");
                arType.setASSOCONSINRULES(consIn);
                _allSettings.put("ASSO_CONS_IN_RULES", consIn);
                
                final RuleItemsType antEx = (RuleItemsType) _modifiedSettings.get("ASSO_ANT_EX_RULES");
                arType.setASSOANTEXRULES(antEx);
                _allSettings.put("ASSO_ANT_EX_RULES", antEx);
                
                final RuleItemsType consEx = (RuleItemsType) _modifiedSettings.get("ASSO_CONS_EX_RULES");
                arType.setASSOCONSEXRULES(consEx);
                _allSettings.put("ASSO_CONS_EX_RULES", consEx);
                
            } else {
                // Aggregates are a build node setting and are written even when null.
                ASSOAGGREGATES aggregate = (ASSOAGGREGATES) _modifiedSettings.get("ASSO_AGGREGATES");
                ((AssociationBuildNodeType) _nodeType).setASSOAGGREGATES(aggregate);
                _allSettings.put("ASSO_AGGREGATES", aggregate);
            }
	    }
    }

    private void applyModifiedPropertiesNMF ()
    {  	 	    
		NonNegativeMatrixFactorAlgoType nmfType = 
			((NonNegativeMatrixFactorModelType)getModelType()).getNonNegativeMatrixFactorAlgo ();		

		// The feature count takes three forms: a number sets it, the null marker clears it, and
		// absence or other text leaves it as it was.
		Object obj = _modifiedSettings.get ("FEAT_NUM_FEATURES");
		Number number;
		
		if( (obj != null) &&  (obj instanceof Number ) ) {
		    
		    number = (Number)obj;
		    nmfType.setFEATNUMFEATURES(BigInteger.valueOf ( number .longValue() ));
		    _allSettings.put("FEAT_NUM_FEATURES", number.intValue() );
		    
		}
		else if( (obj != null) &&  (obj instanceof String ) ) {
			if (isNullValue((String)obj)) {
			    nmfType.setFEATNUMFEATURES(null);
			    _allSettings.put("FEAT_NUM_FEATURES", null);
			}
		}
		
		
		// Tolerance, iterations and random seed change only when non-null.
		number = (Number)_modifiedSettings.get ("NMFS_CONV_TOLERANCE");
		if( null != number) {
		    nmfType.setNMFSCONVTOLERANCE( number.doubleValue() );
		    _allSettings.put("NMFS_CONV_TOLERANCE", number.doubleValue());    			    
		}
		
		number = (Number)_modifiedSettings.get ("NMFS_NUM_ITERATIONS");
		if( null != number) {
		    nmfType.setNMFSNUMITERATIONS( number.intValue());    
		    _allSettings.put("NMFS_NUM_ITERATIONS", number.intValue());    			    
		}
		
		number = (Number)_modifiedSettings.get ("NMFS_RANDOM_SEED");
		if( null != number) {
		    nmfType.setNMFSRANDOMSEED (BigInteger.valueOf ( number .longValue() ));	    
		    _allSettings.put("NMFS_RANDOM_SEED", number.longValue());    			    
		}
		
		if( _isDatabaseVersion12_2andUp ) {
		    // Nonnegative scoring exists only from 12.2 on and changes only when given.
		    String string  =  (String)_modifiedSettings.get("NMFS_NONNEGATIVE_SCORING");
		    if( null != string) {
		        nmfType.setNMFSNONNEGATIVESCORING ( string ); 
		        _allSettings.put("NMFS_NONNEGATIVE_SCORING", string);    
		    }
		}
		
    }

    private void applyModifiedPropertiesSVD ()
    {  	 	    
        SVDAlgoType svdType = ((SVDModelType)getModelType()).getSVDAlgo ();       
        Number num;
        String str;

        // A present null clears the feature count; an absent key leaves it.
        if( _modifiedSettings.containsKey("FEAT_NUM_FEATURES") ) {
            num = (Number)_modifiedSettings.get ("FEAT_NUM_FEATURES");
            if( null != num) {
                svdType.setFEATNUMFEATURES(num.intValue());
                _allSettings.put("FEAT_NUM_FEATURES", num.intValue() );
            }
            else {
                svdType.setFEATNUMFEATURES(null);
                _allSettings.put("FEAT_NUM_FEATURES", null );
            }
            
        }
        
        // Empty approximate-computation text clears it just as null does.
        if (_modifiedSettings.containsKey("ODMS_APPROXIMATE_COMPUTATION")) {
            str = (String)_modifiedSettings.get("ODMS_APPROXIMATE_COMPUTATION");
            if ((null != str) && (false == str.isEmpty())) {
                svdType.setODMSAPPROXIMATECOMPUTATION(str);
                _allSettings.put("ODMS_APPROXIMATE_COMPUTATION", str);
            } else {
                svdType.setODMSAPPROXIMATECOMPUTATION(null);
                _allSettings.put("ODMS_APPROXIMATE_COMPUTATION", null);
            }
        }

        if( _modifiedSettings.containsKey("SVDS_U_MATRIX_OUTPUT") ) {
            str = (String)_modifiedSettings.get ("SVDS_U_MATRIX_OUTPUT");
            svdType.setSVDSUMATRIXOUTPUT(str);
            _allSettings.put("SVDS_U_MATRIX_OUTPUT", str);
        }
        
        // this is fixed
        String mode = "SVDS_SCORING_SVD";
        // Written on every apply, whether or not any related setting was edited.
        svdType.setSVDSSCORINGMODE(mode);
        _allSettings.put("SVDS_SCORING_SVD", mode);
        
        // 12.2
        if (_isDatabaseVersion12_2andUp) {
            // SVDS_SOLVER
            if (_modifiedSettings.containsKey("SVDS_SOLVER")) {
                str = (String) _modifiedSettings.get("SVDS_SOLVER");
                svdType.setSVDSSOLVER(str);
                _allSettings.put("SVDS_SOLVER", str);
            }
            // SVDS_TOLERANCE
            if (_modifiedSettings.containsKey("SVDS_TOLERANCE")) {
                num = (Number) _modifiedSettings.get("SVDS_TOLERANCE");
                if (null != num) {
                    svdType.setSVDSTOLERANCE(num.doubleValue());
                    _allSettings.put("SVDS_TOLERANCE", num.doubleValue());
                }
            }
            // SVDS_OVER_SAMPLING
            if (_modifiedSettings.containsKey("SVDS_OVER_SAMPLING")) {
                Object obj = _modifiedSettings.get("SVDS_OVER_SAMPLING");
                if (null != obj) {
                    // Oversampling and power iterations may be text or numbers; toString then
                    // Integer.valueOf converts both, so "5" and 5 give 5, and _allSettings keeps
                    // the text.
                    svdType.setSVDSOVERSAMPLING(Integer.valueOf(obj.toString()));
                    _allSettings.put("SVDS_OVER_SAMPLING", obj.toString());
                }
            }
            // SVDS_POWER_ITERATIONS
            if (_modifiedSettings.containsKey("SVDS_POWER_ITERATIONS")) {
                Object obj = _modifiedSettings.get("SVDS_POWER_ITERATIONS");
                if (null != obj) {
                    svdType.setSVDSPOWERITERATIONS(Integer.valueOf(obj.toString()));
                    _allSettings.put("SVDS_POWER_ITERATIONS", obj.toString());
                }
            }
            // SVDS_RANDOM_SEED
            if (_modifiedSettings.containsKey("SVDS_RANDOM_SEED")) {
                Object obj = _modifiedSettings.get("SVDS_RANDOM_SEED");
                // The seed is parsed as a long and skipped for empty text; other non-numeric text
                // throws NumberFormatException.
                if (null != obj && StringUtils.isNotEmpty(obj.toString())) {
                    svdType.setSVDSRANDOMSEED(BigInteger.valueOf(Long.parseLong(obj.toString())));
                    _allSettings.put("SVDS_RANDOM_SEED", obj.toString());
                }
            }
        }
    }

    private void applyModifiedPropertiesPCA ()
    {          
        PCAAlgoType pcaType = ((PCAModelType)getModelType()).getPCAAlgo ();
        Number num;
        Integer num1;
        String str;

        // A present null clears the feature count; an absent key leaves it.
        if( _modifiedSettings.containsKey("FEAT_NUM_FEATURES") ) {
            num = (Number)_modifiedSettings.get ("FEAT_NUM_FEATURES");
            if( null != num) {
                pcaType.setFEATNUMFEATURES(num.intValue());
                _allSettings.put("FEAT_NUM_FEATURES", num.intValue() );
            }
            else {
                pcaType.setFEATNUMFEATURES(null);
                _allSettings.put("FEAT_NUM_FEATURES", null );
            }
        }
        
        if (_modifiedSettings.containsKey("ODMS_APPROXIMATE_COMPUTATION")) {
            str = (String)_modifiedSettings.get("ODMS_APPROXIMATE_COMPUTATION");
            if ((null != str) && (false == str.isEmpty())) {
                pcaType.setODMSAPPROXIMATECOMPUTATION(str);
                _allSettings.put("ODMS_APPROXIMATE_COMPUTATION", str);
            } else {
                pcaType.setODMSAPPROXIMATECOMPUTATION(null);
                _allSettings.put("ODMS_APPROXIMATE_COMPUTATION", null);
            }
        }
        
        if( _modifiedSettings.containsKey("SVDS_U_MATRIX_OUTPUT") ) {
            str = (String)_modifiedSettings.get ("SVDS_U_MATRIX_OUTPUT");
            pcaType.setSVDSUMATRIXOUTPUT(str);
            _allSettings.put("SVDS_U_MATRIX_OUTPUT", str);
        }
        
        // this is fixed
        String mode = "SVDS_SCORING_PCA";
        pcaType.setSVDSSCORINGMODE(mode);
        _allSettings.put("SVDS_SCORING_PCA", mode);
        
        if (_isDatabaseVersion12_2andUp) {
            // SVDS_SOLVER
            if (_modifiedSettings.containsKey("SVDS_SOLVER")) {
                str = (String) _modifiedSettings.get("SVDS_SOLVER");
                pcaType.setSVDSSOLVER(str);
                _allSettings.put("SVDS_SOLVER", str);
            }
            // SVDS_TOLERANCE
            if (_modifiedSettings.containsKey("SVDS_TOLERANCE")) {
                num = (Number) _modifiedSettings.get("SVDS_TOLERANCE");
                if (null != num) {
                    pcaType.setSVDSTOLERANCE(num.doubleValue());
                    _allSettings.put("SVDS_TOLERANCE", num.doubleValue());
                }
            }
            // SVDS_OVER_SAMPLING
            if (_modifiedSettings.containsKey("SVDS_OVER_SAMPLING")) {
                Object obj = _modifiedSettings.get("SVDS_OVER_SAMPLING");
                if (null != obj) {
                    // Text or number converts through Integer.parseInt; non-numeric text throws
                    // NumberFormatException, and _allSettings keeps the int.
                    num1 = Integer.parseInt(obj.toString());
                    if (null != num1) {
                        pcaType.setSVDSOVERSAMPLING(num1.intValue());
                        _allSettings.put("SVDS_OVER_SAMPLING", num1.intValue());
                    }
                }
            }
            // SVDS_POWER_ITERATIONS
            if (_modifiedSettings.containsKey("SVDS_POWER_ITERATIONS")) {
                Object obj = _modifiedSettings.get("SVDS_POWER_ITERATIONS");
                if (null != obj) {
                    num1 = Integer.parseInt(obj.toString());
                    if (null != num1) {
                        pcaType.setSVDSPOWERITERATIONS(num1.intValue());
                        _allSettings.put("SVDS_POWER_ITERATIONS", num1.intValue());
                    }
                }
            }
            // SVDS_RANDOM_SEED
            if (_modifiedSettings.containsKey("SVDS_RANDOM_SEED")) {
                Object obj = _modifiedSettings.get("SVDS_RANDOM_SEED");
                if (null != obj) {
                    // The PCA seed is parsed as an int, so a seed beyond the int range throws
                    // NumberFormatException.
                    num1 = Integer.parseInt(obj.toString());
                    if (null != num1) {
                        pcaType.setSVDSRANDOMSEED(BigInteger.valueOf(num1.longValue()));
                        _allSettings.put("SVDS_RANDOM_SEED", num1.intValue());
                    }
                }
            }
        }
    }
	    
	private void applyModifiedPropertiesESA() {		
		final ExplicitSemanticAnalysisAlgoType esaType =
					((ExplicitSemanticAnalysisModelType)getModelType()).getExplicitSemanticAnalysisAlgo ();
				
		// A null value restores the ServerConstants default rather than clearing the setting.
		if( _modifiedSettings.containsKey("ESAS_TOPN_FEATURES") ) {
		    
		    final Number number = (Number)_modifiedSettings.get ("ESAS_TOPN_FEATURES");
		    if( null != number) {
	    		esaType.setESASTOPNFEATURES( BigInteger.valueOf(number.intValue ()) );
	    		_allSettings.put("ESAS_TOPN_FEATURES", number.intValue ());
		    }		
		    else {
		        esaType.setESASTOPNFEATURES( ServerConstants.ESASettings.DEFAULTS.ESAS_TOPN_FEATURES );
                _allSettings.put("ESAS_TOPN_FEATURES", ServerConstants.ESASettings.DEFAULTS.ESAS_TOPN_FEATURES );
		    }
		}
		        
        if( _modifiedSettings.containsKey("ESAS_MIN_ITEMS") ) {
            final Number number = (Number)_modifiedSettings.get ("ESAS_MIN_ITEMS");
            if( null != number) {
                esaType.setESASMINITEMS( BigInteger.valueOf(number.intValue ()) );
                _allSettings.put("ESAS_MIN_ITEMS", number.intValue ());
            }
            else {
                esaType.setESASMINITEMS( ServerConstants.ESASettings.DEFAULTS.ESAS_MIN_ITEMS );
                _allSettings.put("ESAS_MIN_ITEMS", ServerConstants.ESASettings.DEFAULTS.ESAS_MIN_ITEMS );
            }
        }
        
        if( _modifiedSettings.containsKey("ESAS_VALUE_THRESHOLD") ) {
            final Number number = (Number)_modifiedSettings.get ("ESAS_VALUE_THRESHOLD");
            if( null != number) {
                esaType.setESASVALUETHRESHOLD( number .doubleValue() );
                _allSettings.put("ESAS_VALUE_THRESHOLD", number.doubleValue ());
            }
            else {
                // The value threshold default is a literal here, while the other two ESA defaults
                // come from ServerConstants.
                Double defaulValue = 1.0E-8;
                
                esaType.setESASVALUETHRESHOLD(defaulValue);
                _allSettings.put("ESAS_VALUE_THRESHOLD", defaulValue );
            }
            
        }
	    
	}
    
    private void applyModifiedPropertiesR() {
        final RModelType rType =
                (RModelType)getModelType();
        
        // Build function and build parameters are written as given.
        if( _modifiedSettings.containsKey("RALG_BUILD_FUNCTION") ) {
            final String objRBuildFunc = (String)_modifiedSettings.get ("RALG_BUILD_FUNCTION");
            rType.getBuildFunctions().setPrimaryFunction(objRBuildFunc);
            this._allSettings.put("RALG_BUILD_FUNCTION", objRBuildFunc);
        }
        if (_modifiedSettings.containsKey("RALG_BUILD_PARAMETER")) {
            final RModelType.BuildFunctions.Settings objRBuildParams = (RModelType.BuildFunctions.Settings) _modifiedSettings.get("RALG_BUILD_PARAMETER");
            rType.getBuildFunctions().setSettings(objRBuildParams);
            _allSettings.put("RALG_BUILD_PARAMETER", objRBuildParams);
        }
        if (_modifiedSettings.containsKey("RALG_SCORE_FUNCTION")) {
            final String objRScoreFunc = (String) _modifiedSettings.get("RALG_SCORE_FUNCTION");
            // An empty score function removes the whole score block; otherwise the block is
            // created on demand before its primary function is set.
            if (StringUtils.isEmpty(objRScoreFunc)) {
                rType.setScoreFunctions(null);
            } else {
                if (rType.getScoreFunctions() == null) {
                    rType.setScoreFunctions(new RModelType.ScoreFunctions());
                }
                rType.getScoreFunctions().setPrimaryFunction(objRScoreFunc);
                _allSettings.put("RALG_SCORE_FUNCTION", objRScoreFunc);
            }
        }
        // The weight function is kept only when a score block exists, so it relies on the score
        // function step above having run first.
        if (_modifiedSettings.containsKey("RALG_WEIGHT_FUNCTION")) {
            if (rType.getScoreFunctions() != null) {
                final String objRWeightFunc = (String) _modifiedSettings.get("RALG_WEIGHT_FUNCTION");
                rType.getScoreFunctions().setSecondaryFunction(objRWeightFunc);
                _allSettings.put("RALG_WEIGHT_FUNCTION", objRWeightFunc);
            }
        }
        // The detail function follows the same create-or-remove rule, and the format below is
        // applied only when a detail block exists.
        if (_modifiedSettings.containsKey("RALG_DETAILS_FUNCTION")) {
            final String rDetailedScoreFunc = (String) _modifiedSettings.get("RALG_DETAILS_FUNCTION");
            if (StringUtils.isEmpty(rDetailedScoreFunc)) {
                rType.setDetailFunction(null);
            } else {
                if (rType.getDetailFunction() == null) {
                    rType.setDetailFunction(new RModelType.DetailFunction());
                }
                rType.getDetailFunction().setPrimaryFunction(rDetailedScoreFunc);
                _allSettings.put("RALG_DETAILS_FUNCTION", rDetailedScoreFunc);
            }
        }
        if (_modifiedSettings.containsKey("RALG_DETAILS_FORMAT")) {
            if (rType.getDetailFunction() != null) {
                final RModelType.DetailFunction.Output output = (RModelType.DetailFunction.Output) _modifiedSettings.get("RALG_DETAILS_FORMAT");
                rType.getDetailFunction().setOutput(output);
                _allSettings.put("RALG_DETAILS_FORMAT", output);
            }
        }        
    }	
    
    /***
     * @return Map<String, Object> Gets map of all settings of the model.
     */
    private  Map<String, Object> getAllModelSettings () {
        
    	// Picks the reader by model class; a missing or unmatched model yields null, which leaves
    	// _allSettings null.
    	Map<String, Object> mapName2Value = null;
    	
        ModelType modelType = this.getModelType();
        if( null != modelType ) {
            
            if( modelType instanceof ClassificationModelType ) {
                mapName2Value = getClassificationModelSettings ();
            }
            else
            if( modelType instanceof RegressionModelType ) {
                mapName2Value = getRegressionModelSettings ();
            }
            else
            if( modelType instanceof ClusteringModelType ) {
                mapName2Value = getClusteringModelSettings ();
            }
            else
            if( modelType instanceof AprioriModelType ) {
                mapName2Value = getAssociationModelSettings ();
            }
            else
            if( modelType instanceof AnomalyDetectionModelType ) {
                mapName2Value = getAnomalyDetectionModelSettings ();
            }
            else
            if( modelType instanceof NonNegativeMatrixFactorModelType ||
                modelType instanceof SVDModelType || modelType instanceof PCAModelType) {
                mapName2Value = getFeatureExtractionModelSettings ();
            }
            else
            if( modelType instanceof ExplicitSemanticAnalysisModelType) {
                mapName2Value = getESAModelSettings ();
            }
            else
            if( modelType instanceof RModelType) {
                mapName2Value = getRModelSettings ();
            }
        }
        
        return mapName2Value;
    }

    /**
     * 
     * @return Map
     */
    private Map<String, Object> getClusteringModelSettings () {

    	// Reads raw values from the model, nulls included, so absent settings appear as null
    	// entries. K-means, O-Cluster and EM each list their own keys, and 12.2-only keys are
    	// added only on 12.2 databases.
    	Map<String, Object> mapName2Value = new HashMap<String, Object>();

    	ClusteringModelType type = (ClusteringModelType) getModelType();
    	
    	if (type instanceof KMeansModelType) {
    	    
    		final KMeansAlgoType algoType = ((KMeansModelType)type).getKMeansAlgo();
    		
    		mapName2Value.put ("CLUS_NUM_CLUSTERS", algoType.getCLUSNUMCLUSTERS());
    		mapName2Value.put ("KMNS_BLOCK_GROWTH", algoType.getKMNSBLOCKGROWTH());
    		mapName2Value.put ("KMNS_CONV_TOLERANCE", algoType.getKMNSCONVTOLERANCE());
    		mapName2Value.put ("KMNS_DISTANCE", algoType.getKMNSDISTANCE());
    		mapName2Value.put ("KMNS_ITERATIONS", algoType.getKMNSITERATIONS());
    		mapName2Value.put ("KMNS_MIN_PCT_ATTR_SUPPORT", algoType.getKMNSMINPCTATTRSUPPORT());
    		mapName2Value.put ("KMNS_NUM_BINS", algoType.getKMNSNUMBINS());
    		mapName2Value.put ("KMNS_SPLIT_CRITERION", algoType.getKMNSSPLITCRITERION());
    		
    		if( _isDatabaseVersion12_2andUp ) {
                mapName2Value.put ("KMNS_DETAILS", algoType.getKMNSDETAILS());
                mapName2Value.put ("KMNS_RANDOM_SEED", algoType.getKMNSRANDOMSEED());
    		}
    	}
    	else
    	if( type instanceof OClusterModelType ) {
    		
    		final OClusterAlgoType algoType = ((OClusterModelType)type).getOClusterAlgo();
    		mapName2Value.put ("CLUS_NUM_CLUSTERS", algoType.getCLUSNUMCLUSTERS());
    		mapName2Value.put ("OCLT_MAX_BUFFER", algoType.getOCLTMAXBUFFER());
    		mapName2Value.put ("OCLT_SENSITIVITY", algoType.getOCLTSENSITIVITY());
        }

    	else
    	if( type instanceof ExpectationMaximizationModelType) {
    	    final ExpectationMaximizationAlgoType algoType = ((ExpectationMaximizationModelType)type).getExpectationMaximizationAlgo();
    	    
    	    mapName2Value.put ("CLUS_NUM_CLUSTERS", algoType.getCLUSNUMCLUSTERS());
    	    mapName2Value.put("EMCS_CLUSTER_COMPONENTS", algoType.getEMCSCLUSTERCOMPONENTS());
    	    mapName2Value.put("EMCS_CLUSTER_THRESH", algoType.getEMCSCLUSTERTHRESH());
    	    mapName2Value.put("EMCS_LINKAGE_FUNCTION", algoType.getEMCSLINKAGEFUNCTION());
    	    mapName2Value.put("ODMS_APPROXIMATE_COMPUTATION", algoType.getODMSAPPROXIMATECOMPUTATION());
    	    mapName2Value.put("EMCS_NUM_COMPONENTS", algoType.getEMCSNUMCOMPONENTS());
    	    mapName2Value.put("EMCS_NUM_ITERATIONS", algoType.getEMCSNUMITERATIONS());
    	    mapName2Value.put("EMCS_LOGLIKE_IMPROVEMENT", algoType.getEMCSLOGLIKEIMPROVEMENT());
    	    mapName2Value.put("EMCS_CONVERGENCE_CRITERION", algoType.getEMCSCONVERGENCECRITERION());
    	    mapName2Value.put("EMCS_NUM_DISTRIBUTION", algoType.getEMCSNUMDISTRIBUTION());
    	    mapName2Value.put("EMCS_CLUSTER_STATISTICS", algoType.getEMCSCLUSTERSTATISTICS());
    	    mapName2Value.put("EMCS_MIN_PCT_ATTR_SUPPORT", algoType.getEMCSMINPCTATTRSUPPORT());
    	    mapName2Value.put("EMCS_MAX_NUM_ATTR_2D", algoType.getEMCSMAXNUMATTR2D());
    	    mapName2Value.put("EMCS_NUM_PROJECTIONS", algoType.getEMCSNUMPROJECTIONS());
    	    mapName2Value.put("EMCS_NUM_QUANTILE_BINS", algoType.getEMCSNUMQUANTILEBINS());
    	    mapName2Value.put("EMCS_NUM_TOPN_BINS", algoType.getEMCSNUMTOPNBINS());
    	    mapName2Value.put("EMCS_NUM_EQUIWIDTH_BINS", algoType.getEMCSNUMEQUIWIDTHBINS());
    	    mapName2Value.put("EMCS_ATTRIBUTE_FILTER", algoType.getEMCSATTRIBUTEFILTER());
    	    
    	    if( _isDatabaseVersion12_2andUp ) {
    	        
    	        mapName2Value.put("EMCS_RANDOM_SEED", algoType.getEMCSRANDOMSEED());
    	        mapName2Value.put("EMCS_MODEL_SEARCH", algoType.getEMCSMODELSEARCH());
    	        mapName2Value.put("EMCS_REMOVE_COMPONENTS", algoType.getEMCSREMOVECOMPONENTS());
    	    }
    	}
    	
    	return mapName2Value;
    }
    
    private  Map<String, Object> getAssociationModelSettings () {
    	Map<String, Object> mapName2Value = new HashMap<String, Object>();
    	
    	AprioriModelType aprioriModelType = (AprioriModelType)getModelType();
    	AprioriAlgoType aprioriAlgoType = aprioriModelType.getAprioriAlgo();
    	
		// Fractions in the model are shown as percentages: 0.1 becomes 10.0.
		mapName2Value.put("ASSO_MAX_RULE_LENGTH", aprioriAlgoType.getASSOMAXRULELENGTH());
		mapName2Value.put("ASSO_MIN_CONFIDENCE", aprioriAlgoType.getASSOMINCONFIDENCE()* 100.0);
		mapName2Value.put("ASSO_MIN_SUPPORT", aprioriAlgoType.getASSOMINSUPPORT() * 100.0); 		
		
		if (_isDatabaseVersion12_2andUp) {
		    // 12.2
		    mapName2Value.put("ASSO_MIN_SUPPORT_COUNT", aprioriAlgoType.getASSOMINSUPPORTINT()); 
		    
            // A missing reverse confidence stays null instead of being scaled.
            if (aprioriAlgoType.getASSOMINREVCONFIDENCE() != null) {
                mapName2Value.put("ASSO_MIN_REVERSE_CONF", aprioriAlgoType.getASSOMINREVCONFIDENCE() * 100.0);
            } else {
                mapName2Value.put("ASSO_MIN_REVERSE_CONF", null);
            }
		    
		    ASSOAGGREGATES aggregate = ((AssociationBuildNodeType) _nodeType).getASSOAGGREGATES();
		    // Aggregates are listed only when the build node has them.
		    if (aggregate != null) {
		        mapName2Value.put("ASSO_AGGREGATES", aggregate);
            }
		    
		    // A null filter flag reads as false, like the preprocessed table flag below, and a
		    // missing table name reads as NONE, matching what applyModifiedPropertiesAR writes.
		    Boolean isXorBased = aprioriAlgoType.isASSOFILTERSACTIVE();
		    isXorBased = (isXorBased == null) ? false : isXorBased;
		    mapName2Value.put("ASSO_FILTERS_ACTIVE", isXorBased);
		    
		    Boolean isAssoGeneratePreprocessedTable = ((AssociationBuildNodeType) _nodeType).isASSOGENERATEPREPROCESSEDTABLE();
		    isAssoGeneratePreprocessedTable = (isAssoGeneratePreprocessedTable == null) ? false : isAssoGeneratePreprocessedTable;
		    mapName2Value.put("ASSO_GENERATE_PREPROCESSED_TABLE" , isAssoGeneratePreprocessedTable);
		    
            String assoPreprocessedTableName = ((AssociationBuildNodeType) _nodeType).getASSOPREPROCESSEDTABLENAME();
            assoPreprocessedTableName = (assoPreprocessedTableName == null) ? "NONE" : assoPreprocessedTableName;
            mapName2Value.put("ASSO_PREPROCESSED_TABLE_NAME", assoPreprocessedTableName);
		    
		    mapName2Value.put("ASSO_ANT_IN_RULES", aprioriAlgoType.getASSOANTINRULES());
		    mapName2Value.put("ASSO_ANT_EX_RULES", aprioriAlgoType.getASSOANTEXRULES());
		    mapName2Value.put("ASSO_CONS_IN_RULES", aprioriAlgoType.getASSOCONSINRULES());
		    mapName2Value.put("ASSO_CONS_EX_RULES", aprioriAlgoType.getASSOCONSEXRULES());
		}
    	
    	return mapName2Value;   	
    }
    
    private Map<String, Object> getRegressionModelSettings () {
    	
    	Map<String, Object> mapName2Value = new HashMap<String, Object>();
    	
    	RegressionModelType type = (RegressionModelType) getModelType();
    	
    	// Regression SVM lists the same keys as classification SVM plus the epsilon.
    	if (type instanceof RSupportVectorMachineModelType) {
    		
    		RSupportVectorMachineAlgoType algoType = ((RSupportVectorMachineModelType)type).getRSupportVectorMachineAlgo();
    		mapName2Value.put("SVMS_ACTIVE_LEARNING", algoType.getSVMSACTIVELEARNING());
    		mapName2Value.put("SVMS_COMPLEXITY_FACTOR", algoType.getSVMSCOMPLEXITYFACTOR());
    		mapName2Value.put("SVMS_CONV_TOLERANCE", algoType.getSVMSCONVTOLERANCE());
    		mapName2Value.put("SVMS_KERNEL_FUNCTION", algoType.getSVMSKERNELFUNCTION());	
    		mapName2Value.put("SVMS_KERNEL_CACHE_SIZE", algoType.getSVMSKERNELCACHESIZE());
    		mapName2Value.put("SVMS_STD_DEV", algoType.getSVMSSTDDEV());
    		mapName2Value.put("SVMS_EPSILON", algoType.getSVMSEPSILON());
    		
    		if( _isDatabaseVersion12_2andUp ) {
    		    mapName2Value.put("SVMS_REGULARIZER", algoType.getSVMSREGULARIZER());	
    		    mapName2Value.put("SVMS_BATCH_ROWS", algoType.getSVMSBATCHROWS());	
    		    mapName2Value.put("SVMS_SOLVER", algoType.getSVMSSOLVER());
    		    mapName2Value.put("SVMS_NUM_ITERATIONS", algoType.getSVMSNUMITERATIONS());	
    		    mapName2Value.put("SVMS_NUM_PIVOTS", algoType.getSVMSNUMPIVOTS());	    			
    		}
    		
    	} else
    	if( type instanceof RGeneralizedLinearModelType) {
    		RGeneralizedLinearAlgoType algoType = ((RGeneralizedLinearModelType)type).getRGeneralizedLinearModelAlgo();
    		
    		if( algoType != null ) {	    		   
	    		if( algoType.getGLMSDIAGNOSTICSTABLENAME() != null )  {
	    			mapName2Value.put("GLMS_DIAGNOSTICS_TABLE_NAME", algoType.getGLMSDIAGNOSTICSTABLENAME());
	    		}
	    		
	    		// A confidence level outside 0..1 is shown as 0.95: a stored 0 stays 0, but 1.5
	    		// becomes 0.95.
	    		double d = algoType.getGLMSCONFLEVEL();
	    		
	    		if( (d < 0) || d > 1)
	    			d = 0.95d;
	    			
	    		mapName2Value.put("GLMS_CONF_LEVEL",d);
	    		// A missing reference class is shown as the SYSTEM_DETERMINED text, which load
	    		// copies into _curClassRefValue.
	    		mapName2Value.put("GLMS_REFERENCE_CLASS_NAME", (algoType.getGLMSREFERENCECLASSNAME()!= null) ? algoType.getGLMSREFERENCECLASSNAME() : SYSTEM_DETERMINED);
	    		mapName2Value.put("GLMS_RIDGE_REGRESSION", (algoType.getGLMSRIDGEREGRESSION()!= null) ? algoType.getGLMSRIDGEREGRESSION() : null);
	    		if( algoType.getGLMSRIDGEVALUE() != null)
	    			mapName2Value.put("GLMS_RIDGE_VALUE", algoType.getGLMSRIDGEVALUE());
	    		
	    		// A missing VIF choice shows as disabled and a missing value treatment as
	    		// mean/mode.
	    		mapName2Value.put("GLMS_VIF_FOR_RIDGE", (algoType.getGLMSVIFFORRIDGE()!= null) ? algoType.getGLMSVIFFORRIDGE() : "GLMS_VIF_RIDGE_DISABLE");
	    		mapName2Value.put("ODMS_MISSING_VALUE_TREATMENT", (algoType.getODMSMISSINGVALUETREATMENT()
	    				!= null) ? algoType.getODMSMISSINGVALUETREATMENT() : "ODMS_MISSING_VALUE_MEAN_MODE");
	    		mapName2Value.put("ODMS_ROW_WEIGHT_COLUMN_NAME", (algoType.getODMSROWWEIGHTCOLUMNNAME()
	    				 != null) ? algoType.getODMSROWWEIGHTCOLUMNNAME() : null);
	    		
	    		mapName2Value.put("GLMS_FTR_SEL_CRIT", (algoType.getGLMSFTRSELCRIT()!= null) ? algoType.getGLMSFTRSELCRIT() : null);
	    		mapName2Value.put("GLMS_MAX_FEATURES", (algoType.getGLMSMAXFEATURES()!= null) ? algoType.getGLMSMAXFEATURES() : null);
	    		mapName2Value.put("GLMS_SELECT_BLOCK", (algoType.getGLMSSELECTBLOCK()!= null) ? algoType.getGLMSSELECTBLOCK() : null);
	    		mapName2Value.put("ODMS_APPROXIMATE_COMPUTATION", (algoType.getODMSAPPROXIMATECOMPUTATION()!= null) ? algoType.getODMSAPPROXIMATECOMPUTATION() : null);
	    		mapName2Value.put("GLMS_PRUNE_MODEL", (algoType.getGLMSPRUNEMODEL()!= null) ? algoType.getGLMSPRUNEMODEL() : null);
	    		mapName2Value.put("GLMS_FTR_ACCEPTANCE", (algoType.getGLMSFTRACCEPTANCE()!= null) ? algoType.getGLMSFTRACCEPTANCE() : null);
	    		mapName2Value.put("GLMS_FTR_SELECTION", (algoType.getGLMSFTRSELECTION()!= null) ? algoType.getGLMSFTRSELECTION() : null);
	    		mapName2Value.put("GLMS_FTR_GENERATION", (algoType.getGLMSFTRGENERATION()!= null) ? algoType.getGLMSFTRGENERATION() : null);
	    		mapName2Value.put("GLMS_FTR_GEN_METHOD", (algoType.getGLMSFTRGENMETHOD()!= null) ? algoType.getGLMSFTRGENMETHOD() : null);
	    		mapName2Value.put("GLMS_FTR_IDENTIFICATION", (algoType.getGLMSFTRIDENTIFICATION()!= null) ? algoType.getGLMSFTRIDENTIFICATION() : null);
	    		
	    		// Each of these three numbers is listed only when it lies strictly between 0 and
	    		// 1; a tolerance of 0.001 is listed, while 0 or null leaves the key out.
	    		if( _isDatabaseVersion12_2andUp ) {
	    		    Double dObj = algoType.getGLMSCONVTOLERANCE();
	    		    if( ( null != dObj ) && ( dObj > 0.0 ) && ( dObj < 1.0 ) )  {
	    		        mapName2Value.put("GLMS_CONV_TOLERANCE", dObj);
	    		    }
	    		    dObj = algoType.getGLMSNUMITERATIONS();
                    if( ( null != dObj ) && ( dObj > 0.0 ) && ( dObj < 1.0 ) )  {
                        mapName2Value.put("GLMS_NUM_ITERATIONS", dObj);
                    }
                    dObj = algoType.getGLMSBATCHROWS();
                    if( ( null != dObj ) && ( dObj > 0.0 ) && ( dObj < 1.0 ) )  {
                        mapName2Value.put("GLMS_BATCH_ROWS", dObj);
                    }
                    
                    String sObj = algoType.getGLMSROWDIAGNOSTICS();
                    if( null != sObj ) {
                        mapName2Value.put("GLMS_ROW_DIAGNOSTICS", sObj);
                    }
                    
                    sObj = algoType.getGLMSSOLVER();
                    if( null != sObj ) {
                        mapName2Value.put("GLMS_SOLVER", sObj);
                    }
                    
                    sObj = algoType.getGLMSSPARSESOLVER();
                    if( null != sObj ) {
                        mapName2Value.put("GLMS_SPARSE_SOLVER", sObj);
                    }
	    		    
	    		}
	    		
    		}	
    	}

    	
    	return mapName2Value;
    }
    
    private Map<String, Object> getClassificationModelSettings () {
        
    	Map<String, Object> mapName2Value = new HashMap<String, Object>();
    	ClassificationModelType type = (ClassificationModelType) getModelType();
    	
    	PerformanceType pType = type.getPerformance();
    	
    	// Checks run balanced, natural, custom; when more than one part is set the later one wins.
    	// The model must have a performance element.
    	if( pType.getBalanced() != null ) {
    		mapName2Value.put("BUILD_SETTING_PERFORM_OPTION", "BUILD_SETTING_PERFORM_OP_AVG");
    	}
    	
    	 if( pType.getNatural() != null) {
    		 mapName2Value.put("BUILD_SETTING_PERFORM_OPTION", "BUILD_SETTING_PERFORM_OP_OVRL");
    	}
    	 
    	 if( pType.getCustom() != null) {
    		 mapName2Value.put("BUILD_SETTING_PERFORM_OPTION", "BUILD_SETTING_PERFORM_OP_CUST");
    	 }
    	
    	if( type instanceof NaiveBayesModelType ) {
    		NaiveBayesAlgoType algoType = ((NaiveBayesModelType)type).getNaiveBayesAlgo();
    		mapName2Value.put("NABS_PAIRWISE_THRESHOLD", algoType.getNABSPAIRWISETHRESHOLD());
    		// Reading the Naive Bayes settings also stores them as backups in _copy, a side effect
    		// of loading.
    		setBackupValue("NABS_PAIRWISE_THRESHOLD", algoType.getNABSPAIRWISETHRESHOLD());
    		
    		mapName2Value.put("NABS_SINGLETON_THRESHOLD", algoType.getNABSSINGLETONTHRESHOLD());
    		setBackupValue("NABS_SINGLETON_THRESHOLD", algoType.getNABSSINGLETONTHRESHOLD());    		
    	} else
    	if( type instanceof CSupportVectorMachineModelType) {
    		CSupportVectorMachineAlgoType algoType = ((CSupportVectorMachineModelType)type).getCSupportVectorMachineAlgo();
    		
    		mapName2Value.put("SVMS_ACTIVE_LEARNING", algoType.getSVMSACTIVELEARNING());
    		mapName2Value.put("SVMS_COMPLEXITY_FACTOR", algoType.getSVMSCOMPLEXITYFACTOR());
    		mapName2Value.put("SVMS_CONV_TOLERANCE", algoType.getSVMSCONVTOLERANCE());
    		mapName2Value.put("SVMS_KERNEL_FUNCTION", algoType.getSVMSKERNELFUNCTION());	
    		mapName2Value.put("SVMS_KERNEL_CACHE_SIZE", algoType.getSVMSKERNELCACHESIZE());
    		mapName2Value.put("SVMS_STD_DEV", algoType.getSVMSSTDDEV());	
    		
    		if( _isDatabaseVersion12_2andUp ) {
                mapName2Value.put("SVMS_REGULARIZER", algoType.getSVMSREGULARIZER());   
                mapName2Value.put("SVMS_BATCH_ROWS", algoType.getSVMSBATCHROWS());   
                mapName2Value.put("SVMS_SOLVER", algoType.getSVMSSOLVER());
                mapName2Value.put("SVMS_NUM_ITERATIONS", algoType.getSVMSNUMITERATIONS());   
                mapName2Value.put("SVMS_NUM_PIVOTS", algoType.getSVMSNUMPIVOTS());              
            }    	
    		
    	} else
    	if( type instanceof DecisionTreeModelType ) {
    		
    		DecisionTreeAlgoType algoType = ((DecisionTreeModelType)type).getDecisionTreeAlgo();
    		
    		if( algoType != null ) {
	    		mapName2Value.put("TREE_IMPURITY_METRIC", 
	    				   (algoType.getTREEIMPURITYMETRIC() != null) ? algoType.getTREEIMPURITYMETRIC() : ServerConstants.DTSettings.TREE_IMPURITY.TREE_IMPURITY_GINI);
	    		// Depths outside 2..20 are shown as 7: 0 or 25 becomes 7, while 2 and 20 stay.
	    		int i = algoType.getTREETERMMAXDEPTH();
	    		
	    		if( ( i < 2) || ( i > 20))
	    			i = 7;
	    			
	    		mapName2Value.put("TREE_TERM_MAX_DEPTH", i);
	    		
	    		// Node percentages outside 0..10 show as 0.05, split percentages outside 0..20 as
	    		// 0.1.
	    		double d = algoType.getTREETERMMINPCTNODE();
	    		if( ( d < 0 ) || ( d > 10))
	    			d = 0.05d;
	    		
	    		mapName2Value.put("TREE_TERM_MINPCT_NODE", d);
	    		
	    		d = algoType.getTREETERMMINPCTSPLIT();
	    		if( ( d < 0 ) || ( d > 20))
	    			d = 0.1d;
	    		
	    		mapName2Value.put("TREE_TERM_MINPCT_SPLIT", d);
	    		// Missing record minimums default to 10 per node and 20 per split; present ones
	    		// stay BigInteger.
	    		mapName2Value.put("TREE_TERM_MINREC_NODE", (algoType.getTREETERMMINRECNODE() != null) ? algoType.getTREETERMMINRECNODE() : Integer.valueOf(10));
	    		mapName2Value.put("TREE_TERM_MINREC_SPLIT", (algoType.getTREETERMMINRECSPLIT() != null) ? algoType.getTREETERMMINRECSPLIT() : Integer.valueOf(20));

	    		if( _isDatabaseVersion12_2andUp ) {
	    		    BigInteger bI = algoType.getCLASMAXSUPBINS();
    		        // Without a stored value the maximum supervised bins show as 32.
    		        i = 32;
	    		    if( null != bI )
	    		        i = algoType.getCLASMAXSUPBINS().intValue();
	    		    
	    		    mapName2Value.put("CLAS_MAX_SUP_BINS", i);
                }
	    		
    		}
    	} 
    	else if(type instanceof  CGeneralizedLinearModelType) {
    		CGeneralizedLinearAlgoType algoType = ((CGeneralizedLinearModelType)type).getCGeneralizedLinearAlgo();
    		
    		if( algoType != null ) {	    		   
	    		if( algoType.getGLMSDIAGNOSTICSTABLENAME() != null )  {
	    			mapName2Value.put("GLMS_DIAGNOSTICS_TABLE_NAME", algoType.getGLMSDIAGNOSTICSTABLENAME());
	    		}
	    		
	    		double d = algoType.getGLMSCONFLEVEL();
	    		
	    		if( (d < 0) || d > 1)
	    			d = 0.95d;
	    			
	    		mapName2Value.put("GLMS_CONF_LEVEL",d);
	    		mapName2Value.put("GLMS_REFERENCE_CLASS_NAME", (algoType.getGLMSREFERENCECLASSNAME()!= null) ? algoType.getGLMSREFERENCECLASSNAME() : SYSTEM_DETERMINED);
	    		mapName2Value.put("GLMS_RIDGE_REGRESSION", (algoType.getGLMSRIDGEREGRESSION()!= null) ? algoType.getGLMSRIDGEREGRESSION() : null);
	    		mapName2Value.put("GLMS_RIDGE_VALUE", (algoType.getGLMSRIDGEVALUE()!= null) ? algoType.getGLMSRIDGEVALUE() : null);
	    		
	    		mapName2Value.put("GLMS_VIF_FOR_RIDGE", (algoType.getGLMSVIFFORRIDGE()!= null) ? algoType.getGLMSVIFFORRIDGE() : null);
	    		mapName2Value.put("ODMS_MISSING_VALUE_TREATMENT", (algoType.getODMSMISSINGVALUETREATMENT() != null) ? algoType.getODMSMISSINGVALUETREATMENT() : "ODMS_MISSING_VALUE_MEAN_MODE");
	    		mapName2Value.put("ODMS_ROW_WEIGHT_COLUMN_NAME", (algoType.getODMSROWWEIGHTCOLUMNNAME() != null) ? algoType.getODMSROWWEIGHTCOLUMNNAME() : null);
	    		mapName2Value.put("GLMS_FTR_SEL_CRIT", (algoType.getGLMSFTRSELCRIT()!= null) ? algoType.getGLMSFTRSELCRIT() : null);
	    		mapName2Value.put("GLMS_MAX_FEATURES", (algoType.getGLMSMAXFEATURES()!= null) ? algoType.getGLMSMAXFEATURES() : null);
	    		mapName2Value.put("GLMS_SELECT_BLOCK", (algoType.getGLMSSELECTBLOCK()!= null) ? algoType.getGLMSSELECTBLOCK() : null);
	    		mapName2Value.put("ODMS_APPROXIMATE_COMPUTATION", (algoType.getODMSAPPROXIMATECOMPUTATION()!= null) ? algoType.getODMSAPPROXIMATECOMPUTATION() : null);
	    		mapName2Value.put("GLMS_PRUNE_MODEL", (algoType.getGLMSPRUNEMODEL()!= null) ? algoType.getGLMSPRUNEMODEL() : null);
	    		mapName2Value.put("GLMS_FTR_ACCEPTANCE", (algoType.getGLMSFTRACCEPTANCE()!= null) ? algoType.getGLMSFTRACCEPTANCE() : null);
	    		mapName2Value.put("GLMS_FTR_SELECTION", (algoType.getGLMSFTRSELECTION()!= null) ? algoType.getGLMSFTRSELECTION() : null);
	    		mapName2Value.put("GLMS_FTR_GENERATION", (algoType.getGLMSFTRGENERATION()!= null) ? algoType.getGLMSFTRGENERATION() : null);
	    		mapName2Value.put("GLMS_FTR_GEN_METHOD", (algoType.getGLMSFTRGENMETHOD()!= null) ? algoType.getGLMSFTRGENMETHOD() : null);
	    		mapName2Value.put("GLMS_FTR_IDENTIFICATION", (algoType.getGLMSFTRIDENTIFICATION()!= null) ? algoType.getGLMSFTRIDENTIFICATION() : null);
	    		
	    		if( _isDatabaseVersion12_2andUp ) {
	    		    // Classification GLM always lists these 12.2 keys, with null when out of
	    		    // range: tolerance must lie strictly between 0 and 1, while iterations and
	    		    // batch rows only need to be positive.
	    		    Double dObj = algoType.getGLMSCONVTOLERANCE();
	    		    if( ( null != dObj ) && ( dObj > 0.0 ) && ( dObj < 1.0 ) )  {
	    		        mapName2Value.put("GLMS_CONV_TOLERANCE", dObj);
	    		    }
	    		    else {
	    		        mapName2Value.put("GLMS_CONV_TOLERANCE", null);
	    		    }
	    		    
	    		    dObj = algoType.getGLMSNUMITERATIONS();
                    if( ( null != dObj ) && ( dObj > 0.0 ) )  {
                        mapName2Value.put("GLMS_NUM_ITERATIONS", dObj);
                    }
                    else {
                        mapName2Value.put("GLMS_NUM_ITERATIONS", null);
                    }
                    
                    dObj = algoType.getGLMSBATCHROWS();
                    if( ( null != dObj ) && ( dObj > 0.0 ) )  {
                        mapName2Value.put("GLMS_BATCH_ROWS", dObj);
                    }
                    else {
                        mapName2Value.put("GLMS_BATCH_ROWS", null);
                    }
                    
                    String sObj = algoType.getGLMSROWDIAGNOSTICS();
                    if( null != sObj )  {
                        mapName2Value.put("GLMS_ROW_DIAGNOSTICS", sObj);
                    }
                    else {
                        mapName2Value.put("GLMS_ROW_DIAGNOSTICS", null);
                    }
                    
                    sObj = algoType.getGLMSSOLVER();
                    if( null != sObj ) {
                        mapName2Value.put("GLMS_SOLVER", sObj);
                    }
                    
                    sObj = algoType.getGLMSSPARSESOLVER();
                    if( null != sObj ) {
                        mapName2Value.put("GLMS_SPARSE_SOLVER", sObj);
                    }
                    
	    		    
	    		}
	    		
    		}	    			
    	}
    	
    	return mapName2Value;   	    
    }   
    
    private  Map<String, Object> getAnomalyDetectionModelSettings () {
        
    	Map<String, Object> mapName2Value = new HashMap<String, Object>();
    	// Reads the SVM settings plus the outlier rate, raw and nulls included.
    	AnomalyDetectionAlgoType type = (AnomalyDetectionAlgoType)((AnomalyDetectionModelType) getModelType()).getAnomalyDetectionAlgo();
		
		mapName2Value.put("SVMS_ACTIVE_LEARNING", type.getSVMSACTIVELEARNING());
		mapName2Value.put("SVMS_COMPLEXITY_FACTOR", type.getSVMSCOMPLEXITYFACTOR());
		mapName2Value.put("SVMS_CONV_TOLERANCE", type.getSVMSCONVTOLERANCE());
		mapName2Value.put("SVMS_KERNEL_FUNCTION", type.getSVMSKERNELFUNCTION());	
		mapName2Value.put("SVMS_KERNEL_CACHE_SIZE", type.getSVMSKERNELCACHESIZE());
		mapName2Value.put("SVMS_STD_DEV", type.getSVMSSTDDEV());	
		mapName2Value.put("SVMS_OUTLIER_RATE", type.getSVMSOUTLIERRATE());	
		
    	if( _isDatabaseVersion12_2andUp ) {
            mapName2Value.put("SVMS_REGULARIZER", type.getSVMSREGULARIZER());   
            mapName2Value.put("SVMS_BATCH_ROWS", type.getSVMSBATCHROWS());   
            mapName2Value.put("SVMS_SOLVER", type.getSVMSSOLVER());
            mapName2Value.put("SVMS_NUM_ITERATIONS", type.getSVMSNUMITERATIONS());   
            mapName2Value.put("SVMS_NUM_PIVOTS", type.getSVMSNUMPIVOTS());              
        }    	
    	    	
    	return mapName2Value;    	    
    }
    
    private Map<String, Object> getFeatureExtractionModelSettings () {
        
        Map<String, Object> mapName2Value = new HashMap<String, Object>();
        ModelType modelType = this.getModelType();

        // Each feature extraction type lists its own keys; 12.2 solver settings appear only on
        // 12.2 databases.
        if (modelType instanceof NonNegativeMatrixFactorModelType) {
            final NonNegativeMatrixFactorAlgoType nmfType = ((NonNegativeMatrixFactorModelType) modelType)
                    .getNonNegativeMatrixFactorAlgo();
            mapName2Value.put("FEAT_NUM_FEATURES", nmfType.getFEATNUMFEATURES());
            mapName2Value.put("NMFS_CONV_TOLERANCE", nmfType.getNMFSCONVTOLERANCE());
            mapName2Value.put("NMFS_NUM_ITERATIONS", nmfType.getNMFSNUMITERATIONS());
            mapName2Value.put("NMFS_RANDOM_SEED", nmfType.getNMFSRANDOMSEED());

        } else if (modelType instanceof SVDModelType) {
            SVDAlgoType svdType = ((SVDModelType) modelType).getSVDAlgo();
            mapName2Value.put("FEAT_NUM_FEATURES", svdType.getFEATNUMFEATURES());
            mapName2Value.put("ODMS_APPROXIMATE_COMPUTATION", svdType.getODMSAPPROXIMATECOMPUTATION());
            mapName2Value.put("SVDS_U_MATRIX_OUTPUT", svdType.getSVDSUMATRIXOUTPUT());
            mapName2Value.put("SVDS_SCORING_MODE", svdType.getSVDSSCORINGMODE());
            
            // 12.2
            if (_isDatabaseVersion12_2andUp) {
                mapName2Value.put("SVDS_SOLVER", svdType.getSVDSSOLVER());
                mapName2Value.put("SVDS_TOLERANCE", svdType.getSVDSTOLERANCE());
                mapName2Value.put("SVDS_OVER_SAMPLING", svdType.getSVDSOVERSAMPLING());
                mapName2Value.put("SVDS_POWER_ITERATIONS", svdType.getSVDSPOWERITERATIONS());
                mapName2Value.put("SVDS_RANDOM_SEED", svdType.getSVDSRANDOMSEED());
                
            }

        } else if (modelType instanceof PCAModelType) {
            PCAAlgoType pcaType = ((PCAModelType) modelType).getPCAAlgo();
            mapName2Value.put("FEAT_NUM_FEATURES", pcaType.getFEATNUMFEATURES());
            mapName2Value.put("ODMS_APPROXIMATE_COMPUTATION", pcaType.getODMSAPPROXIMATECOMPUTATION());
            mapName2Value.put("SVDS_U_MATRIX_OUTPUT", pcaType.getSVDSUMATRIXOUTPUT());
            mapName2Value.put("SVDS_SCORING_MODE", pcaType.getSVDSSCORINGMODE());
            
            // 12.2
            if (_isDatabaseVersion12_2andUp) {
                mapName2Value.put("SVDS_SOLVER", pcaType.getSVDSSOLVER());
                mapName2Value.put("SVDS_TOLERANCE", pcaType.getSVDSTOLERANCE());
                mapName2Value.put("SVDS_OVER_SAMPLING", pcaType.getSVDSOVERSAMPLING());
                mapName2Value.put("SVDS_POWER_ITERATIONS", pcaType.getSVDSPOWERITERATIONS());
                mapName2Value.put("SVDS_RANDOM_SEED", pcaType.getSVDSRANDOMSEED());

            }
        }
        return mapName2Value;
    }
    
    /***
     * Loads all model settings.
     */
    public void loadSettingsForPI() {    	
    	// Refreshes only the settings snapshot; unlike load it leaves priors, performance info,
    	// the reference class and the server model untouched.
    	_allSettings = getAllModelSettings ();
    }
    
    private Map<String, Object> getESAModelSettings () {
        
        Map<String, Object> mapName2Value = new HashMap<String, Object>();
        
        final ExplicitSemanticAnalysisAlgoType esa =
                ((ExplicitSemanticAnalysisModelType)this.getModelType()).getExplicitSemanticAnalysisAlgo();
        
        // ESA values are listed raw, nulls included.
        mapName2Value.put("ESAS_MIN_ITEMS", esa.getESASMINITEMS() );
        mapName2Value.put("ESAS_TOPN_FEATURES", esa.getESASTOPNFEATURES() );
        mapName2Value.put("ESAS_VALUE_THRESHOLD", esa.getESASVALUETHRESHOLD());
        
        return mapName2Value;
    }  
    
    private Map<String, Object> getRModelSettings () {
        Map<String, Object> mapName2Value = new HashMap<String, Object>();        
        RModelType rType = (RModelType) getModelType();
        
        // Build functions are read without a null check; missing score or detail blocks show as
        // empty text and a null format.
        mapName2Value.put("RALG_BUILD_FUNCTION", rType.getBuildFunctions().getPrimaryFunction());
        mapName2Value.put("RALG_BUILD_PARAMETER", rType.getBuildFunctions().getSettings());
        
        RModelType.ScoreFunctions scoreFuncs = rType.getScoreFunctions();
        mapName2Value.put("RALG_SCORE_FUNCTION", scoreFuncs == null ? "" : scoreFuncs.getPrimaryFunction());
        mapName2Value.put("RALG_WEIGHT_FUNCTION", scoreFuncs == null ? "" : scoreFuncs.getSecondaryFunction());
        
        RModelType.DetailFunction detailFunction = rType.getDetailFunction();
        mapName2Value.put("RALG_DETAILS_FUNCTION", detailFunction == null ? "" : detailFunction.getPrimaryFunction());
        mapName2Value.put("RALG_DETAILS_FORMAT", detailFunction == null ? null : detailFunction.getOutput());
        
        return mapName2Value;
    }
    
    /**
     * Loads the model settings and the mining model.
     * 
     * @throws ODMrDAOException 
     */
    public void load() throws ODMrDAOException {
    	
    	// Without a model nothing is loaded and _allSettings stays as it was.
    	if( _modelType == null)
    		return;
    	
    	_allSettings = getAllModelSettings ();
    	
    	// Priors exist only for Naive Bayes models.
    	if( ( ServerConstants.Algorithm.isNB(getAlgorithm()) ))
    		loadPriorsInfo();
    	
    	// Called for its side effect: caches the original performance info and its editable copy.
    	getOriginalPerformanceOption ();
    	
    	// getModelSettingStringValue gives empty text for a missing value; that, like an empty
    	// setting, falls back to SYSTEM_DETERMINED.
    	_curClassRefValue = getModelSettingStringValue ("GLMS_REFERENCE_CLASS_NAME");
    	if( StringUtils.isEmpty(_curClassRefValue))
    		_curClassRefValue = SYSTEM_DETERMINED;
    	
    	
		try {
    		ConnectionFolder con = ConnectionFolder.getConnectionFolder (_context);
    		// The server model is looked up by model name through the context's connection, after
    		// the settings snapshot was already filled.
    		_odmModel = new Model (con, null, _modelType.getName());
    		_odmModel.load();
            
        } catch (ODMrDAOException e) {
        	// A failed load discards the settings snapshot before rethrowing, so the getters then
        	// report no settings.
        	_allSettings = null;
        	
        	throw e;
        }
    }


    public boolean isGlmClassRefValuesLoaded() {
        return _glmClassRefValues != null;
    }


    /**
     * Uses the status of the possibly edited model; only COMPLETE counts as built.
     */
    public boolean isModelBuilt() {
        return getModelType().getStatus() == ModelStatusType.COMPLETE;
    }
    
    public List<String> getGlmClassRefValues () {
        return _glmClassRefValues;
    }
    
    public void setGlmClassRefValues (List<String> values) {    
        // Keeps the same list instance after the first call, so callers holding the list from
        // getGlmClassRefValues see the new values.
        if (_glmClassRefValues == null) {
        	_glmClassRefValues = new ArrayList<String>();
        }
        else {
        	_glmClassRefValues.clear();
        }
        
        _glmClassRefValues.addAll(values);
    }
    
    /**
     * Builds SQL returning the distinct non-null target values
     * that match the search criteria.
     * 
     * @param fetchRows
     * @param glmTargetValSeachCriteria
     * @return String
     */
    public String getSQLDistinctTargetValues (final Integer fetchRows, final String glmTargetValSeachCriteria ) {
    	
    	// The input SQL is stacked with the optional row limit before the target is checked, so a
    	// data provider is needed even when null is returned.
    	String inputSQL = getStackedSQL(fetchRows);
    	
    	AttributeType target = ((SuperviseBuildNodeType) _nodeType).getTargetAttribute();

        if (target == null) {
            return null;
        }
        
        String targetName = target.getName();
        
        StringBuilder sqlBeforeWhereClause = new StringBuilder();
        // Single quotes in the criteria are doubled so they stay inside the literal: it's% becomes
        // 'it''s%'. Empty criteria match everything with '%', and since the criteria is a LIKE
        // pattern, % and _ act as wildcards.
        sqlBeforeWhereClause.append("select distinct \""+ targetName+"\" from " + inputSQL +
        		" where \"" + targetName + "\" is not null \n" + 
                "AND " + targetName + " LIKE '" + (StringUtils
                                    .isEmpty(glmTargetValSeachCriteria) ? "%" : glmTargetValSeachCriteria.replace("'", "''")) + "'");

        StringBuilder sb = new StringBuilder();
        sb.append(sqlBeforeWhereClause );
            
        return sb.toString();
        
    }
    
    
    
    /**
     * Checks if the mining model has a creation date.
     * 
     * @return boolean
     */
    public boolean isODmModelBuilt () 
    {
    	// Needs a successful load; the assertion only checks this when assertions are enabled.
    	assert _odmModel != null;
    	
    	return _odmModel.getModelGeneralDescription().getCreationDate() != null;
    }

    public Object getModelSettingObjectValue (String key)
    {
    	Object object = null;
    	
    	// Null when the snapshot is not loaded or the key has no value.
    	if( _allSettings != null )
    		object = _allSettings.get(key);
    	
    	return object;
    }
    
    /**
     * Returns the setting as string, or an empty string if not set.
     * 
     * @param key String
     * @return String
     */
    public String getModelSettingStringValue (String key) {
    	
    	// Null settings and an unloaded snapshot both give empty text, so callers cannot tell a
    	// missing value from an empty one.
    	Object object = null;
    	
    	if( _allSettings != null ) {
    		object = _allSettings.get(key);
    		if( null != object ) {
    			return object.toString();
    		}
    	}
    	
    	return "";
    }
    
    public BigDecimal getModelSettingNumValue (String key) {
    	
    	Object object = null;
    	BigDecimal number = null;
    	
    	if( _allSettings != null ) {
    		object = _allSettings.get(key);
    		if( null != object ) {
    			// Converts through toString: an Integer 7 gives 7 and a Double 0.95 gives 0.95,
    			// while non-numeric text throws NumberFormatException. Missing values give null.
    			return new BigDecimal( object.toString() );
    		}
    	}
    	
    	return number;
    }
    
    public List<String> getIgnoredSettings () {
        return _ignoredSettings;
    }

    public static boolean isPriorsEqual (PriorsInfo left, PriorsInfo  right)
    {
    	// Both null are equal and a null left side differs from any right side; otherwise
    	// PriorsInfo.equals decides.
    	if( left == null && right == null)
    		return true;
    	if(left == null && right != null)
    		return false;
    	
        return left.equals(right);
    } 
    
    /**
     * 
     * @return boolean true if the original priors have an option name.
     */
    public boolean loadPriorsInfo()
    {
    	boolean defaultPriors = false;
    	
    	// The result priors start as a copy, so edits to them can be compared with the original.
    	_priorsOriginalInfo = loadPriors ();
    	
    	_priorsResultInfo = new PriorsInfo (_priorsOriginalInfo);
    	
    	// Returns whether the original priors carry an option name.
    	defaultPriors = _priorsOriginalInfo.getOptionName() != null;
    	
    	return defaultPriors;
    }
    
    /**
     * @return PriorInfo
     */
    private PriorsInfo loadPriors ()
    {
    	PriorsInfo priors = null;
    	
    	if( _modelType == null)
    		return priors;
    	
    	// Checks the constructor's model class but reads the priors from getModelType, the
    	// possibly edited copy.
    	if( _modelType instanceof NaiveBayesModelType) {
    		
    		PriorType priorType = ((NaiveBayesModelType)getModelType()).getPrior();
    		if( priorType != null )   {    			
    			// A model with a prior element gets option "Y" and one entry per target value with
    			// its probability; without one the shared _NO_PRIOR instance is returned.
    			priors = new PriorsInfo("Y");
    			List<PriorType.Item> items = priorType.getItem();
    			
    			if( items != null && items.size() > 0 ) {  				
    				for( PriorType.Item item : items ) {
    					priors.put ( item.getTargetValue(), BigDecimal.valueOf(item.getProb()));
    				}
    			}
    		}
    		
    	}
    	
    	return priors == null ? PriorsInfo._NO_PRIOR : priors;
    }    
    
    /** 
     * Create priors information.
     */
    public void createCustomPriorsInfo ()
    {
    	// Replaces the editable priors with the current target distribution of the input data.
    	String inputSQL = getStackedSQL();
        _priorsResultInfo = createDefaultPriors(getContext(), inputSQL);       
    }
    
    public CostBenefitsInfo createDefaultCostBenefit ()
    {
    	String inputSQL = getStackedSQL();
    	return createDefaultCostBenefit(getContext(), inputSQL);
    }
    
    public CostMatrixInfo createDefaultCostMatrix () 
    {
    	String inputSQL = getStackedSQL();
        return createDefaultCostMatrix(getContext(), inputSQL);    	
    }
    
    /**
     * Creates a cost matrix with zero on the diagonal
     * and one elsewhere for the distinct target values.
     * 
     * @param context Context
     * @param sql String
     * @return CostMatrixInfo
     */
    public CostMatrixInfo createDefaultCostMatrix (Context context, String sql) 
    {
        CostMatrixInfo costMatrixInfo = new CostMatrixInfo("BUILD_SETTING_CSTBNF_OP_TRUE");
        
        // Needs a supervised node with a target; its distinct non-null values define the rows and
        // columns of the matrix.
        String targetAttribute = ((SuperviseBuildNodeType) _nodeType).getTargetAttribute().getName();        
        StringBuilder sqlBeforeWhereClause2 = new StringBuilder();
        sqlBeforeWhereClause2.append("select distinct \""+ targetAttribute+"\" from " + sql +
        		" where \"" + targetAttribute + "\" is not null");

        Vector<String> targetValues = new Vector<String>();
        
        StringBuilder sb = new StringBuilder();
        sb.append(sqlBeforeWhereClause2);
        
        SQLHelper sqlHelper = new SQLHelper();
        
        try{
            sqlHelper.conn = ConnectionFolder.getConnection (context, ConnectionProperties.ALTER_SESSION_FIXES);
            sqlHelper.stmt = sqlHelper.conn.createStatement ();
            sqlHelper.rs = sqlHelper.stmt.executeQuery(sb.toString());
            
            while(sqlHelper.rs.next())
            	targetValues.add(sqlHelper.rs.getString(1));
            
        }
        catch( SQLException e) {
        	// A query failure is logged and turns the result into null.
        	theLogger.log(Level.SEVERE, e.getMessage(), e);
        	costMatrixInfo = null;
        }
        finally {
        	sqlHelper.close();
        }
        
        if (costMatrixInfo == null)
        	return null;
        
        // No target values also gives null.
        if (targetValues.isEmpty())
        	return null;
           
        // Builds an n by n matrix with 0 on the diagonal and 1 elsewhere: for values A and B,
        // (A,A)=0, (A,B)=1, (B,A)=1, (B,B)=0.
        for (int row = 0; row < targetValues.size(); ++row)
        {
        	for (int col = 0; col < targetValues.size(); ++col)
        	{
        		costMatrixInfo.put( targetValues.get(row),  targetValues.get(col),
        				col != row ? BigDecimal.valueOf(1)	: BigDecimal.valueOf(0));
        	}
        }
        
        return costMatrixInfo;
    }
    
    /**
     * 
     * @param context Context
     * @param sql String
     * @return CostBenefitsInfo
     */
    public CostBenefitsInfo createDefaultCostBenefit (Context context, String sql) 
    {
        CostBenefitsInfo costBeneifitInfo = new CostBenefitsInfo
                                                    ("BUILD_SETTING_COST_BENEFITS_OPTION");
               
        // Needs a supervised node with a target; its distinct non-null values become the entries.
        String targetAttribute = ((SuperviseBuildNodeType) _nodeType).getTargetAttribute().getName();        
        StringBuilder sqlBeforeWhereClause2 = new StringBuilder();
        sqlBeforeWhereClause2.append("select distinct \""+ targetAttribute+"\" from " + sql +
        		" where \"" + targetAttribute + "\" is not null");
        
        Vector<String> targetValues = new Vector<String>();
        
        StringBuilder sb = new StringBuilder();
        sb.append (sqlBeforeWhereClause2);        
        
        SQLHelper sqlHelper = new SQLHelper();
        
        try{
            sqlHelper.conn = ConnectionFolder.getConnection (context, ConnectionProperties.ALTER_SESSION_FIXES);
            sqlHelper.stmt = sqlHelper.conn.createStatement ();
            sqlHelper.rs = sqlHelper.stmt.executeQuery(sb.toString());
            
            while(sqlHelper.rs.next())
            	targetValues.add(sqlHelper.rs.getString(1));
            
        }
        catch( SQLException e) {
        	// A query failure is logged and turns the result into null, as does an empty value
        	// list below.
        	theLogger.log(Level.SEVERE, e.getMessage(), e);
        	costBeneifitInfo = null;
        }
        finally {
        	sqlHelper.close();
        }
        
        if (costBeneifitInfo == null)
        	return null;
        
        if (targetValues.isEmpty())
        	return null;
        
        // Every distinct target value starts with a cost benefit of 0.
        for (int row = 0; row < targetValues.size(); ++row)
        {
        	costBeneifitInfo.put( targetValues.get(row), BigDecimal.valueOf(0));        	
        }
        
        return costBeneifitInfo;
    }
    
    
    public boolean hasPriors ()
    {
    	// True only when the edited priors hold values.
    	return null != _priorsResultInfo && null != _priorsResultInfo.getValues ();
    }
    
    public void clearPriors ()
    {
        // Empties the edited priors and switches them to the no-priors option; the original priors
        // are untouched.
        if( null != _priorsResultInfo ) {
            _priorsResultInfo.clearPriors();
        }
        _priorsResultInfo.setNoPriorsOption();
    }
    
    public PriorsInfo getResultPriorsInfo () {
    	return _priorsResultInfo;
    }
    
    public PriorsInfo getOriginalPriorsInfo () {
    	return _priorsOriginalInfo;
    }
    
    /**
     * Stores a copy, so later changes to the caller's object do not reach this cache.
     */
    public void setResultPriorsInfo (PriorsInfo priorsInfo) {
    	_priorsResultInfo = new PriorsInfo (priorsInfo);
    }
    
    /**
     * Computes the current target distribution as priors.
     * 
     * @param context Context
     * @param sql String
     * @return PriorsInfo
     */
    private PriorsInfo createDefaultPriors (Context context, String sql ) 
    {
       	PriorsInfo priorInfo =
    			new PriorsInfo("Y");
    	
    	String sqlBeforeWhereClause = null;
    	
    	String targetValueName = ((SuperviseBuildNodeType) _nodeType).getTargetAttribute().getName ();   
    	
    	StringBuilder sqlBeforeWhereClause2 = new StringBuilder();    	
    	StringBuilder tmpSqlBuilder = new StringBuilder();
    	
    	// Three inline views: e counts rows per non-null target value, f counts all non-null
    	// target rows, and g counts all rows. Each value's share is count divided by total,
    	// rounded to 4 places; g contributes a single row to the join.
    	tmpSqlBuilder.append( "select \"" + targetValueName + "\" as VALUE, COUNT(*) as VALUE_COUNT \n from " +
                              sql + " group by \"" + targetValueName + "\"" );
    	
    	tmpSqlBuilder.append( " having \"" + targetValueName + "\" is not null");    		
    	
    	StringBuilder tmpTotalBuilder = new StringBuilder(); 

   		tmpTotalBuilder.append("SELECT COUNT(*) AS total FROM " + sql + " WHERE \"" +  targetValueName + "\" IS NOT NULL");
    	
    	StringBuilder tmpRowcountBuilder = new StringBuilder();
    	tmpRowcountBuilder.append("select  COUNT(*) as ROWCOUNT from " + sql);
    	
    	
    	sqlBeforeWhereClause2.append("select  e.VALUE,  ROUND((e.value_count / total), 4) as current_distribution from \n(" + 
                                     tmpSqlBuilder +   ") e, \n(" + tmpTotalBuilder +
                                     ") f, \n(" + tmpRowcountBuilder + ") g ");
    	
    	StringBuilder sb = new StringBuilder();    	
    	if( sqlBeforeWhereClause != null) {
    		sb.append (sqlBeforeWhereClause );
    	}
    	
    	sb.append(sqlBeforeWhereClause2 );
    	
        SQLHelper sqlHelper = new SQLHelper();
        Double	dMax = null;
        String	sMaxValue = null;
        double dFraction = 0;    		
    	
    	try{
            sqlHelper.conn = ConnectionFolder.getConnection (context, ConnectionProperties.ALTER_SESSION_FIXES);
            sqlHelper.stmt = sqlHelper.conn.createStatement ();
            sqlHelper.rs = sqlHelper.stmt.executeQuery(sb.toString());
            
            // One row per distinct non-null target value, with its rounded share.
            while (sqlHelper.rs.next()) {
            	
            	String key = sqlHelper.rs.getString (1);
            	double dValue = sqlHelper.rs.getDouble (2);
            	
            	priorInfo.put ( key, new BigDecimal (String.valueOf(dValue)) );
            	
            	// Tracks the value with the largest share; on ties the first one seen stays, since
            	// only a strictly larger share replaces it.
            	if( null == dMax ) {
            		dMax = dValue;
            		sMaxValue = key;
            	}
            	else {
            		if( dValue > dMax ) {
            			dMax = dValue;
            			sMaxValue = key;
            		}
            	}
            	
            	// Sum of the rounded shares, used below to absorb the rounding error.
            	dFraction += dValue;
            }      
            
    	}
        catch( SQLException e) {
        	theLogger.log(Level.SEVERE, e.getMessage(), e);
        	priorInfo = null;
        }
    	finally {
    		sqlHelper.close();
    	}
    	
    	// Adds the rounding remainder to the largest value.
    	dFraction = 1 - dFraction;
    	// Three equal values round to 0.3333 each and sum to 0.9999; the remainder 0.0001 goes to
    	// the first of them, giving about 0.3334, so the priors add up to 1.
    	if( (dFraction > 0) ||  (dFraction < 0)) {
    		dMax += dFraction;
    		priorInfo.put ( sMaxValue, new BigDecimal (String.valueOf(dMax)) );
    	}
		
    	
        return priorInfo;
    }
    
    public String getOriginalPerformanceOption() { 
    	
    	// Computed once: while an original performance info exists its option is returned
    	// unchanged, so later model edits are not reread.
    	if( _pOriginalPerfInfo  != null ) {
    		return _pOriginalPerfInfo .getPerformanceOption();
    	}
    	else
    	if( _pOriginalPerfInfo  != null ) {
    		return _pOriginalPerfInfo .getPerformanceOption();
    	}
    	
    	// For models without a performance element the lookup repeats on each call and returns
    	// null.
    	_pOriginalPerfInfo  = getPerformanceOption ();
    	
    	if( _pOriginalPerfInfo  != null ) {
    		// The result starts as a copy, so edits to it can be compared with the original in
    		// isModified and finish.
    		_pResultPerfInfo = new PerformanceInfo (_pOriginalPerfInfo );
    	}
    	
    	return _pOriginalPerfInfo  != null ? _pOriginalPerfInfo .getPerformanceOption () : null;
    		  
    }
    
   /**
     * Reads the performance option of a classification model.
     * Returns null if the model is not a classification model
     * or has no performance set.
     * 
     * @return PerformanceInfo
     */
    private PerformanceInfo getPerformanceOption (){
    	
    	PerformanceInfo performanceInfo = null;
    	
    	if( _modelType == null)
    		return null;
    	
    	// Checks the constructor's model class but reads the performance from the possibly edited
    	// model.
    	if( _modelType instanceof ClassificationModelType ) {
    		
    		PerformanceType performanceType =
    				((ClassificationModelType)getModelType()).getPerformance();
    		
    		if( performanceType != null ) {
    			
    			if( null != performanceType.getBalanced() ) {
    				performanceInfo = new PerformanceInfo ("BUILD_SETTING_PERFORM_OP_AVG" );
    			}
    			else
    			if( null != performanceType.getNatural() ) {
    				performanceInfo = new PerformanceInfo ("BUILD_SETTING_PERFORM_OP_OVRL" );
    			}
    			else
    			if( null != performanceType.getCustom() ) {     
    				
    				PerformanceType.Custom custom =  performanceType.getCustom();
    				
    				performanceInfo = new PerformanceInfo("BUILD_SETTING_PERFORM_OP_CUST");
    				// Custom weights become name and value entries, one per target value; a custom
    				// part without items gives an empty custom info.
    				List<WeightsType.Item> weightTemsList = custom.getWeights ().getItem();
    				
    				if( weightTemsList != null && weightTemsList.size() > 0 ) {
    					
    					for( WeightsType.Item item : weightTemsList ) {
    						performanceInfo.put(item.getTargetValue(), BigDecimal.valueOf(item.getWeight()));
    					}
    				}
    			}
    			else {
    				// A performance element with no part set is read as balanced.
    				performanceInfo = new PerformanceInfo ("BUILD_SETTING_PERFORM_OP_AVG" );    
    			}
    			
    		}
    	}
    	
    	return performanceInfo;
    }
    
    

    public PerformanceInfo getResultPerformanceInfo () {
    	return _pResultPerfInfo;
    }
    
    public PerformanceInfo getOriginalPerformanceInfo () {
    	return _pOriginalPerfInfo;
    }
    
    public boolean hasWeights ()
    {
    	// True only when the edited performance info holds weight values.
    	return null != _pResultPerfInfo && null != _pResultPerfInfo.getValues ();
    }
    
    public void setResultPerformanceInfo (PerformanceInfo performanceInfo) {
    	// Stores a copy, so later changes to the caller's object do not reach this cache.
    	_pResultPerfInfo = new PerformanceInfo (performanceInfo);
    }
    
    public void setBalancedPerformanceInfo () {
    	setPerformanceOption (_pResultPerfInfo, true);
    }
    
    public void setNaturalPerformanceInfo () {
    	setPerformanceOption (_pResultPerfInfo, false);
    }
    
    private void setPerformanceOption (PerformanceInfo m, boolean bBalanced)
    {    	
        // Changes only the option name of the given info; its weight values stay.
        m.setPerformanceOption (bBalanced ? "BUILD_SETTING_PERFORM_OP_AVG" :
                                                      "BUILD_SETTING_PERFORM_OP_OVRL");
    }
    
    public void setPerformanceInfo (boolean isAverage)
    {        
        // Same effect as setBalancedPerformanceInfo or setNaturalPerformanceInfo, chosen by the
        // flag.
        _pResultPerfInfo.setPerformanceOption (isAverage ? "BUILD_SETTING_PERFORM_OP_AVG" : 
                                                           "BUILD_SETTING_PERFORM_OP_OVRL");
    }
    
    public void setCustomPerformanceInfo () 
    {
    	// Switches the edited info to custom while keeping whatever weights it holds.
    	_pResultPerfInfo.setPerformanceOption ("BUILD_SETTING_PERFORM_OP_CUST");
    }
    
    public boolean isCaseIdSelected ()
    {
    	// Assumes a supervised node; true when at least one case attribute is defined.
    	List<AttributeType> attributes =
    		((SuperviseBuildNodeType)_nodeType).getCaseAttributes().getAttribute();
    	
    	return ( ( null != attributes )  && ( false == attributes.isEmpty() ) );
    }    
    
    /**
     * 
     * @param average boolean
     * @return String
     */
    public String createCustomPerformanceInfo ( boolean average )
    {
    	String ret = null;
    	
    	// Weights exist only for supervised nodes; for others null is returned without computing
    	// anything.
    	if( false == ( _nodeType instanceof SuperviseBuildNodeType) ) {
    		return ret;
    	}    	    	
    	
    	// The target name is double-quoted here because the weight SQL inserts the column text as
    	// is.
    	String targetName = StringUtils.addDoubleQuotes
    						 (((SuperviseBuildNodeType)_nodeType).getTargetAttribute ().getName ());
    	
    	if( average ) {
    		createBalanceWeights (targetName);
    	}
    	else {
    		createNaturalWeights (targetName);
    	}
    	
    	// Null means success; _NO_DATA signals that the computed weights have no values.
    	if( _pResultPerfInfo.getValues() == null )
    		ret = _NO_DATA;

    	
    	return ret;
    }
    
    /**
     * Computes balanced weights for the target column.
     * 
     * @param context Context
     * @param column Real column name
     * @param sql
     * @return PerformanceInfo
     */
    private PerformanceInfo createBalanceWeights (Context context, String column, String sql )
    {
    	
   	
    	if( _modelType == null )
    		return null;
    	
    	// The weight formula depends on the algorithm type of the constructor's model.
    	String algorithmType = MetaDataHelper.getAlgorithmType (_modelType);
    	StringBuffer select =  new StringBuffer();
	   	 
    	String sqlBeforeWhereClause = null;
       	
    	if( ServerConstants.Algorithm.isDT (algorithmType) ) {
    		
        	if( sqlBeforeWhereClause != null)
        		select.append (sqlBeforeWhereClause );
        	
        	// Decision tree: weight = total / count per value, so 80 rows of A and 20 of B give A
        	// 1.25 and B 5.
        	select.append("select "+ column +", 1 / (count(*) / (select count(*) from " +sql+" where "+column+" is not null))" + 
                    "  from "+  sql +" group by " + column +" having "+ column+ " is not null");

    	}
    	else if(ServerConstants.Algorithm.isSVM (algorithmType) ||  ServerConstants.Algorithm.isGLM(algorithmType) ) {
    		   		
        	if( sqlBeforeWhereClause != null)
        		select.append (sqlBeforeWhereClause );
    		
    		// SVM and GLM: 1/count normalized over all values so the weights sum to 1; with 80 A
    		// and 20 B, A gets 0.0125/0.0625 = 0.2 and B 0.05/0.0625 = 0.8.
    		select.append("select " +column + ", 1/count(*) / (select sum(1/count(*)) from "+sql+" group by "+column+" having "+column+" is not null)  from "+
    		           sql+" group by "+ column +" having "+column+" is not null");
    	}
    	else if(ServerConstants.Algorithm.isNB (algorithmType)){
    		
        	if( sqlBeforeWhereClause != null)
        		select.append (sqlBeforeWhereClause );
    		
    		// Naive Bayes: every distinct value gets 1 divided by the number of distinct values,
    		// 0.5 each for two values.
    		select.append("select distinct " +column + ", 1 / (select count(distinct  " + column + " ) from "+ sql + " where " + column+" is not null)  from " + sql +" where " + column+" is not null");

    	}
    	
    	PerformanceInfo retValues = new PerformanceInfo("BUILD_SETTING_PERFORM_OP_CUST" );
    	
    	SQLHelper sqlHelper = new SQLHelper();
    	
    	try {
            sqlHelper.conn = ConnectionFolder.getConnection (context, ConnectionProperties.ALTER_SESSION_FIXES);
            sqlHelper.stmt = sqlHelper.conn.createStatement ();
            sqlHelper.rs = sqlHelper.stmt.executeQuery(select.toString());
            // Numeric target columns give BigDecimal keys and other types string keys, so keys
            // follow the target's type.
            if( Types.NUMERIC == sqlHelper.rs.getMetaData().getColumnType(1) ) {
            	while( sqlHelper.rs.next() ) {
                	retValues.put ( sqlHelper.rs.getBigDecimal(1),sqlHelper.rs.getBigDecimal(2) );
                }
            }
            else {
                while (sqlHelper.rs.next()) {
                	retValues.put ( sqlHelper.rs.getString(1),sqlHelper.rs.getBigDecimal(2) );
                }            	
            }
        	
        }
        catch( SQLException e) {
        	// A query failure is only logged; the info is still returned, possibly empty, rather
        	// than null.
        	theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
        finally {
        	sqlHelper.close();
        }
    	
    	// Marks the info as generated balanced weights.
    	retValues.setCustomGeneratedBalanced();

        return retValues;
    }

    public PerformanceInfo createNaturalWeights (Context context, String column, String sql)
    {  
    	StringBuffer select =  new StringBuffer();
    	String sqlBeforeWhereClause = null;
    	
    	String inputData = sql;
    	// Natural weights are each value's share of non-null rows, rounded to 4 places: 80 A and
    	// 20 B give 0.8 and 0.2.
    	String outerSelect = "select  e.VALUE,  ROUND((e.value_count / total), 4) as target_distribution from \n(";

    	StringBuffer innerQuery = new StringBuffer();  
    	innerQuery.append ("select  "+column+" as VALUE, COUNT(*) as VALUE_COUNT from "+inputData+" group by " +column+ " having "+column+" is not null ");
    				
    	String whereClause1 = ") e, \n(select  COUNT(*) as total from " + inputData + " where " + column + " is not null) f ";
    	StringBuffer q2 = new StringBuffer();    
    	
    	
    	q2.append(whereClause1);
    	
    	
    	if (sqlBeforeWhereClause != null)
    		select.append (sqlBeforeWhereClause);
    	
    	select.append(outerSelect);
    	select.append(innerQuery);
    	select.append(q2);
   	 
   	
    	PerformanceInfo natValues = new PerformanceInfo("BUILD_SETTING_PERFORM_OP_CUST" );
		
    	SQLHelper sqlHelper = new SQLHelper();
    	
    	try {
            sqlHelper.conn = ConnectionFolder.getConnection (context, ConnectionProperties.ALTER_SESSION_FIXES);
            // Prepared without bind parameters; the full query text is built above.
            sqlHelper.pstmt = sqlHelper.conn.prepareStatement (select.toString());
            
            sqlHelper.rs = sqlHelper.pstmt.executeQuery();
            
            // Numeric target columns give BigDecimal keys and other types string keys, as in the
            // balanced weights.
            if( Types.NUMERIC == sqlHelper.rs.getMetaData().getColumnType(1) ) {
            	while( sqlHelper.rs.next() ) {
            		natValues.put ( sqlHelper.rs.getBigDecimal(1),sqlHelper.rs.getBigDecimal(2) );
                }
            }
            else {
                while (sqlHelper.rs.next()) {
                	natValues.put ( sqlHelper.rs.getString(1),sqlHelper.rs.getBigDecimal(2) );
                }            	
            }
        	
        }
        catch( SQLException e) {
        	theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
        finally {
        	sqlHelper.close();
        }
    	
        // Marked as generated natural weights even when a query failure left it empty.
        natValues.setCustomGeneratedNatural();
        
    	return natValues;
    }
    
    /**
     * Balanced weights.
     * 
     * @param column
     */
    private void createBalanceWeights (String column)
    {
    	// Replaces the edited performance info with freshly computed balanced weights.
    	String inputSQL = getStackedSQL();
        _pResultPerfInfo = createBalanceWeights(getContext(), column, inputSQL);              
    }
    
    /**
     * Natural weights.
     * 
     * @param column
     */
    private void createNaturalWeights (String column)
    {
    	// Replaces the edited performance info with freshly computed natural weights.
    	String inputSQL = getStackedSQL();
        _pResultPerfInfo = createNaturalWeights (getContext(), column, inputSQL);              
    } 
    
    public void setSelectedTargetValue (Object value) {
    	_selectedTargetValue = value;
    }
    
    public Object getSelectedTargetValue () {
    	return _selectedTargetValue;
    }
    
    public void setFalsePositive (boolean flag) {
    	_falsePositive = flag;
    }
    
    public boolean isFalsePositive () {
    	return _falsePositive;
    }
    
    
    /**
     * @return Context
     */
    public Context getContext () {
    	return _context;
    }
       
    
    
    
    /**
     * 
     * @throws ValidationException
     */
    public void validate () throws ValidationException
    {
    	// Throws the error recorded by setValidationError; without one it returns normally.
    	String error = getValidationError ();
    	if( error != null )
    		throw new ValidationException (error);
    }
    
	public Object getUserObject(){
		// Returns the live map filled by finish; changes made by the caller affect what apply
		// writes.
		return _modifiedSettings;
	}    

}
