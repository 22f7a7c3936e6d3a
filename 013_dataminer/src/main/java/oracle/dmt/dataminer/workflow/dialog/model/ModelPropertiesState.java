/*
 * Holds the edits a user makes in a model build properties dialog and turns them into build
 * settings for a classification or regression model. load reads the model's stored algorithm
 * settings from the workflow XML into _allSetting, derives the original performance and priors
 * info, may query the distinct target values, and loads the server-side Model. The dialog then
 * writes current values into _data with setValue and reference values into _copy with
 * setBackupValue; isModified compares the two maps and clears the dirty flag of every unchanged
 * entry, and finish copies the entries still dirty into _modifiedSettings, which getUserObject
 * hands back. Several helpers build SQL against the input table to compute default priors, cost
 * matrix, cost benefits, and balanced or natural performance weights, logging any SQLException and
 * returning null or an empty result instead of throwing.
 */
package oracle.dmt.dataminer.workflow.dialog.model;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clas.common.CostBenefitsInfo;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.PerformanceInfo;
import oracle.dmt.dataminer.core.model.clas.common.PriorsInfo;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPropertiesDialogState;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PerformanceType;
import oracle.dmt.dataminer.workflow.xmlschema.PriorType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WeightsType;
import oracle.ide.Context;

/**
 * Model build properties dialog state.
 * 
 * Keeps modifications made to the model build properties.
 */
