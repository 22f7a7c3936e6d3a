/*
 * Scores input data with mining models. The node stores two groups of columns and turns them into
 * one SELECT over {INPUT_SOURCE}: output columns, each holding one scoring function and a
 * reference to a model, and supplemental columns that pass input data through. validate reconciles
 * that stored description with the connected model and data nodes. In auto-spec mode it
 * regenerates every output column; otherwise it repairs the existing ones. Each change is
 * registered with the undo filter, and setProperty writes it into the node data. The nested
 * Parameters classes convert between stored columns and SQL function calls, and
 * ApplyOutputColumnNameGenerator keeps generated column names unique and short enough.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import javax.swing.Icon;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.codegen.DatabaseObjectType;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.codegen.SourceDefinition;
import oracle.dmt.dataminer.workflow.dialog.apply.ApplyPreferencesPanel;
import oracle.dmt.dataminer.workflow.dialog.apply.DialogsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDistanceType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterSetType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureIdType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureSetType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureValueType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionNameType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionBoundsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionCostType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionSetType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.javatools.util.Version;

public class ApplyNode extends AbstractTransformNode implements ModelConsumer, DataConsumer {

  /**
   * Shared by the instance methods and the static query helpers. Database failures in those
   * helpers are logged at SEVERE and swallowed rather than rethrown, so callers get an empty or
   * partial result instead of an exception.
   */
  private static final Logger theLogger = Logger.getLogger(ApplyNode.class.getName());


  /**
   * These names are used with setProperty, getProperty and the undo filter. The methods below
   * compare against the same literals written out directly, so a value changed here must also be
   * changed at each of those comparisons.
   */
  public static final String APPLY_SCORE_OUTPUT_COLUMNS = "applyScoreOutputColumns";

  public static final String APPLY_SUPPLEMENTAL_COLUMNS = "applySupplementalColumns";

  public static final String APPLY_COLUMN_OUTPUT_ORDER = "applyColumnOutputOrder";

  public static final String APPLY_CASE_ID_COLUMN = "applyCaseIdColumn";

  /**
   * These are the stored target values of an anomaly detection model: 1 for a typical case and 0
   * for an outlier. The Context overload of getPredictionFunctionParameters maps their toString
   * forms, "1" and "0", to the display labels below. setPredictionFunctionParameters maps the
   * labels back to these numbers before storing.
   */
  public static final Integer TYPICAL = Integer.valueOf(1);

  public static final Integer OUTLIER = Integer.valueOf(0);

  /**
   * These are display labels for the two anomaly classes. They appear only inside parameter
   * objects; the value persisted in the column stays numeric, converted by the two parameter
   * mapping methods.
   */
  public static final String TYPICAL_STR = CoefficientsLrb.get("TARGET_VALUE_TYPICAL");

  public static final String OUTLIER_STR = CoefficientsLrb.get("TARGET_VALUE_OUTLIER");

  /**
   * This label is shown by the toString methods of the set parameters in place of the number when
   * top-N equals TOPN_VALUE.
   */
  public static final String TOPN_ALL = NodeMessagesLrb.get("APPLY_PREDICTION_TOPN_ALL");

  /**
   * This sentinel top-N means "all values". It equals Integer.MAX_VALUE. addModel stores it on new
   * feature set columns. The set parameter classes write NULL into the SQL instead of the number,
   * so the database returns every value.
   */
  private static final BigInteger TOPN_VALUE = BigInteger.valueOf(2147483647L);


  /**
   * This flag is read once at construction. When it is true, probability, distance, cost and bound
   * columns are typed NUMBER and set columns use the older ODMR_*_SET type names. When it is false
   * they are typed BINARY_DOUBLE and use the newer names ending in PD, VD, D, F or N.
   */
  private boolean _isEnableLegacyApplyOutputTypes;

  /**
   * This flag is true when the connected database is 12.1 or later. It chooses between XMLTYPE and
   * VARCHAR2 for prediction details, and switches PredictionDetails.generateCode between the full
   * argument form and the extractValue form.
   */
  private boolean _is12gDB;


  /**
   * All apply nodes share one preferences object. The prefs field below reads the apply settings
   * from it.
   */
  private static Preferences _p = Preferences.getPreferences();

  /**
   * initNewInstance uses this instance only for the order-partitions default. The other defaults
   * come from a settings instance obtained without arguments.
   */
  private ApplyPreferencesPanel.ApplyPreferenceSettings prefs =
      ApplyPreferencesPanel.ApplyPreferenceSettings.getInstance(_p);


  /**
   * Both database flags are captured here, once per node instance, by detectDBVersion. No other
   * shown method calls detectDBVersion, so the flags keep the values of the connection as it was
   * when the node was created.
   */
  public ApplyNode(String id, NodeType nodeHeader, Context currentContext) {
    super(id, nodeHeader, currentContext);
    detectDBVersion();
  }


  /**
   * The context must resolve to a connection folder; the database version and the legacy output
   * type switch are both read from it.
   */
  private void detectDBVersion() {
    ConnectionFolder cf = ConnectionFolder.getConnectionFolder(getContext());
    _is12gDB = DbVersionHelper.isDB121Up(cf.getDbVersion());
    _isEnableLegacyApplyOutputTypes = cf.isEnableLegacyApplyOutputTypes(getContext());
  }


  /**
   * This is the result of isPartitionedModel. The two flags are independent: modelPartitioned
   * describes the whole build node, so it can be true even when the named model was not found in
   * that node.
   */
  public static class PartitionResult {

    private boolean modelFound;
    private boolean modelPartitioned;

    public PartitionResult() {
    }

    public boolean isModelFound() {
      return modelFound;
    }

    public void setModelFound(boolean modelFound) {
      this.modelFound = modelFound;
    }

    public boolean isModelPartitioned() {
      return modelPartitioned;
    }

    public void setModelPartitioned(boolean modelPartitioned) {
      this.modelPartitioned = modelPartitioned;
    }
  }


  /**
   * The partitioned flag is read from the build node's partition expressions before the model
   * search starts, and it is the same for every model of that node. The search looks only in the
   * model lists of the build node's concrete type and stops at the first exact, case-sensitive
   * name match. A build node of any other type leaves modelFound false. Example: a classification
   * node holding a decision tree named DT_1 checks its GLM and SVM lists, finds DT_1 in the
   * decision tree list and returns found true.
   */
  public static PartitionResult isPartitionedModel(BuildNodeType buildNode, String modelName) {
    PartitionResult result = new PartitionResult();
    boolean modelFound = false;
    result.setModelPartitioned(MetaDataHelper.hasPartitionExpressions(buildNode));
    if (buildNode instanceof ClassificationBuildNodeType) {
      // Classification build node
      ClassificationBuildNodeType.Models models = ((ClassificationBuildNodeType)buildNode).getModels();
      modelFound = listContainsModel(models.getCGeneralizedLinearModel(), modelName);
      if (!modelFound) {
        modelFound = listContainsModel(models.getCSupportVectorMachineModel(), modelName);
      }
      if (!modelFound) {
        modelFound = listContainsModel(models.getDecisionTreeModel(), modelName);
      }
      if (!modelFound) {
        modelFound = listContainsModel(models.getNaiveBayesModel(), modelName);
      }
    } else if (buildNode instanceof RegressionBuildNodeType) {
      // Regression build node
      RegressionBuildNodeType.Models models = ((RegressionBuildNodeType)buildNode).getModels();
      modelFound = listContainsModel(models.getRGeneralizedLinearModel(), modelName);
      if (!modelFound) {
        modelFound = listContainsModel(models.getRSupportVectorMachineModel(), modelName);
      }
    } else if (buildNode instanceof ClusteringBuildNodeType) {
      // Clustering build node
      ClusteringBuildNodeType.Models models = ((ClusteringBuildNodeType)buildNode).getModels();
      modelFound = listContainsModel(models.getExpectationMaximizationModel(), modelName);
      if (!modelFound) {
        modelFound = listContainsModel(models.getKMeansModel(), modelName);
      }
      if (!modelFound) {
        modelFound = listContainsModel(models.getOClusterModel(), modelName);
      }
    } else if (buildNode instanceof AssociationBuildNodeType) {
      // Association build node
      AssociationBuildNodeType.Models models = ((AssociationBuildNodeType)buildNode).getModels();
      modelFound = listContainsModel(models.getAprioriModel(), modelName);
    } else if (buildNode instanceof FeatureExtractionBuildNodeType) {
      // Feature Extraction build node
      FeatureExtractionBuildNodeType.Models models =
        ((FeatureExtractionBuildNodeType)buildNode).getModels();
      modelFound = listContainsModel(models.getNonNegativeMatrixFactorModel(), modelName);
      if (!modelFound) {
        modelFound = listContainsModel(models.getPCAModel(), modelName);
      }
      if (!modelFound) {
        modelFound = listContainsModel(models.getSVDModel(), modelName);
      }
    } else if (buildNode instanceof AnomalyDetectionBuildNodeType) {
      // Anomaly Detection build node
      AnomalyDetectionBuildNodeType.Models models =
        ((AnomalyDetectionBuildNodeType)buildNode).getModels();
      modelFound = listContainsModel(models.getAnomalyDetectionModel(), modelName);
    } else if (buildNode instanceof ExplicitFeatureExtractionBuildNodeType) {
      // Explicit Feature Extraction build node
      ExplicitFeatureExtractionBuildNodeType.Models models =
        ((ExplicitFeatureExtractionBuildNodeType)buildNode).getModels();
      modelFound = listContainsModel(models.getExplicitSemanticAnalysisModel(), modelName);
    } else if (buildNode instanceof RBuildNodeType ) {
      // R build node
      RBuildNodeType.Models models = ((RBuildNodeType)buildNode).getModels();
      modelFound = listContainsModel(models.getRModel(), modelName);
    }
    // Both flags are set on the result even when nothing was found, so callers must check
    // isModelFound before trusting isModelPartitioned.
    result.setModelFound(modelFound);

    return result;
  }


  /**
   * Each model's name is compared exactly and case-sensitively with name; an empty list gives
   * false.
   */
  private static boolean listContainsModel(List<? extends ModelType> list, String name) {
    return list.stream().anyMatch((modelType) -> (name.equals(modelType.getName())));
  }


  /**
   * Return true if any partitions should be ordered for the specific modelName
   *
   * @param applyNode the apply node whose settings and model inputs are checked
   * @param modelName the name of the model to look up
   * @return true if partition ordering is enabled and the model is partitioned
   */
  private static boolean orderPartitions(ApplyNode applyNode, String modelName) {
    // initNewInstance stores the node setting as the string Yes or No. Any other value, including
    // a missing setting, disables partition ordering before any parent is inspected. With ordering
    // disabled, every generateCode method leaves out the GROUPING hint.
    ApplyNodeType member = (ApplyNodeType)applyNode.getData();
    if (member == null ||
        member.getOrderPartitions() == null ||
        !member.getOrderPartitions().equals("Yes")) {
      return false;
    }
    // Parents are visited in findParentNodes order, and the answer comes from the first parent
    // that knows the model name. When two connected providers hold models with the same name, the
    // earlier parent decides.
    for (AbstractNode model : applyNode.findApplyModelNodes()) {
      if (model.getData() instanceof ModelNodeType) {
        // Import model
        ModelNodeType nodeType = (ModelNodeType)model.getData();
        // For an imported model, partitioning is read from the model itself, not from a build
        // node. Only the first partition expression is inspected, and it counts only if its
        // attribute has a non-blank name.
        for (Object modelObj : nodeType.getModels().getModel()) {
          ModelNodeType.Models.Model modelType = (ModelNodeType.Models.Model)modelObj;
          // Once the name matches, the method returns whatever the partition check says. Later
          // parents are not consulted even when this model turns out not to be partitioned.
          if (modelType.getName().equals(modelName)) {
            // Import Model and Partitions
            if (modelType.getPartitionExpressions() != null &&
                modelType.getPartitionExpressions().getPartitionExpression() != null &&
                modelType.getPartitionExpressions().getPartitionExpression().size() > 0 &&
                ((PartitionExpressionType)modelType.getPartitionExpressions().getPartitionExpression().get(0)).getPartitionAttribute() != null &&
                ((PartitionExpressionType)modelType.getPartitionExpressions().getPartitionExpression().get(0)).getPartitionAttribute().getName() != null &&
                !((PartitionExpressionType)modelType.getPartitionExpressions().getPartitionExpression().get(0)).getPartitionAttribute().getName().trim().equals("")) {
              return true;
            } else {
              return false;
            }
          }
        }
      } else {
        // Find model in build nodes
        PartitionResult result = isPartitionedModel((BuildNodeType)model.getData(), modelName);
        if (result.isModelFound()) {
          return result.isModelPartitioned();
        }
      }
    }
    return false;
  }


  @Override
  protected void initNewInstance(Context context) {

    // Base class defaults are set first, so this method only adds the apply-specific parts of the
    // node data.
    super.initNewInstance(context);

    ApplyPreferencesPanel.ApplyPreferenceSettings settings =
        ApplyPreferencesPanel.ApplyPreferenceSettings.getInstance();
    boolean autoGenerate = settings.getAutomaticSettingModel();
    boolean dataColumnsFirst = settings.getDataColumnsFirst();

    ApplyNodeType applyInfo = (ApplyNodeType)getData();
    // The order-partitions preference is stored as Yes or No text, because orderPartitions later
    // accepts only the exact string Yes.
    if (prefs.getOrderPartitions()) {
      applyInfo.setOrderPartitions("Yes");
    } else {
      applyInfo.setOrderPartitions("No");
    }
    
    // With auto-spec on, validate discards and regenerates every output column from the connected
    // models each time it runs. With auto-spec off, the user's column list is kept and only
    // repaired against the current inputs.
    ApplyOutputColumnsType outputColumns = new ApplyOutputColumnsType();
    outputColumns.setAutoSpec(autoGenerate ? AutoSpecType.YES : AutoSpecType.NO);
    applyInfo.setOutputColumns(outputColumns);

    // Supplemental attributes always start in auto-spec mode, whatever the automatic-column
    // preference says.
    SupplementalAttributesType supplementalAttrs = new SupplementalAttributesType();
    supplementalAttrs.setAutoSpec(AutoSpecType.YES);
    applyInfo.setSupplementalAttributes(supplementalAttrs);

    // The stored string names the group emitted first. SupplementalColumns puts the data columns
    // before the model output; any other value puts the model output first. getAttributes and
    // generateSQLExpression both read it this way.
    applyInfo.setColumnOutputOrder(dataColumnsFirst ? 
        "SupplementalColumns" : "OutputColumns");

    // A new node starts INVALID; validate recomputes the state once inputs are connected.
    applyInfo.setStatus(NodeStatusType.INVALID);

    // The node starts with an empty case attribute container, meaning no case id column has been
    // chosen yet.
    applyInfo.setCaseAttributes(new CaseAttributes());
  }


  @Override
  public String getDefaultName() {
    // The default display name comes from the resource bundle, so it follows the user interface
    // language.
    return WorkflowEditorLrb.get("DEFAULT_APPLY_NODE_NAME");
  }


  /**
   * More than one input is allowed because an apply node takes a data source plus any number of
   * model or build nodes. isAllowedConnectionFrom limits the data sources to one.
   */
  @Override
  public boolean allowMoreThanOneInputNode() {
    return true;
  }


  @Override
  public boolean isAllowedConnectionFrom(Node sourceNode) {
    // The base class check runs first and can refuse any connection; the rules below only narrow
    // what it allows.
    boolean ret = super.isAllowedConnectionFrom(sourceNode);
    if (!ret) {
      return ret;
    }
    ret = true;
    // The decision is made from the source node's class. A data node is accepted only while no
    // data node is already a parent. A model node is accepted only for the five listed mining
    // functions. A build node is accepted only for the listed types. Anything else is refused,
    // including build node types not in the list.
    if (sourceNode instanceof AbstractDataNode) {
      // allMatch becomes false as soon as one existing parent is a data node, which refuses a
      // second data source. With no parents at all it is true, so the first data node is accepted.
      ret = findParentNodes().stream().allMatch(node -> !(node instanceof AbstractDataNode));
    } else if (sourceNode instanceof AbstractModelNode) {
      ModelNodeType info = (ModelNodeType)sourceNode.getData();
      // A model node is accepted only for feature extraction, anomaly detection, classification,
      // clustering and regression. Models with any other mining function cannot be scored here.
      ret = MiningFunctionType.FEATURE_EXTRACTION.equals(info.getMiningFunction()) ||
            MiningFunctionType.ANOMALY_DETECTION.equals(info.getMiningFunction()) ||
            MiningFunctionType.CLASSIFICATION.equals(info.getMiningFunction()) ||
            MiningFunctionType.CLUSTERING.equals(info.getMiningFunction()) ||
            MiningFunctionType.REGRESSION.equals(info.getMiningFunction());
    } else if (sourceNode instanceof SupervisedBuildNode ||
               sourceNode instanceof ClusteringBuildNode ||
               sourceNode instanceof AnomalyDetectionBuildNode ||
               sourceNode instanceof FeatureExtractionBuildNode ||
               sourceNode instanceof ExplicitFeatureExtractionBuildNode ||
               sourceNode instanceof RBuildNode) {
      // OK
    } else {
      ret = false;
    }
    return ret;
  }


  @Override
  public URL getNodeIcon() {
    // The resource path comes from a bundle key and is resolved through this class's class loader;
    // a missing resource gives a null URL.
    return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_APPLY_ICON"));
  }


  @Override
  public Icon getExplorerIcon() {
    return UIResourceHelper.getImageIcon(
        getClass(), WorkflowEditorLrb.get("PALETTE_APPLY_ICON"));
  }


  /**
   * Builds the column list this node exposes to its children, without running the generated SQL.
   * Supplemental columns keep their type and are shown under their alias when one is set. Output
   * columns get a type chosen from their function, the model's target and the legacy flag. Several
   * branches call findTargetMiningTypeFromModel, which may query the database. The two groups are
   * joined in the order named by the column output order.
   */
  @Override
  public Attributes getAttributes() {
    Attributes attrList = new Attributes();

    Attributes caseAttrList = new Attributes();
    Attributes outputAttrList = new Attributes();
    ApplyNodeType info = (ApplyNodeType)getData();
    // Each attribute is copied into a new AttributeType, so the stored supplemental list is not
    // modified by this method.
    for (AttributeType attrType : (List<AttributeType>)(List)info.getSupplementalAttributes().getAttribute()) {
      AttributeType attribute = new AttributeType();
      // A blank alias counts as none. An alias of spaces yields the original name; an alias CUST
      // yields the name CUST, and the copy's alias is then cleared so only one name remains.
      attribute.setName((null == attrType.getAlias() || attrType.getAlias().trim().isEmpty()) ?
          attrType.getName() : attrType.getAlias());
      attribute.setAlias(null);
      attribute.setDataType(attrType.getDataType());
      attribute.setDataTypeQualifier(attrType.getDataTypeQualifier());
      attribute.setStatus(attrType.getStatus());
      caseAttrList.getAttribute().add(attribute);
    }
    for (ApplyOutputColumnsType.OutputColumn column :
         (List<ApplyOutputColumnsType.OutputColumn>)(List)info.getOutputColumns().getOutputColumn()) {
      // This stays UNKNOWN only for an output column whose function matches none of the branches
      // below.
      String dbType = "UNKNOWN";
      AttributeType attribute = new AttributeType();
      if (null != column.getClusterId()) {
        attribute.setName(column.getClusterId().getColumn().getName());
        // Cluster and feature ids take the type reported for the model. For clustering and feature
        // extraction that type comes from a one-row query, and it falls back to NUMBER when the
        // query fails.
        TargetInfo targetInfo = findTargetMiningTypeFromModel(this, column.getModel());
        dbType = targetInfo.getDataType();
      } else if (null != column.getClusterDistance()) {
        attribute.setName(column.getClusterDistance().getColumn().getName());
        // Distance, probability, cost and feature value columns are plain numbers, so only the
        // legacy flag decides between NUMBER and BINARY_DOUBLE.
        dbType = _isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
      } else if (null != column.getClusterProbability()) {
        attribute.setName(column.getClusterProbability().getColumn().getName());
        dbType = _isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
      } else if (null != column.getClusterSet()) {
        attribute.setName(column.getClusterSet().getColumn().getName());
        // The set type depends on whether the model's ids are character (Categorical) or numeric;
        // the legacy flag then chooses the older or newer type name.
        if (findTargetMiningTypeFromModel(this, column.getModel()).getMiningType().equals("Categorical")) {
          dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_CLUSTER_SET_CAT" : "ODMR_CLUSTER_SET_CATPD";
        } else {
          dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_CLUSTER_SET_NUM" : "ODMR_CLUSTER_SET_NUMPD";
        }
      } else if (null != column.getClusterDetails()) {
        attribute.setName(column.getClusterDetails().getColumn().getName());
        // Detail functions return XML, so these columns are XMLTYPE whatever the database version.
        dbType = "XMLTYPE";
      } else if (null != column.getFeatureId()) {
        attribute.setName(column.getFeatureId().getColumn().getName());
        TargetInfo targetInfo = findTargetMiningTypeFromModel(this, column.getModel());
        dbType = targetInfo.getDataType();
      } else if (null != column.getFeatureSet()){
        attribute.setName(column.getFeatureSet().getColumn().getName());
        if (findTargetMiningTypeFromModel(this, column.getModel()).getMiningType().equals("Categorical")) {
          dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_FEATURE_SET_CAT" : "ODMR_FEATURE_SET_CATVD";
        } else {
          dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_FEATURE_SET_NUM" : "ODMR_FEATURE_SET_NUMVD";
        }
      } else if (null != column.getFeatureValue()){
        attribute.setName(column.getFeatureValue().getColumn().getName());
        dbType = _isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
      } else if (null != column.getFeatureDetails()) {
        attribute.setName(column.getFeatureDetails().getColumn().getName());
        dbType = "XMLTYPE";
      } else if (null != column.getPrediction()) {
        attribute.setName(column.getPrediction().getColumn().getName());
        TargetInfo targetInfo = findTargetMiningTypeFromModel(this, column.getModel());
        dbType = targetInfo.getDataType();
      } else if (null != column.getPredictionCost()) {
        attribute.setName(column.getPredictionCost().getColumn().getName());
        dbType = _isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
      } else if (null != column.getPredictionDetails()) {
        attribute.setName(column.getPredictionDetails().getColumn().getName());
        dbType = "XMLTYPE";
      } else if (null != column.getPredictionProbability()) {
        attribute.setName(column.getPredictionProbability().getColumn().getName());
        dbType = _isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
      } else if (null != column.getPredictionSet()) {
        attribute.setName(column.getPredictionSet().getColumn().getName());
        TargetInfo info2 = findTargetMiningTypeFromModel(this, column.getModel());
        String targetType = info2.getMiningType();
        String targetDataType = info2.getDataType();
        // The prediction set type depends on three things. First, whether the target is
        // categorical or numeric. Second, whether the model has a cost matrix. Third, for numeric
        // targets, the exact target type: BINARY_DOUBLE and BINARY_FLOAT get their own non-legacy
        // types and any other numeric type gets the N variant. Example: a NUMBER target with a
        // cost matrix and the legacy flag off gives ODMR_PREDICTION_SET_NUM_COSTN.
        boolean hasCostMatrix = doesModelCostExist(this, column.getModel());
        if (targetType.equals("Categorical")) {
          if (hasCostMatrix) {
            dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_CAT_COST" : "ODMR_PREDICTION_SET_CAT_COSTPD";
          } else {
            dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_CAT" : "ODMR_PREDICTION_SET_CATPD";
          }
        } else {
          if (hasCostMatrix) {
            if ("BINARY_DOUBLE".equals(targetDataType)) {
              dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTD";
            } else if ("BINARY_FLOAT".equals(targetDataType)) {
              dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTF";
            } else {
              dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTN";
            }
          } else {
            if ("BINARY_DOUBLE".equals(targetDataType)) {
              dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_D";
            } else if ("BINARY_FLOAT".equals(targetDataType)) {
              dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_F";
            } else {
              dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_N";
            }
          }
        }
      } else if (null != column.getPredictionBounds()) {

        // Classification bounds get the fixed numeric type; regression bounds share the type of
        // the model's target.
        if (MiningFunctionType.CLASSIFICATION.equals(column.getModel().getMiningFunction())) {
          dbType = _isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
        } else {
          TargetInfo targetInfo = findTargetMiningTypeFromModel(this, column.getModel());
          dbType = targetInfo.getDataType();
        }

        // A bounds column supplies one of its two bound names as the attribute name. If both names
        // are set, the upper bound name is kept because it is assigned last.
        if (null != column.getPredictionBounds().getColumn().getLowerBound()) {
          attribute.setName(column.getPredictionBounds().getColumn().getLowerBound());
        }
        if (null != column.getPredictionBounds().getColumn().getUpperBound()) {
          attribute.setName(column.getPredictionBounds().getColumn().getUpperBound());
        }
      }
      // Every output column is reported VALID here; whether its model is still usable is tracked
      // on the column's model reference instead.
      attribute.setDataType(dbType);
      attribute.setStatus(AttributeStatus.VALID);
      outputAttrList.getAttribute().add(attribute);
    }

    // compareTo(...) == 0 is an exact match. Any other stored value, including OutputColumns, puts
    // the model output first.
    if (info.getColumnOutputOrder().compareTo("SupplementalColumns") == 0) {
      attrList.getAttribute().addAll(caseAttrList.getAttribute());
      attrList.getAttribute().addAll(outputAttrList.getAttribute());
    } else {
      attrList.getAttribute().addAll(outputAttrList.getAttribute());
      attrList.getAttribute().addAll(caseAttrList.getAttribute());
    }

    return attrList;
  }



  /**
   * This pair is returned by findTargetMiningTypeFromModel. It holds the database type name of the
   * model's target or id column, and a mining type that is always Categorical or Numerical.
   */
  private static class TargetInfo {
    String _dataType;
    String _miningType;

    public TargetInfo(String dataType, String miningType) {
      _dataType = dataType;
      _miningType = miningType;
    }

    public String getDataType() {
      return _dataType;
    }

    public String getMiningType() {
      return _miningType;
    }
  }



    /**
     * Applies model renames coming from upstream. modelMap is keyed by the old model name and
     * holds the replacement reference. Work is done on a copy of the output columns. Each column
     * whose model name is a key gets the new reference, a freshly determined data type and, in
     * auto-spec mode, a new name. A description of each affected column is collected for the child
     * nodes, then the copy is registered with the undo filter.
     */
    @Override
    public void refactorModelReferences(Node callerNode, Map<String, RefModelType> modelMap,
                                        boolean renamed) {

        // The undo filter is needed because the edited copy reaches the node data only as a
        // property change registered with it.
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();

        ApplyNodeType nodeObject = (ApplyNodeType)getData();

        // The copy is the only thing edited here and is what gets registered as the new value; the
        // node's own columns are not changed directly by this method.
        ApplyOutputColumnsType outputColumnsEagerHolder = (ApplyOutputColumnsType)MetaDataHelper.copyMetadataObject(nodeObject.getOutputColumns());
        Map<String, AttributeType> columnAdditionMap = new HashMap<String, AttributeType>();
        // Column names are rewritten only in auto-spec mode, where they were generated from the
        // model name. User-chosen names are left alone even when the model is renamed.
        boolean autoSpec = nodeObject.getOutputColumns().getAutoSpec().equals(AutoSpecType.YES);

        List<ApplyOutputColumnsType.OutputColumn> outputColumns = outputColumnsEagerHolder.getOutputColumn();
        for (ApplyOutputColumnsType.OutputColumn outputColumn: outputColumns) {

           String dataType = null;
           String columnName = null;
           String newColumnName = null;
           String modelName = null;
           String newModelName = null;

           AttributeType pseudoAttribute = null;

           boolean hasModelNameChange = false;
           // Columns are matched to renames by model name alone, so every column of a renamed
           // model is updated, whichever node supplied it.
           modelName = outputColumn.getModel().getName();

           if (!modelMap.containsKey(modelName))
               continue; // The model does not match any renamed models

           RefModelType newRefModelType = modelMap.get(modelName);

           // The new reference replaces the old one before the type lookups below, so those
           // lookups see the replacement model.
           outputColumn.setModel(newRefModelType);
           newModelName = newRefModelType.getName();
           // The replacement can keep the same name. In that case the data type is still
           // refreshed, but no column name is rewritten.
           hasModelNameChange = !modelName.equals(newRefModelType.getName());

           // Prediction
           if (outputColumn.getPrediction() != null) {
               columnName =  outputColumn.getPrediction().getColumn().getName();

               // For a prediction column the data type is the target's type of the new model,
               // which may be found through a database query.
               TargetInfo targetInfo = ApplyNode.findTargetMiningTypeFromModel(this, newRefModelType);
               dataType = targetInfo.getDataType();


               if (autoSpec && hasModelNameChange) {
                    // String.replace substitutes every occurrence of the old name. Example:
                    // renaming DT_1 to DT_2 turns DT_1_PRED into DT_2_PRED.
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getPrediction().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getPredictionBounds() != null) {
               // Classification bounds get the fixed numeric type and regression bounds the
               // target's type, the same rule getAttributes applies.
               if (outputColumn.getModel().getMiningFunction() == MiningFunctionType.CLASSIFICATION) {
                   dataType =  this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
               } else {
                   TargetInfo targetInfo = ApplyNode.findTargetMiningTypeFromModel(this, newRefModelType);
                   dataType = targetInfo.getDataType();
               }

               if (outputColumn.getPredictionBounds().getColumn().getLowerBound() != null) {
                   // Each bound gets its own pseudo attribute, because one bounds column can carry
                   // a lower and an upper name and each becomes a separate column downstream.
                   pseudoAttribute = new AttributeType();

                   columnName = outputColumn.getPredictionBounds().getColumn().getLowerBound();

                   if (autoSpec && hasModelNameChange) {
                        newColumnName = columnName.replace(modelName, newModelName);
                        pseudoAttribute.setName(newColumnName);
                        // The stored lower bound name is renamed only together with the pseudo
                        // attribute. Outside auto-spec mode the attribute keeps the current name.
                        outputColumn.getPredictionBounds().getColumn().setLowerBound(newColumnName);
                   } else {
                        pseudoAttribute.setName(columnName);
                   }

                   pseudoAttribute.setDataType(dataType);
                   pseudoAttribute.setStatus(AttributeStatus.VALID);

                   // if multiple ranges reference the same column, only need one entry
                   columnAdditionMap.put(columnName, pseudoAttribute);
               }

               // The upper bound is handled exactly like the lower one and may also be present on
               // the same column.
               if (outputColumn.getPredictionBounds().getColumn().getUpperBound() != null) {
                   pseudoAttribute = new AttributeType();

                   columnName = outputColumn.getPredictionBounds().getColumn().getUpperBound();

                   if (autoSpec && hasModelNameChange) {
                        newColumnName = columnName.replace(modelName, newModelName);
                        pseudoAttribute.setName(newColumnName);
                        outputColumn.getPredictionBounds().getColumn().setUpperBound(newColumnName);
                   } else {
                        pseudoAttribute.setName(columnName);
                   }

                   pseudoAttribute.setDataType(dataType);
                   pseudoAttribute.setStatus(AttributeStatus.VALID);

                   columnAdditionMap.put(columnName, pseudoAttribute);
               }
           } else if (outputColumn.getPredictionCost() != null) {
               // Cost columns are plain numbers, so only the legacy flag affects their type.
               dataType = this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
               columnName = outputColumn.getPredictionCost().getColumn().getName();

               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getPredictionCost().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getPredictionDetails() != null) {
               columnName = outputColumn.getPredictionDetails().getColumn().getName();

               // Prediction details follow the database version here: XMLTYPE from 12.1, VARCHAR2
               // before.
               dataType = _is12gDB ? "XMLTYPE" : "VARCHAR2";

               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getPredictionDetails().getColumn().setName(newColumnName);
              }
           } else if (outputColumn.getPredictionProbability() != null ) {
               columnName = outputColumn.getPredictionProbability().getColumn().getName();

               dataType = this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";

               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getPredictionProbability().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getPredictionSet() != null) {
               columnName = outputColumn.getPredictionSet().getColumn().getName();

               // Set types need both the mining type and the exact target type of the new model.
               TargetInfo targetInfo = ApplyNode.findTargetMiningTypeFromModel(this, newRefModelType);
               String targetMiningType = targetInfo.getMiningType();
               String targetDataType = targetInfo.getDataType();

               // The cost check uses the column's model after the setModel call above, so it sees
               // the replacement reference.
               boolean cost = doesModelCostExist(this, outputColumn.getModel());
               if (targetMiningType.equals("Categorical")) {
                   if (cost) {
                       dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_CAT_COST" : "ODMR_PREDICTION_SET_CAT_COSTPD";
                   } else {
                       dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_CAT" : "ODMR_PREDICTION_SET_CATPD";
                   }
               } else {
                   if (cost) {
                       if ("BINARY_DOUBLE".equals(targetDataType)) {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTD";
                       } else if ("BINARY_FLOAT".equals(targetDataType)) {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTF";
                       } else {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTN";
                       }
                   } else {
                       if ("BINARY_DOUBLE".equals(targetDataType)) {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_D";
                       } else if ("BINARY_FLOAT".equals(targetDataType)) {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_F";
                       } else {
                           dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_N";
                       }
                   }
               }


               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getPredictionSet().getColumn().setName(newColumnName);
              }
           } else if (outputColumn.getClusterId() != null) {
               columnName = outputColumn.getClusterId().getColumn().getName();

               // Cluster and feature ids are typed NUMBER here without looking up the model.
               dataType =  "NUMBER";

               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getClusterId().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getClusterProbability() != null) {
               columnName = outputColumn.getClusterProbability().getColumn().getName();

               dataType = this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";

               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getClusterProbability().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getClusterSet() != null) {
               columnName = outputColumn.getClusterSet().getColumn().getName();

               // The cluster set type depends only on whether the new model's cluster ids are
               // categorical.
               String targetMiningType = ApplyNode.findTargetMiningTypeFromModel(this, newRefModelType).getMiningType();
               if (targetMiningType.equals("Categorical")) {
                   dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_CLUSTER_SET_CAT" : "ODMR_CLUSTER_SET_CATPD";
               } else {
                   dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_CLUSTER_SET_NUM" : "ODMR_CLUSTER_SET_NUMPD";
               }


               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getClusterSet().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getClusterDetails() != null) {
               columnName = outputColumn.getClusterDetails().getColumn().getName();

               dataType = "XMLTYPE";

               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getClusterDetails().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getClusterDistance() != null) {
               columnName = outputColumn.getClusterDistance().getColumn().getName();

               dataType = this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";

               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getClusterDistance().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getFeatureId() != null) {
               columnName = outputColumn.getFeatureId().getColumn().getName();

               dataType =  "NUMBER";

               if (autoSpec && hasModelNameChange) {
                  newColumnName = columnName.replace(modelName, newModelName);
                  outputColumn.getFeatureId().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getFeatureSet() != null) {
               columnName = outputColumn.getFeatureSet().getColumn().getName();

               // The feature set type depends only on whether the new model's feature ids are
               // categorical.
               String targetMiningType = ApplyNode.findTargetMiningTypeFromModel(this, newRefModelType).getMiningType();
               if (targetMiningType.equals("Categorical")) {
                   dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_FEATURE_SET_CAT" : "ODMR_FEATURE_SET_CATVD";
               } else {
                   dataType = this._isEnableLegacyApplyOutputTypes ? "ODMR_FEATURE_SET_NUM" : "ODMR_FEATURE_SET_NUMVD";
               }


               if (autoSpec && hasModelNameChange) {
                    newColumnName = columnName.replace(modelName, newModelName);
                    outputColumn.getFeatureSet().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getFeatureValue() != null) {
               columnName = outputColumn.getFeatureValue().getColumn().getName();

               dataType = this._isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";

               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getFeatureValue().getColumn().setName(newColumnName);
               }
           } else if (outputColumn.getFeatureDetails() != null) {
               columnName = outputColumn.getFeatureDetails().getColumn().getName();

               dataType = "XMLTYPE";

               if (autoSpec && hasModelNameChange) {
                   newColumnName = columnName.replace(modelName, newModelName);
                   outputColumn.getFeatureDetails().getColumn().setName(newColumnName);
               }
           }

           // Every handled branch sets dataType, so the second condition is true only for a
           // function none of the branches lists. Such columns produce no entry in the map.
           if (outputColumn.getPredictionBounds() != null
               || (newColumnName == null && dataType == null)) {
               // Bounds were already recorded above, or nothing was resolved for this column.
               continue;
            }

            // One attribute is added per remaining column, carrying the new name when the column
            // was renamed and the current name otherwise.
            pseudoAttribute = new AttributeType();
            if (newColumnName != null)
                pseudoAttribute.setName(newColumnName);
            else
                pseudoAttribute.setName(columnName);
            pseudoAttribute.setDataType(dataType);
            pseudoAttribute.setStatus(AttributeStatus.VALID);

            // The map is keyed by the old column name, so children can find the column they
            // currently reference; the value carries the new name and type. Example: key DT_1_PRED
            // maps to an attribute named DT_2_PRED.
            columnAdditionMap.put(columnName, pseudoAttribute);
        }


        // The edited copy is registered as the new value of the output columns property, which
        // setProperty writes into the node data.
        undoFilter.prepareUndo(this, this.getContext(),
                "applyScoreOutputColumns", outputColumnsEagerHolder);

        // Children are refactored only after this node's change is registered, and they receive
        // the same old-name map.
        refactorChildrenAttributes(this, columnAdditionMap);
    }


    /**
     * Reacts to renamed or retyped input columns. Supplemental attributes are copied into a new
     * list. Any attribute whose name is a key of attributeChanges, and whose name or type actually
     * differs, gets the new values. Unchanged entries are copied as they are. The case id is
     * handled separately. Only when some supplemental attribute changed is the new list registered
     * for undo and the change map passed to the children.
     */
    @Override
    public void refactorAttributes(Node callerNode, Map<String, AttributeType> attributeChanges) {
        Map<String, AttributeType> changes = new HashMap<String, AttributeType>();
        SupplementalAttributesType nodeObject = new SupplementalAttributesType();
        // The replacement list gets auto-spec NO, whatever the current setting was.
        nodeObject.setAutoSpec(AutoSpecType.NO);
        List<AttributeType> outputAttr = nodeObject.getAttribute();
        ApplyNodeType applyNode = (ApplyNodeType)getData();

        List<AttributeType> attrSupps = applyNode.getSupplementalAttributes().getAttribute();
        for (AttributeType item: attrSupps) {
            AttributeType item1 = (AttributeType)MetaDataHelper.copyMetadataObject(item);
            // attributeChanges is keyed by the old column name. An entry that leaves both name and
            // type unchanged is ignored.
            AttributeType changedAttribute = attributeChanges.get(item.getName());
            if (changedAttribute != null) {
                if (!item.getName().equals(changedAttribute.getName())
                 || !item.getDataType().equals(changedAttribute.getDataType())) {
                     String oldName = item.getName();
                     item1.setName(changedAttribute.getName());
                     item1.setDataType(changedAttribute.getDataType());
                     // The change is recorded under the old name, so children that still use that
                     // name can be matched; the value is the updated copy.
                     changes.put(oldName, item1);
                }
            }
            // Every attribute, changed or not, goes into the replacement list, so the list keeps
            // its original order and length.
            outputAttr.add(item1);
        }

        // Only the first case attribute is checked. If it is among the changed columns, the case
        // id is cleared rather than renamed. This happens directly on the node data, not through
        // the undo filter.
        if (applyNode.getCaseAttributes() != null) {
           List<AttributeType> attrsCase = applyNode.getCaseAttributes().getAttribute();
           if ( attrsCase != null && attrsCase.size() > 0 ) {
               AttributeType changedAttribute = attributeChanges.get(attrsCase.get(0).getName());
               if (changedAttribute != null) {
                   // a changed case attribute clears the case attributes
                    applyNode.setCaseAttributes(new CaseAttributes());
               }
           }
        }

        // A change that touched only the case id stops here, so no supplemental update and no
        // child refactoring happen for it.
        if ( changes.isEmpty()) {
            return;
        }

        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
        undoFilter.prepareUndo(this, this.getContext(),
                                    "applySupplementalColumns",
                                    nodeObject);
        // Children receive only the attributes that really changed, keyed by their old names.
        refactorChildrenAttributes(this, changes);
    }



    /**
     * This is the contract of the nested scoring parameter classes. One instance describes one
     * output column. generateCode returns the complete select-list item, including the quoted
     * column alias, and getAttributes returns the column or columns that item adds.
     * getPredictionFunctionParameters builds an instance from a stored column, and
     * setPredictionFunctionParameters writes one back.
     */
    public interface Parameters
    {

        /**
         * @throws ValidationException if the parameters are not valid.
         */
        public void validate() throws ValidationException;

        /**
         * A human-readable representation of these parameters.
         */
        public String toString();

        /**
         * Get the reference model value column if any.
         */
        public String getColumn();

        /**
         * Set the reference model value column.
         */
        public void setColumn(String column);

        /**
         * Generate the code for these parameters.
         */
        public String generateCode(ApplyNode node,
                                   RefModelType model);

        /**
         * Return the attributes (columns) corresponding to the model
         * output for these parameters.
         */
        public Attributes getAttributes(ApplyNode node, RefModelType model);
    }



    /**
     * Reconciles the node with its current inputs in four stages. First it gathers the connected
     * model providers. Then it either regenerates every output column (auto-spec) or repairs the
     * existing ones. Then it checks the case id and supplemental columns against the data node.
     * Finally it registers the changes for undo and computes the node state. Edits are made to
     * copies, which reach the node only through the undo filter. recurse is forced to true when
     * output columns are regenerated, stale columns are removed, or supplemental columns change,
     * so the children are revalidated too.
     */
    @Override
    public boolean validate(boolean recurse)
    {
        // The base class result is the starting value; every check below can only turn it false,
        // except validateNode's result when nothing failed before.
        boolean isValid = super.validate(recurse);

        ApplyNodeType apply = (ApplyNodeType)getData();
        // This is an edited copy of the supplemental columns; the stored original becomes the old
        // value for undo.
        SupplementalAttributesType supplemental = (SupplementalAttributesType)
            MetaDataHelper.copyMetadataObject(apply.getSupplementalAttributes());

        // The generator is seeded from the current columns so that new names avoid those already
        // taken. In auto-spec mode its names are cleared before regeneration.
        ApplyOutputColumnNameGenerator nameGenerator =
            new ApplyOutputColumnNameGenerator(getContext(),
                                               apply.getOutputColumns());

        // Copy of the output columns, updated as required.
        ApplyOutputColumnsType outputColumns = (ApplyOutputColumnsType)
            MetaDataHelper.copyMetadataObject(apply.getOutputColumns());
        // The auto-spec flag is read from the stored columns, not from the copy, so edits below
        // cannot change the mode chosen for this run.
        boolean autoSpec =
            (AutoSpecType.YES.equals(apply.getOutputColumns().getAutoSpec()));

        boolean updateOutputColumns = false;      // apply node specs updated?
        boolean updateSupplementalColumns = false;
        // Keys have the form nodeId.schema.name.algorithm. This map marks the models that have a
        // cost matrix; modelKeyMapMatches holds the models the providers currently offer for
        // output. Example key: N12.ANALYST.DT_1 followed by a dot and the algorithm.
        Map<String, Boolean> modelKeyMap = new HashMap();
        boolean notifyInvalidModels = false;
        boolean notifyInvalidData = false;

        // nodeIdMap starts as every connected provider by metadata id. It is later reduced to the
        // providers no column refers to.
        Map<String, AbstractNode> nodeIdMap =
            new HashMap<String, AbstractNode>();
        Map<String, RefModelType> modelKeyMapMatches =
            new HashMap<String, RefModelType>();

        // Columns to drop are collected first and removed after the scans, so the list is not
        // changed while it is being iterated.
        List staleOutputColumns = new ArrayList();

        // Validate the model references in the output prediction specs.
        Iterator<AbstractNode> it = findApplyModelNodes().iterator();
        while (it.hasNext())
        {
            // findApplyModelNodes returns only ModelProvider parents, so this cast holds for every
            // element.
            ModelProvider provider = (ModelProvider)it.next();
            nodeIdMap.put(((AbstractNode)provider).getMetadataId(), (AbstractNode)provider);

            List<RefModelType> modelsWithCostMatrix = null;
            try
            {
                // A provider that fails to report its cost matrices is logged and treated as
                // having none, so its models count as having no cost matrix in the checks below.
                modelsWithCostMatrix = provider.getModelsContainingCostMatrix();
            }
            catch (Exception e)
            {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
            if (modelsWithCostMatrix != null)
            {
                for (RefModelType model: modelsWithCostMatrix)
                {
                    modelKeyMap.put(((AbstractNode)provider).getMetadataId() + "." +
                                    model.getSchema() + "." +
                                    model.getName() + "." +
                                    model.getMiningAlgorithm(), true);
                }
            }

            Iterator it2 = provider.getOutputModels().iterator();
            while (it2.hasNext())
            {
                RefModelType model = (RefModelType)it2.next();
                // Only models flagged for output can match a column, but every model still takes
                // part in the rename pass below.
                if (model.isUseForOutput())
                {
                    modelKeyMapMatches.put(((AbstractNode)provider).getMetadataId() + "." +
                                           model.getSchema() + "." +
                                           model.getName() + "." +
                                           model.getMiningAlgorithm(), model);
                }
                // Rename existing output columns if model name was changed.
                Iterator itColumns = outputColumns.getOutputColumn().iterator();
                while (itColumns.hasNext())
                {
                    ApplyOutputColumnsType.OutputColumn column =
                        ((ApplyOutputColumnsType.OutputColumn)itColumns.next());
                    // Columns are tied to models by modelId. When the ids agree but the names
                    // differ, the column's reference takes the provider's current name, so the key
                    // built below matches again. Columns without a modelId are skipped.
                    String modelId = column.getModel().getModelId();
                    if (modelId != null)
                    {
                        if (model.getModelId().equals(modelId) &&
                            !column.getModel().getName().equals(model.getName()))
                        {
                            column.getModel().setName(model.getName());
                            updateOutputColumns = true;
                        }
                    }
                }
            } // end while
        } // end while

        // Prediction specs and models need to be updated to AUTO_SPEC mode.
        if (autoSpec)
        {
            // Auto-spec rebuilds from scratch. The old columns and every reserved name are dropped
            // first, so regenerated columns get the plain names, such as DT_1_PRED rather than
            // DT_1_PRED1.
            outputColumns.getOutputColumn().clear();
            nameGenerator.removeAllUniqueNames();
            // addModels adds columns for every output-flagged model of every connected provider.
            // recurse is forced so the children see the new column set.
            addModels(this, outputColumns, nameGenerator);

            recurse = true;
            updateOutputColumns = true;
        }
        else
        {
            List<ApplyOutputColumnsType.OutputColumn> newColumns =
                new ArrayList<ApplyOutputColumnsType.OutputColumn>();

            // Mark any invalid models, removing output columns without a match.
            Iterator itColumns = outputColumns.getOutputColumn().iterator();
            while (itColumns.hasNext())
            {
                ApplyOutputColumnsType.OutputColumn column =
                    ((ApplyOutputColumnsType.OutputColumn)itColumns.next());
                // Only columns whose model reference is VALID are matched here. INVALID ones are
                // left for the relinking step further down.
                if (RefModelStatusType.VALID.equals(column.getModel().getStatus()))
                {
                    // Key of the model referenced by the column.
                    String modelKey = column.getModel().getNodeId() + "." +
                        column.getModel().getSchema() + "." +
                        column.getModel().getName() + "." +
                        column.getModel().getMiningAlgorithm();
                    RefModelType matchingModel =
                       modelKeyMapMatches.get(modelKey);

                    // No offered model has this column's key. If the column's node is still a
                    // parent, that node no longer offers the model and the column is dropped.
                    // Otherwise the node itself is gone: the column is kept but marked INVALID,
                    // with its node and model ids cleared, so the relinking step can later attach
                    // it to another node.
                    if (matchingModel == null)
                    {
                        // The model's node is still connected: remove the column.
                        if (nodeIdMap.get(column.getModel().getNodeId()) != null)
                        {
                            staleOutputColumns.add(column);
                            updateOutputColumns = true;
                            recurse = true;
                            continue;
                        } // end if
                        column.getModel().setStatus(RefModelStatusType.INVALID);
                        column.getModel().setNodeId(null);
                        column.getModel().setModelId(null);
                        if (!notifyInvalidModels)
                        {
                            // The warning is added at most once per validation, however many
                            // columns are affected.
                            addMessage("APPLY_INVAL_MODEL",
                                       MessageEnumType.WARNING);
                            notifyInvalidModels = true;
                        }

                        // A column left without a model makes the whole node invalid, even though
                        // the column stays in the list.
                        isValid = false;
                        updateOutputColumns = true;
                        continue;
                    }
                    else
                    {
                        // Cost prediction output requires a cost matrix in the model.
                        if (!modelKeyMap.containsKey(modelKey))
                        {
                            // Finds the first prediction cost column that uses this model key. A
                            // model without a cost matrix cannot feed such a column, so that
                            // column is scheduled for removal.
                            ApplyOutputColumnsType.OutputColumn modCol = null;
                            Iterator ito = outputColumns.getOutputColumn().iterator();
                            while (ito.hasNext())
                            {
                                ApplyOutputColumnsType.OutputColumn o =
                                    ((ApplyOutputColumnsType.OutputColumn)ito.next());
                                if (o.getPredictionCost() != null &&
                                    modelKey.equals(o.getModel().getNodeId() + "." +
                                        o.getModel().getSchema() + "." +
                                        o.getModel().getName() + "." +
                                        o.getModel().getMiningAlgorithm()))
                                {
                                    modCol = o;
                                    break;
                                }
                            }

                            if (!modelKeyMap.containsKey(modelKey) &&
                                modCol != null)
                            {
                                staleOutputColumns.add(modCol);
                                updateOutputColumns = true;
                            }
                        } // end if modelKeyMap modelKey missing
                    } // end if matchingModel not null
                } // end if
            } // end while

            if (newColumns.size() > 0)
            {
                outputColumns.getOutputColumn().addAll(newColumns);
            }

            if (staleOutputColumns.size() > 0)
            {
                // Stale columns are removed only after the scan above, so its iterator is never
                // invalidated.
                outputColumns.getOutputColumn().removeAll(staleOutputColumns);
            }

            // Drop the nodes already referenced by an output column.
            itColumns = outputColumns.getOutputColumn().iterator();
            while (itColumns.hasNext())
            {
                ApplyOutputColumnsType.OutputColumn column =
                    (ApplyOutputColumnsType.OutputColumn)itColumns.next();
                // After this pass nodeIdMap holds only connected providers that no column refers
                // to, that is, providers whose models are not yet used by any column.
                String nodeId = column.getModel().getNodeId();
                if (nodeId != null)
                {
                    if (nodeIdMap.get(nodeId) != null)
                    {
                        nodeIdMap.remove(nodeId);
                    }
                }
            }

          // These keys leave out the node id (schema.name.algorithm). That lets an INVALID column
          // be relinked to the same model offered by a different provider that no column uses yet.
          if (nodeIdMap.size() > 0)
          {

            // Collect the output models of the remaining nodes.
            modelKeyMapMatches.clear();
            Iterator<AbstractNode> it2 = nodeIdMap.values().iterator();
            while (it2.hasNext())
            {
                ModelProvider p = (ModelProvider)it2.next();
                Iterator it3 = p.getOutputModels().iterator();
                while (it3.hasNext())
                {
                    RefModelType model = (RefModelType)it3.next();
                    if (model.isUseForOutput())
                    {
                        String modelKey = model.getSchema() + "." +
                            model.getName() + "." +
                            model.getMiningAlgorithm();
                        modelKeyMapMatches.put(modelKey, model);
                    }
                }
            }

            // Revalidate invalid output columns matching one of these models
            // by schema, name and algorithm.
            itColumns = outputColumns.getOutputColumn().iterator();
            while (itColumns.hasNext())
            {
                ApplyOutputColumnsType.OutputColumn column =
                    ((ApplyOutputColumnsType.OutputColumn)itColumns.next());
                // Only columns left INVALID are candidates; VALID columns keep their current node.
                if (RefModelStatusType.INVALID.equals(column.getModel().getStatus()))
                {
                    String modelKey = column.getModel().getSchema() + "." + column.getModel().getName() + "." +
                                      column.getModel().getMiningAlgorithm();
                    RefModelType matchingModel =
                        modelKeyMapMatches.get(modelKey);
                    if (matchingModel != null)
                    {
                        // Relinking restores the column with the new provider's node id and model
                        // id; its name and function settings are kept.
                        column.getModel().setStatus(RefModelStatusType.VALID);
                        column.getModel().setNodeId(matchingModel.getNodeId());
                        column.getModel().setModelId(matchingModel.getModelId());
                        updateOutputColumns = true;
                    } // end if
                } // end if
            } // end while

          }

            //---------------------------------
            // Display any invalid prediction specs as a warning.
            //---------------------------------

            itColumns = outputColumns.getOutputColumn().iterator();
            // Any column still INVALID after relinking makes the node invalid and raises the
            // invalid-model warning, unless that warning was already added.
            while (itColumns.hasNext())
            {
                ApplyOutputColumnsType.OutputColumn column =
                    ((ApplyOutputColumnsType.OutputColumn)itColumns.next());
                if (RefModelStatusType.INVALID.equals(column.getModel().getStatus()))
                {
                    if (!notifyInvalidModels)
                    {
                        addMessage("APPLY_INVAL_MODEL",
                                   MessageEnumType.WARNING);
                        notifyInvalidModels = true;
                        isValid = false;
                    }
                }
            } // end while
        } // end if-else autoSpec

        //---------------------------------
        // Validate the case id and supplemental attributes against the
        // attributes of the connected data node.
        //---------------------------------

        AbstractNode dataNode = findApplyDataNode(getModel());

        // Input columns are keyed by their visible name (the alias when non-blank, else the name)
        // plus their data type, for example CUST_ID.NUMBER. A column that kept its name but
        // changed type therefore no longer matches.
        Map<String, AttributeType> attrInputValuesById =
            new HashMap<String, AttributeType>();

        if (dataNode != null)
        {
            Iterator it2 = ((DataProvider)dataNode).getAttributes().getAttribute().iterator();
            while (it2.hasNext())
            {
                AttributeType attr = (AttributeType)it2.next();
                String key = (attr.getAlias() == null || attr.getAlias().trim().length() <= 0? attr.getName() : attr.getAlias()) + "." + attr.getDataType();
                attrInputValuesById.put(key, attr);
            }
        }


        // Only the first case attribute is checked. Its alias is used whenever it is non-null. A
        // missing match adds a warning and makes the node invalid, but the case attribute stays in
        // place.
        if (apply.getCaseAttributes() != null && apply.getCaseAttributes().getAttribute() != null &&
            !apply.getCaseAttributes().getAttribute().isEmpty())
        {
            String caseAttrId = "";

            AttributeType dataColumn =
                (AttributeType)apply.getCaseAttributes().getAttribute().get(0);
            String alias = dataColumn.getAlias();
            caseAttrId += (alias != null? alias : dataColumn.getName());

            if (attrInputValuesById.get(caseAttrId + "." + dataColumn.getDataType()) == null)
            {
                addMessage("BUILD_INVALID_CASEIDS",
                           MessageEnumType.WARNING);
                isValid = false;
            }
        }


        List<AttributeType> emptyList2 = new ArrayList<AttributeType>();
        List<AttributeType> supplementalCols = supplemental.getAttribute();
        Iterator<AttributeType> it2 = supplementalCols.iterator();
        while (it2.hasNext())
        {
            AttributeType attr = it2.next();
            // Supplemental columns are matched by their stored name and type, not by alias.
            String attrId = attr.getName() + "." + attr.getDataType();
            AttributeType matchingAttr =
                attrInputValuesById.get(attrId);
            if (matchingAttr == null)
            {
                // With no data node, an unmatched column is kept but marked INVALID, and it
                // becomes VALID again once a matching input appears. With a data node connected,
                // unmatched columns are removed instead.
                if (dataNode == null)
                {
                    attr.setStatus(AttributeStatus.INVALID);
                    if (!notifyInvalidData)
                    {
                        addMessage("APPLY_INVAL_DATA",
                                   MessageEnumType.WARNING);
                        notifyInvalidData = true;
                    }
                    isValid = false;
                    updateSupplementalColumns = true;
                }
                else
                {
                    // remove attr later, can't remove here nor iterator explodes
                    emptyList2.add(attr);
                    updateSupplementalColumns = true;
                    recurse = true;
                }
            }
            else
            {
                // A matching column is set VALID and counted as an update every time. The
                // supplemental property is therefore registered for undo whenever any column
                // matches, even if nothing changed.
                attr.setStatus(AttributeStatus.VALID);
                updateSupplementalColumns = true;
                recurse = true;
            }
        } // end while
        // Remove the attributes not found in the connected data node.
        if (!emptyList2.isEmpty())
        {
            // Columns are removed after the loop, since removing them while iterating would break
            // the iterator.
            supplementalCols.removeAll(emptyList2);
        }

        // Record undoable modifications.
        List<ComplexProperty> complexProps = new ArrayList<ComplexProperty>();
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();

        // Each changed property is registered with its new value (the edited copy) and its old
        // value (the stored object).
        if (updateOutputColumns)
        {
            ComplexProperty cp =
                new ComplexProperty("applyScoreOutputColumns", outputColumns);
            cp.setOldData(apply.getOutputColumns());
            complexProps.add(cp);
        }
        if (updateSupplementalColumns)
        {
            ComplexProperty cp =
                new ComplexProperty("applySupplementalColumns", supplemental);
            cp.setOldData(apply.getSupplementalAttributes());
            complexProps.add(cp);
        }
        // update SQL expression
        {
            // The SQL expression is always registered with the marker SQL_EXPRESSION_GENERATE as
            // its value. setProperty treats that marker as a request to regenerate the expression
            // from the node's current data instead of storing the string, and the list places it
            // after the column properties.
            ComplexProperty cp =
                new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
            cp.setOldData(getSQLExpression());
            complexProps.add(cp);
        }
        // Every change from this validation goes to the undo filter as one list of complex
        // properties, together with their old values.
        undoFilter.prepareUndoComplexPropertyList(this, getContext(),
                                                  complexProps);

        // Validate the node itself (all output columns, etc, must be valid).
        if (isValid)
        {
            // validateNode runs in both branches because it adds the node's own warnings, such as
            // missing data or missing output, even when the node is already known to be invalid.
            isValid = validateNode();
        }
        else
        {
            // Still need to validate the node.
            validateNode();
        }

        // Update the node status.
        setState(isValid);

        // Validate the children, if necessary.
        if (recurse)
            validateChildren();

        // The returned flag is also the state just set on the node.
        return isValid;
    }


    /**
     * Validate the apply node.
     * @return the validation status.
     */
    public boolean validateNode()
    {
        // Checks three requirements: a connected data provider, at least one stored output column,
        // and a primary scoring function on every R model of every connected R build node. Each
        // failure adds its own warning, so several can be reported at once.
        boolean isValid = true;

        ApplyNodeType apply = (ApplyNodeType)getData();

        // Check each required attribute, and mark in error if not specified.
        AbstractNode dataNode = findApplyDataNode(getModel());
        if (dataNode == null)
        {
            addMessage("APPLY_NO_DATA",
                       MessageEnumType.WARNING);
            isValid = false;
        }
        // This reads the node's stored columns, not the copy that validate edits.
        if (apply.getOutputColumns().getOutputColumn().isEmpty())
        {
            addMessage("APPLY_NO_OUTPUT",
                       MessageEnumType.WARNING);
            isValid = false;
        }

        List<RBuildNode> connectedRNodes = findConnectedRNodes();
        if (!connectedRNodes.isEmpty())
        {
            // allMatch is true for an R node with no models. Only a model whose score functions
            // are missing, or whose primary function is empty, fails the check.
            boolean scoresValid =
                connectedRNodes.stream().
                    allMatch(aNode ->
            {
                RBuildNodeType aRBuildNodeType =
                    (RBuildNodeType)aNode.getData();
                return aRBuildNodeType.getModels().getRModel().stream().
                    allMatch(aRModelType ->
                             (aRModelType.getScoreFunctions() != null &&
                              StringUtils.isNotEmpty(aRModelType.getScoreFunctions().getPrimaryFunction())));
            });

            if (!scoresValid)
            {
                addMessage("APPLY_SCORING_FUNCTIONS_MISSING",
                           MessageEnumType.WARNING);
                isValid = false;
            }
        }

        return isValid;
    }


    @Override
    public void handleNewConnectionFrom(Node startsAtNode)
    {
        // Every new input revalidates this node and, through recurse, its children, so added
        // models or data are reflected right away.
        super.handleNewConnectionFrom(startsAtNode);
        validate(true);
    }


    @Override
    public void handleRemoveConnectionFrom(Node startsAtNode)
    {
        // A removed input triggers the same full validation, which drops or invalidates columns
        // that depended on it.
        super.handleRemoveConnectionFrom(startsAtNode);
        validate(true);
    }


    @Override
    public String getHelpTopic()
    {
        // The help topic is a fixed key for this node type.
        return "apply_node";
    }



    /**
     * Generate SQL source for the model's predictions.
     */
    @Override
    public String generateSQLExpression()
    {
        // Builds one select-list item per output column with the no-context parameter overload.
        // That overload carries no target lists, but some generateCode methods still look up the
        // target type through the database. VALID supplemental columns are added as quoted names,
        // followed by a quoted alias when one is set. Items are joined with a comma and a newline,
        // the groups are ordered by the column output order, and the result becomes SELECT [inline
        // hint] ... FROM {INPUT_SOURCE}.
        StringBuffer select = new StringBuffer(1000);
        StringBuffer columnBuf = new StringBuffer(1000);
        StringBuffer suppleBuf = new StringBuffer(1000);
        ApplyNodeType apply = (ApplyNodeType)getData();

        // Generate the name and functions to apply for each prediction.
        Iterator<ApplyOutputColumnsType.OutputColumn> it =
            apply.getOutputColumns().getOutputColumn().iterator();
        while (it.hasNext())
        {
            ApplyOutputColumnsType.OutputColumn column =
                it.next();

            // Generate the prediction function code for the output column.
            Parameters params = getPredictionFunctionParameters(column);
            // Each parameter object writes its own quoted alias, so the item is complete and is
            // appended as it is.
            String sql = params.generateCode(this, column.getModel());

            // Append the SQL for each column.
            if (columnBuf.length() > 0)
                columnBuf.append(", \n");
            columnBuf.append(sql);
        }

        // Add any supplemental columns.
        Iterator it3 = apply.getSupplementalAttributes().getAttribute()
            .iterator();
        while (it3.hasNext())
        {
            AttributeType suppleAttr = (AttributeType)it3.next();
            // Supplemental columns that validate marked INVALID are left out of the SQL but remain
            // in the node data.
            if (suppleAttr.getStatus() == AttributeStatus.VALID)
            {
                if (suppleBuf.length() > 0)
                    suppleBuf.append(", \n");

                suppleBuf.append("\"" + suppleAttr.getName() + "\"");
                if (suppleAttr.getAlias() != null)
                    suppleBuf.append(" \"" + suppleAttr.getAlias() + "\"");
            }
        }

        // Example: supplemental CUST_ID first and one prediction give SELECT, then "CUST_ID", then
        // PREDICTION("DT_1" USING *) "DT_1_PRED", then FROM {INPUT_SOURCE}, each on its own line.
        if (apply.getColumnOutputOrder().compareTo("SupplementalColumns") == 0)
        {
            if (suppleBuf.length() > 0)
            {
                select.append(suppleBuf);
            }

            // Generate the SQL expression to obtain the predictions.
            if (columnBuf.length() > 0)
            {
                // The separator is added only when both groups are non-empty, so the list never
                // starts or ends with a comma.
                if (suppleBuf.length() > 0)
                    select.append(", \n");
                select.append(columnBuf);
            }
        }
        else
        {
            // Generate the SQL expression to obtain the predictions.
            if (columnBuf.length() > 0)
            {
                select.append(columnBuf);
            }

            if (suppleBuf.length() > 0)
            {
                if (columnBuf.length() > 0)
                    select.append(", \n");
                select.append(suppleBuf);
            }
        }

        // Wrap the select list in a SELECT ... FROM the input source.
        if (select.length() > 0)
        {
            select.append("\n");
            // The inline hint is added only when SQLHelper reports that the context asks for it.
            select.insert(0, "SELECT " +
                          (SQLHelper.generateSQLInlineHint(getContext()) ?
                           "/*+ inline */" : "") + "\n");
            select.append("FROM {INPUT_SOURCE}");
        }

        // Wrap the expression.
        return wrapExpressionInWithClause(select.toString());
    }



    @Override
    public String generateCode(Context context,
                               ParameterizedSourceDefinitions global,
                               String codeSnippet) throws Exception
    {
        // Starts from the base class code, then replaces each schema-qualified, quoted model
        // reference with the parameter name the global definitions give that model. Example:
        // "ANALYST"."DT_1" becomes the mapped parameter name. Models without a mapping stay
        // literal. The replacement is plain text over the whole snippet.
        codeSnippet = super.generateCode(context, global, codeSnippet);

        // Replace each qualified model name with its parameter name,
        // if one is defined.
        ApplyNodeType apply = (ApplyNodeType)getData();
        Iterator<ApplyOutputColumnsType.OutputColumn> it =
            apply.getOutputColumns().getOutputColumn().iterator();
        while (it.hasNext())
        {
            ApplyOutputColumnsType.OutputColumn column = it.next();
            String val = "\"" + column.getModel().getSchema() + "\"." +
                "\"" + column.getModel().getName() + "\"";
            // The lookup uses node id, schema and name, so the same model reached through two
            // nodes can map to different parameter names.
            String mappedName = global.getParmNameWithAmpersand(column.getModel().
                getNodeId(), column.getModel().getSchema(), column.getModel().
                getName(), DatabaseObjectType.MODEL);
            if (mappedName != null)
                codeSnippet = codeSnippet.replace(val, mappedName);
        }

        return codeSnippet;
    }



    /**
    * Returns true if this node is supported by the source and target
    * database versions.
    *
    * @param context IDE context with SOURCE_DATABASE_VERSION and
    *        TARGET_DATABASE_VERSION set on the context.
    * @param sb StringBuffer to write if the node is not supported to
    *        display to the user.
    * @return true if the node is supported.
    */
    @Override
    public boolean isVersionSupported(Context context, StringBuffer sb)
    {
        // Cluster and feature functions are not supported when the source
        // database is 12.1 or later and the target database is older.
        ApplyNodeType apply = (ApplyNodeType)this.getData();
        Version dbVersion =
            (Version)context.getProperty("SOURCE_DATABASE_VERSION");
        Version buildTarget =
            (Version)context.getProperty("TARGET_DATABASE_VERSION");
        // sb is cleared first and holds exactly one message on failure; the first unsupported
        // column ends the scan.
        sb.setLength(0);
        for (ApplyOutputColumnsType.OutputColumn column : apply.getOutputColumns().getOutputColumn())
        {
            // The no-context overload is enough, because only the class of the parameter object is
            // inspected.
            Parameters param = getPredictionFunctionParameters(column);

            if ((DbVersionHelper.isDB121Up(dbVersion)) &&
                (!DbVersionHelper.isDB121Up(buildTarget)))
            {
                if (param instanceof ClusterSet)
                {
                    // The message names the SQL function that the older target database cannot
                    // run.
                    Object[] errParam = {"CLUSTER_SET"};
                    sb.append(MessageFormat.format(CodeGenLrb.
                        get("VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED"),
                        errParam));
                    return false;
                }
                else if (param instanceof ClusterDetails)
                {
                    Object[] errParam = {"CLUSTER_DETAILS"};
                    sb.append(MessageFormat.format(CodeGenLrb.
                        get("VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED"),
                        errParam));
                    return false;
                }
                else if (param instanceof ClusterDistance)
                {
                    Object[] errParam = {"CLUSTER_DISTANCE"};
                    sb.append(MessageFormat.format(CodeGenLrb.
                        get("VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED"),
                        errParam));
                    return false;
                }
                else if (param instanceof FeatureSet)
                {
                    Object[] errParam = {"FEATURE_SET"};
                    sb.append(MessageFormat.format(CodeGenLrb.
                        get("VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED"),
                        errParam));
                    return false;
                }
                else if (param instanceof FeatureDetails)
                {
                    Object[] errParam = {"FEATURE_DETAILS"};
                    sb.append(MessageFormat.format(CodeGenLrb.
                        get("VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED"),
                        errParam));
                    return false;
                }
            }
        }

        return true;
    }



    @Override
    public void setProperty(String propertyName, Object value)
    {
        // Get the user data for this node.
        ApplyNodeType apply = (ApplyNodeType)getData();

        // The five apply-specific names write straight into the node data; every other name goes
        // to the base class. These are the names that validate and the refactor methods register
        // with the undo filter.
        if (propertyName.equals("applyScoreOutputColumns"))
        {
            apply.setOutputColumns((ApplyOutputColumnsType)value);
        }
        else if (propertyName.equals("applySupplementalColumns"))
        {
            apply.setSupplementalAttributes((SupplementalAttributesType)value);
        }
        else if (propertyName.equals("SQL_EXPRESSION"))
        {
            // The marker SQL_EXPRESSION_GENERATE regenerates the expression from the node data as
            // it is when this call runs, so it must come after the updates to the columns it
            // depends on.
            if (value != null && value.equals("SQL_EXPRESSION_GENERATE"))
            {
                // Generate the SQL expression.
                apply.setSQLExpression(this.generateSQLExpression());
            }
            else
            {
                // Set it
                apply.setSQLExpression((String)value);
            }
        }
        else if (propertyName.equals("applyColumnOutputOrder"))
        {
            apply.setColumnOutputOrder((String)value);
        }
        else if (propertyName.equals("applyCaseIdColumn"))
        {
            apply.setCaseAttributes((CaseAttributes)value);
        }
        else
        {
            super.setProperty(propertyName, value);
        }
    }



    // Returns the old data of this node's own complex properties.
    @Override
    public Object getProperty(ComplexProperty complexProperty)
    {
        // All five apply properties answer with the stored old value, whatever it is, including
        // null; other names are resolved by the base class.
        if (complexProperty.getPropertyName().equals("applyScoreOutputColumns"))
        {
            return complexProperty.getOldData();
        }
        else if (complexProperty.getPropertyName().equals("applySupplementalColumns"))
        {
            return complexProperty.getOldData();
        }
        else if (complexProperty.getPropertyName().equals("applyColumnOutputOrder"))
        {
            return complexProperty.getOldData();
        }
        else if (complexProperty.getPropertyName().equals("SQL_EXPRESSION"))
        {
            return complexProperty.getOldData();
        }
        else if (complexProperty.getPropertyName().equals("applyCaseIdColumn"))
        {
            return complexProperty.getOldData();
        }
        else
        {
            return super.getProperty(complexProperty);
        }
    }



    @Override
    public Object getProperty(String propertyName)
    {
        // Get the user data for this node.
        ApplyNodeType apply = (ApplyNodeType)getData();

        // Reads the same five names that setProperty writes; other names go to the base class.
        Object prop = null;
        if (propertyName.equals("applyScoreOutputColumns"))
        {
            prop = apply.getOutputColumns();
        }
        else if (propertyName.equals("applySupplementalColumns"))
        {
            prop = apply.getSupplementalAttributes();
        }
        else if (propertyName.equals("SQL_EXPRESSION"))
        {
            prop = apply.getSQLExpression();
        }
        else if (propertyName.equals("applyColumnOutputOrder"))
        {
            prop = apply.getColumnOutputOrder();
        }
        else if (propertyName.equals("applyCaseIdColumn"))
        {
            prop = apply.getCaseAttributes();
        }
        else
        {
            prop = super.getProperty(propertyName);
        }

        return prop;
    }


    public AbstractNode findApplyDataNode(WorkflowModel model)
    {
        // Returns the first DataProvider among the parents, in findParentNodes order, or null when
        // none is connected. isAllowedConnectionFrom keeps the number of data nodes to at most
        // one.
        AbstractNode dataNode = null;
        List<AbstractNode> nodes = this.findParentNodes();
        Iterator it = nodes.iterator();
        while (it.hasNext())
        {
            AbstractNode node = (AbstractNode)it.next();
            if (node instanceof DataProvider)
            {
                dataNode = node;
                break;
            }
        }

        return dataNode;
    }


    @Override
    public DataGuideType getJSONAttrDataGuide(AttributeType attribute, Integer jsonAttrType) {
        // Maps a column of this node's output back to the input column it came from and asks the
        // base class for that column's JSON data guide. Supplemental columns with a non-blank
        // alias are matched by alias and renamed to their source name on a copy; others are
        // matched by name. Matching ignores case. A column that is not supplemental, such as a
        // model output column, yields null.
        AttributeType newAttrType = (AttributeType)MetaDataHelper.copyMetadataObject(attribute);
        ApplyNodeType data = (ApplyNodeType)getData();
        boolean found = false;

        // check supplemental attributes, matching by alias when one is set
        for (AttributeType suppAttrType : data.getSupplementalAttributes().getAttribute()) {
            // Example: a supplemental column SRC_DOC with alias DOC matches a request for doc, and
            // the copy is renamed SRC_DOC before the base class lookup.
            if (suppAttrType.getAlias() != null && !suppAttrType.getAlias().trim().isEmpty()) {
                if (attribute.getName().compareToIgnoreCase(suppAttrType.getAlias()) == 0) {
                    newAttrType.setName(suppAttrType.getName());
                    found = true;
                    break;
                }
            }
            else {
                if (attribute.getName().compareToIgnoreCase(suppAttrType.getName()) == 0) {
                    found = true;
                    break;
                }
            }
        }

        if (found) {
            return super.getJSONAttrDataGuide(newAttrType, jsonAttrType);
        }
        return null;
    }


    @Override
    public DataGuideInfoType getJSONAttrDataGuideInfoType(AttributeType attribute) {
        // Uses the same alias-to-source mapping as getJSONAttrDataGuide, but returns the data
        // guide info type; a column that is not supplemental yields null.
        AttributeType newAttrType = (AttributeType)MetaDataHelper.copyMetadataObject(attribute);
        ApplyNodeType data = (ApplyNodeType)getData();
        boolean found = false;
        
        // check supplemental attributes, matching by alias when one is set
        for (AttributeType suppAttrType : data.getSupplementalAttributes().getAttribute()) {
            if (suppAttrType.getAlias() != null && !suppAttrType.getAlias().trim().isEmpty()) {
                if (attribute.getName().compareToIgnoreCase(suppAttrType.getAlias()) == 0) {
                    newAttrType.setName(suppAttrType.getName());
                    found = true;
                    break;
                }
            }
            else {
                if (attribute.getName().compareToIgnoreCase(suppAttrType.getName()) == 0) {
                    found = true;
                    break;
                }
            }
        }

        if (found) {
            return super.getJSONAttrDataGuideInfoType(newAttrType);
        }
        
        return null;
    }



    /**
     * Returns the list of ModelProvider nodes
     * @return list of ModelProvider nodes
     */
    public List<AbstractNode> findApplyModelNodes() {
        // The order follows findParentNodes. orderPartitions and validate rely on it when several
        // providers are connected.
        return findParentNodes().stream().filter(
            node -> node instanceof ModelProvider).collect(Collectors.toList());
    }


    /**
     * Returns the list of R build nodes
     * @return list of R build nodes
     */
    private List<RBuildNode> findConnectedRNodes() {
        // These are only the R build node parents, used by validateNode to check their scoring
        // functions.
        return findParentNodes().stream().filter(node -> node instanceof RBuildNode).map(RBuildNode.class::cast)
                .collect(Collectors.toList());
    }


    /**
     * Asks every connected model provider for its models with a cost matrix and compares keys of
     * the form nodeId.schema.name.algorithm. The provider's metadata id is used on one side and
     * the reference's node id on the other. A provider whose query throws is logged and skipped. A
     * match ends only the inner scan, so later providers are still queried, but the result stays
     * true.
     */
    public static boolean doesModelCostExist(ApplyNode applyNode, RefModelType apply_model){
        boolean result = false;

        List<AbstractNode> ApplyModelNodeList = applyNode.findApplyModelNodes();

        // The reference must carry its provider's node id. A reference whose node id was cleared
        // by validate cannot match any provider.
        String appliedModelKey = apply_model.getNodeId() + "." + apply_model.getSchema() + "." 
                + apply_model.getName() + "." + apply_model.getMiningAlgorithm();
        for (AbstractNode node : ApplyModelNodeList) {
            ModelProvider parendNode = (ModelProvider)node;
            List<RefModelType> costMatrixModelList = null;
            try {
                costMatrixModelList = parendNode.getModelsContainingCostMatrix();
            } catch (Exception e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
            if (costMatrixModelList == null) {
                continue;
            }

           for(Iterator refModel = costMatrixModelList.iterator(); refModel.hasNext();) {
                RefModelType refmodel = (RefModelType)refModel.next();

                String costModelKey = node.getMetadataId() + "." + refmodel.getSchema() + "." + refmodel.getName() + "." +
                        refmodel.getMiningAlgorithm();
                if (appliedModelKey.equals(costModelKey)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    

    /**
     * Decides whether a model's target, cluster id or feature id is Categorical or Numerical, and
     * finds its database type. Anomaly detection is fixed to Numerical NUMBER. Classification
     * first looks for the target attribute on the connected provider whose metadata id equals the
     * reference's node id. Otherwise a one-row query reads the type of the function's first
     * column. If nothing works, the defaults are Categorical VARCHAR2 for classification and
     * Numerical NUMBER for the rest.
     */
    private static TargetInfo findTargetMiningTypeFromModel(ApplyNode applyNode, RefModelType applied_model) {
        String newMiningType = null;
        String dataType = null;

        if (MiningFunctionType.ANOMALY_DETECTION.equals (applied_model.getMiningFunction())) {
            newMiningType = "Numerical";
            dataType = "NUMBER";
        }
        else {
            if (MiningFunctionType.CLASSIFICATION.equals (applied_model.getMiningFunction())) {
                List<AbstractNode> parents = applyNode.findParentNodes();
                AttributeType  targetAttr = null;
                //go thru parents to find the target column
                for (AbstractNode parentNode : parents) {
                    if (parentNode instanceof ModelProvider) {
                        // Both the node id and the model name must match, so a same-named model on
                        // another provider is not used.
                        if (applied_model.getNodeId().compareTo(parentNode.getMetadataId()) == 0) {
                            ModelProvider modeProvider = (ModelProvider)parentNode;
                            for (RefModelType outputModelType : modeProvider.getOutputModels()) {
                                if (applied_model.getName().compareTo(outputModelType.getName()) == 0) {
                                    targetAttr = modeProvider.getTargetAttribute();
                                    break;
                                }
                            }
                        }
                    }
                    if (targetAttr != null) {
                        break;
                    }
                }
                if (targetAttr != null) {
                    // Any type containing CHAR, such as CHAR, VARCHAR2 or NVARCHAR2, counts as
                    // Categorical. Example: VARCHAR2 gives Categorical VARCHAR2, and NUMBER gives
                    // Numerical NUMBER.
                    if (targetAttr.getDataType().indexOf("CHAR") >= 0) {
                        newMiningType = "Categorical";
                    }
                    else {
                        newMiningType = "Numerical";
                    }
                    dataType = targetAttr.getDataType();
                }
            }
            
            // The query is reached for clustering, feature extraction and other functions, and for
            // classification when no target attribute was found.
            if (newMiningType == null) {
                String query;
                String queryFeature;
                String queryCluster;
                String queryPredict;
                
                SQLHelper sqlHelper =new SQLHelper();

                
                // The three queries ask for one row of FEATURE_SET, CLUSTER_SET or PREDICTION_SET
                // over the model with an empty USING list. Only the result metadata is read, so
                // the row contents do not matter.
                queryFeature = 
                    "select FEATURE_ID from table(FEATURE_SET( " + 
                    Model.getCombinedUserNameModelName(applied_model.getSchema(), applied_model.getName(), true) + 
                    "  using)) WHERE ROWNUM = 1";
                
                queryCluster = 
                    "select CLUSTER_ID from table(CLUSTER_SET( " + 
                    Model.getCombinedUserNameModelName(applied_model.getSchema(), applied_model.getName(), true) + 
                    "  using)) WHERE ROWNUM = 1";
                
                queryPredict = 
                    "select PREDICTION from table(PREDICTION_SET( " + 
                        Model.getCombinedUserNameModelName(applied_model.getSchema(), applied_model.getName(), true) + 
                        "  using)) WHERE ROWNUM = 1";
                query = null;

                try {
                    // Only feature extraction, clustering and classification choose a query here.
                    if (MiningFunctionType.FEATURE_EXTRACTION.equals(applied_model.getMiningFunction())) {
                        query = queryFeature;
                    } else  if (MiningFunctionType.CLUSTERING.equals(applied_model.getMiningFunction())) {
                        query = queryCluster;
                    } else  if (MiningFunctionType.CLASSIFICATION.equals(applied_model.getMiningFunction())) {
                        query = queryPredict;

                    }


                    // One query runs per call. getAttributes and the parameter classes call this
                    // method for many columns, so refreshing a node can run several queries.
                    sqlHelper.conn = ConnectionFolder.getConnection(applyNode.getContext());
                    sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query);
                    sqlHelper.rs = sqlHelper.pstmt.executeQuery();
                    
                    ResultSetMetaData md = sqlHelper.rs.getMetaData();
                    int columnType = md.getColumnType(1);
                    // The JDBC column type decides the mining type, and the database type name
                    // becomes the data type. Example: a VARCHAR2 cluster id column gives
                    // Categorical VARCHAR2.
                    if (DatabaseMetadataUtils.isSQLDataTypeString(columnType)) {
                        newMiningType = "Categorical";
                    }
                    else {
                        newMiningType = "Numerical";
                    }
                    dataType = md.getColumnTypeName(1);
                }
                catch (SQLException e) {
                    // there are cases in which we cannot create a valid sql for feature, cluster and prediction
                    // ie. when the model is not able to generate this type of values only
                    newMiningType = null;
                    dataType = null;
                } finally {
                    sqlHelper.close();
                }
            }

            // defaulting by mining function if failed to figure it out
            if (newMiningType == null) {
                // These defaults guarantee a non-null result, so callers can compare the mining
                // type without a null check.
                if (MiningFunctionType.CLASSIFICATION.equals(applied_model.getMiningFunction())) {
                    newMiningType = "Categorical";
                    dataType = "VARCHAR2";
                }
                else {
                    newMiningType = "Numerical";
                    dataType = "NUMBER";
                }
            }
        }

        return new TargetInfo(dataType, newMiningType);
    }



    /**
     * Matches on schema.name only, ignoring node id and algorithm, so the same model reached
     * through two nodes counts as present. An empty column list gives false.
     */
    public static boolean doesModelExist(ApplyOutputColumnsType outputColumns, RefModelType model){
        boolean result = false;
        for(ApplyOutputColumnsType.OutputColumn outputColumn : outputColumns.getOutputColumn()) {
            String outputModelName = outputColumn.getModel().getSchema() + "." + outputColumn.getModel().getName();
            String inputModelName = model.getSchema() + "." + model.getName();
            if (outputModelName.equals(inputModelName)) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Appends the default output columns for one model and reserves each generated name. The set
     * depends on the mining function. Anomaly detection gets PRED and PROB. Classification gets
     * PRED, PROB, PCST when a cost matrix exists, and PBLW and PBUP for GLM. Clustering gets CLID
     * and PROB. Feature extraction gets one FSET column returning all features. Regression gets
     * PRED plus the two bounds for GLM. Any other function adds nothing.
     */
    private static boolean addModel(ApplyNode applyNode, ApplyOutputColumnsType outputColumns, RefModelType originalAppliedModel, ApplyOutputColumnNameGenerator nameGenerator){
        boolean isValid = true;
        PredictionType prediction;
        ApplyOutputColumnsType.OutputColumn outputColumn;
        RefModelType appliedModel = null;
        boolean isModelExist = false;
        
        //validate the target column    
        for(ApplyOutputColumnsType.OutputColumn outCol : outputColumns.getOutputColumn()) {
            String outputModelName = outCol.getModel().getSchema() + "." + outCol.getModel().getName();
            String inputModelName = originalAppliedModel.getSchema() + "." + originalAppliedModel.getName();
            // A model already present by schema.name, from any node, makes the result false, and
            // every column added below is marked INVALID. Duplicates therefore show up as invalid
            // columns in validate.
            if (outputModelName.equals(inputModelName)) {
                isModelExist = true;
                break;
            }
        }
        if (isModelExist == false) {
            isValid = true;
        }
        else {
            isValid = false;
        }
        
        if (MiningFunctionType.ANOMALY_DETECTION.equals(originalAppliedModel.getMiningFunction())) {
            // handle target column
            prediction = new PredictionType();
            PredictionType.CostOption costOption = new PredictionType.CostOption();
            PredictionType.CostOption.None targetNone = new PredictionType.CostOption.None();
            costOption.setNone(targetNone);
            prediction.setCostOption(costOption);

            PredictionType.Column column = new PredictionType.Column();
            // Names are model name plus code, for example DT_1_PRED, with a counter added when the
            // name is taken.
            column.setName(nameGenerator.GenerateColumnName("PRED", originalAppliedModel.getName(), true));
            prediction.setColumn(column);

            // prediction
            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setPrediction(prediction);

            // Each column gets its own copy of the reference, because validate edits references
            // per column (status, node id, model id).
            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);

            // predictionProbability
            PredictionProbabilityType predictionProbability = new PredictionProbabilityType();
            PredictionProbabilityType.Column predProbColumn = new PredictionProbabilityType.Column();
            predProbColumn.setName(nameGenerator.GenerateColumnName("PROB", originalAppliedModel.getName(), true));
            predictionProbability.setColumn(predProbColumn);

            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setPredictionProbability(predictionProbability);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);
        }
        else if (MiningFunctionType.CLASSIFICATION.equals(originalAppliedModel.getMiningFunction())) {
            // handle target column
            prediction = new PredictionType();
            PredictionType.CostOption costOption = new PredictionType.CostOption();
            
            // A classification prediction uses the model's cost matrix when the provider reports
            // one, and that also adds the prediction cost column below.
            boolean doesModelExist = ApplyNode.doesModelCostExist(applyNode, originalAppliedModel);
            if (doesModelExist) {
                PredictionType.CostOption.Model targetModel = new PredictionType.CostOption.Model();
                costOption.setModel(targetModel);
            } else {
                PredictionType.CostOption.None targetNone = new PredictionType.CostOption.None();
                costOption.setNone(targetNone);
            }
            prediction.setCostOption(costOption);

            PredictionType.Column column = new PredictionType.Column();
            column.setName(nameGenerator.GenerateColumnName("PRED", originalAppliedModel.getName(), true));
            prediction.setColumn(column);

            // prediction
            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setPrediction(prediction);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);

            // predictionProbability
            PredictionProbabilityType predictionProbability = new PredictionProbabilityType();
            PredictionProbabilityType.Column probColumn = new PredictionProbabilityType.Column();
            probColumn.setName(nameGenerator.GenerateColumnName("PROB", originalAppliedModel.getName(), true));
            predictionProbability.setColumn(probColumn);

            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setPredictionProbability(predictionProbability);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);
            
            
            // Example: for a classification GLM named GLM1 with a cost matrix and no names taken,
            // the columns are GLM1_PRED, GLM1_PROB, GLM1_PCST, GLM1_PBLW and GLM1_PBUP, in that
            // order.
            if (doesModelExist) {
                // predictionCost
                PredictionCostType predictionCost = new PredictionCostType();
                PredictionCostType.Column predCostColumn = new PredictionCostType.Column();
                predCostColumn.setName(nameGenerator.GenerateColumnName("PCST", originalAppliedModel.getName(), true));
                predictionCost.setColumn(predCostColumn);

                PredictionCostType.CostOption costOption1 = new PredictionCostType.CostOption();
                PredictionCostType.CostOption.Model costModel = new PredictionCostType.CostOption.Model();
                costOption1.setModel(costModel);
                predictionCost.setCostOption(costOption1);

                outputColumn = new ApplyOutputColumnsType.OutputColumn();
                outputColumn.setPredictionCost(predictionCost);

                appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
                appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
                outputColumn.setModel(appliedModel);
                outputColumns.getOutputColumn().add(outputColumn);
            }

            // Bounds are added only for GLM models, and the lower and upper bounds become two
            // separate columns.
            if (originalAppliedModel.getMiningAlgorithm().compareTo(MiningAlgorithmType.GENERALIZED_LINEAR_MODEL) == 0) {
                // lower prediction bounds
                PredictionBoundsType predictionBounds = new PredictionBoundsType();
                PredictionBoundsType.Column boundaryColumn = new PredictionBoundsType.Column();
                boundaryColumn.setLowerBound(nameGenerator.GenerateColumnName("PBLW", originalAppliedModel.getName(), true));
                predictionBounds.setColumn(boundaryColumn);

                outputColumn = new ApplyOutputColumnsType.OutputColumn();
                outputColumn.setPredictionBounds(predictionBounds);

                appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
                appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
                outputColumn.setModel(appliedModel);
                outputColumns.getOutputColumn().add(outputColumn);

                // upper prediction bounds
                predictionBounds = new PredictionBoundsType();
                boundaryColumn = new PredictionBoundsType.Column();
                boundaryColumn.setUpperBound(nameGenerator.GenerateColumnName("PBUP", originalAppliedModel.getName(), true));
                predictionBounds.setColumn(boundaryColumn);

                outputColumn = new ApplyOutputColumnsType.OutputColumn();
                outputColumn.setPredictionBounds(predictionBounds);

                appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
                appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
                outputColumn.setModel(appliedModel);
                outputColumns.getOutputColumn().add(outputColumn);
            }
        }
        else if (MiningFunctionType.CLUSTERING.equals(originalAppliedModel.getMiningFunction())) {
            // cluster table
            ClusterIdType clusterId = new ClusterIdType();
            ClusterIdType.Column column = new ClusterIdType.Column();
            // Clustering gets the assigned cluster and its probability, named for example
            // KM_1_CLID and KM_1_PROB.
            column.setName(nameGenerator.GenerateColumnName("CLID", originalAppliedModel.getName(), true));
            clusterId.setColumn(column);
            
            // clusterId
            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setClusterId(clusterId);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);

            // clusterProbability
            ClusterProbabilityType clusterProbability = new ClusterProbabilityType();
            ClusterProbabilityType.Column probColumn = new ClusterProbabilityType.Column();
            probColumn.setName(nameGenerator.GenerateColumnName("PROB", originalAppliedModel.getName(), true));
            clusterProbability.setColumn(probColumn);

            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setClusterProbability(clusterProbability);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);
        }
        else if (MiningFunctionType.FEATURE_EXTRACTION.equals(originalAppliedModel.getMiningFunction())) {
            // feature extraction
            FeatureSetType featureSet = new FeatureSetType();
            FeatureSetType.Column column = new FeatureSetType.Column();
            column.setName(nameGenerator.GenerateColumnName("FSET", originalAppliedModel.getName(), true));
            // TOPN_VALUE means all features; FeatureSet.generateCode writes it as NULL.
            column.setTopNValue(ApplyNode.TOPN_VALUE);
            featureSet.setColumn(column);

            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setFeatureSet(featureSet);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);
        }
        else if (originalAppliedModel.getMiningFunction() == MiningFunctionType.REGRESSION) {
            // handle target column
            prediction = new PredictionType();
            PredictionType.CostOption costOption = new PredictionType.CostOption();
            PredictionType.CostOption.None targetNone = new PredictionType.CostOption.None();
            costOption.setNone(targetNone);
            prediction.setCostOption(costOption);

            PredictionType.Column column = new PredictionType.Column();
            column.setName(nameGenerator.GenerateColumnName("PRED", originalAppliedModel.getName(), true));
            prediction.setColumn(column);

            // prediction
            outputColumn = new ApplyOutputColumnsType.OutputColumn();
            outputColumn.setPrediction(prediction);

            appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
            appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
            outputColumn.setModel(appliedModel);
            outputColumns.getOutputColumn().add(outputColumn);

            if (originalAppliedModel.getMiningAlgorithm().compareTo(MiningAlgorithmType.GENERALIZED_LINEAR_MODEL) == 0) {
                // lower prediction bounds
                PredictionBoundsType predictionBounds = new PredictionBoundsType();
                PredictionBoundsType.Column boundaryColumn = new PredictionBoundsType.Column();
                boundaryColumn.setLowerBound(nameGenerator.GenerateColumnName("PBLW", originalAppliedModel.getName(), true));
                predictionBounds.setColumn(boundaryColumn);

                outputColumn = new ApplyOutputColumnsType.OutputColumn();
                outputColumn.setPredictionBounds(predictionBounds);

                appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
                appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
                outputColumn.setModel(appliedModel);
                outputColumns.getOutputColumn().add(outputColumn);

                // upper prediction bounds
                predictionBounds = new PredictionBoundsType();
                boundaryColumn = new PredictionBoundsType.Column();
                boundaryColumn.setUpperBound(nameGenerator.GenerateColumnName("PBUP", originalAppliedModel.getName(), true));
                predictionBounds.setColumn(boundaryColumn);

                outputColumn = new ApplyOutputColumnsType.OutputColumn();
                outputColumn.setPredictionBounds(predictionBounds);

                appliedModel = (RefModelType)MetaDataHelper.copyMetadataObject(originalAppliedModel);
                appliedModel.setStatus(isValid ? RefModelStatusType.VALID : RefModelStatusType.INVALID);
                outputColumn.setModel(appliedModel);
                outputColumns.getOutputColumn().add(outputColumn);
            }
        }

        return isValid;
    }


  /**
   * Adds the default columns for every output-flagged model of one provider that has no column
   * yet. Existing columns are indexed by nodeId.schema.name, so a model counts as covered only
   * when a column refers to it through this node. A node that is not a provider adds nothing and
   * returns true. The result is false when any model added was already present by schema.name.
   */
  public static boolean addModels(ApplyNode node, Node nodetree, ApplyOutputColumnsType outputcols,
                                  ApplyOutputColumnNameGenerator namegen) {
    boolean retvalue = true;

    ApplyOutputColumnNameGenerator nameGen = null;
    if (namegen == null) {
      // A null generator is replaced by one seeded from outputcols, so the new names still avoid
      // the existing ones.
      nameGen = new ApplyOutputColumnNameGenerator(node.getContext(), outputcols);
    } else {
      nameGen = namegen;
    }
    if (nodetree instanceof ModelProvider) {
      ModelProvider provider = (ModelProvider)nodetree;
      List<RefModelType> refModels = provider.getOutputModels();
      List<ApplyOutputColumnsType.OutputColumn> outputcColumnList =
        outputcols.getOutputColumn();

      // models that already have output columns, keyed by node id, schema and name
      HashMap<String, Boolean> refModelsInOutput = new HashMap<String, Boolean>();
      // The index is built before any column is added, from the columns already present.
      for (ApplyOutputColumnsType.OutputColumn outcol : outputcColumnList) {
        refModelsInOutput.put(outcol.getModel().getNodeId() + "." + outcol.getModel().getSchema() + "." +
                              outcol.getModel().getName(), Boolean.TRUE);
      }
      for (RefModelType refModel : refModels) {
        if (refModel.isUseForOutput()) {
          Boolean v = refModelsInOutput.get(refModel.getNodeId() + "." + refModel.getSchema() + "." + refModel.getName());
          if (v == null) {
            if (!addModel(node, outputcols, refModel, nameGen)) {
              retvalue = false;
            }
          }

        }
      }
    }
    return retvalue;
  }


  /**
   * Runs the per-provider overload for every parent. Each call receives namegen as given, so when
   * it is null each provider builds its own generator from the columns present at that moment.
   */
  public static boolean addModels(ApplyNode node, ApplyOutputColumnsType outputcols,
                                  ApplyOutputColumnNameGenerator namegen) {
    boolean retvalue = true;
    ApplyOutputColumnNameGenerator nameGen = null;
    if (namegen == null) {
      nameGen = new ApplyOutputColumnNameGenerator(node.getContext(), outputcols);
    } else {
      nameGen = namegen;
    }
    List<AbstractNode> parentNodes = node.findParentNodes();
    for (AbstractNode ancestor : parentNodes) {
      if (!addModels(node, ancestor, outputcols, namegen)) {
        retvalue = false;
      }
    }
    return retvalue;
  }


  /**
   *  Adds supplemental attributes to the supplemental attributes list if there is
   *  no attribute with the same name included.
   *  @param attrList Supplemental Attributes list
   *  @param node The attributes of this node are added if it is a data provider.
   *  @return Number of added attributes
   */
  public static int addSupplAttrs(SupplementalAttributesType attrList, Node node) {
    // Matching is exact and case-sensitive on name. Example: provider columns A, B and C, with B
    // already listed, add copies of A and C and return 2.
    int cAddedAttrs = 0;
    if (node instanceof DataProvider) {
      DataProvider provider = (DataProvider)node;
      List<AttributeType> sources = (List<AttributeType>)provider.getAttributes().getAttribute();
      List<AttributeType> targets = (List<AttributeType>)attrList.getAttribute();
      for (AttributeType source : sources) {
        boolean found = false;
        for (AttributeType target : targets) {
          if (source.getName().compareTo(target.getName()) == 0) {
            found = true;
            break;
          }
        }
        if (!found) {
          attrList.getAttribute().add((AttributeType)MetaDataHelper.copyMetadataObject(source));
          cAddedAttrs++;

        }
      }
    }
    return cAddedAttrs;
  }


  /**
   * Sums the additions over every data provider parent, in parent order, so a column name present
   * in two sources is taken from the first.
   */
  public static int addSupplAttrs(SupplementalAttributesType attrList, ApplyNode node) {
    int cAddedAttrs = 0;
    List<AbstractNode> parentNode = node.findParentNodes();
    for (AbstractNode ancestor : parentNode) {
      if (ancestor instanceof DataProvider) {
        cAddedAttrs = cAddedAttrs + addSupplAttrs(attrList, ancestor);
      }
    }
    return cAddedAttrs;
  }



  /**
   * Lists a model's target values in order. Numeric types, including BINARY_DOUBLE and
   * BINARY_FLOAT, become BigDecimal, strings become String and dates become Date. Any other type,
   * and any database error, is logged and ends the read, so the result may be partial or empty but
   * is never null.
   */
  public static Vector<Object> getPredictionValues(Context context, String owner, String modelname) {
    SQLHelper mySQL = new SQLHelper();
    Vector<Object> retValue = new Vector<Object>();
    String query = "";
    // newer databases read the target values from the model's DM$VT view
    if (DbVersionHelper.isDB12102Up(ConnectionFolder.getConnectionFolder(context).getDbVersion())) {
      // The distinct values are aliased prediction, so both query forms are read through the same
      // column name below.
      query =
          "select distinct(target_value) as prediction from " +
          Model.getCombinedUserNameModelName(owner, "DM$VT" + modelname, true) +
          " order by prediction";
    } else {
      query =
          "select prediction from table(prediction_set( " + Model.getCombinedUserNameModelName(owner, modelname, true) +
          "  using)) order by prediction";
    }
    try {
      mySQL.conn = ConnectionFolder.getConnection(context);
      mySQL.pstmt = mySQL.conn.prepareStatement(query);
      mySQL.rs = mySQL.pstmt.executeQuery();
      ResultSetMetaData meta = mySQL.rs.getMetaData();
      int targetAttributeDatatype = meta.getColumnType(1);
      // The type is read once from the metadata, and every row is converted the same way.
      String targetAttributeDatatypeName = meta.getColumnTypeName(1);
      while (mySQL.rs.next()) {
        Object value = null;
        if (DatabaseMetadataUtils.isSQLDataTypeNumeric(targetAttributeDatatype) ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_DOUBLE") == 0 ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_FLOAT") == 0) {
          value = mySQL.rs.getBigDecimal("prediction");
        } else if (DatabaseMetadataUtils.isSQLDataTypeString(targetAttributeDatatype)) {
          value = mySQL.rs.getString("prediction");
        } else if (DatabaseMetadataUtils.isSQLDataTypeDate(targetAttributeDatatype)) {
          value = mySQL.rs.getDate("prediction");
        } else {
          throw new Exception("Unexpected target data type. Expected either a number, string or date.");
        }
        retValue.add(value);
      }
    } catch (Exception q) {
      theLogger.log(Level.SEVERE, q.getMessage(), q);
    } finally {
      mySQL.close();
    }
    return retValue;
  }


  /**
   * Lists a model's cluster ids in order, read from CLUSTER_SET over the model. Numeric ids become
   * BigDecimal and string ids String. Other types and database errors are logged, leaving a
   * partial or empty vector.
   */
  public static Vector<Object> getClusterIds(Context context, String owner, String modelname) {
    SQLHelper mySQL = new SQLHelper();
    Vector<Object> retValue = new Vector<Object>();
    String query =
      "select cluster_id from table(CLUSTER_SET( " + Model.getCombinedUserNameModelName(owner, modelname, true) +
      "  using)) order by cluster_id";
    try {
      mySQL.conn = ConnectionFolder.getConnection(context);
      mySQL.pstmt = mySQL.conn.prepareStatement(query);
      mySQL.rs = mySQL.pstmt.executeQuery();
      ResultSetMetaData meta = mySQL.rs.getMetaData();
      int targetAttributeDatatype = meta.getColumnType(1);
      String targetAttributeDatatypeName = meta.getColumnTypeName(1);
      while (mySQL.rs.next()) {
        Object value = null;
        if (DatabaseMetadataUtils.isSQLDataTypeNumeric(targetAttributeDatatype) ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_DOUBLE") == 0 ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_FLOAT") == 0) {
          value = mySQL.rs.getBigDecimal("cluster_id");
        } else if (DatabaseMetadataUtils.isSQLDataTypeString(targetAttributeDatatype)) {
          value = mySQL.rs.getString("cluster_id");
        } else {
          throw new Exception("Unexpected cluster id data type. Expected either a number or string.");
        }
        retValue.add(value);
      }
    } catch (Exception q) {
      theLogger.log(Level.SEVERE, q.getMessage(), q);
    } finally {
      mySQL.close();
    }
    return retValue;
  }


  /**
   * Lists a model's feature ids in order. Numeric ids become BigDecimal and string ids String.
   * Other types and database errors are logged, leaving a partial or empty vector.
   */
  public static Vector<Object> getFeatureIds(Context context, RefModelType refModel) {
    SQLHelper mySQL = new SQLHelper();
    Vector<Object> retValue = new Vector<Object>();
    String query = "";
    String owner = refModel.getSchema();
    String modelname = refModel.getName();


    // on newer databases SVD and PCA models read their feature ids from the model's DM$VG view
    if ( DbVersionHelper.isDB12102Up(ConnectionFolder.getConnectionFolder(context).getDbVersion()) &&
       ( refModel.getMiningAlgorithm() == MiningAlgorithmType.SINGULAR_VALUE_DECOMP
           || refModel.getMiningAlgorithm() == MiningAlgorithmType.PRINCIPAL_COMPONENT_ANALYSIS
        )
        ) {
      query =
          "select distinct(numeric_value) as feature_id from " +
          Model.getCombinedUserNameModelName(owner, "DM$VG" + modelname, true) +
          " order by feature_id";
    } else {
      // Every other model, or an older database, reads the ids from FEATURE_SET over the model.
      query =
          "select feature_id from table(FEATURE_SET( " + Model.getCombinedUserNameModelName(owner, modelname, true) +
          " using)) order by feature_id";
    }
    try {
      mySQL.conn = ConnectionFolder.getConnection(context);
      mySQL.pstmt = mySQL.conn.prepareStatement(query);
      mySQL.rs = mySQL.pstmt.executeQuery();
      ResultSetMetaData meta = mySQL.rs.getMetaData();
      int targetAttributeDatatype = meta.getColumnType(1);
      String targetAttributeDatatypeName = meta.getColumnTypeName(1);
      while (mySQL.rs.next()) {
        Object value = null;
        if (DatabaseMetadataUtils.isSQLDataTypeNumeric(targetAttributeDatatype) ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_DOUBLE") == 0 ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_FLOAT") == 0) {
          value = mySQL.rs.getBigDecimal("feature_id");
        } else if (DatabaseMetadataUtils.isSQLDataTypeString(targetAttributeDatatype)) {
          value = mySQL.rs.getString("feature_id");
        } else {
          throw new Exception("Unexpected feature id data type. Expected either a number or string.");
        }
        retValue.add(value);
      }
    } catch (Exception q) {
      theLogger.log(Level.SEVERE, q.getMessage(), q);
    } finally {
      mySQL.close();
    }
    return retValue;
  }


  /**
   * Returns the output column name of whichever function the column holds, checked in a fixed
   * order. For bounds, the column's own name wins, then the lower, then the upper bound name. The
   * result is null when no function is set.
   */
  public static String getPredictionFunctionOutput(ApplyOutputColumnsType.OutputColumn outCol) {
    String retValue = null;
    if (outCol.getPrediction() != null) {
      retValue = outCol.getPrediction().getColumn().getName();
    } else if (outCol.getPredictionBounds() != null) {
      retValue = outCol.getPredictionBounds().getColumn().getName();
      if (retValue == null)
        retValue = outCol.getPredictionBounds().getColumn().getLowerBound();
      if (retValue == null)
        retValue = outCol.getPredictionBounds().getColumn().getUpperBound();
    } else if (outCol.getPredictionCost() != null) {
      retValue = outCol.getPredictionCost().getColumn().getName();
    } else if (outCol.getPredictionDetails() != null) {
      retValue = outCol.getPredictionDetails().getColumn().getName();
    } else if (outCol.getPredictionProbability() != null) {
      retValue = outCol.getPredictionProbability().getColumn().getName();
    } else if (outCol.getPredictionSet() != null) {
      retValue = outCol.getPredictionSet().getColumn().getName();
    } else if (outCol.getClusterId() != null) {
      retValue = outCol.getClusterId().getColumn().getName();
    } else if (outCol.getClusterProbability() != null) {
      retValue = outCol.getClusterProbability().getColumn().getName();
    } else if (outCol.getClusterSet() != null) {
      retValue = outCol.getClusterSet().getColumn().getName();
    } else if (outCol.getClusterDetails() != null) {
      retValue = outCol.getClusterDetails().getColumn().getName();
    } else if (outCol.getClusterDistance() != null) {
      retValue = outCol.getClusterDistance().getColumn().getName();
    } else if (outCol.getFeatureId() != null) {
      retValue = outCol.getFeatureId().getColumn().getName();
    } else if (outCol.getFeatureValue() != null) {
      retValue = outCol.getFeatureValue().getColumn().getName();
    } else if (outCol.getFeatureSet() != null) {
      retValue = outCol.getFeatureSet().getColumn().getName();
    } else if (outCol.getFeatureDetails() != null) {
      retValue = outCol.getFeatureDetails().getColumn().getName();
    } else if (outCol.getPartitionName() != null) {
      retValue = outCol.getPartitionName().getColumn().getName();
    }

    return retValue;
  }


  /**
   * Returns the SQL function name for the column's function. Bounds are split by which bound names
   * are set, and a bounds column with neither name yields null.
   */
  public static String getPredictionFunction(ApplyOutputColumnsType.OutputColumn outCol) {
    String retValue = null;
    if (outCol.getPrediction() != null) {
      retValue = "PREDICTION";
    } else if (outCol.getPredictionBounds() != null) {
      if (outCol.getPredictionBounds().getColumn().getLowerBound() != null &&
          outCol.getPredictionBounds().getColumn().getUpperBound() != null) {
        retValue = "PREDICTION_BOUNDS";
      } else if (outCol.getPredictionBounds().getColumn().getLowerBound() != null) {
        retValue = "PREDICTION_BOUNDS_LOWER";
      } else if (outCol.getPredictionBounds().getColumn().getUpperBound() != null) {
        retValue = "PREDICTION_BOUNDS_UPPER";
      }
    } else if (outCol.getPredictionCost() != null) {
      retValue = "PREDICTION_COST";
    } else if (outCol.getPredictionDetails() != null) {
      retValue = "PREDICTION_DETAILS";
    } else if (outCol.getPredictionProbability() != null) {
      retValue = "PREDICTION_PROBABILITY";
    } else if (outCol.getPredictionSet() != null) {
      retValue = "PREDICTION_SET";
    } else if (outCol.getClusterId() != null) {
      retValue = "CLUSTER_ID";
    } else if (outCol.getClusterProbability() != null) {
      retValue = "CLUSTER_PROBABILITY";
    } else if (outCol.getClusterSet() != null) {
      retValue = "CLUSTER_SET";
    } else if (outCol.getClusterDetails() != null) {
      retValue = "CLUSTER_DETAILS";
    } else if (outCol.getClusterDistance() != null) {
      retValue = "CLUSTER_DISTANCE";
    } else if (outCol.getFeatureId() != null) {
      retValue = "FEATURE_ID";
    } else if (outCol.getFeatureValue() != null) {
      retValue = "FEATURE_VALUE";
    } else if (outCol.getFeatureSet() != null) {
      retValue = "FEATURE_SET";
    } else if (outCol.getFeatureDetails() != null) {
      retValue = "FEATURE_DETAILS";
    } else if (outCol.getPartitionName() != null) {
      retValue = "PARTITION_NAME";
    }
    return retValue;
  }


  /**
   * Outputs the partition name for each row. generateCode writes ORA_DM_PARTITION_NAME(model USING
   * *) under the quoted column name, without a grouping hint. The column type is taken from the
   * model's target lookup.
   */
  public static class PartitionNameParameter
    extends DefaultParameters
  {
    public PartitionNameParameter(final String column)
    {
      super(column);
    }

    @Override
    public String generateCode(ApplyNode node, RefModelType model)
    {
      return "ORA_DM_PARTITION_NAME(" + getModel(node, model) + " USING *) " +
             StringUtils.addDoubleQuotes(_column);
    }

    @Override
    public Attributes getAttributes(ApplyNode node, RefModelType model)
    {
      // The type lookup may run a query against the model, as described at
      // findTargetMiningTypeFromModel.
      String attrType = findTargetMiningTypeFromModel(node, model).getDataType();

      Attributes attributes = new Attributes();
      AttributeType attribute = new AttributeType();
      attribute.setName(_column);
      attribute.setDataType(attrType);
      attribute.setStatus(AttributeStatus.VALID);
      attributes.getAttribute().add(attribute);

      return attributes;
    }

  }


  /**
   * Represents a single regression lower bound. The upper bound is fixed to null, so the inherited
   * generateCode writes only the .LOWER item, and getColumn and setColumn act on the lower bound
   * name.
   */
  public static class RegressPredictionLowerBounds
      extends RegressPredictionBounds
  {
    public RegressPredictionLowerBounds(final Double confidence, final String lowerBound)
    {
      super(confidence, lowerBound, null);
    }

    @Override
    public String getColumn()
    {
      return _lowerBound;
    }

    @Override
    public void setColumn(final String column)
    {
      _lowerBound = column;
    }

    /**
     * Reports just the lower bound column, typed like the model's target.
     */
    @Override
    public Attributes getAttributes(ApplyNode node, RefModelType model)
    {
      String attrType = findTargetMiningTypeFromModel(node, model).getDataType();

      Attributes attributes = new Attributes();
      AttributeType attribute = new AttributeType();
      attribute.setName(_lowerBound);
      attribute.setDataType(attrType);
      attribute.setStatus(AttributeStatus.VALID);
      attributes.getAttribute().add(attribute);

      return attributes;
    }
  }


  /**
   * Represents a single regression upper bound. The lower bound is fixed to null, so only the
   * .UPPER item is written, and the column accessors act on the upper bound name.
   */
  public static class RegressPredictionUpperBounds
      extends RegressPredictionBounds
  {
    public RegressPredictionUpperBounds(final Double confidence, final String upperBound)
    {
      super(confidence, null, upperBound);
    }

    @Override
    public String getColumn()
    {
      return _upperBound;
    }

    @Override
    public void setColumn(final String column)
    {
      _upperBound = column;
    }

    @Override
    public Attributes getAttributes(ApplyNode node, RefModelType model)
    {
      String attrType = findTargetMiningTypeFromModel(node, model).getDataType();

      Attributes attributes = new Attributes();
      AttributeType attribute = new AttributeType();
      attribute.setName(_upperBound);
      attribute.setDataType(attrType);
      attribute.setStatus(AttributeStatus.VALID);
      attributes.getAttribute().add(attribute);

      return attributes;
    }
  }


  /**
   * Represents a single classification lower bound with an optional target class. The upper bound
   * is null, and getColumn and setColumn act on the lower bound name.
   */
  public static class ClassPredictionLowerBounds
      extends ClassPredictionBounds
  {
    public ClassPredictionLowerBounds(final Double confidence, final Object targetValue,
                                      final Vector<Object> targetValues, final String lowerBound)
    {
      super(confidence, targetValue, targetValues, lowerBound, null);
    }

    @Override
    public String getColumn()
    {
      return _lowerBound;
    }

    @Override
    public void setColumn(final String column)
    {
      _lowerBound = column;
    }

    /**
     * Reports one column typed from the model's target lookup, instead of the fixed numeric type
     * of the parent class.
     */
    @Override
    public Attributes getAttributes(ApplyNode node, RefModelType model)
    {
      String attrType = findTargetMiningTypeFromModel(node, model).getDataType();

      Attributes attributes = new Attributes();
      AttributeType attribute = new AttributeType();
      attribute.setName(_lowerBound);
      attribute.setDataType(attrType);
      attribute.setStatus(AttributeStatus.VALID);
      attributes.getAttribute().add(attribute);

      return attributes;
    }

  }


  /**
   * Represents a single classification upper bound with an optional target class. The lower bound
   * is null, and the column accessors act on the upper bound name.
   */
  public static class ClassPredictionUpperBounds
      extends ClassPredictionBounds
  {
    public ClassPredictionUpperBounds(final Double confidence, final Object targetValue,
                                      final Vector<Object> targetValues, final String upperBound)
    {
      super(confidence, targetValue, targetValues, null, upperBound);
    }

    @Override
    public String getColumn()
    {
      return _upperBound;
    }

    @Override
    public void setColumn(final String column)
    {
      _upperBound = column;
    }

    @Override
    public Attributes getAttributes(ApplyNode node, RefModelType model)
    {
      String attrType = findTargetMiningTypeFromModel(node, model).getDataType();

      Attributes attributes = new Attributes();
      AttributeType attribute = new AttributeType();
      attribute.setName(_upperBound);
      attribute.setDataType(attrType);
      attribute.setStatus(AttributeStatus.VALID);
      attributes.getAttribute().add(attribute);

      return attributes;
    }

  }


  /**
   * Builds the parameters of an output column without looking up target values from the model.
   */
  public static Parameters getPredictionFunctionParameters(ApplyOutputColumnsType.OutputColumn column)
  {
    // Converts a stored output column into its parameter object without any database access.
    // Target value, cluster id and feature id lists are null, and the maximum-N arguments are 0.
    // Cost options become the string Model or None. generateSQLExpression and isVersionSupported
    // use this overload, since they need only the function settings.
    Parameters parameters = null;
    String costMatrixSource = "None";
    if (column.getPrediction() != null)
    {
      if (column.getPrediction().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      parameters = new Prediction(column.getPrediction().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getPredictionDetails() != null)
    {
      // Regression details have no target, so useTarget is false; every other function passes
      // true.
      if (MiningFunctionType.REGRESSION.equals(column.getModel().getMiningFunction()))
      {
        parameters = new PredictionDetails(false, column.getPredictionDetails().getColumn().getTargetValue(),
                                           null, column.getPredictionDetails().getColumn().getTopNValue() != null,
                                           column.getPredictionDetails().getColumn().getTopNValue(),
                                           ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getPredictionDetails().getColumn().getSort()),
                                           column.getPredictionDetails().getColumn().getName());
      }
      else
      {
        parameters = new PredictionDetails(true, column.getPredictionDetails().getColumn().getTargetValue(),
                                           null, column.getPredictionDetails().getColumn().getTopNValue() != null,
                                           column.getPredictionDetails().getColumn().getTopNValue(),
                                           ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getPredictionDetails().getColumn().getSort()),
                                           column.getPredictionDetails().getColumn().getName());
      }
    }
    else if (column.getPredictionBounds() != null)
    {
      Double confidence = column.getPredictionBounds().getColumn().getConfidence();
      if (MiningFunctionType.CLASSIFICATION.equals(column.getModel().getMiningFunction()))
      {
        // A bounds column becomes the upper variant when it has an upper bound name, and the lower
        // variant otherwise. A column holding both names therefore becomes an upper bound
        // parameter.
        if (column.getPredictionBounds().getColumn().getUpperBound() != null)
        {
          parameters = new ClassPredictionUpperBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getTargetValue(), null,
                                                      column.getPredictionBounds().getColumn().getUpperBound());
        }
        else
        {
          parameters = new ClassPredictionLowerBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getTargetValue(), null,
                                                      column.getPredictionBounds().getColumn().getLowerBound());
        }
      }
      else if (column.getPredictionBounds().getColumn().getUpperBound() != null)
      {
        parameters = new RegressPredictionUpperBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getUpperBound());
      }
      else
      {
        parameters = new RegressPredictionLowerBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getLowerBound());
      }
    }
    else if (column.getPredictionCost() != null)
    {
      if (column.getPredictionCost().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      parameters = new PredictionCost(column.getPredictionCost().getColumn().getTargetValue(), null,
                                      column.getPredictionCost().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getPredictionProbability() != null)
    {
      parameters = new PredictionProbability(column.getPredictionProbability().getColumn().getTargetValue(), null,
                                             column.getPredictionProbability().getColumn().getName());
    }
    else if (column.getPredictionSet() != null)
    {
      if (column.getPredictionSet().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      // The set parameters get maximum N 0 here, because no value list is loaded.
      parameters = new PredictionSet(column.getPredictionSet().getColumn().getTopNValue() != null,
                                     column.getPredictionSet().getColumn().getTopNValue(), 0,
                                     column.getPredictionSet().getColumn().getProbCutOff() != null,
                                     column.getPredictionSet().getColumn().getProbCutOff(),
                                     column.getPredictionSet().getColumn().getCostCutOff() != null,
                                     column.getPredictionSet().getColumn().getCostCutOff(),
                                     column.getPredictionSet().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getClusterId() != null)
    {
      parameters = new ClusterId(column.getClusterId().getColumn().getName());
    }
    else if (column.getClusterProbability() != null)
    {
      parameters = new ClusterProbability(column.getClusterProbability().getColumn().getClusterId(), null,
                                          column.getClusterProbability().getColumn().getName());
    }
    else if (column.getClusterSet() != null)
    {
      parameters = new ClusterSet(column.getClusterSet().getColumn().getTopNValue() != null,
                                  column.getClusterSet().getColumn().getTopNValue(), 0,
                                  column.getClusterSet().getColumn().getCutOffValue() != null,
                                  column.getClusterSet().getColumn().getCutOffValue(),
                                  column.getClusterSet().getColumn().getName());
    }
    else if (column.getClusterDetails() != null)
    {
      parameters = new ClusterDetails(column.getClusterDetails().getColumn().getClusterId(), null,
                                      column.getClusterDetails().getColumn().getTopNValue() != null,
                                      column.getClusterDetails().getColumn().getTopNValue(),
                                      ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getClusterDetails().getColumn().getSort()),
                                      column.getClusterDetails().getColumn().getName());
    }
    else if (column.getClusterDistance() != null)
    {
      parameters = new ClusterDistance(column.getClusterDistance().getColumn().getClusterId(), null,
                                       column.getClusterDistance().getColumn().getName());
    }
    else if (column.getFeatureId() != null)
    {
      parameters = new FeatureId(column.getFeatureId().getColumn().getName());
    }
    else if (column.getFeatureValue() != null)
    {
      parameters = new FeatureValue(column.getFeatureValue().getColumn().getFeatureId(), null,
                                    column.getFeatureValue().getColumn().getName());
    }
    else if (column.getFeatureSet() != null)
    {
      parameters = new FeatureSet(column.getFeatureSet().getColumn().getTopNValue() != null,
                                  column.getFeatureSet().getColumn().getTopNValue(), 0,
                                  column.getFeatureSet().getColumn().getCutOffValue() != null,
                                  column.getFeatureSet().getColumn().getCutOffValue(),
                                  column.getFeatureSet().getColumn().getName());
    }
    else if (column.getFeatureDetails() != null)
    {
      parameters = new FeatureDetails(column.getFeatureDetails().getColumn().getFeatureId(), null,
                                      column.getFeatureDetails().getColumn().getTopNValue() != null,
                                      column.getFeatureDetails().getColumn().getTopNValue(),
                                      ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getFeatureDetails().getColumn().getSort()),
                                      column.getFeatureDetails().getColumn().getName());
    }
    else if (column.getPartitionName() != null)
    {
      parameters = new PartitionNameParameter(column.getPartitionName().getColumn().getName());
    }
    return parameters;
  }


  /**
   * Builds the parameters of an output column, filling in the target values, cluster ids or
   * feature ids known by the model.
   */
  public static Parameters getPredictionFunctionParameters(Context context,
                                                           ApplyOutputColumnsType.OutputColumn column)
  {
    // Follows the same mapping as the overload above, but fills the value lists from the database:
    // target values for prediction functions, cluster ids for cluster functions and feature ids
    // for feature functions. The list sizes become the maximum N of the set functions. Each lookup
    // runs its own query, so building parameters for one column can cost one query.
    Parameters parameters = null;
    String costMatrixSource = "None";
    if (column.getPrediction() != null)
    {
      if (column.getPrediction().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      parameters = new Prediction(column.getPrediction().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getPredictionDetails() != null)
    {
      if (MiningFunctionType.ANOMALY_DETECTION.equals(column.getModel().getMiningFunction()))
      {
        // Anomaly detection has a fixed pair of targets, shown by their labels, instead of values
        // queried from the database.
        Vector<Object> targetValues = new Vector<>();
        targetValues.add(TYPICAL_STR);
        targetValues.add(OUTLIER_STR);
        // Map the stored numeric target value to its display text
        String targetValue = column.getPredictionDetails().getColumn().getTargetValue();
        if (targetValue != null)
        {
          // Example: a stored "0" becomes OUTLIER_STR and "1" becomes TYPICAL_STR; any other value
          // passes through unchanged.
          if (targetValue.equals(TYPICAL.toString()))
          {
            targetValue = TYPICAL_STR;
          }
          if (targetValue.equals(OUTLIER.toString()))
          {
            targetValue = OUTLIER_STR;
          }
        }
        parameters = new PredictionDetails(true, targetValue, targetValues,
                                           column.getPredictionDetails().getColumn().getTopNValue() != null,
                                           column.getPredictionDetails().getColumn().getTopNValue(),
                                           ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getPredictionDetails().getColumn().getSort()),
                                           column.getPredictionDetails().getColumn().getName());
      }
      else if (MiningFunctionType.REGRESSION.equals(column.getModel().getMiningFunction()))
      {
        // Regression details still load the target values, even though useTarget is false for
        // them.
        parameters = new PredictionDetails(false, column.getPredictionDetails().getColumn().getTargetValue(),
                                           getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                           column.getPredictionDetails().getColumn().getTopNValue() != null,
                                           column.getPredictionDetails().getColumn().getTopNValue(),
                                           ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getPredictionDetails().getColumn().getSort()),
                                           column.getPredictionDetails().getColumn().getName());
      }
      else
      {
        parameters = new PredictionDetails(true, column.getPredictionDetails().getColumn().getTargetValue(),
                                           getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                           column.getPredictionDetails().getColumn().getTopNValue() != null,
                                           column.getPredictionDetails().getColumn().getTopNValue(),
                                           ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getPredictionDetails().getColumn().getSort()),
                                           column.getPredictionDetails().getColumn().getName());
      }
    }
    else if (column.getPredictionBounds() != null)
    {
      Double confidence = column.getPredictionBounds().getColumn().getConfidence();
      if (MiningFunctionType.CLASSIFICATION.equals(column.getModel().getMiningFunction()))
      {
        if (column.getPredictionBounds().getColumn().getUpperBound() != null)
        {
          parameters = new ClassPredictionUpperBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getTargetValue(),
                                                      getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                                      column.getPredictionBounds().getColumn().getUpperBound());
        }
        else
        {
          parameters = new ClassPredictionLowerBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getTargetValue(),
                                                      getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                                      column.getPredictionBounds().getColumn().getLowerBound());
        }
      }
      else if (column.getPredictionBounds().getColumn().getUpperBound() != null)
      {
        parameters = new RegressPredictionUpperBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getUpperBound());
      }
      else
      {
        parameters = new RegressPredictionLowerBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getLowerBound());
      }
    }
    else if (column.getPredictionCost() != null)
    {
      if (column.getPredictionCost().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      parameters = new PredictionCost(column.getPredictionCost().getColumn().getTargetValue(),
                                      getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                      column.getPredictionCost().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getPredictionProbability() != null)
    {
      // Probability for anomaly detection uses the same fixed label pair and label mapping as the
      // details branch above.
      if (MiningFunctionType.ANOMALY_DETECTION.equals(column.getModel().getMiningFunction()))
      {
        Vector<Object> targetValues = new Vector<>();
        targetValues.add(TYPICAL_STR);
        targetValues.add(OUTLIER_STR);
        // Map the stored numeric target value to its display text
        String targetValue = column.getPredictionProbability().getColumn().getTargetValue();
        if (targetValue != null)
        {
          if (targetValue.equals(TYPICAL.toString()))
          {
            targetValue = TYPICAL_STR;
          }
          if (targetValue.equals(OUTLIER.toString()))
          {
            targetValue = OUTLIER_STR;
          }
        }
        parameters = new PredictionProbability(targetValue, targetValues,
                                               column.getPredictionProbability().getColumn().getName());
      }
      else
      {
        parameters = new PredictionProbability(column.getPredictionProbability().getColumn().getTargetValue(),
                                               getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                               column.getPredictionProbability().getColumn().getName());
      }
    }
    else if (column.getPredictionSet() != null)
    {
      if (column.getPredictionSet().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      parameters = new PredictionSet(column.getPredictionSet().getColumn().getTopNValue() != null,
                                     column.getPredictionSet().getColumn().getTopNValue(),
                                     getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()).size(),
                                     column.getPredictionSet().getColumn().getProbCutOff() != null,
                                     column.getPredictionSet().getColumn().getProbCutOff(),
                                     column.getPredictionSet().getColumn().getCostCutOff() != null,
                                     column.getPredictionSet().getColumn().getCostCutOff(),
                                     column.getPredictionSet().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getClusterId() != null)
    {
      parameters = new ClusterId(column.getClusterId().getColumn().getName());
    }
    else if (column.getClusterProbability() != null)
    {
      // Cluster functions load the model's cluster ids so that a specific cluster can be chosen.
      parameters = new ClusterProbability(column.getClusterProbability().getColumn().getClusterId(),
                                          getClusterIds(context, column.getModel().getSchema(), column.getModel().getName()),
                                          column.getClusterProbability().getColumn().getName());
    }
    else if (column.getClusterSet() != null)
    {
      parameters = new ClusterSet(column.getClusterSet().getColumn().getTopNValue() != null,
                                  column.getClusterSet().getColumn().getTopNValue(),
                                  getClusterIds(context, column.getModel().getSchema(), column.getModel().getName()).size(),
                                  column.getClusterSet().getColumn().getCutOffValue() != null,
                                  column.getClusterSet().getColumn().getCutOffValue(),
                                  column.getClusterSet().getColumn().getName());
    }
    else if (column.getClusterDetails() != null)
    {
      parameters = new ClusterDetails(column.getClusterDetails().getColumn().getClusterId(),
                                      getClusterIds(context, column.getModel().getSchema(), column.getModel().getName()),
                                      column.getClusterDetails().getColumn().getTopNValue() != null,
                                      column.getClusterDetails().getColumn().getTopNValue(),
                                      ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getClusterDetails().getColumn().getSort()),
                                      column.getClusterDetails().getColumn().getName());
    }
    else if (column.getClusterDistance() != null)
    {
      parameters = new ClusterDistance(column.getClusterDistance().getColumn().getClusterId(),
                                       getClusterIds(context, column.getModel().getSchema(), column.getModel().getName()),
                                       column.getClusterDistance().getColumn().getName());
    }
    else if (column.getFeatureId() != null)
    {
      parameters = new FeatureId(column.getFeatureId().getColumn().getName());
    }
    else if (column.getFeatureValue() != null)
    {
      // Feature functions load the feature ids through getFeatureIds, which may read a model view
      // instead of FEATURE_SET.
      parameters = new FeatureValue(column.getFeatureValue().getColumn().getFeatureId(),
                                    getFeatureIds(context, column.getModel()),
                                    column.getFeatureValue().getColumn().getName());
    }
    else if (column.getFeatureSet() != null)
    {
      parameters = new FeatureSet(column.getFeatureSet().getColumn().getTopNValue() != null,
                                  column.getFeatureSet().getColumn().getTopNValue(),
                                  getFeatureIds(context, column.getModel()).size(),
                                  column.getFeatureSet().getColumn().getCutOffValue() != null,
                                  column.getFeatureSet().getColumn().getCutOffValue(),
                                  column.getFeatureSet().getColumn().getName());
    }
    else if (column.getFeatureDetails() != null)
    {
      parameters = new FeatureDetails(column.getFeatureDetails().getColumn().getFeatureId(),
                                      getFeatureIds(context, column.getModel()),
                                      column.getFeatureDetails().getColumn().getTopNValue() != null,
                                      column.getFeatureDetails().getColumn().getTopNValue(),
                                      ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getFeatureDetails().getColumn().getSort()),
                                      column.getFeatureDetails().getColumn().getName());
    }
    return parameters;
  }

    
    /**
     * Writes a parameter object back into an output column; it is the reverse of
     * getPredictionFunctionParameters. The listed function fields are cleared, then the one
     * matching the parameter's class is rebuilt from its values. Target values, cluster ids and
     * feature ids are stored with toString, and a null value stays null.
     */
    public static void setPredictionFunctionParameters(ApplyOutputColumnsType.OutputColumn oc, 
                                                       Parameters params) {
        
        oc.setClusterId(null);
        oc.setClusterProbability(null);
        oc.setClusterSet(null);
        oc.setFeatureId(null);
        oc.setFeatureSet(null);
        oc.setFeatureValue(null);
        oc.setPrediction(null);
        oc.setPredictionBounds(null);
        oc.setPredictionCost(null);
        oc.setPredictionDetails(null);
        oc.setPredictionProbability(null);
        oc.setPredictionSet(null);
        
        // Only the cost type Model turns on the model cost option; any other value stores None.
        if (params instanceof Prediction) {
            Prediction p = (Prediction) params;
            PredictionType predType = new PredictionType();
            PredictionType.CostOption costOption = 
                new PredictionType.CostOption();
            
            // cost options
            if (p.getUseCostType().compareTo("Model") == 0) {
                costOption.setModel(new PredictionType.CostOption.Model());
            }
            else {
                costOption.setNone(new PredictionType.CostOption.None());
            }
            predType.setCostOption(costOption);
            
            // column
            PredictionType.Column column = new PredictionType.Column();
            column.setName(p.getColumn());
            predType.setColumn(column);
            
            oc.setPrediction(predType);
        }
        else if (params instanceof PredictionDetails) {
            PredictionDetails pd = (PredictionDetails) params;
            PredictionDetailsType pdType = new PredictionDetailsType();
            PredictionDetailsType.Column column = 
                new PredictionDetailsType.Column();
            column.setName(pd.getColumn());
            // prediction sort
            column.setSort(ServerConstants.ApplyPredictionDetailsSort.
                toAlgorithm(pd.getSort()));
            
            column.setTopNValue(pd.getTopN());
            Object selectedTarget = pd.getSelectedTarget();
            // Anomaly labels are stored as their numeric codes, so a label selected in the details
            // parameters is written back as 1 or 0.
            if ((selectedTarget == TYPICAL_STR)) {
               selectedTarget = TYPICAL;
            }
            if ((selectedTarget == OUTLIER_STR)) {
                selectedTarget = OUTLIER;
            }
            column.setTargetValue(selectedTarget == null ? null 
                                 : selectedTarget.toString());
            pdType.setColumn(column);
            oc.setPredictionDetails(pdType);
        
        } else if (params instanceof ClusterId) {
            ClusterId c = (ClusterId) params;
            ClusterIdType cType = new ClusterIdType();
            ClusterIdType.Column column = new ClusterIdType.Column();
            column.setName(c.getColumn());
            cType.setColumn(column);
            oc.setClusterId(cType);
        
        } else if (params instanceof FeatureId) {
            FeatureId f = (FeatureId) params;
            FeatureIdType fId = new FeatureIdType();
            FeatureIdType.Column column = new FeatureIdType.Column();
            column.setName(f.getColumn());
            fId.setColumn(column);
            oc.setFeatureId(fId);
        
        } else if (params instanceof ClassPredictionLowerBounds) {
            // The single-bound subclasses are tested before ClassPredictionBounds and
            // RegressPredictionBounds because they extend them. The parent branches further down
            // handle objects that hold both bounds.
            ClassPredictionLowerBounds cpb = 
                    (ClassPredictionLowerBounds) params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                    new PredictionBoundsType.Column();
            // Only the lower name is written, so the column's upper bound stays unset.
            column.setLowerBound(cpb.getLowerBound());
            Object selectedTarget = cpb.getSelectedTarget();
            column.setTargetValue(selectedTarget == null ? null 
                              : selectedTarget.toString());
            // The confidence is stored as it is; a null confidence set on the parameters stays
            // null.
            column.setConfidence(cpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);
            
        } else if (params instanceof ClassPredictionUpperBounds) {
            ClassPredictionUpperBounds cpb = 
                    (ClassPredictionUpperBounds) params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                    new PredictionBoundsType.Column();
            column.setUpperBound(cpb.getUpperBound());
            Object selectedTarget = cpb.getSelectedTarget();
            column.setTargetValue(selectedTarget == null ? null 
                              : selectedTarget.toString());
            column.setConfidence(cpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);

        } else if  (params instanceof RegressPredictionLowerBounds) {
            RegressPredictionLowerBounds rpb = 
                    (RegressPredictionLowerBounds) params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                    new PredictionBoundsType.Column();
            column.setLowerBound(rpb.getLowerBound());
            column.setConfidence(rpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);
        
        } else if (params instanceof RegressPredictionUpperBounds) {
            RegressPredictionUpperBounds rpb = 
                    (RegressPredictionUpperBounds)params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                    new PredictionBoundsType.Column();
            column.setUpperBound(rpb.getUpperBound());
            column.setConfidence(rpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);
            
        } else if (params instanceof ClassPredictionBounds) {
            // An object holding both bounds writes both names into the same column.
            ClassPredictionBounds cpb = 
                (ClassPredictionBounds)params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                new PredictionBoundsType.Column();
            column.setLowerBound(cpb.getLowerBound());
            column.setUpperBound(cpb.getUpperBound());
            Object selectedTarget = cpb.getSelectedTarget();
            column.setTargetValue(selectedTarget == null ? null 
                          : selectedTarget.toString());
            column.setConfidence(cpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);
        
        } else if (params instanceof RegressPredictionBounds) {
            RegressPredictionBounds rpb = 
                (RegressPredictionBounds)params;
            PredictionBoundsType p = new PredictionBoundsType();
            PredictionBoundsType.Column column = 
                new PredictionBoundsType.Column();
            column.setLowerBound(rpb.getLowerBound());
            column.setUpperBound(rpb.getUpperBound());
            column.setConfidence(rpb.getConfidence());
            p.setColumn(column);
            oc.setPredictionBounds(p);
                        
        } else if (params instanceof PredictionCost) {
            PredictionCost pc = (PredictionCost) params;
            PredictionCostType pcType = new PredictionCostType();
            PredictionCostType.CostOption costOption = 
                new PredictionCostType.CostOption();
            
            // cost options
            if (pc.getUseCostType().compareTo("Model") == 0) {
                costOption.setModel(new PredictionCostType.CostOption.Model());
            }
            else {
                costOption.setNone(new PredictionCostType.CostOption.None());
            }
            pcType.setCostOption(costOption);
            
            // column
            PredictionCostType.Column column = 
                new PredictionCostType.Column();
            column.setName(pc.getColumn());
            
            // target value
            Object selectedTarget = pc.getSelectedTarget();
            column.setTargetValue(selectedTarget == null ? null 
                                 : selectedTarget.toString());
            pcType.setColumn(column);
            
            oc.setPredictionCost(pcType);

        } else if (params instanceof PredictionProbability) {
            PredictionProbability pp = (PredictionProbability) params;
            PredictionProbabilityType ppType = new PredictionProbabilityType();
            PredictionProbabilityType.Column column = 
                new PredictionProbabilityType.Column();
            column.setName(pp.getColumn());
            Object selectedTarget = pp.getSelectedTarget();
            // A selected label is converted back to its numeric code before it is stored.
            if ((TYPICAL_STR.equals(selectedTarget))) {
                selectedTarget = TYPICAL;
            }
            if ((OUTLIER_STR.equals(selectedTarget))) {
                selectedTarget = OUTLIER;
            }
            column.setTargetValue(selectedTarget == null ? null 
                                  : selectedTarget.toString());
            ppType.setColumn(column);
            oc.setPredictionProbability(ppType);
                       
        } else if (params instanceof PredictionSet) {
            PredictionSet ps = (PredictionSet) params;
            PredictionSetType psType = new PredictionSetType();
            PredictionSetType.CostOption costOption = 
                new PredictionSetType.CostOption();
            
            // cost options
            if (ps.getUseCostType().compareTo("Model") == 0) {
                costOption.setModel(new PredictionSetType.CostOption.Model());
            }
            else {
                costOption.setNone(new PredictionSetType.CostOption.None());
            }
            psType.setCostOption(costOption);
            
            // column
            PredictionSetType.Column column = 
                new PredictionSetType.Column();
            column.setName(ps.getColumn());
            column.setTopNValue(ps.getTopN());
            // Both the probability cutoff and the cost cutoff are stored. Which one applies is
            // decided by the cost option when the SQL is generated.
            column.setProbCutOff(ps.getCutOff());
            column.setCostCutOff(ps.getCostCutOff());
            
            psType.setColumn(column);
            
            oc.setPredictionSet(psType);
           
        } else if (params instanceof ClusterProbability) {
            ClusterProbability cp = (ClusterProbability) params;
            ClusterProbabilityType cpType = new ClusterProbabilityType();
            ClusterProbabilityType.Column column = 
                new ClusterProbabilityType.Column();
            column.setName(cp.getColumn());
            // Cluster ids are stored as text, for example BigDecimal 3 becomes "3".
            column.setClusterId(cp.getClusterId() == null ? null :
                cp.getClusterId().toString());
            cpType.setColumn(column);
            oc.setClusterProbability(cpType);

        } else if (params instanceof ClusterSet) {
            ClusterSet cs = (ClusterSet) params;
            ClusterSetType csType = new ClusterSetType();
            ClusterSetType.Column column = 
                new ClusterSetType.Column();
            column.setName(cs.getColumn());
            column.setTopNValue(cs.getTopN());
            column.setCutOffValue(cs.getCutOff());
            
            csType.setColumn(column);
            oc.setClusterSet(csType);

        } else if (params instanceof ClusterDetails) {
            ClusterDetails cd = (ClusterDetails) params;
            ClusterDetailsType cdType = new ClusterDetailsType();
            ClusterDetailsType.Column column = 
                new ClusterDetailsType.Column();
            column.setName(cd.getColumn());

            // prediction sort
            column.setSort(ServerConstants.ApplyPredictionDetailsSort.
                toAlgorithm(cd.getSort()));

            column.setTopNValue(cd.getTopN());
            // For details, the selected target holds the cluster id.
            column.setClusterId((cd.getSelectedTarget() == null ? null : 
                cd.getSelectedTarget().toString()));
            cdType.setColumn(column);
            oc.setClusterDetails(cdType);

        } else if (params instanceof ClusterDistance) {
            ClusterDistance cd = (ClusterDistance) params;
            ClusterDistanceType cdType = new ClusterDistanceType();
            ClusterDistanceType.Column column = 
                new ClusterDistanceType.Column();
            column.setName(cd.getColumn());
            column.setClusterId((cd.getClusterId() == null ? null : 
                cd.getClusterId().toString()));
            cdType.setColumn(column);
            oc.setClusterDistance(cdType);

        } else if (params instanceof FeatureValue) {
            FeatureValue fv = (FeatureValue) params;
            FeatureValueType fvType = new FeatureValueType();
            FeatureValueType.Column column = 
                new FeatureValueType.Column();
            column.setName(fv.getColumn());
            column.setFeatureId(fv.getFeatureId() == null ? null : 
                fv.getFeatureId().toString());
            fvType.setColumn(column);
            oc.setFeatureValue(fvType);

        } else if (params instanceof FeatureSet) {
            FeatureSet fs = (FeatureSet) params;
            FeatureSetType fsType = new FeatureSetType();
            FeatureSetType.Column column = 
                new FeatureSetType.Column();
            column.setName(fs.getColumn());
            column.setTopNValue(fs.getTopN());
            column.setCutOffValue(fs.getCutOff());
            fsType.setColumn(column);
            oc.setFeatureSet(fsType);

        } else if (params instanceof FeatureDetails) {
            FeatureDetails fd = (FeatureDetails) params;
            FeatureDetailsType fdType = new FeatureDetailsType();
            FeatureDetailsType.Column column = new FeatureDetailsType.Column();
            column.setName(fd.getColumn());

            // prediction sort
            column.setSort(ServerConstants.ApplyPredictionDetailsSort.
                toAlgorithm(fd.getSort()));

            column.setTopNValue(fd.getTopN());
            // For feature details, the selected target holds the feature id.
            column.setFeatureId((fd.getSelectedTarget() == null ? 
                null : fd.getSelectedTarget().toString()));
            fdType.setColumn(column);
            oc.setFeatureDetails(fdType);

        } else if (params instanceof PartitionNameParameter) {
            PartitionNameParameter pn = (PartitionNameParameter) params;
            PartitionNameType pnType = new PartitionNameType();
            PartitionNameType.Column column = 
                new PartitionNameType.Column();
            column.setName(pn.getColumn());            
            pnType.setColumn(column);
            oc.setPartitionName(pnType);
        }
    }

    
    /**
     * Returns the models referenced by the output columns as lineage sources.
     */
    @Override
    public ArrayList<SourceDefinition> getLineageSources() {
        
        // There is one source per distinct model. isSourceContained skips a model already listed,
        // so several columns of the same model add it only once.
        ArrayList<SourceDefinition> lineageSources = 
                new ArrayList<SourceDefinition>();
        
        ApplyNodeType applyData = (ApplyNodeType) getData();
        ApplyOutputColumnsType cols = applyData.getOutputColumns();
        List<ApplyOutputColumnsType.OutputColumn> outputCols  = cols.getOutputColumn();
        
        for (ApplyOutputColumnsType.OutputColumn outputColumn : outputCols) {
            RefModelType modelRef = outputColumn.getModel();
            SourceDefinition lineageSource = 
                new SourceDefinition(this, modelRef.getSchema(), 
                                     modelRef.getName(), 
                                     DatabaseObjectType.MODEL);
            if (!isSourceContained(lineageSources, lineageSource)) {
                lineageSources.add(lineageSource);
            }
        }
        return lineageSources;
    }

    
    /**
     * Checks the legacy outputtype compatibility switch
     */
    public boolean isEnableLegacyApplyOutputTypes() 
    {
        return _isEnableLegacyApplyOutputTypes;
    }

    /**
     * Checks whether the connection in use is to a DB running 12g
     */
    public boolean is12gDB() 
    {
        return _is12gDB;
    }


    /**
     * Generates output column names of the form MODEL_CODE and keeps the set of names already
     * taken. The constructor seeds the set from the existing columns. GenerateColumnName picks a
     * free name and reserves it when asked, and the remove methods release names. Names are
     * shortened to 30 characters, or 128 when expanded object names are enabled for the
     * connection.
     */
    public static class ApplyOutputColumnNameGenerator {
        private boolean isExpandedObjNameEnabled = false;
        /**
         * These codes are appended to the model name. PROB is shared by cluster and prediction
         * probability, and both resolve to the same naming rule.
         */
        public static final String OUTPUT_CLUSTER_ID = "CLID";
        public static final String OUTPUT_CLUSTER_PROB = "PROB";
        public static final String OUTPUT_CLUSTER_SET = "CSET";
        public static final String OUTPUT_CLUSTER_DETAILS = "CDET";
        public static final String OUTPUT_CLUSTER_DISTANCE = "CDST";
        public static final String OUTPUT_FEATURE_ID = "FEID";
        public static final String OUTPUT_FEATURE_SET = "FSET";
        public static final String OUTPUT_FEATURE_VALUE = "FVAL";
        public static final String OUTPUT_FEATURE_DETAILS = "FDET";
        public static final String OUTPUT_PREDICTION = "PRED";
        public static final String OUTPUT_PREDICTION_BOUNDS = "PBND";
        public static final String OUTPUT_PREDICTION_BOUNDS_UPPER = "PBUP";
        public static final String OUTPUT_PREDICTION_BOUNDS_LOWER = "PBLW";
        public static final String OUTPUT_PREDICTION_COSTS = "PCST";
        public static final String OUTPUT_PREDICTION_DETAILS = "PDET";
        public static final String OUTPUT_PREDICTION_PROB = "PROB";
        public static final String OUTPUT_PREDICTION_SET = "PSET";
        public static final String OUTPUT_PARTITION_NAME = "PARTNM";

        private HashMap<String, Boolean> _columnNames = new HashMap<>();
        /**
         * These are the length limits: 30 characters normally, 128 with expanded object names.
         */
        private static final int MAXIMUM = 30;
        private static final int MAXIMUM_EX = 128;

        public ApplyOutputColumnNameGenerator(Context context, ApplyOutputColumnsType columns) {
            // The length limit is decided once, from the context, when the generator is created.
            isExpandedObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(context);
            if (columns == null)
                return;
            List<ApplyOutputColumnsType.OutputColumn> list = (List<ApplyOutputColumnsType.OutputColumn>) (List) columns.getOutputColumn();
            for (Iterator<ApplyOutputColumnsType.OutputColumn> iter = list.iterator(); iter.hasNext(); ) {
                ApplyOutputColumnsType.OutputColumn column = iter.next();
                PredictionType predictionType = column.getPrediction();
                if (predictionType != null)
                    _columnNames.put(predictionType.getColumn().getName(), Boolean.TRUE);
                PredictionBoundsType predictionBoundsType = column.getPredictionBounds();
                if (predictionBoundsType != null) {
                    // Both bound names are reserved, since one bounds column may carry two output
                    // columns.
                    String n = predictionBoundsType.getColumn().getUpperBound();
                    if (n != null) {
                        _columnNames.put(n, Boolean.TRUE);
                    }
                    n = predictionBoundsType.getColumn().getLowerBound();
                    if (n != null) {
                        _columnNames.put(n, Boolean.TRUE);
                    }
                }
                PredictionCostType predictionCostType = column.getPredictionCost();
                if (predictionCostType != null) {
                    String n = predictionCostType.getColumn().getName();
                    if (n != null) {
                        _columnNames.put(n, Boolean.TRUE);
                    }
                }
                PredictionDetailsType predictionDetailsType = column.getPredictionDetails();
                if (predictionDetailsType != null) {
                    _columnNames.put(predictionDetailsType.getColumn().getName(), Boolean.TRUE);
                }
                PredictionProbabilityType predictionProbabilityType = column.getPredictionProbability();
                if (predictionProbabilityType != null) {
                    String n = predictionProbabilityType.getColumn().getName();
                    if (n != null) {
                        _columnNames.put(n, Boolean.TRUE);
                    }
                }
                PredictionSetType predictionSetType = column.getPredictionSet();
                if (predictionSetType != null) {
                    _columnNames.put(predictionSetType.getColumn().getName(), Boolean.TRUE);
                }
                ClusterIdType clusterIdType = column.getClusterId();
                if (clusterIdType != null) {
                    _columnNames.put(clusterIdType.getColumn().getName(), Boolean.TRUE);
                }
                ClusterProbabilityType clusterProbType = column.getClusterProbability();
                if (clusterProbType != null) {
                    _columnNames.put(clusterProbType.getColumn().getName(), Boolean.TRUE);
                }
                ClusterSetType clusterSetType = column.getClusterSet();
                if (clusterSetType != null) {
                    _columnNames.put(clusterSetType.getColumn().getName(), Boolean.TRUE);
                }
                ClusterDistanceType clusterDistType = column.getClusterDistance();
                if (clusterDistType != null) {
                    _columnNames.put(clusterDistType.getColumn().getName(), Boolean.TRUE);
                }
                ClusterDetailsType clusterDetailType = column.getClusterDetails();
                if (clusterDetailType != null) {
                    _columnNames.put(clusterDetailType.getColumn().getName(), Boolean.TRUE);
                }
                FeatureIdType featureIdType = column.getFeatureId();
                if (featureIdType != null) {
                    _columnNames.put(featureIdType.getColumn().getName(), Boolean.TRUE);
                }
                FeatureValueType featureValueType = column.getFeatureValue();
                if (featureValueType != null) {
                    _columnNames.put(featureValueType.getColumn().getName(), Boolean.TRUE);
                }
                FeatureSetType featureSetType = column.getFeatureSet();
                if (featureSetType != null) {
                    _columnNames.put(featureSetType.getColumn().getName(), Boolean.TRUE);
                }
                FeatureDetailsType featureDetailsType = column.getFeatureDetails();
                if (featureDetailsType != null) {
                    _columnNames.put(featureDetailsType.getColumn().getName(), Boolean.TRUE);
                }
            }
        }

        /**
         * Reports whether a name is reserved, for example before a user-entered name is accepted.
         */
        public boolean doesNameExist(String name) {
            Boolean aBool = _columnNames.get(name);
            return (aBool != null);
        }

        /**
         * Reserves a name chosen elsewhere, so later generated names avoid it.
         */
        public void addUniqueName(String name) {
            _columnNames.put(name, Boolean.TRUE);
        }

        public void removeUniqueName(String name) {
            _columnNames.remove(name);
        }

        /**
         * Releases the name of whichever function the column holds. For bounds, the lower name is
         * chosen when present, otherwise the upper name.
         */
        public void removeUniqueName(ApplyOutputColumnsType.OutputColumn column) {
            String n = null;
            if (column.getPrediction() != null) {
                n = column.getPrediction().getColumn().getName();
            } else if (column.getPredictionBounds() != null) {
                PredictionBoundsType predictionBoundsType = column.getPredictionBounds();
                String upperBound = predictionBoundsType.getColumn().getUpperBound();
                if (upperBound != null)
                    n = upperBound;
                String lowerBound = predictionBoundsType.getColumn().getLowerBound();
                if (lowerBound != null)
                    n = lowerBound;
            } else if (column.getPredictionCost() != null) {
                n = column.getPredictionCost().getColumn().getName();
            } else if (column.getPredictionDetails() != null) {
                n = column.getPredictionDetails().getColumn().getName();
            } else if (column.getPredictionProbability() != null) {
                n = column.getPredictionProbability().getColumn().getName();
            } else if (column.getPredictionSet() != null) {
                n = column.getPredictionSet().getColumn().getName();
            } else if (column.getClusterId() != null) {
                n = column.getClusterId().getColumn().getName();
            } else if (column.getClusterProbability() != null) {
                n = column.getClusterProbability().getColumn().getName();
            } else if (column.getClusterSet() != null) {
                n = column.getClusterSet().getColumn().getName();
            } else if (column.getClusterDistance() != null) {
                n = column.getClusterDistance().getColumn().getName();
            } else if (column.getClusterDetails() != null) {
                n = column.getClusterDetails().getColumn().getName();
            } else if (column.getFeatureId() != null) {
                n = column.getFeatureId().getColumn().getName();
            } else if (column.getFeatureValue() != null) {
                n = column.getFeatureValue().getColumn().getName();
            } else if (column.getFeatureSet() != null) {
                n = column.getFeatureSet().getColumn().getName();
            } else if (column.getFeatureDetails() != null) {
                n = column.getFeatureDetails().getColumn().getName();
            }
            if (n != null)
                removeUniqueName(n);
        }

        /**
         * Clears every reservation. validate does this before an auto-spec rebuild so regenerated
         * names can reuse the plain forms.
         */
        public void removeAllUniqueNames() {
            _columnNames.clear();
        }

        // Builds "<name>_<suffix>", shortening the base name to fit the identifier length limit
        // and appending a counter until the name is not taken.
        private String getUniqueName(String suffix, String name) {
            String objectName = null;
            String currentName = name + "_" + suffix;
            int length = currentName.length();
            if (length > (isExpandedObjNameEnabled ? 128 : MAXIMUM)) {
                int max = isExpandedObjNameEnabled ? 128 : MAXIMUM;
                // Example: a 27-character model name with suffix PRED gives 32 characters, so two
                // characters are cut from the model name to reach 30. A collision then retries
                // with PRED1, cutting one more character.
                String currentName1 = name.substring(0, name.length() - (length - max)) + "_" + suffix;
                currentName = currentName1;
            }
            int count = 0;
            while (this._columnNames.containsKey(currentName)) {
                count++;
                // Counters start at 1. If DT_1_PRED is taken the next try is DT_1_PRED1, then
                // DT_1_PRED2. Each retry is shortened again if the counter makes it too long.
                currentName = name + "_" + suffix + count;
                length = currentName.length();
                if (length > (isExpandedObjNameEnabled ? 128 : MAXIMUM)) {
                    int max = isExpandedObjNameEnabled ? 128 : MAXIMUM;
                    currentName = name.substring(0, name.length() - (length - max)) + "_" + suffix + count;
                }
            }
            objectName = currentName;
            return objectName;
        }

        // Falls back to "<name>_T<count>" when the full name is too long or already taken.
        private String getUniqueName(String suffix, String name, String suffix2) {
            if (suffix2 == null)
                return getUniqueName(suffix, name);
            String objectName = null;
            // Example: model GLM1, suffix PBUP and suffix2 X give GLM1_PBUP_X. When that is too
            // long or already taken, the name falls back to GLM1_T1, then GLM1_T2, and so on.
            String currentName = name + "_" + suffix + "_" + suffix2;
            int length = currentName.length();
            int count = 0;
            if (length > (isExpandedObjNameEnabled ? 128 : MAXIMUM)) {
                count++;
                currentName = name + "_T" + count;
                length = currentName.length();
                if (length > (isExpandedObjNameEnabled ? 128 : MAXIMUM)) {
                    int max = isExpandedObjNameEnabled ? 128 : MAXIMUM;
                    currentName = name.substring(0, name.length() - (length - max)) + "_T" + count;
                }
            }
            while (this._columnNames.containsKey(currentName)) {
                count++;
                currentName = name + "_T" + count;
                length = currentName.length();
                if (length > (isExpandedObjNameEnabled ? 128 : MAXIMUM)) {
                    int max = isExpandedObjNameEnabled ? 128 : MAXIMUM;
                    currentName = name.substring(0, name.length() - (length - max)) + "_T" + count;
                }
            }
            objectName = currentName;
            return objectName;
        }

        public String GenerateColumnName(String type, String suffix, boolean isUnique) {
            // This is the form without a second suffix; every code then resolves to MODEL_CODE
            // with a numeric counter on collision.
            return GenerateColumnName(type, suffix, null, isUnique);
        }

        public String GenerateColumnName(String type, String suffix, String suffix2, boolean isUnique) {
            String result = null;
            // The type code selects the suffix. Codes for bounds, costs, probabilities, feature
            // value and partition name also accept suffix2. With isUnique false the name is only
            // proposed, so a later call can return the same name again.
            if (type.compareTo(OUTPUT_PREDICTION) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION, suffix);
            } else if (type.compareTo(OUTPUT_PREDICTION_BOUNDS_UPPER) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_BOUNDS_UPPER, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PREDICTION_BOUNDS_LOWER) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_BOUNDS_LOWER, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PREDICTION_BOUNDS) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_BOUNDS, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PREDICTION_COSTS) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_COSTS, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PREDICTION_DETAILS) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_DETAILS, suffix);
            } else if (type.compareTo(OUTPUT_PREDICTION_PROB) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_PROB, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PREDICTION_SET) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_SET, suffix);
            } else if (type.compareTo(OUTPUT_CLUSTER_ID) == 0) {
                result = getUniqueName(OUTPUT_CLUSTER_ID, suffix);
            } else if (type.compareTo(OUTPUT_CLUSTER_PROB) == 0) {
                result = getUniqueName(OUTPUT_CLUSTER_PROB, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_CLUSTER_DETAILS) == 0) {
                result = getUniqueName(OUTPUT_CLUSTER_DETAILS, suffix);
            } else if (type.compareTo(OUTPUT_CLUSTER_DISTANCE) == 0) {
                result = getUniqueName(OUTPUT_CLUSTER_DISTANCE, suffix);
            } else if (type.compareTo(OUTPUT_CLUSTER_SET) == 0) {
                result = getUniqueName(OUTPUT_CLUSTER_SET, suffix);
            } else if (type.compareTo(OUTPUT_FEATURE_ID) == 0) {
                result = getUniqueName(OUTPUT_FEATURE_ID, suffix);
            } else if (type.compareTo(OUTPUT_FEATURE_DETAILS) == 0) {
                result = getUniqueName(OUTPUT_FEATURE_DETAILS, suffix);
            } else if (type.compareTo(OUTPUT_FEATURE_SET) == 0) {
                result = getUniqueName(OUTPUT_FEATURE_SET, suffix);
            } else if (type.compareTo(OUTPUT_FEATURE_VALUE) == 0) {
                result = getUniqueName(OUTPUT_FEATURE_VALUE, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PARTITION_NAME) == 0) {
                result = getUniqueName(OUTPUT_PARTITION_NAME, suffix, suffix2);
            }
            // Reserving here is what lets the calls in addModel produce distinct names for several
            // columns of one model.
            if (isUnique)
                this._columnNames.put(result, Boolean.TRUE);
            return result;
        }
    }


    /**
     * This is the base for parameters that keep a single column name. validate accepts everything,
     * and generateCode, getAttributes and toString return null until a subclass overrides them.
     */
    public static abstract class DefaultParameters implements Parameters {
        protected String _column;

        public DefaultParameters(String column) {
            this._column = column;
        }

        public void validate() throws ValidationException {
        }

        public String toString() {
            return null;
        }

        public void setColumn(String column) {
            this._column = column;
        }

        public String getColumn() {
            return this._column;
        }

        public String generateCode(ApplyNode node, RefModelType model) {
            return null;
        }

        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            return null;
        }
    }


    /**
     * Parameters of the PREDICTION function. The cost type Model adds COST MODEL, and any other
     * value scores without costs. The cost matrix object is kept on the parameters but is not
     * written into the SQL.
     */
    public static class Prediction extends DefaultParameters {
        protected String _useCostType;
        protected CostMatrixType _costMatrix;

        public Prediction(String column, String useCostType, CostMatrixType costMatrix) {
            super(column);
            this._useCostType = useCostType;
            this._costMatrix = costMatrix;
        }

        /**
         * Example: model DT_1 of the current user with cost type Model gives PREDICTION("DT_1"
         * COST MODEL USING *) "DT_1_PRED". With partition ordering, the grouping hint follows the
         * opening parenthesis.
         */
        public String generateCode(ApplyNode node, RefModelType model) {
            String plsqlExpr = "PREDICTION(";
            if (ApplyNode.orderPartitions(node, model.getName()))
                plsqlExpr = "PREDICTION(/*+ GROUPING */ ";
            if (this._useCostType.compareTo("Model") == 0) {
                plsqlExpr = plsqlExpr + ApplyNode.getModel(node, model) + " COST MODEL" +
                        " USING *) " + StringUtils.addDoubleQuotes(this._column);
            } else {
                plsqlExpr = plsqlExpr + ApplyNode.getModel(node, model) + " USING *) " +
                        StringUtils.addDoubleQuotes(this._column);
            }
            return plsqlExpr;
        }

        public void setUseCostType(String costType) {
            this._useCostType = costType;
        }

        public String getUseCostType() {
            return this._useCostType;
        }

        public void setCostMatrix(CostMatrixType costMatrix) {
            this._costMatrix = costMatrix;
        }

        public CostMatrixType getCostMatrix() {
            return this._costMatrix;
        }

        /**
         * The prediction column has the target's type, found through
         * findTargetMiningTypeFromModel.
         */
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            TargetInfo info = ApplyNode.findTargetMiningTypeFromModel(node, model);
            String dataType = info.getDataType();
            Attributes returnValue = new Attributes();
            AttributeType newAttribute = new AttributeType();
            newAttribute.setName(this._column);
            newAttribute.setDataType(dataType);
            newAttribute.setStatus(AttributeStatus.VALID);
            returnValue.getAttribute().add(newAttribute);
            return returnValue;
        }
    }


    /**
     * Holds the shared state of the details functions: an optional target (useTarget and
     * selectedTarget), an optional top-N, a sort label, and the allowed sort values ABS, ASC and
     * DESC. targetValues holds the values the parameters were built with and may be null.
     */
    public static abstract class DefaultPredictionDetails implements Parameters {
        protected boolean _useTarget;
        protected Object _selectedTarget;
        protected Vector<Object> _targetValues;
        protected BigInteger _topN;
        protected boolean _useTopN;
        protected Vector<String> _sortValues;
        protected String _sort;
        protected String _column;

        public DefaultPredictionDetails(boolean useTarget, Object selectedTarget, Vector<Object> targetValues, boolean useTopN, BigInteger topN, String sort, String column) {
            this._column = column;
            this._useTarget = useTarget;
            this._selectedTarget = selectedTarget;
            this._targetValues = targetValues;
            this._topN = topN;
            this._useTopN = useTopN;
            this._sort = sort;
            this._sortValues = new Vector<>();
            this._sortValues.add(ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ABS.value());
            this._sortValues.add(ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ASC.value());
            this._sortValues.add(ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.DESC.value());
        }

        public Vector<Object> getTargetValues() {
            return this._targetValues;
        }

        public void validate() throws ValidationException {
            // When top-N is used it must be positive; a null, 0 or negative top-N fails
            // validation.
            if (this._useTopN && (this._topN == null || this._topN.intValue() <= 0))
                throw new ValidationException(DialogsLrb.get("APPLY_OPTION_MAX_LEN_ATTRS_ERROR"));
        }

        /**
         * Builds a description from the target, sort and top-N labels joined by commas, leaving
         * out the parts that are unset.
         */
        public String toString() {
            StringBuffer details = new StringBuffer();
            if (this._useTarget) {
                if (this._selectedTarget != null) {
                    details.append(
                            NodeMessagesLrb.get("APPLY_PREDICTION_TARGET") + " " + this._selectedTarget);
                } else {
                    details.append(NodeMessagesLrb.get("APPLY_PREDICTION_TARGET_MOST_LIKELY"));
                }
            }
            if (this._sort != null) {
                if (details.length() > 0)
                    details.append(", ");
                details.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_SORT") + " " + this._sort);
            }
            if (this._useTopN) {
                if (details.length() > 0)
                    details.append(", ");
                details.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_TOP_N") + " " +
                        this._topN.toString());
            }
            return details.toString();
        }

        public void setSelectedTarget(Object selectedTarget) {
            this._selectedTarget = selectedTarget;
        }

        public Object getSelectedTarget() {
            return this._selectedTarget;
        }

        public void setUseTopN(boolean bool) {
            this._useTopN = bool;
        }

        public boolean isUseTopN() {
            return this._useTopN;
        }

        public BigInteger getTopN() {
            return this._topN;
        }

        public void setTopN(BigInteger topN) {
            this._topN = topN;
        }

        public String getSort() {
            return this._sort;
        }

        public void setSort(String sort) {
            this._sort = sort;
        }

        public void setColumn(String column) {
            this._column = column;
        }

        public String getColumn() {
            return this._column;
        }

        public String generateCode(ApplyNode node, RefModelType model) {
            return null;
        }

        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            return null;
        }

        public Vector<String> getSortValues() {
            return this._sortValues;
        }

        public void setUseTarget(boolean bool) {
            this._useTarget = bool;
        }

        public boolean isUseTarget() {
            return this._useTarget;
        }
    }


    // Qualifies the model name with its schema only when it belongs to another user.
    private static String getModel(ApplyNode node, RefModelType model) {
        String modelName = null;
        String newName;
        String currentUser = ConnectionFolder.getUserAccountName(node.getContext());
        // The account name is normalized the way unquoted identifiers are: a double-quoted name
        // keeps its case without the quotes, and any other name is upper-cased. Example: user
        // analyst and model schema ANALYST give "DT_1"; schema HR gives "HR"."DT_1"; a null schema
        // is treated as the current user's.
        if (StringUtils.isDoubleQuotedString(currentUser)) {
            currentUser = StringUtils.trimDoubleQuotes(currentUser);
        } else {
            currentUser = currentUser.toUpperCase();
        }
        if (model.getSchema() == null || model
                .getSchema().compareTo(currentUser) == 0) {
            newName = StringUtils.addDoubleQuotes(model.getName());
        } else {
            newName = StringUtils.addDoubleQuotes(model.getSchema()) + "." + StringUtils.addDoubleQuotes(model
                    .getName());
        }
        modelName = newName;
        return modelName;
    }


    public static class PredictionDetails extends DefaultPredictionDetails {
        public PredictionDetails(boolean useTarget, Object selectedTarget, Vector<Object> targetValues,
                                 boolean useTopN, BigInteger topN, String sort, String column) {
            super(useTarget, selectedTarget, targetValues, useTopN, topN,
                    sort, column);
        }

        public String generateCode(ApplyNode node, RefModelType modelType) {
            if (node.is12gDB()) {
                StringBuffer buffer = new StringBuffer("");

                if ((_useTarget) && (_selectedTarget != null)) {
                    if (findTargetMiningTypeFromModel(node, modelType).getMiningType()
                            .equals("Categorical")) {
                        buffer.append(", '" +
                                StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) +
                                "'");
                    } else {
                        // Numeric targets are written as they are, without quotes.
                        buffer.append(", " + _selectedTarget);
                    }
                } else if (doesModelCostExist(node, modelType)) {
                    if (orderPartitions(node, modelType.getName())) {
                        // Add the GROUPING hint when partitions are ordered
                        buffer.append(", PREDICTION(/*+ GROUPING */ " +
                                getModel(node, modelType) + " COST MODEL USING *)");
                    } else {
                        buffer.append(", PREDICTION(" + getModel(node, modelType) +
                                " COST MODEL USING *)");
                    }
                } else {
                    buffer.append(", NULL");
                }

                // The sort keyword follows top-N with a space, not a comma, since it qualifies the
                // top-N argument.
                if (_useTopN) {
                    buffer.append(", " + _topN.toString());
                } else {
                    buffer.append(", 1000");
                }

                if (_sort != null) {
                    buffer.append(" " + ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(_sort));
                }

                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    return ("PREDICTION_DETAILS(/*+ GROUPING */ " +
                            getModel(node, modelType) + buffer.toString() + " USING *) " +
                            StringUtils.addDoubleQuotes(_column));
                } else {
                    return ("PREDICTION_DETAILS(" + getModel(node, modelType) +
                            buffer.toString() + " USING *) " +
                            StringUtils.addDoubleQuotes(_column));
                }
            } else {
                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    return ("extractValue(PREDICTION_DETAILS(/*+ GROUPING */ " +
                            getModel(node, modelType) + " USING *), '/Node/@id') " +
                            StringUtils.addDoubleQuotes(_column));
                } else {
                    return ("extractValue(PREDICTION_DETAILS(" +
                            getModel(node, modelType) + " USING *), '/Node/@id') " +
                            StringUtils.addDoubleQuotes(_column));
                }
            }
        }

        /**
         * The type follows the database version: XMLTYPE from 12.1, VARCHAR2 before.
         */
        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_column);

            if (node.is12gDB()) {
                attributeType.setDataType("XMLTYPE");
            } else {
                attributeType.setDataType("VARCHAR2");
            }

            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }


    /**
     * Parameters of the CLUSTER_ID function. Its column type comes from the model's id lookup,
     * which may query CLUSTER_SET.
     */
    public static class ClusterId extends DefaultParameters {
        public ClusterId(String column) {
            super(column);
        }

        public String generateCode(ApplyNode node, RefModelType modelType) {
            // Add the GROUPING hint when partitions are ordered
            if (orderPartitions(node, modelType.getName())) {
                return ("CLUSTER_ID(/*+ GROUPING */ " + getModel(node, modelType) +
                        " USING *) " + StringUtils.addDoubleQuotes(_column));
            } else {
                return ("CLUSTER_ID(" + getModel(node, modelType) + " USING *) " +
                        StringUtils.addDoubleQuotes(_column));
            }
        }

        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            String dataType =
                    findTargetMiningTypeFromModel(node, modelType).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_column);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }


    /**
     * Parameters of the FEATURE_ID function. Its column type comes from the model's id lookup,
     * which may query FEATURE_SET.
     */
    public static class FeatureId extends DefaultParameters {
        public FeatureId(String column) {
            super(column);
        }

        public String generateCode(ApplyNode node, RefModelType modelType) {
            // Add the GROUPING hint when partitions are ordered
            if (orderPartitions(node, modelType.getName())) {
                return ("FEATURE_ID(/*+ GROUPING */ " + getModel(node, modelType) +
                        " USING *) " + StringUtils.addDoubleQuotes(_column));
            } else {
                return ("FEATURE_ID(" + getModel(node, modelType) + " USING *) " +
                        StringUtils.addDoubleQuotes(_column));
            }
        }

        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            String dataType =
                    findTargetMiningTypeFromModel(node, modelType).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_column);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }


    /**
     * Holds the shared state of the bounds functions: the confidence and the names of the lower
     * and upper bound columns. A null confidence passed to the constructor keeps the 0.95 default,
     * while setConfidence(null) clears it. getColumn returns null and setColumn ignores its
     * argument; the single-bound subclasses redirect them to one bound.
     */
    public abstract static class DefaultPredictionBounds implements Parameters {
        protected Double _confidence = 0.95;
        protected String _lowerBound;
        protected String _upperBound;

        public DefaultPredictionBounds(Double confidence, String lowerBound,
                                       String upperBound) {
            if (confidence != null) {
                _confidence = confidence;
            }

            _lowerBound = lowerBound;
            _upperBound = upperBound;
        }

        /**
         * Accepts a confidence strictly between 0 and 1. 0.95 gives 95, which is below 100, and
         * passes; 1.0 gives 100 and fails, as do 0 and null.
         */
        public void validate() throws ValidationException {
            if (_confidence == null) {
                throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CONFIDENCE_ERROR"));
            } else if ((_confidence > 0) && (_confidence * 100) < 100) {
                // Valid confidence
            } else {
                throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CONFIDENCE_ERROR"));
            }
        }

        public String toString() {
            StringBuffer buffer = new StringBuffer();

            buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CONFIDENCE_PERC") +
                    " " + (getConfidence() * 100));

            return (buffer.toString());
        }

        public void setLowerBound(String lowerBound) {
            _lowerBound = lowerBound;
        }

        public String getLowerBound() {
            return (_lowerBound);
        }

        public void setUpperBound(String upperBound) {
            _upperBound = upperBound;
        }

        public String getUpperBound() {
            return (_upperBound);
        }

        public void setConfidence(Double confidence) {
            _confidence = confidence;
        }

        public Double getConfidence() {
            return (_confidence);
        }

        public String getColumn() {
            return (null);
        }

        public void setColumn(String column) {
        }

        public String generateCode(ApplyNode node, RefModelType modelType) {
            return (null);
        }

        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            return (null);
        }
    }


    public static class RegressPredictionBounds extends DefaultPredictionBounds {
        public RegressPredictionBounds(Double confidence, String lowerBound,
                                       String upperBound) {
            super(confidence, lowerBound, upperBound);
        }

        /**
         * Writes one PREDICTION_BOUNDS item per bound that is set, selecting its .LOWER or .UPPER
         * field, with a comma between them when both are set. Example: confidence 0.95 and both
         * names give PREDICTION_BOUNDS("GLM1", 0.95 USING *).LOWER "GLM1_PBLW",
         * PREDICTION_BOUNDS("GLM1", 0.95 USING *).UPPER "GLM1_PBUP".
         */
        public String generateCode(ApplyNode node, RefModelType modelType) {
            StringBuffer buffer = new StringBuffer("");

            if (_confidence != null) {
                buffer.append(", " + _confidence.doubleValue());
            }

            StringBuffer boundsBuffer = new StringBuffer();

            if (_lowerBound != null) {
                boundsBuffer.append("PREDICTION_BOUNDS(");

                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    boundsBuffer.append("/*+ GROUPING */ ");
                }

                boundsBuffer.append(getModel(node, modelType) + buffer + " USING *)" +
                        ".LOWER " + StringUtils.addDoubleQuotes(_lowerBound));
            }

            if (_upperBound != null) {
                if (boundsBuffer.length() > 0) {
                    boundsBuffer.append(", ");
                }

                boundsBuffer.append("PREDICTION_BOUNDS(");

                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    boundsBuffer.append("/*+ GROUPING */ ");
                }

                boundsBuffer.append(getModel(node, modelType) + buffer + " USING *)" +
                        ".UPPER " + StringUtils.addDoubleQuotes(_upperBound));
            }

            return (boundsBuffer.toString());
        }

        /**
         * Reports two columns, lower then upper, both with the target's type; the single-bound
         * subclasses override this to report one.
         */
        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            String dataType =
                    findTargetMiningTypeFromModel(node, modelType).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_lowerBound);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);
            attributeType = new AttributeType();

            attributeType.setName(_upperBound);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }


    /**
     * Bounds for a classification model, which can also name the target class whose bounds are
     * wanted. When no target is set, toString reports the most-likely label.
     */
    public static class ClassPredictionBounds extends DefaultPredictionBounds {
        private Object _selectedTarget;
        private Vector<Object> _targetValues;

        public ClassPredictionBounds(Double confidence, Object selectedTarget,
                                     Vector<Object> targetValues, String lowerBound,
                                     String upperBound) {
            super(confidence, lowerBound, upperBound);

            _selectedTarget = selectedTarget;
            _targetValues = targetValues;
        }

        public Vector<Object> getTargetValues() {
            return (_targetValues);
        }

        public Object getSelectedTarget() {
            return (_selectedTarget);
        }

        public void setSelectedTarget(Object selectedTarget) {
            _selectedTarget = selectedTarget;
        }

        public String toString() {
            StringBuffer buffer = new StringBuffer();

            buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CONFIDENCE_PERC") +
                    " " + (getConfidence() * 100));

            if (_selectedTarget != null) {
                buffer.append(", " + NodeMessagesLrb.get("APPLY_PREDICTION_TARGET") + " " +
                        _selectedTarget);
            } else {
                buffer.append(", " + NodeMessagesLrb.get("APPLY_PREDICTION_TARGET_MOST_LIKELY"));
            }

            return (buffer.toString());
        }

        /**
         * After the model come the confidence and then the target; when only a target is set, NULL
         * holds the confidence position. Example: confidence 0.9 and categorical target Yes give
         * an item such as PREDICTION_BOUNDS("GLM1", 0.9, 'Yes' USING *).UPPER "GLM1_PBUP".
         */
        public String generateCode(ApplyNode node, RefModelType modelType) {
            String targetText = null;

            if (_selectedTarget != null) {
                if (findTargetMiningTypeFromModel(node, modelType).getMiningType()
                        .equals("Categorical")) {
                    targetText =
                            "'" + StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) +
                            "'";
                } else {
                    targetText = _selectedTarget.toString();
                }
            }

            StringBuffer buffer = new StringBuffer("");

            if (_confidence != null) {
                buffer.append(", " + _confidence.doubleValue());

                if (_selectedTarget != null) {
                    buffer.append(", " + targetText);
                }
            } else if (_selectedTarget != null) {
                buffer.append(", NULL, " + targetText);
            }

            StringBuffer boundsBuffer = new StringBuffer();

            if (_lowerBound != null) {
                boundsBuffer.append("PREDICTION_BOUNDS(");

                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    boundsBuffer.append("/*+ GROUPING */");
                }

                boundsBuffer.append(getModel(node, modelType) + buffer + " USING *)" +
                        ".LOWER " + StringUtils.addDoubleQuotes(_lowerBound));
            }

            if (_upperBound != null) {
                if (boundsBuffer.length() > 0) {
                    boundsBuffer.append(", ");
                }

                boundsBuffer.append("PREDICTION_BOUNDS(");

                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    boundsBuffer.append("/*+ GROUPING */");
                }

                boundsBuffer.append(getModel(node, modelType) + buffer + " USING *)" +
                        ".UPPER " + StringUtils.addDoubleQuotes(_upperBound));
            }

            return (boundsBuffer.toString());
        }

        /**
         * Both bounds get the fixed numeric type chosen by the legacy flag.
         */
        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_lowerBound);
            attributeType.setDataType(node.isEnableLegacyApplyOutputTypes() ?
                    "NUMBER" :
                    "BINARY_DOUBLE");
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);
            attributeType = new AttributeType();

            attributeType.setName(_upperBound);
            attributeType.setDataType(node.isEnableLegacyApplyOutputTypes() ?
                    "NUMBER" :
                    "BINARY_DOUBLE");
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }


	/**
	 * A set of prediction function defaults
	 */
	public static abstract class DefaultPredictionSet implements Parameters
	{
		protected BigInteger _topN; //the topN of a set of prediction values
		/**
		 * This upper limit for top-N is filled with the number of known values by the Context
		 * overload and with 0 by the other overload. It is only exposed through getMaxN.
		 */
		protected int _maxN;
		protected Double _cutOff; //prediction cutoff for a set of predictions
		protected String _column; //column name the predictions are associated with
		protected boolean _useTopN;
		protected boolean _useCutOff;

		public DefaultPredictionSet(boolean aUseTopN, BigInteger aTopN, int aMaxN, boolean aUseCutOff, Double aCutOff, String aColumn)
		{
			_topN = aTopN;
			_maxN = aMaxN;
			_cutOff = aCutOff;
			_column = aColumn;
			_useTopN = aUseTopN;
			_useCutOff = aUseCutOff;
		}

		@Override
		public void validate() throws ValidationException
		{
			// At least one of top-N and cutoff must be chosen. A chosen cutoff must lie in (0, 1]:
			// 1 passes, while 0 and 1.5 fail.
			if (!_useTopN && !_useCutOff)
			{
				throw new ValidationException(DialogsLrb.get("APPLY_OPTION_TOPN_CUTOFF_NULL_ERROR"));
			}

			//Probability Cutoff must be between 0 and 1
			if (_useCutOff)
			{
				if (_cutOff == null)
				{
					throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
				}
				else if (_cutOff <= 0 || _cutOff > 1)
				{
					throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
				}
			}
		}

		@Override
		public String toString()
		{
			StringBuffer b = new StringBuffer();
			if (_topN != null)
			{
				// TOPN_VALUE is shown with the all label instead of the number.
				b.append(NodeMessagesLrb.get("APPLY_PREDICTION_TOP_N") + " " + (_topN.equals(TOPN_VALUE) ? TOPN_ALL : _topN.toString()));
			}
			if (_cutOff != null)
			{
				if (b.length() > 0)
				{
					b.append(", ");
				}
				b.append(NodeMessagesLrb.get("APPLY_PREDICTION_PROB_CUTOFF") + " " + _cutOff.toString());
			}
			return b.toString();
		}

		public BigInteger getTopN()
		{
			return _topN;
		}

		public void setTopN(BigInteger aTopN)
		{
			_topN = aTopN;
		}

		public Double getCutOff()
		{
			return _cutOff;
		}

		public void setCutOff(Double aCutOff)
		{
			_cutOff = aCutOff;
		}

		public int getMaxN()
		{
			return _maxN;
		}

		@Override
		public String getColumn()
		{
			return _column;
		}

		@Override
		public void setColumn(String aColumn)
		{
			_column = aColumn;
		}

		public void setUseTopN(boolean aTopN)
		{
			_useTopN = aTopN;
		}

		public boolean isUseTopN()
		{
			return _useTopN;
		}

		public void setUseCutOff(boolean aUseCutOff)
		{
			_useCutOff = aUseCutOff;
		}

		public boolean isUseCutOff()
		{
			return _useCutOff;
		}

		@Override
		public String generateCode(ApplyNode aInput, RefModelType aModel)
		{
			return null;
		}

		@Override
		public Attributes getAttributes(ApplyNode aInput, RefModelType aModel)
		{
			return null;
		}
	}


	/**
	 * Prediction set default
	 */
	public static class PredictionSet extends DefaultPredictionSet
	{
		/**
		 * The cost type Model switches the set to cost mode; validate, toString and generateCode
		 * then use the cost cutoff instead of the probability cutoff.
		 */
		protected String _useCostType;
		protected CostMatrixType _costMatrix;
		protected Double _costCutOff;
		protected boolean _useCostCutOff;

		public PredictionSet(
			boolean aUseTopN,
			BigInteger aTopN,
			int aMaxN,
			boolean aUseCutOff,
			Double aCutOff,
			boolean aUseCostCutOff,
			Double aCostCutOff,
			String aColumn,
			String aCostType,
			CostMatrixType aCostMatrix)
		{
			super(aUseTopN, aTopN, aMaxN, aUseCutOff, aCutOff, aColumn);
			_useCostType = aCostType;
			_costMatrix = aCostMatrix;
			_costCutOff = aCostCutOff;
			_useCostCutOff = aUseCostCutOff;
		}

		@Override
		public void validate() throws ValidationException
		{
			if (!_useTopN && !_useCutOff && !_useCostCutOff)
			{
				throw new ValidationException(DialogsLrb.get("APPLY_OPTION_TOPN_CUTOFF_NULL_ERROR"));
			}

			// In cost mode only the cost cutoff is checked, and it must be greater than 0.
			// Otherwise the probability cutoff must lie in (0, 1].
			if (_useCostType.compareTo("Model") == 0)
			{
				//Cost cutoff must be > 0
				if (_useCostCutOff)
				{
					if (_costCutOff == null)
					{
						throw new ValidationException(DialogsLrb.get("APPLY_OPTION_COST_CUTOFF_ERROR"));
					}
					else if (_costCutOff <= 0)
					{
						throw new ValidationException(DialogsLrb.get("APPLY_OPTION_COST_CUTOFF_ERROR"));
					}
				}
			}
			else
			{
				//Probability Cutoff must be between 0 and 1
				if (_useCutOff)
				{
					if (_cutOff == null)
					{
						throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
					}
					else if (_cutOff <= 0 || _cutOff > 1)
					{
						throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
					}
				}
			}
		}

		@Override
		public String toString()
		{
			StringBuffer b = new StringBuffer();
			if (_topN != null)
			{
				b.append(NodeMessagesLrb.get("APPLY_PREDICTION_TOP_N") + " " + (_topN.equals(TOPN_VALUE) ? TOPN_ALL : _topN.toString()));
			}

			// Only the cutoff of the active mode is described, so a probability cutoff left over
			// from the other mode is not shown.
			if (_useCostType.compareTo("Model") == 0)
			{
				if (_useCostCutOff && (_costCutOff != null))
				{
					if (b.length() > 0)
					{
						b.append(", ");
					}
					b.append(NodeMessagesLrb.get("APPLY_PREDICTION_COST_CUTOFF") + " " + _costCutOff.toString());
				}
			}
			else
			{
				if (_useCutOff && (_cutOff != null))
				{
					if (b.length() > 0)
					{
						b.append(", ");
					}
					b.append(NodeMessagesLrb.get("APPLY_PREDICTION_PROB_CUTOFF") + " " + _cutOff.toString());
				}
			}
			return b.toString();
		}

		@Override
		public String generateCode(ApplyNode aInput, RefModelType aModel)
		{
			// The second argument is top-N, NULL for all, and the third is the cutoff of the
			// active mode. Without top-N, a NULL keeps the cutoff in third position. Example: no
			// top-N, no cost and cutoff 0.5 give ", NULL, 0.5".
			StringBuffer suffix = new StringBuffer("");
			if (_useTopN)
			{
				if (_topN.equals(TOPN_VALUE))
				{
					suffix.append(", NULL");
				}
				else
				{
					suffix.append(", " + _topN.toString());
				}

				if (_useCostType.compareTo("Model") == 0)
				{
					if (_useCostCutOff)
					{
						suffix.append(", " + _costCutOff.toString());
					}
				}
				else
				{
					if (_useCutOff)
					{
						suffix.append(", " + _cutOff.toString());
					}
				}
			}
			else
			{
				if (_useCostType.compareTo("Model") == 0)
				{
					if (_useCostCutOff)
					{
						suffix.append(", NULL, " + _costCutOff.toString());
					}
				}
				else
				{
					if (_useCutOff)
					{
						suffix.append(", NULL, " + _cutOff.toString());
					}
				}
			}
			// The CAST target type follows the same rules as getAttributes, so the generated SQL
			// and the reported column type agree.
			TargetInfo info = findTargetMiningTypeFromModel(aInput, aModel);
			String targetMiningType = info.getMiningType();
			String targetDataType = info.getDataType();

			String returnType = null;
			String costMode = "";

			if (targetMiningType.equals("Categorical"))
			{
				if (_useCostType.compareTo("Model") == 0)
				{
					returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_CAT_COST" : "ODMR_PREDICTION_SET_CAT_COSTPD";
					costMode = " COST MODEL ";
				}
				else
				{
					returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_CAT" : "ODMR_PREDICTION_SET_CATPD";
				}
			}
			else
			{
				if (_useCostType.compareTo("Model") == 0)
				{
					if ("BINARY_DOUBLE".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTD";
					}
					else if ("BINARY_FLOAT".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTF";
					}
					else
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTN";
					}
					costMode = " COST MODEL ";
				}
				else
				{
					if ("BINARY_DOUBLE".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_D";
					}
					else if ("BINARY_FLOAT".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_F";
					}
					else
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_N";
					}
				}
			}

			// Example: top-N 3, categorical target, no cost and the legacy flag off give
			// CAST(PREDICTION_SET("DT_1", 3 USING *) AS ODMR_PREDICTION_SET_CATPD) "DT_1_PSET".
			if (orderPartitions(aInput, aModel.getName()))
			{
				return "CAST(PREDICTION_SET(/*+ GROUPING */ " + getModel(aInput, aModel) + suffix.toString() + costMode + " USING *) AS " + returnType + ") " + StringUtils.addDoubleQuotes(_column);
			}
			else
			{
				return "CAST(PREDICTION_SET(" + getModel(aInput, aModel) + suffix.toString() + costMode + " USING *) AS " + returnType + ") " + StringUtils.addDoubleQuotes(_column);
			}
		}

		@Override
		public Attributes getAttributes(ApplyNode aInput, RefModelType aModel)
		{
			// Reports one column whose type is the cast type chosen by generateCode.
			TargetInfo info = findTargetMiningTypeFromModel(aInput, aModel);
			String targetMiningType = info.getMiningType();
			String targetDataType = info.getDataType();

			String returnType = null;
			if (targetMiningType.equals("Categorical"))
			{
				if (_useCostType.compareTo("Model") == 0)
				{
					returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_CAT_COST" : "ODMR_PREDICTION_SET_CAT_COSTPD";
				}
				else
				{
					returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_CAT" : "ODMR_PREDICTION_SET_CATPD";
				}
			}
			else
			{
				if (_useCostType.compareTo("Model") == 0)
				{
					if ("BINARY_DOUBLE".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTD";
					}
					else if ("BINARY_FLOAT".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTF";
					}
					else
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTN";
					}
				}
				else
				{
					if ("BINARY_DOUBLE".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_D";
					}
					else if ("BINARY_FLOAT".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_F";
					}
					else
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_N";
					}
				}
			}

			Attributes attrs = new Attributes();
			AttributeType type = new AttributeType();
			type.setName(_column);
			type.setDataType(returnType);
			type.setStatus(AttributeStatus.VALID);
			attrs.getAttribute().add(type);

			return attrs;
		}

		public void setCostCutOff(Double aCostCutOff)
		{
			_costCutOff = aCostCutOff;
		}

		public Double getCostCutOff()
		{
			return _costCutOff;
		}

		public void setUseCostCutOff(boolean aUseCostCutOff)
		{
			_useCostCutOff = aUseCostCutOff;
		}

		public boolean isUseCostCutOff()
		{
			return _useCostCutOff;
		}

		public void setUseCostType(String aUseCostType)
		{
			_useCostType = aUseCostType;
		}

		public String getUseCostType()
		{
			return _useCostType;
		}

		public void setCostMatrix(CostMatrixType aCostMatrix)
		{
			_costMatrix = aCostMatrix;
		}

		public CostMatrixType getCostMatrix()
		{
			return _costMatrix;
		}

	}

	/**
	 * Abstract Default class for prediction probability
	 */
	public static abstract class DefaultPredictionProbability implements Parameters
	{
		/**
		 * Holds an optional target value, the list of values it was chosen from (which may be
		 * null) and the column name. validate accepts any combination.
		 */
		protected Object _selectedTarget;
		protected Vector<Object> _targetValues;
		protected String _column;

		public DefaultPredictionProbability(Object aSelectedTarget, Vector<Object> aTargetValues, String aColumn)
		{
			_column = aColumn;
			_selectedTarget = aSelectedTarget;
			_targetValues = aTargetValues;
		}

		/**
		 * @return target values
		 */
		public Vector<Object> getTargetValues()
		{
			return _targetValues;
		}

		/**
		 * Validate prediction probability
		 */
		@Override
		public void validate() throws ValidationException
		{
		}

		/**
		 * String representation of the parameters
		 */
		@Override
		public String toString()
		{
			StringBuffer b = new StringBuffer();
			if (_selectedTarget != null)
			{
				b.append(NodeMessagesLrb.get("APPLY_PREDICTION_TARGET") + " " + _selectedTarget);
			}
			else
			{
				b.append(NodeMessagesLrb.get("APPLY_PREDICTION_TARGET_MOST_LIKELY"));
			}
			return b.toString();
		}

		public void setSelectedTarget(Object aSelectedTarget)
		{
			_selectedTarget = aSelectedTarget;
		}

		public Object getSelectedTarget()
		{
			return _selectedTarget;
		}

		@Override
		public void setColumn(String aColumn)
		{
			_column = aColumn;
		}

		@Override
		public String getColumn()
		{
			return _column;
		}

		@Override
		public String generateCode(ApplyNode aInput, RefModelType aModel)
		{
			return null;
		}

		@Override
		public Attributes getAttributes(ApplyNode aInput, RefModelType aModel)
		{
			return null;
		}
	}


	/**
	 * Prediction probability default
	 */
	public static class PredictionProbability extends DefaultPredictionProbability
	{
		public PredictionProbability(Object aSelectedTarget, Vector<Object> aTargetValues, String aColumn)
		{
			super(aSelectedTarget, aTargetValues, aColumn);
		}

		/**
		 * Generate SQL code fragment
		 *
		 * @return SQL code fragment representing the parameters
		 */
		@Override
		public String generateCode(ApplyNode aInput, RefModelType aModel)
		{
			// With a target, the probability of that class is returned, and the target is quoted
			// when categorical. With no target but a cost matrix, the cost-based PREDICTION is
			// passed as the class. Otherwise only the model is given. Example:
			// PREDICTION_PROBABILITY("DT_1", 'Yes' USING *) "DT_1_PROB".
			StringBuffer suffix = new StringBuffer("");
			if (_selectedTarget != null)
			{
				TargetInfo info = findTargetMiningTypeFromModel(aInput, aModel);
				String targetMiningType = info.getMiningType();
				if (targetMiningType.equals("Categorical"))
				{
					suffix.append(", '" + StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) + "'");
				}
				else
				{
					suffix.append(", " + _selectedTarget);
				}
			}
			else if (doesModelCostExist(aInput, aModel))
			{
				if (orderPartitions(aInput, aModel.getName()))
				{
					suffix.append(", PREDICTION(/*+ GROUPING */ " + getModel(aInput, aModel) + " COST MODEL USING *)");
				}
				else
				{
					suffix.append(", PREDICTION(" + getModel(aInput, aModel) + " COST MODEL USING *)");
				}
			}
			else
			{
				suffix.append("");
			}

			if (orderPartitions(aInput, aModel.getName()))
			{
				return "PREDICTION_PROBABILITY(/*+ GROUPING */ " + getModel(aInput, aModel) + suffix.toString() + " USING *) " + StringUtils.addDoubleQuotes(_column);
			}
			else
			{
				return "PREDICTION_PROBABILITY(" + getModel(aInput, aModel) + suffix.toString() + " USING *) " + StringUtils.addDoubleQuotes(_column);
			}
		}

		@Override
		public Attributes getAttributes(ApplyNode aInput, RefModelType aModel)
		{
			Attributes attrs = new Attributes();
			AttributeType type = new AttributeType();
			type.setName(_column);
			// A probability is a plain number, so only the legacy flag decides its type.
			type.setDataType(aInput.isEnableLegacyApplyOutputTypes() ? "NUMBER" : "BINARY_DOUBLE"); // $NON-NLS-1$ //$NON-NLS-2$
			type.setStatus(AttributeStatus.VALID);
			attrs.getAttribute().add(type);
			return attrs;
		}
	}


	/**
	 * Prediction cost default
	 */
	public static class PredictionCost extends DefaultPredictionProbability
	{
		/**
		 * Cost of a prediction, always computed with COST MODEL. The cost type and matrix are kept
		 * for setPredictionFunctionParameters but do not change the SQL.
		 */
		protected String _useCostType;
		protected CostMatrixType _costMatrix;

		public PredictionCost(Object aSelectedTarget, Vector<Object> aTargetValues, String aColumn, String aCostType, CostMatrixType aCostMatrix)
		{
			super(aSelectedTarget, aTargetValues, aColumn);
			_useCostType = aCostType;
			_costMatrix = aCostMatrix;
		}

		/**
		 * Generate SQL code fragment
		 *
		 * @return SQL code fragment representing the parameters
		 */
		@Override
		public String generateCode(ApplyNode aInput, RefModelType aModel)
		{
			// Example: target Yes on a categorical model gives PREDICTION_COST("DT_1", 'Yes' COST
			// MODEL USING *) "DT_1_PCST"; without a target the target argument is left out.
			String suffix = "";
			if (_selectedTarget != null)
			{
				TargetInfo info = findTargetMiningTypeFromModel(aInput, aModel);
				String targetMiningType = info.getMiningType();
				if (targetMiningType.equals("Categorical"))
				{
					suffix = ", '" + StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) + "'";
				}
				else
				{
					suffix = ", " + _selectedTarget.toString();
				}
			}

			if (orderPartitions(aInput, aModel.getName()))
			{
				return "PREDICTION_COST(/*+ GROUPING */ " + getModel(aInput, aModel) + suffix + " COST MODEL USING *) " + StringUtils.addDoubleQuotes(_column);
			}
			else
			{
				return "PREDICTION_COST(" + getModel(aInput, aModel) + suffix + " COST MODEL USING *) " + StringUtils.addDoubleQuotes(_column);
			}
		}

		@Override
		public Attributes getAttributes(ApplyNode aInput, RefModelType aModel)
		{
			Attributes attrs = new Attributes();
			AttributeType type = new AttributeType();
			type.setName(_column);
			type.setDataType(aInput.isEnableLegacyApplyOutputTypes() ? "NUMBER" : "BINARY_DOUBLE");
			type.setStatus(AttributeStatus.VALID);
			attrs.getAttribute().add(type);
			return attrs;
		}

		public void setUseCostType(String aUseCostType)
		{
			_useCostType = aUseCostType;
		}

		public String getUseCostType()
		{
			return _useCostType;
		}

		public void setCostMatrix(CostMatrixType aCostMatrix)
		{
			_costMatrix = aCostMatrix;
		}

		public CostMatrixType getCostMatrix()
		{
			return _costMatrix;
		}

	}


    /**
     * Details of the cluster assignment. useTarget is always true, and the selected target is a
     * cluster id.
     */
    public static class ClusterDetails extends DefaultPredictionDetails {
        public ClusterDetails(Object selectedTarget, Vector<Object> allTargets, boolean useTopN,
                BigInteger topN, String sort, String column) {
            super(true, selectedTarget, allTargets, useTopN, topN, sort, column);
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {
            // The cluster id is always quoted as a string literal, whatever its type. Example: no
            // id and top-N 5 give CLUSTER_DETAILS("KM_1", NULL, 5 USING *) "KM_1_CDET".
            StringBuffer buffer = new StringBuffer("");

            // Observe that all arguments are required, if a later attribute is
            // passed, then all preceding ones (except for the scoring table)
            // expected.

            if (_selectedTarget != null) {
                buffer.append(", '" + StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) + "'");
            } else {
                buffer.append(", NULL");
            }

            if (_useTopN) {
                buffer.append(", " + _topN.toString());
            } else {
                buffer.append(", NULL");
            }

            if (_sort != null) {
                buffer.append(" " + ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(_sort));
            }

            if (orderPartitions(node, model.getName())) {
                return "CLUSTER_DETAILS(/*+ GROUPING */ " + getModel(node, model) + buffer.toString()
                        + " USING *) " + StringUtils.addDoubleQuotes(_column);
            }
            return "CLUSTER_DETAILS(" + getModel(node, model) + buffer.toString() + " USING *) "
                    + StringUtils.addDoubleQuotes(_column);
        }

        /**
         * The details are XML, so the column is XMLTYPE whatever the database version.
         */
        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();

            attribute.setName(_column);
            attribute.setDataType("XMLTYPE");
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            if (_useTarget) {
                if (_selectedTarget != null) {
                    buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID") + " " + _selectedTarget);
                } else {
                    buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID_MOST_LIKELY"));
                }
            }
            if (_sort != null) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_SORT") + " " + _sort);
            }
            if (_useTopN) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_TOP_N") + " " + _topN.toString());
            }
            return buffer.toString();
        }
    }


    /**
     * Set of clusters per row. The constructor's third argument, named sort, is stored as the
     * maximum N.
     */
    public static class ClusterSet extends DefaultPredictionSet {
        public ClusterSet(boolean useTopN, BigInteger topN, int sort, boolean useCutOff, Double cutOff,
                String column) {
            super(useTopN, topN, sort, useCutOff, cutOff, column);
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {

            StringBuffer buffer = new StringBuffer("");

            // Observe that all arguments are required, if a later attribute is passed, then all preceding
            // ones (except for the scoring table) expected.

            if (_useTopN) {
                if (_topN.equals(TOPN_VALUE)) {
                    buffer.append(", NULL"); // null => all values
                } else {
                    buffer.append(", " + _topN.toString());
                }

                if (_useCutOff) {
                    buffer.append(", " + _cutOff.toString());
                }
            } else if (_useCutOff) {
                // NULL takes the place of topN so the cutoff keeps its position
                buffer.append(", NULL, " + _cutOff.toString());
            }

            // The cast type depends on whether the cluster ids are character or numeric. Example:
            // numeric ids, top-N 3 and the legacy flag off give CAST(CLUSTER_SET("KM_1", 3 USING
            // *) AS ODMR_CLUSTER_SET_NUMPD) "KM_1_CSET".
            String miningType = findTargetMiningTypeFromModel(node, model).getMiningType();
            String dataType = miningType.equals("Categorical")
                    ? (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_CLUSTER_SET_CAT"
                            : "ODMR_CLUSTER_SET_CATPD")
                    : (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_CLUSTER_SET_NUM"
                            : "ODMR_CLUSTER_SET_NUMPD");

            if (orderPartitions(node, model.getName()))
                return "CAST(CLUSTER_SET(/*+ GROUPING */ " + getModel(node, model) + buffer.toString()
                        + " USING *) AS " + dataType + ") " + StringUtils.addDoubleQuotes(_column);
            return "CAST(CLUSTER_SET(" + getModel(node, model) + buffer.toString() + " USING *) AS " + dataType
                    + ") " + StringUtils.addDoubleQuotes(_column);
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            String miningType = findTargetMiningTypeFromModel(node, model).getMiningType();

            Attributes attributes = new Attributes();
            String dataType = miningType.equals("Categorical")
                    ? (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_CLUSTER_SET_CAT"
                            : "ODMR_CLUSTER_SET_CATPD")
                    : (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_CLUSTER_SET_NUM"
                            : "ODMR_CLUSTER_SET_NUMPD");
            AttributeType attribute = new AttributeType();
            attribute.setName(_column);
            attribute.setDataType(dataType);
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }


    /**
     * Probability of one chosen cluster, or of the assigned cluster when no id is set. clusterIds
     * holds the ids the parameters were built with and may be null.
     */
    public static class ClusterProbability extends DefaultParameters {
        private Object _clusterId;
        private Vector<Object> _clusterIds;

        public ClusterProbability(Object clusterId, Vector<Object> clusterIds, String column) {
            super(column);
            _clusterId = clusterId;
            _clusterIds = clusterIds;
        }

        public Vector<Object> getClusterIds() {
            return _clusterIds;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            if (_clusterId != null) {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID") + " " + _clusterId.toString());
            } else {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID_MOST_LIKELY"));
            }
            return buffer.toString();
        }

        public void setClusterId(Object clusterId) {
            _clusterId = clusterId;
        }

        public Object getClusterId() {
            return _clusterId;
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {
            // The id is always written as a quoted string after escaping single quotes. Example:
            // id 3 gives CLUSTER_PROBABILITY("KM_1", '3' USING *) "KM_1_PROB".
            String clusterId = "";
            if (_clusterId != null) {
                clusterId = ", '" + StringUtils.escapeSingleQuotesForSQL(_clusterId.toString()) + "'";
            }

            if (orderPartitions(node, model.getName()))
                return "CLUSTER_PROBABILITY(/*+ GROUPING */ " + getModel(node, model) + clusterId + " USING *) "
                        + StringUtils.addDoubleQuotes(_column);
            return "CLUSTER_PROBABILITY(" + getModel(node, model) + clusterId + " USING *) "
                    + StringUtils.addDoubleQuotes(_column);
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();

            attribute.setName(_column);
            attribute.setDataType(node.isEnableLegacyApplyOutputTypes() ? "NUMBER" : "BINARY_DOUBLE");
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }


    /**
     * Distance to one chosen cluster, or to the assigned cluster when no id is set. clusterIds may
     * be null when built without a context.
     */
    public static class ClusterDistance extends DefaultParameters {
        private Object _clusterId;
        private Vector<Object> _clusterIds;

        public ClusterDistance(Object clusterId, Vector<Object> clusterIds, String column) {
            super(column);
            _clusterId = clusterId;
            _clusterIds = clusterIds;
        }

        public Vector<Object> getClusterIds() {
            return _clusterIds;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            if (_clusterId != null) {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID") + " " + _clusterId.toString());
            } else {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID_MOST_LIKELY"));
            }
            return buffer.toString();
        }

        public void setClusterId(Object clusterId) {
            _clusterId = clusterId;
        }

        public Object getClusterId() {
            return _clusterId;
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {
            // Example: no id gives CLUSTER_DISTANCE("KM_1" USING *) "KM_1_CDST"; id 2 gives
            // CLUSTER_DISTANCE("KM_1", '2' USING *) "KM_1_CDST".
            String clusterId = "";
            if (_clusterId != null) {
                clusterId = ", '" + StringUtils.escapeSingleQuotesForSQL(_clusterId.toString()) + "'";
            }

            if (orderPartitions(node, model.getName()))
                return "CLUSTER_DISTANCE(/*+ GROUPING */ " + getModel(node, model) + clusterId + " USING *) "
                        + StringUtils.addDoubleQuotes(_column);
            return "CLUSTER_DISTANCE(" + getModel(node, model) + clusterId + " USING *) "
                    + StringUtils.addDoubleQuotes(_column);
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();

            attribute.setName(_column);
            attribute.setDataType(node.isEnableLegacyApplyOutputTypes() ? "NUMBER" : "BINARY_DOUBLE");
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }


    /**
     * Details of the feature assignment. useTarget is always true, and the selected target is a
     * feature id.
     */
    public static class FeatureDetails extends DefaultPredictionDetails {
        public FeatureDetails(Object selectedTarget, Vector<Object> allTargets, boolean useTopN,
                BigInteger topN, String sort, String column) {
            super(true, selectedTarget, allTargets, useTopN, topN, sort, column);
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {
            // The feature id is always quoted. Example: id 4 without top-N gives
            // FEATURE_DETAILS("NMF_1", '4', NULL USING *) "NMF_1_FDET".
            StringBuffer buffer = new StringBuffer("");

            // Observe that all arguments are required, if a later attribute is
            // passed, then all preceding ones (except for the scoring table)
            // expected.

            if (_selectedTarget != null) {
                buffer.append(", '" + StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) + "'");
            } else {
                buffer.append(", NULL");
            }

            if (_useTopN) {
                buffer.append(", " + _topN.toString());
            } else {
                buffer.append(", NULL");
            }

            if (_sort != null) {
                buffer.append(" " + ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(_sort));
            }

            if (orderPartitions(node, model.getName()))
                return "FEATURE_DETAILS(/*+ GROUPING */ " + getModel(node, model) + buffer.toString()
                        + " USING *) " + StringUtils.addDoubleQuotes(_column);
            return "FEATURE_DETAILS(" + getModel(node, model) + buffer.toString() + " USING *) "
                    + StringUtils.addDoubleQuotes(_column);
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();

            attribute.setName(_column);
            attribute.setDataType("XMLTYPE");
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            if (_useTarget) {
                if (_selectedTarget != null) {
                    buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID") + " " + _selectedTarget);
                } else {
                    buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID_MOST_LIKELY"));
                }
            }
            if (_sort != null) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_SORT") + " " + _sort);
            }
            if (_useTopN) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_TOP_N") + " " + _topN.toString());
            }
            return buffer.toString();
        }
    }


    /**
     * Set of features per row. As in ClusterSet, the third constructor argument, named sort, is
     * stored as the maximum N.
     */
    public static class FeatureSet extends DefaultPredictionSet {
        public FeatureSet(boolean useTopN, BigInteger topN, int sort, boolean useCutOff, Double cutOff,
                String column) {
            super(useTopN, topN, sort, useCutOff, cutOff, column);
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {
            StringBuffer buffer = new StringBuffer("");

            // Observe that all arguments are required, if a later attribute is passed, then all preceding
            // ones (except for the scoring table) expected.

            if (_useTopN) {
                if (_topN.equals(TOPN_VALUE)) {
                    buffer.append(", NULL"); // null => all values
                } else {
                    buffer.append(", " + _topN.toString());
                }

                if (_useCutOff) {
                    buffer.append(", " + _cutOff.toString());
                }
            } else if (_useCutOff) {
                // NULL takes the place of topN so the cutoff keeps its position
                buffer.append(", NULL, " + _cutOff.toString());
            }

            // The cast type depends on whether the feature ids are character or numeric. Example:
            // all features with the legacy flag off give CAST(FEATURE_SET("NMF_1", NULL USING *)
            // AS ODMR_FEATURE_SET_NUMVD) "NMF_1_FSET".
            String miningType = findTargetMiningTypeFromModel(node, model).getMiningType();
            String dataType = miningType.equals("Categorical")
                    ? (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_FEATURE_SET_CAT"
                            : "ODMR_FEATURE_SET_CATVD")
                    : (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_FEATURE_SET_NUM"
                            : "ODMR_FEATURE_SET_NUMVD");

            if (orderPartitions(node, model.getName()))
                return "CAST(FEATURE_SET(/*+ GROUPING */ " + getModel(node, model) + buffer.toString()
                        + " USING *) AS " + dataType + ") " + StringUtils.addDoubleQuotes(_column);
            return "CAST(FEATURE_SET(" + getModel(node, model) + buffer.toString() + " USING *) AS " + dataType
                    + ") " + StringUtils.addDoubleQuotes(_column);
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            String miningType = findTargetMiningTypeFromModel(node, model).getMiningType();

            Attributes attributes = new Attributes();
            String dataType = miningType.equals("Categorical")
                    ? (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_FEATURE_SET_CAT"
                            : "ODMR_FEATURE_SET_CATVD")
                    : (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_FEATURE_SET_NUM"
                            : "ODMR_FEATURE_SET_NUMVD");
            AttributeType attribute = new AttributeType();
            attribute.setName(_column);
            attribute.setDataType(dataType);
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }


    /**
     * Value of one chosen feature, or of the best feature when no id is set. featureIds holds the
     * ids the parameters were built with and may be null.
     */
    public static class FeatureValue extends DefaultParameters {
        private Object _featureId;
        private Vector<Object> _featureIds;

        public FeatureValue(Object featureId, Vector<Object> featureIds, String column) {
            super(column);
            _featureId = featureId;
            _featureIds = featureIds;
        }

        public Vector<Object> getFeatureIds() {
            return _featureIds;
        }

        public String toString() {
            StringBuffer buffer = new StringBuffer();
            if (_featureId != null) {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID") + " " + _featureId.toString());
            } else {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID_MOST_LIKELY"));
            }
            return buffer.toString();
        }

        public void setFeatureId(Object featureId) {
            _featureId = featureId;
        }

        public Object getFeatureId() {
            return _featureId;
        }

        public String generateCode(ApplyNode node, RefModelType model) {
            // The id is always quoted after escaping. Example: id 7 gives FEATURE_VALUE("NMF_1",
            // '7' USING *) "NMF_1_FVAL".
            String featureId = "";
            if (_featureId != null) {
                featureId = ", '" + StringUtils.escapeSingleQuotesForSQL(_featureId.toString()) + "'";
            }

            if (orderPartitions(node, model.getName()))
                return "FEATURE_VALUE(/*+ GROUPING */ " + getModel(node, model) + featureId + " USING *) "
                        + StringUtils.addDoubleQuotes(_column);
            return "FEATURE_VALUE(" + getModel(node, model) + featureId + " USING *) "
                    + StringUtils.addDoubleQuotes(_column);
        }

        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();

            attribute.setName(_column);
            attribute.setDataType(node.isEnableLegacyApplyOutputTypes() ? "NUMBER" : "BINARY_DOUBLE");
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }
}
