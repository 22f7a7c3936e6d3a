/*
 * Property model for the R build node, describing the build, partition, target, split and test
 * properties the inspector can report as changed. A static block appends these descriptors after
 * the inherited ones, giving each the next index. That position is the row id used later. Each
 * instance adds one accuracy-metric row chosen by the node's mining function. The static update
 * methods append a partition change row followed by rows that mark models and tests for rerun.
 */
package oracle.dmt.dataminer.workflow.inspect.r;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.ide.Context;

public class RPartitionedBuildNodePropertyModel 
extends AbstractNodePropertyModel {

  /**
   * One static list shared by every instance, holding the inherited descriptors first and then
   * these in index order.
   */
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

  /**
   * Extra index slots past the listed properties, covering the accuracy-metric descriptor, which
   * is never placed in the list.
   */
  private static int ACCURACY_METRIC_SIZE = 1;

  public static final NodeProperty MODEL_ADDED_REMOVED;
  public static final NodeProperty ALGORITHM_SETTINGS;
  public static final NodeProperty CASE_IDS;
  public static final NodeProperty MODELS_RERUN;
  public static final NodeProperty MODEL_ANNOTATION;
  public static final NodeProperty MODEL_NAME;
  public static final NodeProperty MODEL_USEFOROUTPUT;
  public static final NodeProperty MINING_ATTRIBUTE_SETTINGS;
  public static final NodeProperty PARTITIONS_MAX_NUM;
  public static final NodeProperty PARTITIONS_EXPRESSION_EDIT;
  public static final NodeProperty MINING_FUNCTION;
  public static final NodeProperty TARGET;        
  public static final NodeProperty SPLIT_VALUE;
  public static final NodeProperty SPLIT_DATA_FORMAT;          
  public static final NodeProperty GEN_ACCURACY_METRICS_CLAS;
  public static final NodeProperty GEN_ACCURACY_METRICS_REG;
  public static final NodeProperty GEN_RESIDUALS;  
  public static final NodeProperty TESTS_RERUN;
  public static final NodeProperty TESTS_ADDED_REMOVED;        
  public static final NodeProperty TEST_OPTIONS_CHANGED;
  public static final NodeProperty TEST_SETTINGS_CHANGED;         

  static {
    properties.addAll(AbstractNodePropertyModel.properties);
    // Indexes continue after the inherited ones. If the base list has N entries,
    // MODEL_ADDED_REMOVED gets N, ALGORITHM_SETTINGS gets N+1, and so on.
    int index = properties.size();
    MODEL_ADDED_REMOVED = new NodeProperty("modelAddedorRemoved", 
                                          PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"), 
                                          PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"),
                                          Groups.CUSTOM_BUILD, index++);
    properties.add(MODEL_ADDED_REMOVED);
    ALGORITHM_SETTINGS = new NodeProperty("algTreeSettings", 
                                          PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"), 
                                          PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"),
                                          Groups.CUSTOM_BUILD, index++);
    properties.add(ALGORITHM_SETTINGS);
    CASE_IDS = new NodeProperty("caseAttributes", 
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"), 
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"),
                                Groups.CUSTOM_BUILD, index++);
    properties.add(CASE_IDS);
    // The same resource key serves as both display name and description.
    MODELS_RERUN = new NodeProperty("modelsRerun",
                                    PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"), 
                                    PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
                                    Groups.CUSTOM_BUILD, index++);
    properties.add(MODELS_RERUN);
    MODEL_ANNOTATION = new NodeProperty("modelAnnotation", 
                                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), 
                                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"),
                                        Groups.CUSTOM_BUILD, index++);          
    properties.add(MODEL_ANNOTATION);
    MODEL_NAME  = new NodeProperty("modelName",
                                   PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"), 
                                   PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"),
                                   Groups.CUSTOM_BUILD, index++);
    properties.add(MODEL_NAME);    
    MODEL_USEFOROUTPUT = new NodeProperty("modelUseForOutput", 
                                          PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), 
                                          PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"),
                                          Groups.CUSTOM_BUILD, index++);
    properties.add(MODEL_USEFOROUTPUT);
    MINING_ATTRIBUTE_SETTINGS = new NodeProperty("miningAttributeSettings",
                                                 PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"), 
                                                 PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"),
                                                 Groups.CUSTOM_BUILD, index++);
    properties.add(MINING_ATTRIBUTE_SETTINGS);
    
    // This id is upper case, unlike most others here.
    PARTITIONS_MAX_NUM = new NodeProperty("PARTITIONS_MAX_NUM", 
                                          PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), 
                                          PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS_DESCRIPTION"),
                                          Groups.CUSTOM_BUILD, index++);
    properties.add(PARTITIONS_MAX_NUM);
    PARTITIONS_EXPRESSION_EDIT = new NodeProperty("PARTITIONS_EXPRESSION_EDIT", 
                                                  PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), 
                                                  PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_DESCRIPTION"),
                                                  Groups.CUSTOM_BUILD, index++);
    properties.add(PARTITIONS_EXPRESSION_EDIT);
    MINING_FUNCTION = new NodeProperty("miningFunction", 
                                       PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_MINING_FUNCTION"), 
                                       PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_MINING_FUNCTION_DESCRIPTION"),
                                       Groups.CUSTOM_BUILD, index++);
    properties.add(MINING_FUNCTION);
    TARGET = new NodeProperty("targetAttribute",
                              PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET"), 
                              PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET_DESCRIPTION"),
                              Groups.CUSTOM_BUILD, index++);
    properties.add(TARGET);
    
    SPLIT_VALUE = new NodeProperty("splitValueChanged", 
                                   PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT"), 
                                   PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_DESCRIPTION"),
                                   Groups.CUSTOM_BUILD, index++);
    properties.add(SPLIT_VALUE);        
    SPLIT_DATA_FORMAT = new NodeProperty("splitDataFormat", 
                                         PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT"), 
                                         PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT_DESCRIPTION"),
                                         Groups.CUSTOM_BUILD, index++);
    properties.add(SPLIT_DATA_FORMAT);
    GEN_RESIDUALS = new NodeProperty("genResiduals", 
                                     PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_RESIDUALS"),
                                     PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_RESIDUALS_DESCRIPTION"),
                                     Groups.CUSTOM_BUILD, index++);
    properties.add(GEN_RESIDUALS);        
    TESTS_RERUN = new NodeProperty("testsRerun", 
                                   PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), 
                                   PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), 
                                   Groups.CUSTOM_BUILD, index++);
    properties.add(TESTS_RERUN);        
    // The label and description keys are those of TESTS_RERUN, so both show the same text.
    TESTS_ADDED_REMOVED =new NodeProperty("testsRemoved", 
                                          PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), 
                                          PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), 
                                          Groups.CUSTOM_BUILD, index++);
    properties.add(TESTS_ADDED_REMOVED);
    TEST_OPTIONS_CHANGED = new NodeProperty("testOptionsChanged", 
                                            PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED"), 
                                            PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED_DESCRIPTION"),
                                            Groups.CUSTOM_BUILD, index++);
    properties.add(TEST_OPTIONS_CHANGED);
    TEST_SETTINGS_CHANGED = new NodeProperty("testSettingsChanged", 
                                             PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED"), 
                                             PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED_DESCRIPTION"),
                                             Groups.CUSTOM_BUILD, index++);
    properties.add(TEST_SETTINGS_CHANGED);
    // both accuracy metric properties share the last index; only one is added per node
    GEN_ACCURACY_METRICS_REG = new NodeProperty("genAccuracyMetrics", 
                                                PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_PERFORMANCE_METRICS"), 
                                                PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_PERFORMANCE_METRICS_DESCRIPTION"),
                                                Groups.CUSTOM_BUILD, index);        
    GEN_ACCURACY_METRICS_CLAS = new NodeProperty("genAccuracyMetrics", 
                                                 PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ACCURACY_METRICS"), 
                                                 PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ACCURACY_METRICS_DESCRIPTION"),
                                                 Groups.CUSTOM_BUILD, index);                            
  }

  
  public RPartitionedBuildNodePropertyModel(Context ctx) {
    super(ctx);
    // workflowElement is set by the superclass constructor, and its node data is cast to
    // ExtensibleBuildNodeType.
    NodeType node = workflowElement.getNode().getData();       
    MiningFunctionType miningFunction = ((ExtensibleBuildNodeType)node).getMiningFunction();
    // A null mining function adds no accuracy row.
    if (miningFunction != null) {
      switch (miningFunction) {
          case CLASSIFICATION:
          case REGRESSION:      
              // Regression takes the regression descriptor and classification the classification
              // one. Any other function falls to default and adds no row.
              NodeProperty accuracyMetricsProperty = MiningFunctionType.REGRESSION.equals(miningFunction) 
                                                       ? GEN_ACCURACY_METRICS_REG : GEN_ACCURACY_METRICS_CLAS;
              // The row copies id, display name, description and group from the chosen descriptor
              // and passes the node's name as the third argument.
              Property accuracyMetricsPropertyRow = new Property(accuracyMetricsProperty.id, 
                                                                 accuracyMetricsProperty.displayName, 
                                                                 node.getName(), 
                                                                 accuracyMetricsProperty.description, 
                                                                 accuracyMetricsProperty.group);
              // rows is inherited from the superclass, so this row joins the base rows.
              rows.add(accuracyMetricsPropertyRow);
              break;              
          default:
              break;
      }
   }
  }        
  
  @Override  
  public String getHelpTopic() {
       return "r_node_pi";
  }
  
  /**
   * Adds one to the base end index so the range reaches the accuracy-metric index, which sits just
   * past the last listed property.
   */
  @Override  
  protected int getPropertyEndIndex() {
    return super.getPropertyEndIndex() + ACCURACY_METRIC_SIZE;
  }

  /**
   * Returns the shared static list, the same instance for every node model.
   */
  @Override
  protected List<NodeProperty> getNodeProperties() {
    return properties;
  }

  /**
   * Appends rows marking models for rebuild and their tests for rerun. A map that ends up empty
   * adds no row, so a node without models adds nothing.
   */
  private static void prepareStatusReady(List<Property> rows, AbstractBuildNode node) {
    List<ModelType> models = MetaDataHelper.getModelsCollection((BuildNodeType)node.getData());
    Map<String, ModelStatusType> modelMap = new HashMap<String, ModelStatusType>();
    for (ModelType model2 : models) {
      modelMap.put(model2.getId(), ModelStatusType.READY);
    }
    if (!modelMap.isEmpty()) {
      ComplexProperty property = new ComplexProperty(MODELS_RERUN.id, modelMap);
      // The row id is the decimal string of the property index. The descriptor id travels inside
      // the ComplexProperty.
      Property row = new Property(String.valueOf(MODELS_RERUN.index), null, property, null, null);
      rows.add(row);
    }
    Map<String, ModelStatusType> rerunMap = new HashMap<String, ModelStatusType>();
    // Classification and regression results are both scanned whatever the mining function. A model
    // with results of each kind keeps one entry because the map key repeats. Example: models M1
    // and M2 with a classification result for M1 give MODELS_RERUN {M1, M2} and TESTS_RERUN {M1}.
    List<ClassificationResultType> classificationResults = MetaDataHelper.getClassificationResultsCollection(node);
    for (ClassificationResultType result : classificationResults) {
      if (null != modelMap.get(result.getModelId())) {
        rerunMap.put(result.getModelId(), 
                     ModelStatusType.READY);
      }
    }
    List<RegressionResultType> regressionResults = MetaDataHelper.getRegressionResultsCollection(node);
    for (RegressionResultType result : regressionResults) {
      if (null != modelMap.get(result.getModelId())) {
        rerunMap.put(result.getModelId(), 
                     ModelStatusType.READY);
      }
    }
    
    if (!rerunMap.isEmpty()) {
      ComplexProperty property = new ComplexProperty(TESTS_RERUN.id, rerunMap);
      Property row = new Property(String.valueOf(TESTS_RERUN.index), null, property, null, null);
      rows.add(row);
    }    
  }
  
  /**
   * Records the new and old partition limit in one change row, then appends the rerun rows. A
   * partition change therefore marks all models and their tests for rerun, with the change row
   * first.
   */
  public static void updateMaxNumPartitions(List<Property> rows, AbstractBuildNode node, 
                                     BigInteger maxNumPartitions, BigInteger oldMaxNumPartitions) {
    ComplexProperty property = new ComplexProperty(PARTITIONS_MAX_NUM.id, maxNumPartitions); 
    property.setOldData(oldMaxNumPartitions);
    Property row = new Property(String.valueOf(PARTITIONS_MAX_NUM.index), null, 
                                property, null, null);
    rows.add(row);
    prepareStatusReady(rows, node);
  } 
  
  /**
   * Same pattern as updateMaxNumPartitions, for the partition expressions: change row with old
   * data first, then the rerun rows.
   */
  public static void updatePartitionColumns(List<Property> rows, AbstractBuildNode node, 
                                     PartitionExpressions partitions, PartitionExpressions oldPartitions) {
    ComplexProperty property = new ComplexProperty(PARTITIONS_EXPRESSION_EDIT.id, partitions); 
    property.setOldData(oldPartitions);
    Property row = new Property(String.valueOf(PARTITIONS_EXPRESSION_EDIT.index), null, 
                                property, null, null);
    rows.add(row);
    prepareStatusReady(rows, node);
  }
  
  /**
   * Holds the single group every descriptor here belongs to. It is first reached from the outer
   * static block, so it is initialised before any descriptor is built.
   */
  private static class Groups {    
    private static final PropertyGroupImpl CUSTOM_BUILD = 
      new PropertyGroupImpl(PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
  }  
}
