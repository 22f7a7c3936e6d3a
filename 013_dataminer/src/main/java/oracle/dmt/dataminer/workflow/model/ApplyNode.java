package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Icon;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.apply.ApplyPreferencesPanel;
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
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;
import oracle.ide.config.Preferences;

public class ApplyNode extends AbstractTransformNode implements ModelConsumer, DataConsumer {

  private static final Logger theLogger = Logger.getLogger(ApplyNode.class.getName());

  public static final String APPLY_SCORE_OUTPUT_COLUMNS = "applyScoreOutputColumns";
  public static final String APPLY_SUPPLEMENTAL_COLUMNS = "applySupplementalColumns";
  public static final String APPLY_COLUMN_OUTPUT_ORDER = "applyColumnOutputOrder";
  public static final String APPLY_CASE_ID_COLUMN = "applyCaseIdColumn";
  public static final Integer TYPICAL = Integer.valueOf(1);
  public static final Integer OUTLIER = Integer.valueOf(0);
  public static final String TYPICAL_STR = CoefficientsLrb.get("TARGET_VALUE_TYPICAL");
  public static final String OUTLIER_STR = CoefficientsLrb.get("TARGET_VALUE_OUTLIER");
  public static final String TOPN_ALL = NodeMessagesLrb.get("APPLY_PREDICTION_TOPN_ALL");
  /**
   * Equals Integer.MAX_VALUE, the largest value an int can hold.
   */
  private static final BigInteger TOPN_VALUE = BigInteger.valueOf(2147483647L);

  private boolean _isEnableLegacyApplyOutputTypes;
  private boolean _is12gDB;

  private static Preferences _p = Preferences.getPreferences();
  private ApplyPreferencesPanel.ApplyPreferenceSettings prefs =
      ApplyPreferencesPanel.ApplyPreferenceSettings.getInstance(_p);

  /**
   * The database version and the legacy output type setting are read once, when the node is built.
   * getAttributes uses the captured legacy flag, so a later change to the connection setting does
   * not reach an existing node.
   */
  public ApplyNode(String id, NodeType nodeHeader, Context currentContext) {
    super(id, nodeHeader, currentContext);
    detectDBVersion();
  }

  private void detectDBVersion() {
    ConnectionFolder cf = ConnectionFolder.getConnectionFolder(getContext());
    _is12gDB = DbVersionHelper.isDB121Up(cf.getDbVersion());
    _isEnableLegacyApplyOutputTypes = cf.isEnableLegacyApplyOutputTypes(getContext());
  }

  /**
   * Holds the two flags read back by an apply model node: whether the named model was found, and
   * whether its build node has partition expressions.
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
   * The partitioned flag comes from the build node as a whole and is set even when no model
   * matches, so read it only when isModelFound() is true. Model lists are searched in a fixed
   * order and the first name match wins. A build node type not listed here leaves modelFound
   * false.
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
    result.setModelFound(modelFound);

    return result;
  }

  /**
   * Exact, case-sensitive match on the model name. An empty list gives false.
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
    // Partition ordering is on only when the stored setting is exactly "Yes". Missing data, a null
    // setting or any other text such as "No" turns it off.
    ApplyNodeType member = (ApplyNodeType)applyNode.getData();
    if (member == null ||
        member.getOrderPartitions() == null ||
        !member.getOrderPartitions().equals("Yes")) {
      return false;
    }
    // For an imported model node, the first model with a matching name decides the result, even if
    // later nodes also hold that name. For a build node, the search moves on to the next input
    // when the name is not found there.
    for (AbstractNode model : applyNode.findApplyModelNodes()) {
      if (model.getData() instanceof ModelNodeType) {
        // Import model
        ModelNodeType nodeType = (ModelNodeType)model.getData();
        for (Object modelObj : nodeType.getModels().getModel()) {
          ModelNodeType.Models.Model modelType = (ModelNodeType.Models.Model)modelObj;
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

  /**
   * Sets up a new node from the apply preferences. The stored strings "Yes"/"No" and
   * "SupplementalColumns"/"OutputColumns" are compared literally in orderPartitions and
   * getAttributes.
   */
  @Override
  protected void initNewInstance(Context context) {

    super.initNewInstance(context);

    ApplyPreferencesPanel.ApplyPreferenceSettings settings =
        ApplyPreferencesPanel.ApplyPreferenceSettings.getInstance();
    boolean autoGenerate = settings.getAutomaticSettingModel();
    boolean dataColumnsFirst = settings.getDataColumnsFirst();

    ApplyNodeType applyInfo = (ApplyNodeType)getData();
    if (prefs.getOrderPartitions()) {
      applyInfo.setOrderPartitions("Yes");
    } else {
      applyInfo.setOrderPartitions("No");
    }
    
    ApplyOutputColumnsType outputColumns = new ApplyOutputColumnsType();
    // Whether output columns are generated automatically follows the preference. Supplemental
    // columns are always set to automatic.
    outputColumns.setAutoSpec(autoGenerate ? AutoSpecType.YES : AutoSpecType.NO);
    applyInfo.setOutputColumns(outputColumns);

    SupplementalAttributesType supplementalAttrs = new SupplementalAttributesType();
    supplementalAttrs.setAutoSpec(AutoSpecType.YES);
    applyInfo.setSupplementalAttributes(supplementalAttrs);

    applyInfo.setColumnOutputOrder(dataColumnsFirst ? 
        "SupplementalColumns" : "OutputColumns");

    // A new node starts INVALID until its inputs and columns are set.
    applyInfo.setStatus(NodeStatusType.INVALID);

    applyInfo.setCaseAttributes(new CaseAttributes());
  }