public class ModelPropertiesState
  implements AbstractPropertiesDialogState
{
  
  /**
   * Receives every SQLException raised by the target-value queries below; each one is logged at
   * SEVERE and not rethrown.
   */
  private static final Logger theLogger = Logger.getLogger(ModelPropertiesState.class.getName());
  /**
   * Workflow model definition; when null, load, getAlgorithm, getAlgorithmType and the priors and
   * performance readers all return early.
   */
  private ModelType _modelType;
  private Context _context;
  private Locale _locale;
  
  // keep data entered
  private Map<String, ModifiedObject> _data = new HashMap<String, ModifiedObject>();
  /**
   * Reference values keyed like _data; isModified treats any size difference between the two maps
   * as a modification, then compares entries key by key.
   */
  private Map<String, ModifiedObject> _copy = new HashMap<String, ModifiedObject>();
  
  // key of the validation error entry
  private static String _VALIDATION_ERROR = "_VALIDATION_ERROR";
  
  // used to denote a null value entered by user
  private static String _NULL_VALUE = "_NULL_VALUE";
  
  // original algorithm settings of the model
  private Map<String, Object> _allSetting;
  
  public final static Double DEFAULT_WEIGHT = Double.valueOf(1.0);
  public final static Double DEFAULT_BENEFIT = Double.valueOf(0.0);
  
  /**
   * Only stored and returned here; nothing in this class reads it for its own logic.
   */
  private Object _selectedTargetValue; // currently selected target value
  private boolean _falsePositive = true; // false positive flag
  
  /**
   * Localized display labels for the SVM kernel choices, resolved once when the class loads.
   */
  public static final String CLIENT_SVM_LINEAR = DialogsLrb.get("SVMS_LINEAR");
  public static final String CLIENT_SVM_GAUSSIAN = DialogsLrb.get("SVMS_GAUSSIAN");
  public static final String CLIENT_SVMS_SYSTEM_DEFAULT = DialogsLrb.get("SVMS_SYSTEM_DEFAULT");
  
  /**
   * Keys that finish skips; getIgnoredSettings returns this same list, so callers add keys to it
   * directly.
   */
  private ArrayList<String> _ignoredSettings = new ArrayList<String>();
  
  /**
   * Filled by getOriginalPerformanceOption from the model XML; _pResultPerfInfo starts as a copy
   * of it, so edits never change this original and isModified can compare the two.
   */
  private PerformanceInfo _pOriginalPerfInfo; // original performance info
  private PerformanceInfo _pResultPerfInfo; // performance info entered by user
  
  /**
   * Both start as the shared _NO_PRIOR value, so hasPriors and getResultPriorsInfo have an object
   * to work with before load or for non-Naive Bayes models.
   */
  private PriorsInfo _priorsOriginalInfo = PriorsInfo._NO_PRIOR; // original priors info
  private PriorsInfo _priorsResultInfo = PriorsInfo._NO_PRIOR; // priors info entered by user

  /**
   * Set only at the end of a successful load; getOdmModel returns null and isODmModelBuilt cannot
   * be used before that.
   */
  private Model _odmModel; // ODM model loaded from the server
  private DataSourceNodeType _dataSourceNode;
  /**
   * Taken from the build node; its runtime type decides getFunction, and the target and
   * case-attribute methods cast it to SuperviseBuildNodeType.
   */
  private NodeType _nodeType;
  /**
   * Null means the distinct target values have not been fetched; getGlmClassRefValues fills it
   * once and then returns it unchanged.
   */
  private List<String> _glmClassRefValues; // cache reference values (used by GLM algorithm)
  private String _curClassRefValue; // current selected reference value
  /**
   * Number of decimal places passed to ROUND in the priors and natural-weight queries, so shares
   * come back like 0.3333.
   */
  public static final int _ROUNDING_PRECISION = 4;
  
  /**
   * Switch between the cost matrix and cost benefit options.
   */

  public void setCostMatrixOption()   {_option = OPTION.COST_MATRIX;}
  /**
   * Both setters overwrite the same _option field; the last call wins.
   */
  public void setCostBenefitsOption() {_option = OPTION.COST_BENEFIT;}

  public void setCurClassRefValue(String value) {
    _curClassRefValue = value;
  }

  public String getCurClassRefValue() {
    return _curClassRefValue;
  }

  public static enum OPTION {PROPERTIES, COST_MATRIX, COST_BENEFIT}
  private OPTION _option = OPTION.PROPERTIES;
  /**
   * Localized fallback reference class name, used both when the model XML has no GLM reference
   * class and in load when no value is found.
   */
  protected static final String DEFAULT_CLASS_REF_NAME = DialogsLrb.get("GLM_REFERENCE_CLASS_NAME_DEFAULT");
  /**
   * Map object to temporary store modified settings.
   */
  private HashMap<String, Object> _modifiedSettings = new HashMap<String, Object>();

  /**
   * ODM Model.
   */
  public Model getOdmModel() {
    // Null until load has finished creating and loading the server model.
    return _odmModel;
  }

  /**
   * Check if @p value represents null value.
   * 
   * We don't keep null values in the in-memory map, instead use
   * NULL value flag to indicate that user has entered the null value,
   * Please note that these UI controls may or may not accept null value,
   * depending on target/algorithm selection.
   */
  public static boolean isNullValue(String value) {
    // Matches any string that ends with the marker, including the bare marker stored by
    // setNullValue and setBackupNullValue; a null argument throws NullPointerException.
    return value.endsWith(_NULL_VALUE);
  }

  /**
   * Returns the algorithm name of the model.
   */
  public String getAlgorithm() {
    if (_modelType == null) {
      return null;
    }

    // Delegates to MetaDataHelper using the model definition passed to the constructor.
    return MetaDataHelper.getAlgorithmName(_modelType);
  }

  public String getAlgorithmType() {
    if (_modelType == null) {
      return null;
    }

    return MetaDataHelper.getAlgorithmType(_modelType);
  }
  
  public MiningFunctionType getFunction() {
    // The classification test runs first, so a ClassificationBuildNodeType reports CLASSIFICATION
    // even if it is also a SuperviseBuildNodeType; any other supervised node reports REGRESSION,
    // and every other node type gives null.
    if (_nodeType instanceof ClassificationBuildNodeType){
      return MiningFunctionType.CLASSIFICATION;
    }else if (_nodeType instanceof SuperviseBuildNodeType){
      return MiningFunctionType.REGRESSION;
    }
    
    return null;
  }

  /**
   * Utility object to register object's content and clear dirty flag.
   * Initial dirty flag set to true.
   */
  private static class ModifiedObject {
    private Object _content;
    private boolean _modified = true;

    ModifiedObject(Object content) {
      _content = content;
    }

    Object getContent() {
      return _content;
    }
    
    void clearModifiedFlag() {
      _modified = false;
    }

    boolean isDirty() {
      return _modified;
    }
  }

  /**
   * The node must be non-null because its data is read at once; datasourceNode may be null for a
   * build node that has no input attached.
   */
  public ModelPropertiesState(Context context, ModelType mtype, AbstractBuildNode node, DataSourceNodeType datasourceNode, Locale locale) {
    _nodeType = node.getData();
    _dataSourceNode = datasourceNode;
    _modelType = mtype;
    _context = context;
    _locale = locale;
  }

  /**
   * Is there input data for the node?
   */
  public boolean isDataSourcePresent() {
    return _dataSourceNode != null;
  }

  /**
  * Check if target is selected.
  */
  public boolean isTargetSelected() {
    // Casts the node, so it throws ClassCastException for non-supervised nodes; true only when a
    // target attribute is set.
    return ((SuperviseBuildNodeType) _nodeType).getTargetAttribute() != null;
  }
  
  /**
   * Returns attribute objects.
   */
  public List<AttributeType> getAttributes() {
    // for build node not attached
    if (_dataSourceNode == null)
      return new ArrayList<AttributeType>(0);
    Attributes attributes = _dataSourceNode.getAttributes();
    if (null == attributes)
      return new ArrayList<AttributeType>(0);
    // Returns the attribute list held by the data source node, not a copy; an empty list is
    // returned when there is no node or no attributes.
    return attributes.getAttribute();
  }
 
  private String getInputTableName() {
    if (_dataSourceNode == null) {
      return null;
    }
    return _dataSourceNode.getSourceTable().getName();
  }
  
  /*
   * Returns the input table/view schema for the build/evaluate model
   * 
   * @return Input data source schema name
   */
  private String getInputSchemaName() {
    if (_dataSourceNode == null) {
      return null;
    }
    // Null when no data source is attached; the qualified-name builders below then embed the text
    // null between the quotes.
    return _dataSourceNode.getSourceTable().getSchema();
  }

  /**
   * Set value to denote null.
   */
  public void setNullValue(String name) {
    // Stores the marker string rather than null, so the maps never hold a null content and
    // isNullValue can recognise the entry.
    setValue(name, _NULL_VALUE);
  }

  /**
   * Add property setting. Will override existing on name conflict.
   */
  public void setValue(String name, Object value) {

    // A fresh ModifiedObject is always dirty, so setting a key again after isModified cleared it
    // marks it changed until the next comparison.
    _data.put(name, new ModifiedObject(value));
  }
  
  public void setBackupValue(String name, Object value) {

    _copy.put(name, new ModifiedObject(value));
  }
  
  public Object getBackupValue(String name) {
    // Throws NullPointerException when no backup was stored under the name.
    return _copy.get(name).getContent();
  }

  public void setBackupNullValue(String name) {
    setBackupValue(name, _NULL_VALUE);
  }
  /**
   * Add validation error to state.
   * Instead of multiple error messages accept just one,
   * but preserve old interface calls to this method.
   */
  public void setValidationError(String errorMessage) {
    // Keeps a single error: every entry already in _data is discarded, so edits made before the
    // error are lost and finish has nothing to write until values are set again.
    if (!_data.isEmpty()) {
      _data.clear();
    }

    // Stored under its own key, which getValidationError reads back; validate then throws it and
    // isModified reports true.
    _data.put(_VALIDATION_ERROR, new ModifiedObject(errorMessage));
  }

  /**
   * Confirm.
   * Always confirms.
   */
  @Override
  public boolean confirm(Component c) {
    return true;
  }

  /**
   * Determine if user modified properties.
   */
  @Override
  public boolean isModified() throws ValidationException {
    // A key present in only one map changes the sizes, which counts as a modification before any
    // value is compared; the validation error check follows for the case where sizes happen to
    // match.
    if ((_data.size() != _copy.size())) {
      return true;
    }
    
    if (hasValidationError()) {
      return true;
    }
    
    boolean isModified = false;

    for (Map.Entry<String, ModifiedObject> me: _data.entrySet()) {
      String name = me.getKey();
      
      // handle performance option
      if (this.isPerformanceSetting(name)) {
        // The performance option is judged by the performance info objects, not by the map values:
        // it is modified when no result info exists or the result differs from the original.
        if (_pResultPerfInfo == null || _pResultPerfInfo.equals(_pOriginalPerfInfo) == false) {
          isModified = true;
        } else {
          me.getValue().clearModifiedFlag();
        }
        
        continue;
      }
      
      // handle cost matrix option
      if (this.isCostMatrixSetting(name)) {
        // Cost matrix and cost benefit entries always count as modified and keep their dirty flag,
        // so finish always writes them.
        isModified = true;
        continue;
      }
      
      // handle cost benefits option
      if (this.isCostBenefitSetting(name)) {
        isModified = true;
        continue;
      }
      
      // Every other key in _data is expected to have a backup under the same name; only the map
      // sizes are checked above.
      ModifiedObject val1 = _data.get(name);
      ModifiedObject val2 = _copy.get(name);
      
      // numeric values are compared as doubles
      if (val1.getContent() instanceof Number && val2.getContent() instanceof Number) {
        // Numbers are compared as doubles through NameValuePair.areEqual, so an Integer 10 in one
        // map and a Double 10.0 in the other count as equal.
        final Number first = (Number)val1.getContent();
        final Number second = (Number)val2.getContent();
        
        if (NameValuePair.areEqual(first.doubleValue(), second.doubleValue()) == false) {
          isModified = true;
        } else {
          val1.clearModifiedFlag();
        }
        
      } else {
        // other values are compared by their string representation
        if (0 != val1.getContent().toString().compareTo(val2.getContent().toString())) {
          isModified = true;
        } else {
          val1.clearModifiedFlag();
        }
      }
    }
    
    // Because the loop has no early exit, every unchanged entry gets its dirty flag cleared even
    // when another entry differs; finish relies on that.
    return isModified;    
  }


  private boolean isPerformanceSetting(String name) {
    // The three option keys are matched here ignoring case, whereas finish matches the performance
    // key with a case-sensitive equals.
    return 0 == name.compareToIgnoreCase("BUILD_SETTING_PERFORM_OPTION");
  }
  
  private boolean isCostMatrixSetting(String name) {
    return 0 == name.compareToIgnoreCase("BUILD_SETTING_COST_MATRIX_OPTION");
  }
  
  private boolean isCostBenefitSetting(String name) {
    return 0 == name.compareToIgnoreCase("BUILD_SETTING_COST_BENEFITS_OPTION");
  }
  

  /**
   * Empties only the current values; backups in _copy and already computed _modifiedSettings stay.
   */
  @Override
  public void clear() {
    _data.clear();
  }

  /**
   * Get validation error.
   */
  private String getValidationError() {
    ModifiedObject mo = _data.get(_VALIDATION_ERROR);
    // The error entry holds the String passed to setValidationError.
    return mo != null ? (String)mo.getContent() : null;
  }

  private boolean hasValidationError() {
    return null != getValidationError();
  }

  
  public Locale getLocale() {
    return _locale;
  }

  /**
   * Finish processing and create model settings.
   */

  @Override
  public void finish() throws Exception {
    // Relies on isModified having cleared the flags of unchanged entries; without that call every
    // entry is still dirty and all of them are written.
    for (final Map.Entry<String, ModifiedObject> me: _data.entrySet()) {
      final String key = me.getKey();

      if (_ignoredSettings.contains(key)) {
        continue;
      }
      
      final ModifiedObject mo = me.getValue();
      if (mo != null && mo.isDirty()) {
        // handle performance option - convert to performance type
        if (key.equals("BUILD_SETTING_PERFORM_OPTION")) {
          PerformanceType perfType = new PerformanceType();

          if (_pResultPerfInfo.isCustom()) {
            // Custom weights are written only when they differ from the original; unchanged custom
            // weights put nothing into _modifiedSettings.
            if (_pResultPerfInfo.equals(_pOriginalPerfInfo) == false) {
              PerformanceType.Custom customType = new PerformanceType.Custom();
              WeightsType weights = new WeightsType();
              final List<WeightsType.Item> list = weights.getItem();
              List<NameValuePair> values = _pResultPerfInfo.getValues();
              for (int i = 0; i < values.size(); i++) {
                NameValuePair nvp = values.get(i);
                WeightsType.Item item = new WeightsType.Item();
                item.setTargetValue((String) nvp.getName());
                // Each weight value must be a BigDecimal; for example the pairs (A, 1.25) and (B,
                // 5) become two items with weights 1.25 and 5.0.
                item.setWeight(((BigDecimal)nvp.getValue()).doubleValue());
                list.add(item);
              }
              customType.setWeights(weights);
              perfType.setCustom(customType);
              
              // update modified settings
              _modifiedSettings.put(key, perfType);   
            }
          } else if (mo.getContent().equals("BUILD_SETTING_PERFORM_OP_OVRL")) {
            perfType.setNatural(new PerformanceType.Natural());
            _modifiedSettings.put(key, perfType);                    
          } else {
            perfType.setBalanced(new PerformanceType.Balanced());
            _modifiedSettings.put(key, perfType);                    
          }
        } else {
          
          // All other settings pass through unchanged, including the null marker string.
          Object content = mo.getContent();
          _modifiedSettings.put(key, content);
        }
      }
    }
  }
  
  /**
   * Retrieve all model settings.
   */
  private HashMap<String, Object> getAllModelSettings() {
    // Builds a fresh map of the model's stored settings, filling in fixed defaults for several
    // decision tree and GLM values that are missing or out of range.
    HashMap<String, Object> result = new HashMap<String, Object>();
    
    if (_modelType != null) {
      if (_modelType instanceof ClassificationModelType) {
        
        ClassificationModelType currentModel = (ClassificationModelType) _modelType;
        PerformanceType perfoType = currentModel.getPerformance();
        // The three checks run in sequence, so if several performance elements are present the
        // later one wins: custom over natural over balanced.
        if (perfoType != null && perfoType.getBalanced() != null) {
          result.put("BUILD_SETTING_PERFORM_OPTION",
                            "BUILD_SETTING_PERFORM_OP_AVG");
        }
        if (perfoType != null && perfoType.getNatural() != null) {
          result.put("BUILD_SETTING_PERFORM_OPTION",
                            "BUILD_SETTING_PERFORM_OP_OVRL");
        }
        if (perfoType != null && perfoType.getCustom() != null) {
          result.put("BUILD_SETTING_PERFORM_OPTION",
                            "BUILD_SETTING_PERFORM_OP_CUST");
        }
        
        if (currentModel instanceof NaiveBayesModelType) {
          NaiveBayesAlgoType nbAlgo = ((NaiveBayesModelType)currentModel).getNaiveBayesAlgo();
          
          result.put("NABS_PAIRWISE_THRESHOLD",
                     nbAlgo.getNABSPAIRWISETHRESHOLD());
          // Naive Bayes thresholds are also recorded as backups, so isModified compares dialog
          // edits of these two keys against the stored values.
          setBackupValue("NABS_PAIRWISE_THRESHOLD", nbAlgo.getNABSPAIRWISETHRESHOLD());
          result.put("NABS_SINGLETON_THRESHOLD",
                      nbAlgo.getNABSSINGLETONTHRESHOLD());
          setBackupValue("NABS_SINGLETON_THRESHOLD", nbAlgo.getNABSSINGLETONTHRESHOLD());
          
        } else if (currentModel instanceof CSupportVectorMachineModelType) {
          CSupportVectorMachineAlgoType sTypes = ((CSupportVectorMachineModelType)currentModel).getCSupportVectorMachineAlgo();
          
          // SVM values are copied as stored, with no defaults or range checks.
          result.put("SVMS_ACTIVE_LEARNING",
                    sTypes.getSVMSACTIVELEARNING());
          result.put("SVMS_COMPLEXITY_FACTOR",
                           sTypes.getSVMSCOMPLEXITYFACTOR());
          result.put("SVMS_CONV_TOLERANCE",
                     sTypes.getSVMSCONVTOLERANCE());
          result.put("SVMS_KERNEL_FUNCTION",
                                  sTypes.getSVMSKERNELFUNCTION());
          
          result.put("SVMS_KERNEL_CACHE_SIZE",
                     sTypes.getSVMSKERNELCACHESIZE());   
          
          result.put("SVMS_STD_DEV",
                     sTypes.getSVMSSTDDEV());
          
          // These solver-related SVM settings are read only when DbVersionHelper.isDB122Up accepts
          // the connected database version.
          if (DbVersionHelper.isDB122Up(ConfigUtils.getDatabaseVersion(_context))) {
            result.put("SVMS_REGULARIZER",
                       sTypes.getSVMSREGULARIZER());
            result.put("SVMS_BATCH_ROWS",
                       sTypes.getSVMSBATCHROWS());
            result.put("SVMS_SOLVER",
                       sTypes.getSVMSSOLVER());
            result.put("SVMS_NUM_ITERATIONS",
                       sTypes.getSVMSNUMITERATIONS());
            result.put("SVMS_NUM_PIVOTS",
                       sTypes.getSVMSNUMPIVOTS());
          }
        } else if (currentModel instanceof DecisionTreeModelType) {
          DecisionTreeAlgoType modelSettings = ((DecisionTreeModelType)currentModel).getDecisionTreeAlgo();
          if (modelSettings != null) {
            
            // Tree Impurity metric
            result.put("TREE_IMPURITY_METRIC", 
                       null != modelSettings.getTREEIMPURITYMETRIC() ? modelSettings.getTREEIMPURITYMETRIC() : ServerConstants.DTSettings.TREE_IMPURITY.TREE_IMPURITY_GINI);      
            
            // Max tree depth
            int maxDepth = modelSettings.getTREETERMMAXDEPTH();            
            // Depths outside 2 to 20 are replaced by 7; for example a stored 0 or 25 becomes 7,
            // while 12 is kept.
            if (maxDepth < 2 || maxDepth > 20) {
              maxDepth = 7;
            }
            
            result.put("TREE_TERM_MAX_DEPTH", maxDepth);
            
            // Minimum % of node size
            double minPctNode = modelSettings.getTREETERMMINPCTNODE();
            // Node-size percentages outside 0 to 10 fall back to 0.05.
            if (minPctNode < 0.0 || minPctNode > 10.0) {
              minPctNode = 0.05;
            }
            result.put("TREE_TERM_MINPCT_NODE", minPctNode);
            
            // Min % of node split
            double minPctNodeSplit = modelSettings.getTREETERMMINPCTSPLIT();
            // Split percentages outside 0 to 20 fall back to 0.1.
            if (minPctNodeSplit < 0.0 || minPctNodeSplit > 20.0) {
              minPctNodeSplit = 0.1;
            }            
            result.put("TREE_TERM_MINPCT_SPLIT", minPctNodeSplit);
            
            // Minimum number of records in a node
            result.put("TREE_TERM_MINREC_NODE",
                       null != modelSettings.getTREETERMMINRECNODE() ? modelSettings.getTREETERMMINRECNODE() :
                         Integer.valueOf(10));
            
            // Minimum number of records in a split
            result.put("TREE_TERM_MINREC_SPLIT",
                       null != modelSettings.getTREETERMMINRECSPLIT() ? modelSettings.getTREETERMMINRECSPLIT() :
                         Integer.valueOf(20));
            
            // Only available on 12.2 and later
            if (DbVersionHelper.isDB122Up(ConfigUtils.getDatabaseVersion(_context))) {
            
              // Maximum number of supervised bins
              int maxSupBins = modelSettings.getCLASMAXSUPBINS().intValue();
              // A stored bin count below 1 is replaced by 32.
              if (maxSupBins < 1) {
              	maxSupBins = 32;
              }
            
              result.put("CLAS_MAX_SUP_BINS", maxSupBins);
            }
          }
        } else if (currentModel instanceof CGeneralizedLinearModelType) {
          CGeneralizedLinearAlgoType modelSettings = ((CGeneralizedLinearModelType)currentModel).getCGeneralizedLinearAlgo();
          if (modelSettings != null) {
            
            // Diagnostics Table Name.  This is an optional field, only write
            // the string if it is set.
            if (modelSettings.getGLMSDIAGNOSTICSTABLENAME() != null) {
              // Only a non-null diagnostics table name is put, so the key is absent otherwise.
              result.put("GLMS_DIAGNOSTICS_TABLE_NAME",
                         modelSettings.getGLMSDIAGNOSTICSTABLENAME());
            }
            
            //Get Confidence Level
            double doubleVal_ConfLevel = modelSettings.getGLMSCONFLEVEL();
            // Confidence levels outside 0 to 1 fall back to 0.95.
            if(doubleVal_ConfLevel < 0.0 || doubleVal_ConfLevel > 1.0) {
              doubleVal_ConfLevel = 0.95;
            }
            result.put("GLMS_CONF_LEVEL", doubleVal_ConfLevel);
            
            //Get ODMS Reference Class Name
            String strVal = modelSettings.getGLMSREFERENCECLASSNAME();
            if(strVal == null) {
              strVal = DEFAULT_CLASS_REF_NAME;
            }
            result.put("GLMS_REFERENCE_CLASS_NAME", 
                        strVal);
            
          //Get GLMS Ridge Regression
            strVal = modelSettings.getGLMSRIDGEREGRESSION();
            if(strVal == null) {
              // A missing ridge regression choice defaults to the enable option.
              strVal = "GLMS_RIDGE_REG_ENABLE";
            }
            result.put("GLMS_RIDGE_REGRESSION",
                        strVal);
            
            //Get Ridge Value
            if(modelSettings.getGLMSRIDGEVALUE() != null) {
              // Ridge value is put only when set, so its key may be absent.
              result.put("GLMS_RIDGE_VALUE", modelSettings.getGLMSRIDGEVALUE());
            }
            
            // Get VIF For Ridge            
            strVal = modelSettings.getGLMSVIFFORRIDGE();
            if(strVal == null) {
              // A missing VIF choice defaults to the disable option.
              strVal = "GLMS_VIF_RIDGE_DISABLE";
            }
            result.put("GLMS_VIF_FOR_RIDGE",
                    strVal);
            
            //Get Missing Value Treatment
            strVal = modelSettings.getODMSMISSINGVALUETREATMENT();
            if(strVal != null) {
              result.put("ODMS_MISSING_VALUE_TREATMENT", strVal);
            } else {
              // Missing value treatment defaults to the mean/mode option.
              result.put("ODMS_MISSING_VALUE_TREATMENT", 
                  "ODMS_MISSING_VALUE_MEAN_MODE");
            }
                 
            //Get ODMS Row Weight Column Name
            strVal = modelSettings.getODMSROWWEIGHTCOLUMNNAME();
            if(strVal != null) {
              result.put("ODMS_ROW_WEIGHT_COLUMN_NAME", strVal);
            } else {
              // The key is always present, possibly with a null value, so
              // getModelSettingStringValue returns an empty string for it.
              result.put("ODMS_ROW_WEIGHT_COLUMN_NAME", 
                          null);
            }
            
            // GLMS_CONV_TOLERANCE, GLMS_NUM_ITERATIONS, GLMS_BATCH_ROWS, GLMS_ROW_DIAGNOSTICS are only read for 12.2 and later
            boolean db122Up = DbVersionHelper.isDB122Up(ConfigUtils.getDatabaseVersion(_context));
            if (db122Up) {
            
              //Get GLMS Conv Tolerance
              double doubleVal = modelSettings.getGLMSCONVTOLERANCE();
              // The tolerance is kept only when strictly between 0 and 1; otherwise the key is
              // left out.
              if(doubleVal > 0.0 && doubleVal < 1.0) {
                result.put("GLMS_CONV_TOLERANCE", doubleVal);
              }
              
              //Get GLMS Newton Iterations
              doubleVal = modelSettings.getGLMSNUMITERATIONS();
              // Iteration and batch counts are stored as doubles and only when positive.
              if(doubleVal > 0.0) {
                result.put("GLMS_NUM_ITERATIONS", doubleVal);
              }
 
              //Get GLMS Batch Rows
              doubleVal = modelSettings.getGLMSBATCHROWS();
              if(doubleVal > 0.0) {
                result.put("GLMS_BATCH_ROWS", doubleVal);
              }
            
              // GLMS Row Diagnostics
              strVal = modelSettings.getGLMSROWDIAGNOSTICS();
              // Row diagnostics is put only when set.
              if(strVal != null) {
                result.put("GLMS_ROW_DIAGNOSTICS", strVal);
              }
            }         
          }
        }
      }
    }
    
    return result;
  }

  /**
   * Get current model settings.
   * @throws ODMrDAOException 
   */
  @Override
  public void load() throws Exception {
    
    // Without a model definition nothing is loaded, leaving _allSetting and _odmModel null.
    if (_modelType == null) {
      return;
    }
    
    try {
      _allSetting = getAllModelSettings();
      
      // only for Naive Bayes 
      if (ServerConstants.Algorithm.isNB(getAlgorithm())) {
        // Priors are read only for Naive Bayes models; other models keep the _NO_PRIOR defaults.
        loadPriorsInfo();
      }
      
      // Called for its side effect of filling the original and result performance infos; its
      // return value is not used here.
      getOriginalPerformanceOption();
      
      // When a reference class name is found, the target values are fetched too, which runs a
      // distinct query on the input table.
      _curClassRefValue = getModelSettingStringValue("GLMS_REFERENCE_CLASS_NAME");
      if (_curClassRefValue == null) {
        _curClassRefValue = DEFAULT_CLASS_REF_NAME;
      } else {
        // only get class values if reference class name has been set - may be expensive
        getGlmClassRefValues();
      }
      
      final ConnectionFolder connectionFolder = ConnectionFolder.getConnectionFolder(_context);
      // The server model is looked up by the workflow model's name through the context's
      // connection folder; its load may throw ODMrDAOException.
      _odmModel = new Model(connectionFolder, null, _modelType.getName());
      _odmModel.load();
    } catch (ODMrDAOException theEx) {
      // On a DAO failure the settings map is dropped, so the getModelSetting methods fall back to
      // their defaults, and the exception is rethrown to the caller.
      _allSetting = null;
      throw theEx;
    }
  }
  
  public boolean isGlmClassRefValuesLoaded() {
    return _glmClassRefValues != null;
  }
  
  public boolean isModelBuilt() {
    // True only for models whose workflow status is COMPLETE.
    return _modelType.getStatus() == ModelStatusType.COMPLETE;
  }
  
  /**
   * Get GLM target values.
   * Fill in the cache.
   */
  public List<String> getGlmClassRefValues() {
    
    // Returns the cache when filled; with no data source or no target it stays null, so a later
    // call tries again.
    if (_glmClassRefValues != null) {
      return _glmClassRefValues;
    }
    
    if (isDataSourcePresent() == false) {
      return _glmClassRefValues;
    }
    
    if (isTargetSelected()) {
      _glmClassRefValues = getDistinctTargetValues();
    }
    
    return _glmClassRefValues;
  }
  
  private List<String> getDistinctTargetValues() {
    
    final String input_table =  getInputTableName();
    // Schema and table are each wrapped in double quotes, for example schema S and table T give
    // "S"."T".
    final String input_qualified_name =  "\"" + getInputSchemaName() + "\".\"" + input_table + "\"";
    final AttributeType attribute = ((SuperviseBuildNodeType)_nodeType).getTargetAttribute();
    if (attribute == null) {
      return new ArrayList<String>(0);
    }
    
    final String attName = attribute.getName();
    final StringBuilder sb = new StringBuilder();
    // For a target named CLASS this reads: select distinct "CLASS" from "S"."T" where "CLASS" is
    // not null.
    sb.append("select distinct \"" + attName + "\" from " + input_qualified_name
                          + " where \"" + attName + "\" is not null");
    
    final List<String> result = new ArrayList<String>();
    SQLHelper sql = new SQLHelper();
    try {
      // SQLHelper keeps connection, statement and result set so the finally block can close them
      // whether or not the query succeeds.
      sql.conn = ConnectionFolder.getConnection(_context);
      sql.stmt = sql.conn.createStatement();
      sql.rs = sql.stmt.executeQuery(sb.toString());
      while (sql.rs.next()) {
        result.add(sql.rs.getString(1));
      }
    } catch (SQLException e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      // On a database error the partial list is emptied, so callers get an empty list rather than
      // an exception.
      result.clear();
    } finally {
      sql.close();
    }
    
    return result;    
  }
  
  public boolean isODmModelBuilt() {
    
    // The assertion only fires when assertions are enabled; otherwise calling this before load
    // throws NullPointerException.
    assert(_odmModel != null);
    
    // The server model counts as built when its general description has a creation date.
    return _odmModel.getModelGeneralDescription().getCreationDate() != null;
  }
  
  /**
   * Get value as String.
   */
  public String getModelSettingStringValue(String theKey) {

    // Returns an empty string, never null, when no settings are loaded or the key is absent or
    // mapped to null.
    Object result = null;
    
    if (_allSetting != null) {
      result = _allSetting.get(theKey);
      assert(result == null || result instanceof String);
      if (result != null) {
        return result.toString();
      }
    }
    
    return "";
  }
  
  /**
   * Get value as Java BigDecimal.
   */
  public BigDecimal getModelSettingNumValue(String theKey) {

    Object result = null;
    
    if (_allSetting != null) {
      result = _allSetting.get(theKey);
      assert(result instanceof Number == false);
      if (result != null) {
        // Converts through toString, so an Integer 7 gives BigDecimal 7 and a Double 0.95 gives
        // 0.95; an absent key yields null.
        return new BigDecimal(result.toString());
      }
    }
    
    return (BigDecimal)result;
  }
  
  public ArrayList<String> getIgnoredSettings() {
    // Returns the live list that finish consults.
    return _ignoredSettings;
  }
  
  public boolean loadPriorsInfo() {
    boolean problem = false;
    
    // The result priors are a separate copy, so user edits leave the original priors intact.
    _priorsOriginalInfo = loadPriors();
    _priorsResultInfo = new PriorsInfo(_priorsOriginalInfo);
    
    // True when the loaded priors carry an option name.
    return problem == false ? _priorsOriginalInfo.getOptionName() != null : false;
  }
  
  /*
   * Returns the priors
   */
  private PriorsInfo loadPriors() {
    PriorsInfo priorsInfo = null;     
    
    if (_modelType == null) {
      return priorsInfo;
    }
    
    if (_modelType instanceof NaiveBayesModelType) {
      PriorType priorType = ((NaiveBayesModelType)_modelType).getPrior();
      if (priorType != null) {
        // A prior element in the model XML yields priors with option name Y, filled with one
        // probability per target value.
        priorsInfo = new PriorsInfo("Y");
        final List<PriorType.Item> list = priorType.getItem();
        if (list != null && list.size() > 0) {
          for (PriorType.Item item : list) {
            priorsInfo.put(item.getTargetValue(), BigDecimal.valueOf(item.getProb()));
          }
        }
      }
    }
    
    // if there are no priors, use the no-prior option
    if (priorsInfo == null) {
      // Models without priors share the single _NO_PRIOR instance.
      return PriorsInfo._NO_PRIOR;
    }
    return priorsInfo;
  }
  
  /**
   * Create priors info based on current target.
   */
  public void createCustomPriorsInfo() {  
    
    // Passing no computed SQL makes createDefaultPriors use the schema-qualified input table.
    final StringBuffer computedTargetSql = null;
    String input_table = getInputTableName();
    String input_qualified_name = getInputSchemaName();     
    // Replaces the result priors even when the query fails, in which case they become null.
    _priorsResultInfo = createDefaultPriors(getContext(),
                                                              input_qualified_name,
                                                              input_table,
                                                              computedTargetSql);
  }
  
  /**
  * Create CostBenefits
  */
  
  public CostBenefitsInfo createDefaultCostBenefit() {
    
    final StringBuffer computedTargetSql = null;
    String input_table = getInputTableName();
    // The schema name is passed as the schemaName argument; no computed SQL is supplied.
    String input_qualified_name = getInputSchemaName();            
    return createDefaultCostBenefit(getContext(),
                                                              input_qualified_name,
                                                              input_table,
                                                              computedTargetSql);
 }
  /**
   * Create CostMatrix
   */
  public CostMatrixInfo createDefaultCostMatrix() {
    
    final StringBuffer computedTargetSql = null;
    String input_table = getInputTableName();
    String input_qualified_name = getInputSchemaName();                    
    return createDefaultCostMatrix(getContext(),
                                                              input_qualified_name,
                                                              input_table,
                                                              computedTargetSql);                                                                                                    
  }
  /**
    * Create default cost matrix
    * @param context
    * @param schemaName
    * @param tableName
    * @param computedTargetSQL
    * @return the cost matrix, or null if no target values were found
    */
    public CostMatrixInfo createDefaultCostMatrix(final Context context, String schemaName,
                                                  String tableName, StringBuffer computedTargetSQL) {        
      // Starts a matrix with the true cost-benefit option; it becomes null if the target query
      // fails.
      CostMatrixInfo cMatrix = new CostMatrixInfo("BUILD_SETTING_CSTBNF_OP_TRUE");

      final StringBuffer actualSQL = new StringBuffer();
      final String input_qualified_name =  "\"" + schemaName + "\".\"" + tableName + "\"";
      String target_attr = ((SuperviseBuildNodeType)_nodeType).getTargetAttribute().getName();
      final StringBuffer query = new StringBuffer();
      if (computedTargetSQL != null) {
        // With computed SQL, the text before its last "SELECT * FROM tableName" is kept as a
        // prefix to the distinct-values query.
        query.append(computedTargetSQL.substring(0, computedTargetSQL.lastIndexOf("SELECT * FROM " + tableName)));
        query.append("select distinct \"" + target_attr + "\"" + " from " + input_qualified_name
                     + " where \"" + target_attr + "\" is not null");
      } else {
        query.append("select distinct \"" + target_attr + "\"" + " from " + input_qualified_name
                     + " where \"" + target_attr + "\" is not null");
      }
      Vector<String> vector = new Vector<>();
      actualSQL.append(query);
      SQLHelper sql = new SQLHelper();
      try {
        sql.conn = ConnectionFolder.getConnection(context);
        sql.stmt = sql.conn.createStatement();
        sql.rs = sql.stmt.executeQuery(actualSQL.toString());
        while (sql.rs.next()) {
          vector.add(sql.rs.getString(1));
        }
      } catch (SQLException e) {
        theLogger.log(Level.SEVERE, e.getMessage(), e);
        cMatrix = null;
      } finally {
        sql.close();
      }
      // Null is returned both when the query failed and when the target has no non-null values.
      if (cMatrix == null) {
        return cMatrix;
      }
      if (vector.isEmpty()) {
        return null;
      }
      // Builds an n by n matrix with 0 on the diagonal and 1 elsewhere; for targets A and B the
      // cells are (A,A)=0, (A,B)=1, (B,A)=1, (B,B)=0.
      for (int i=0; i< vector.size(); i++){
        for (int j=0; j<vector.size(); j++){
            cMatrix.put(vector.get(i),vector.get(j),j!=i ? BigDecimal.valueOf(1):BigDecimal.valueOf(0));
        }
      }
      return cMatrix;     
    }
 
  /**
     * Create default cost benefit
     * @param context
     * @param schemaName
     * @param tableName
     * @param computedTargetSQL
     * @return the cost benefits, or null if no target values were found
     */
    public CostBenefitsInfo createDefaultCostBenefit(final Context context, String schemaName,
                                                       String tableName, StringBuffer computedTargetSQL) {
         
      CostBenefitsInfo cBenefit = new CostBenefitsInfo("BUILD_SETTING_COST_BENEFITS_OPTION");

      final StringBuffer actualSQL = new StringBuffer();      
      final String input_qualified_name =  "\"" + schemaName + "\".\"" + tableName + "\"";
      String target_attr = ((SuperviseBuildNodeType)_nodeType).getTargetAttribute().getName();
      final StringBuffer query = new StringBuffer();
      if (computedTargetSQL != null) {
        // Same prefix rule as the cost matrix query.
        query.append(computedTargetSQL.substring(0, computedTargetSQL.lastIndexOf("SELECT * FROM " + tableName)));
        query.append("select distinct \"" + target_attr + "\"" + " from " + input_qualified_name
                     + " where \"" + target_attr + "\" is not null");
      } else {
        query.append("select distinct \"" + target_attr + "\"" + " from " + input_qualified_name
                     + " where \"" + target_attr + "\" is not null");
      }
      Vector<String> vector = new Vector<>();
      actualSQL.append(query);
      SQLHelper sql = new SQLHelper();
      try {
        sql.conn = ConnectionFolder.getConnection(context);
        sql.stmt = sql.conn.createStatement();
        sql.rs = sql.stmt.executeQuery(actualSQL.toString());
        while (sql.rs.next()) {
          vector.add(sql.rs.getString(1));
        }
      } catch (SQLException e) {
        theLogger.log(Level.SEVERE, e.getMessage(), e);
        cBenefit = null;
      } finally {
        sql.close();
      }
      if (cBenefit == null) {
        return cBenefit;
      }
      if (vector.isEmpty()) {
        return null;
      }
      for (int i=0; i< vector.size();i++){
        // Every distinct target value starts with a benefit of 0.
        cBenefit.put(vector.get(i), BigDecimal.valueOf(0));
      }
      return cBenefit;
    }
  
   /**
   * Are priors present?
   */
  public boolean hasPriors() {
    // Requires both a priors object and a values collection on it.
    return (null != _priorsResultInfo && null != _priorsResultInfo.getValues());
  }
  
  /**
   * Clear priors.
   */
  public void clearPriors() {
    if (null !=_priorsResultInfo) {
      // Clears the priors values and switches the same object to the no-priors option in place.
      _priorsResultInfo.clearPriors();
      _priorsResultInfo.setNoPriorsOption();
    }
  }
  
  /**
   * Retrieve priors info.
   */  
  public PriorsInfo getResultPriorsInfo() {
    return _priorsResultInfo;
  }
  
  /**
   * Retrieve priors info.
   */  
  public PriorsInfo getOriginalPriorsInfo() {
    return _priorsOriginalInfo;
  }

  /**
   * Set new priors info.
   */
  public void setResultPriorsInfo(PriorsInfo priorsInfo) {
    // Stores a copy, so later changes to the caller's object do not reach this state.
    _priorsResultInfo = new PriorsInfo(priorsInfo);
  }
  
  /**
   * Create default priors.
   */
  private PriorsInfo createDefaultPriors(final Context context, String schemaName,
                                          String tableName, StringBuffer computedTargetSQL) {
    PriorsInfo pInfo = new PriorsInfo("Y");

    final StringBuffer actualSQL = new StringBuffer();
    final String input_qualified_name;
    String newSQL1 = null;
    if (computedTargetSQL != null) {
      // With computed SQL only the quoted table name is used, without the schema.
      input_qualified_name =  "\"" + tableName + "\"";      
      newSQL1 = computedTargetSQL.substring(0, computedTargetSQL.lastIndexOf("SELECT * FROM " + tableName));
    } else {
      input_qualified_name =  "\"" + schemaName + "\".\"" + tableName + "\"";  
    }

    String target_attr = ((SuperviseBuildNodeType)_nodeType).getTargetAttribute().getName();
    final String target_distribution = new StringBuffer()
    .append("select \"" + target_attr + "\" as VALUE, ")
    .append("COUNT(*) as VALUE_COUNT \n")
    .append(" from " + input_qualified_name + " ")
    .append("group by \"" + target_attr + "\" ")
    .append("having \"" + target_attr + "\" is not null")
    .toString();
    
    final String total = "SELECT COUNT(*) AS total FROM " + input_qualified_name + " WHERE \"" + target_attr + "\" IS NOT NULL";
    final String rowCount =  "select  COUNT(*) as ROWCOUNT from " + input_qualified_name;
    // Joins the per-value counts e with the non-null total f and the full row count g, each of
    // which is a single row for f and g, so each target value appears once with its rounded share.
    final String query = new StringBuffer()
    .append("select  e.VALUE, ").append(" ROUND((e.value_count / total), " + _ROUNDING_PRECISION   + ") as current_distribution from \n")
    .append("(").append(target_distribution).append(")").append(" e, \n")
    .append("(").append(total).append(")").append(" f, \n")
    .append("(").append(rowCount).append(")").append(" g ")
    .toString();
    if (newSQL1 != null) {
      actualSQL.append(newSQL1);
    }
    actualSQL.append(query);
    SQLHelper sql = new SQLHelper();
    Double maxNum = null;
    double total_prob = 0.0;
    String maxTarget = null;
    try {
      sql.conn = ConnectionFolder.getConnection(context);
      sql.stmt = sql.conn.createStatement();
      sql.rs = sql.stmt.executeQuery(actualSQL.toString());
      // While reading rows, tracks the value with the largest share (the first one wins ties) and
      // the sum of all rounded shares.
      while (sql.rs.next()) {
        String value = sql.rs.getString(1);
        double probValue = sql.rs.getDouble(2);
        pInfo.put(value, new BigDecimal(String.valueOf(probValue)));
        if (maxNum == null) { 
          maxNum = probValue;
          maxTarget = value;
        } else {
          if (probValue > maxNum) {
            maxNum = probValue;
            maxTarget = value;
          }
        }
        total_prob += probValue;
      }
    } catch (SQLException e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      pInfo = null;
    } finally {
      sql.close();
    }
    // add the rounding difference to the most frequent target value
    if (pInfo != null && maxNum != null && (1.0D - total_prob > 0.0D || 1.0D - total_prob < 0.0D)) {
      // For three equally common values each share rounds to 0.3333, the sum is 0.9999, and the
      // first value gets roughly 0.3334 so the priors add up to 1.
      double adjust = maxNum + (1.0D - total_prob);
      pInfo.put(maxTarget, new BigDecimal(String.valueOf(adjust)));
    }
    // Null when the query failed; otherwise the priors, possibly empty when the target has no
    // non-null values.
    return pInfo;
  }
  
  /**
   * Get current selected performance option.
   * 
   * @return Current SETTING_NAME string belonging to PERFORM_OPTION_ values
   */
  public String getOriginalPerformanceOption() {
    
    // Once computed, the original option is returned without rereading the model.
    if (_pOriginalPerfInfo != null) {
      return _pOriginalPerfInfo.getPerformanceOption();
    }
    if (_pOriginalPerfInfo != null) {
      return _pOriginalPerfInfo.getPerformanceOption();
    }
    
    boolean problem = false;
    
    // The result copy is made only when an original exists, so _pResultPerfInfo stays null for
    // models without a performance element.
    _pOriginalPerfInfo = getPerformanceOption();
    
    if (_pOriginalPerfInfo != null) {
      _pResultPerfInfo = new PerformanceInfo(_pOriginalPerfInfo);
    }
    
    // Null for non-classification models and for classification models without a performance
    // element.
    return problem == false && _pOriginalPerfInfo != null ? _pOriginalPerfInfo.getPerformanceOption() : null;
  }
  
  /**
   * Returns the performance option
   */
  private PerformanceInfo getPerformanceOption() {
    PerformanceInfo perfInfo = null;     
    
    if (_modelType == null) {
      return perfInfo;
    }
    
    // Balanced is tested before natural and custom; a performance element with none of the three
    // set is treated as balanced.
    if (_modelType instanceof ClassificationModelType) {
      PerformanceType perfType = ((ClassificationModelType)_modelType).getPerformance();
      Object performOptionName = null;
      if  (perfType != null) {
        if (null != perfType.getBalanced()) {
          performOptionName = "BUILD_SETTING_PERFORM_OP_AVG";
          perfInfo = new PerformanceInfo((String)performOptionName);
        } else if (null != perfType.getNatural()) {
          performOptionName = "BUILD_SETTING_PERFORM_OP_OVRL";
          perfInfo = new PerformanceInfo((String)performOptionName);
        } else if (null != perfType.getCustom()) {
          PerformanceType.Custom custmType = perfType.getCustom();
          performOptionName = "BUILD_SETTING_PERFORM_OP_CUST";
          perfInfo = new PerformanceInfo((String)performOptionName);
          // The custom element must carry a weights element; each item becomes a target value with
          // its weight as a BigDecimal.
          final List<WeightsType.Item> list = custmType.getWeights().getItem();
          if (list != null && list.size() > 0) {
            for (WeightsType.Item item : list) {
              perfInfo.put(item.getTargetValue(), BigDecimal.valueOf(item.getWeight()));
            }
          }
        } else {
          // no option set - assume the balanced (AVG) option
          performOptionName = "BUILD_SETTING_PERFORM_OP_AVG";
          perfInfo = new PerformanceInfo((String)performOptionName);
        }
      }    
    }
    return perfInfo;
  }
 
  /**
   * Retrieve performance info.
   */  
  public PerformanceInfo getResultPerformanceInfo() {
    return _pResultPerfInfo;
  }
  
  /**
   * Retrieve original performance info.
   */  
  public PerformanceInfo getOriginalPerformanceInfo() {
    return _pOriginalPerfInfo;
  }
  
  /**
   * Is custom weights present?
   */
  public boolean hasWeights() {
    // Requires both a result performance object and a values collection on it.
    return (null != _pResultPerfInfo && null != _pResultPerfInfo.getValues());
  }
 
  /**
   * Set new performance info.
   */
  public void setResultPerformanceInfo(PerformanceInfo priorsInfo) {
    // Stores a copy of the argument, like setResultPriorsInfo.
    _pResultPerfInfo = new PerformanceInfo(priorsInfo);  
  }
  
  /*
   * Set the default perform option to the balanced perform option.
   * 
   */
  public void setBalancedPerformanceInfo() {
    // Changes the result info in place; it must already exist, which needs a loaded performance
    // element or a weights method that succeeded.
    setPerformanceOption(_pResultPerfInfo, true);
  }

  /*
   * Set the default perform option to the natural perform option.
   * 
   */
  public void setNaturalPerformanceInfo() {
    setPerformanceOption(_pResultPerfInfo, false);
  }
 
  private void setPerformanceOption(PerformanceInfo info, boolean isBalanced) {
    info.setPerformanceOption(isBalanced ?
      "BUILD_SETTING_PERFORM_OP_AVG" :
      "BUILD_SETTING_PERFORM_OP_OVRL");    
  }
  
  /**
   * Set default performance info.
   */
  public void setPerformanceInfo(boolean isBalanced) {
    // Does the same as the two setters above, choosing the option from the flag.
    _pResultPerfInfo.setPerformanceOption(isBalanced ?
                                          "BUILD_SETTING_PERFORM_OP_AVG"
                                          : "BUILD_SETTING_PERFORM_OP_OVRL");
  }
  
  /**
   * Set custom performance info.
   */
  public void setCustomPerformanceInfo() {
    // Only changes the option name; the weight values stay as they are.
    _pResultPerfInfo.setPerformanceOption("BUILD_SETTING_PERFORM_OP_CUST");
  }

  /**
   * Check if Case ID present.
   */
  public boolean isCaseIdSelected() {
    // The case attributes element must exist on the node; true only when it lists at least one
    // attribute.
    final List<AttributeType> caseAtt = ((SuperviseBuildNodeType)_nodeType).getCaseAttributes().getAttribute();
    return caseAtt != null && caseAtt.isEmpty() == false;
  }
  
  /**
   * Create weights.
   */
  public void createCustomPerformanceInfo(boolean balance) {
    // Non-supervised nodes are ignored; for supervised ones the node must have a target attribute.
    if (!(_nodeType instanceof SuperviseBuildNodeType)) {
      return;
    }
    String target_attr = ((SuperviseBuildNodeType)_nodeType).getTargetAttribute().getName();
    if (balance) {
      createBalanceWeights(target_attr);
    } else {
      createNaturalWeights(target_attr);
    }
  }
  
  /*
   * Create natural weights based on input data
   */
  public PerformanceInfo createNaturalWeights(final Context context,
    String target_attr, String schemaName, String tableName, StringBuffer computedTargetSQL) {    
    
    final StringBuffer actualSQL = new StringBuffer();

    final String input_qualified_name;
    final String newSQL1;
    if (computedTargetSQL != null) {
      input_qualified_name =  "\"" + tableName + "\"";      
      newSQL1 = computedTargetSQL.substring(0, computedTargetSQL.lastIndexOf("SELECT * FROM " + tableName));
    } else {
      newSQL1 = null;
      input_qualified_name =  "\"" + schemaName + "\".\"" + tableName + "\"";  
    }

    // Counts rows per non-null target value.
    final String target_distribution = new StringBuffer()
      .append("select  \"" + target_attr + "\" as VALUE, COUNT(*) as VALUE_COUNT from " )
      .append(input_qualified_name + " ")
      .append("group by \"" + target_attr + "\" ")
      .append("having \"" + target_attr + "\" is not null ").toString();
    // The total excludes rows whose target is null, so shares of the non-null values add up to
    // about 1.
    final String total = "select  COUNT(*) as total from " + input_qualified_name + " where \"" + target_attr + "\" is not null";
    // Each weight is the class share rounded to 4 places; with 80 rows of A and 20 of B, A gets
    // 0.8 and B gets 0.2.
    final String query = new StringBuffer()
      .append("select  e.VALUE, ").append(" ROUND((e.value_count / total), " + _ROUNDING_PRECISION   + ") as target_distribution from \n")
      .append("(").append(target_distribution).append(")").append(" e, \n")
      .append("(").append(total).append(")").append(" f ").toString();
    if (newSQL1 != null) {
      actualSQL.append(newSQL1);
    }
    actualSQL.append(query);
    
    final PerformanceInfo pInfo = new PerformanceInfo("BUILD_SETTING_PERFORM_OP_CUST");
    SQLHelper sql = new SQLHelper();
    try {
      sql.conn = ConnectionFolder.getConnection(context);
      sql.stmt = sql.conn.createStatement();
      sql.rs = sql.stmt.executeQuery(actualSQL.toString());
      while (sql.rs.next()) {
        pInfo.put(sql.rs.getString(1), sql.rs.getBigDecimal(2));
      }
    } catch (SQLException e) {
      // On a database error the error is logged and null is returned.
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      // On failure null is returned, and the calling wrapper keeps the previous result info.
      return null;
    } finally {
      sql.close();
    }

    // Marks the weights as generated from the natural distribution rather than entered by hand.
    pInfo.setCustomGeneratedNatural();
    return pInfo;
  }

  /**
   * Create balanced weights.
   */
  private void createBalanceWeights(String target_attr) {
    String input_table = getInputTableName();
    String input_qualified_name = getInputSchemaName();      
    // Passes no computed SQL, so the schema-qualified input table is queried; a null result leaves
    // _pResultPerfInfo as it was.
    PerformanceInfo info = createBalanceWeights(getContext(), target_attr,
                                     input_qualified_name, input_table, null);
    if (info != null) {
      _pResultPerfInfo = info;
    }

  }
  
  /**
   * Create balanced weights.
   */
  private PerformanceInfo createBalanceWeights(final Context context,
    String target_attr, String schemaName, String tableName, StringBuffer computedTargetSQL) {    

    if (_modelType == null) {
      return null;
    }
    // The algorithm type selects one of three weight formulas below.
    final String algoType = MetaDataHelper.getAlgorithmType(_modelType);

    final StringBuffer actualSQL = new StringBuffer();
    final String input_qualified_name;
    String newSQL1 = null;
    if (computedTargetSQL != null) {
      input_qualified_name =  "\"" + tableName + "\"";      
      newSQL1 = computedTargetSQL.substring(0, computedTargetSQL.lastIndexOf("SELECT * FROM " + tableName));
    } else {
      input_qualified_name =  "\"" + schemaName + "\".\"" + tableName + "\"";  
    }

    // The target name is quoted once here, so the SQL built below uses it without adding quotes
    // again.
    target_attr = "\"" + target_attr + "\"";
    if (ServerConstants.Algorithm.isDT(algoType)) {
      if (newSQL1 != null) {
        actualSQL.append(newSQL1);
      }
      // Decision tree balanced weight is the inverse of the class share, total / count. With 80
      // rows of A and 20 of B, A gets 100/80 = 1.25 and B gets 100/20 = 5. Here the target name is
      // wrapped in double quotes, as in the queries that build priors, cost matrices and
      // natural weights.
      actualSQL.append(("select " + target_attr + ", 1 / " 
        + "(count(*) / " + "(select count(*) from " + input_qualified_name 
        + " where " + target_attr + " is not null))" + " " 
        + " from " + input_qualified_name + " group by " 
        + target_attr + " having " + target_attr + " is not null"));
    } else if (ServerConstants.Algorithm.isSVM(algoType) || ServerConstants.Algorithm.isGLM(algoType)) {
      if (newSQL1 != null) {
        actualSQL.append(newSQL1);
      }
      // Each class gets (1/count) divided by the sum of 1/count over all classes, so the weights
      // add up to 1; with 80 rows of A and 20 of B, 1/80 = 0.0125 and 1/20 = 0.05 sum to 0.0625,
      // giving A 0.2 and B 0.8.
      actualSQL.append(("select " + target_attr + ", " 
        + "1/count(*) / " + "(select sum(1/count(*)) from " + input_qualified_name 
        + " group by " + target_attr + " having " + target_attr + " is not null)")  
        + " "
        + " from " + input_qualified_name 
        + " group by " + target_attr + " having " + target_attr + " is not null");
    } else if (ServerConstants.Algorithm.isNB(algoType)) {
      if (newSQL1 != null) {
        actualSQL.append(newSQL1);
      }
      // Every class gets the same weight, 1 divided by the number of distinct non-null target
      // values; four classes give 0.25 each, and distinct keeps one row per class.
      actualSQL.append(("select distinct " + target_attr + ", " 
        + "1 / " + "(select count(distinct " + target_attr + ") from " + input_qualified_name 
        + " where " + target_attr + " is not null)") + " "
        + " from " + input_qualified_name + " where " + target_attr + " is not null");
    }
    
    if (actualSQL == null) {
      return null;
    }
    
    final PerformanceInfo pInfo = new PerformanceInfo("BUILD_SETTING_PERFORM_OP_CUST");
    SQLHelper sql = new SQLHelper();
    try {
      sql.conn = ConnectionFolder.getConnection(context);
      sql.stmt = sql.conn.createStatement();
      sql.rs = sql.stmt.executeQuery(actualSQL.toString());
      while (sql.rs.next()) {
        // Weights are read as BigDecimal straight from the second column, keyed by the target
        // value as a string.
        pInfo.put(sql.rs.getString(1), sql.rs.getBigDecimal(2));
      }
    } catch (SQLException e) {
      // On a database error the error is logged and null is returned.
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      return null;
    } finally {
      sql.close();
    }

    // Marks the weights as generated by the balanced formula.
    pInfo.setCustomGeneratedBalanced();
    return pInfo;
  }

  /**
   * Create natural weights.
   */
  private void createNaturalWeights(String target_attr) {    
    String input_table = getInputTableName();
    String input_qualified_name = getInputSchemaName();      
    // Same pattern as the balanced wrapper: the result info is replaced only when the query
    // succeeded.
    PerformanceInfo info = createNaturalWeights(getContext(), target_attr,
                                     input_qualified_name, input_table, null);
    if (info != null) {
      _pResultPerfInfo = info;
    }
  }

 /**
   * Set selected target value.
   */
  public void setSelectedTargetValue(Object value) {
    _selectedTargetValue = value;
  }
  
  /**
   * Return current target value.
   * If no target value was set, return null.
   */
  public  Object getSelectedTargetValue() {
    return _selectedTargetValue;
  }
  
  /**
   * Get/set false positive flag.
   */
  public void setFalsePositive(boolean value) {
    _falsePositive = value;
  }
  
  public boolean isFalsePositive() {
    return _falsePositive;
  }
  
  @Override
  public Context getContext() {
    return _context;
  }

  /**
   * Throw the stored validation error, if any.
   */
  @Override
  public void validate() throws ValidationException {
    String errorMsg = getValidationError();
    // Only the single stored error is checked; no values are validated here.
    if (errorMsg != null) {
      throw new ValidationException(errorMsg);
    }
  }
  
  @Override
  public Object getUserObject(){
    // Returns the live map filled by finish; it is empty until finish has run with dirty entries.
    return _modifiedSettings;
  }
}