  @Override
  public String getDefaultName() {
    return WorkflowEditorLrb.get("DEFAULT_APPLY_NODE_NAME");
  }

  @Override
  public boolean allowMoreThanOneInputNode() {
    return true;
  }

  /**
   * A data source is accepted only when no current parent is a data node, which keeps the node to
   * a single data input. Any number of model and build node inputs may be added.
   */
  @Override
  public boolean isAllowedConnectionFrom(Node sourceNode) {
    boolean ret = super.isAllowedConnectionFrom(sourceNode);
    if (!ret) {
      return ret;
    }
    ret = true;
    if (sourceNode instanceof AbstractDataNode) {
      ret = findParentNodes().stream().allMatch(node -> !(node instanceof AbstractDataNode));
    } else if (sourceNode instanceof AbstractModelNode) {
      ModelNodeType info = (ModelNodeType)sourceNode.getData();
      // Imported models are accepted only for these five mining functions, so association models
      // are rejected.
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
    return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_APPLY_ICON"));
  }

  @Override
  public Icon getExplorerIcon() {
    return UIResourceHelper.getImageIcon(
        getClass(), WorkflowEditorLrb.get("PALETTE_APPLY_ICON"));
  }

  /**
   * Builds the attributes this node exposes downstream. Supplemental (pass-through) columns and
   * generated output columns are collected into separate lists, then joined in the order the
   * column output order setting gives.
   */
  @Override
  public Attributes getAttributes() {
    Attributes attrList = new Attributes();

    Attributes caseAttrList = new Attributes();
    Attributes outputAttrList = new Attributes();
    ApplyNodeType info = (ApplyNodeType)getData();
    // The schema returns a raw list. The double cast lets it be iterated as typed elements without
    // building a new list.
    for (AttributeType attrType : (List<AttributeType>)(List)info.getSupplementalAttributes().getAttribute()) {
      AttributeType attribute = new AttributeType();
      // A supplemental column is exposed under its alias when the alias is non-blank. The alias is
      // then cleared so downstream nodes see only one name.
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
      // An output column that matches none of the known kinds keeps this type.
      String dbType = "UNKNOWN";
      AttributeType attribute = new AttributeType();
      if (null != column.getClusterId()) {
        attribute.setName(column.getClusterId().getColumn().getName());
        TargetInfo targetInfo = findTargetMiningTypeFromModel(this, column.getModel());
        dbType = targetInfo.getDataType();
      } else if (null != column.getClusterDistance()) {
        attribute.setName(column.getClusterDistance().getColumn().getName());
        // Distance, probability, cost and feature value columns are NUMBER under the legacy
        // setting and BINARY_DOUBLE otherwise. Id and prediction columns take the data type of the
        // model target.
        dbType = _isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
      } else if (null != column.getClusterProbability()) {
        attribute.setName(column.getClusterProbability().getColumn().getName());
        dbType = _isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
      } else if (null != column.getClusterSet()) {
        attribute.setName(column.getClusterSet().getColumn().getName());
        if (findTargetMiningTypeFromModel(this, column.getModel()).getMiningType().equals("Categorical")) {
          dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_CLUSTER_SET_CAT" : "ODMR_CLUSTER_SET_CATPD";
        } else {
          dbType = _isEnableLegacyApplyOutputTypes ? "ODMR_CLUSTER_SET_NUM" : "ODMR_CLUSTER_SET_NUMPD";
        }
      } else if (null != column.getClusterDetails()) {
        attribute.setName(column.getClusterDetails().getColumn().getName());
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
        boolean hasCostMatrix = doesModelCostExist(this, column.getModel());
        // The prediction set type depends on three things: whether the target is categorical,
        // whether the model has a cost matrix, and, for numeric targets, the target data type. For
        // example, a BINARY_FLOAT target with a cost matrix gives ODMR_PREDICTION_SET_NUM_COSTF.
        // Under the legacy setting it gives ODMR_PREDICTION_SET_NUM_COST, since legacy types do
        // not depend on the data type.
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

        // Bounds for classification models use the numeric score type. Bounds for other mining
        // functions use the target data type.
        if (MiningFunctionType.CLASSIFICATION.equals(column.getModel().getMiningFunction())) {
          dbType = _isEnableLegacyApplyOutputTypes ? "NUMBER" : "BINARY_DOUBLE";
        } else {
          TargetInfo targetInfo = findTargetMiningTypeFromModel(this, column.getModel());
          dbType = targetInfo.getDataType();
        }

        if (null != column.getPredictionBounds().getColumn().getLowerBound()) {
          attribute.setName(column.getPredictionBounds().getColumn().getLowerBound());
        }
        if (null != column.getPredictionBounds().getColumn().getUpperBound()) {
          attribute.setName(column.getPredictionBounds().getColumn().getUpperBound());
        }
      }
      attribute.setDataType(dbType);
      attribute.setStatus(AttributeStatus.VALID);
      outputAttrList.getAttribute().add(attribute);
    }

    // Only the exact text "SupplementalColumns" puts pass-through columns first. Any other value
    // puts generated output columns first. This text must match what initNewInstance stores.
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
   * Pairs a model target's database data type with its mining type ("Categorical" or otherwise).
   * Output column types are chosen from these two values.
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

}
