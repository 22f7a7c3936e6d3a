/*
 * Builds the ordered list of inspector properties for a regression build node, once, when the
 * class loads. The common properties from AbstractNodePropertyModel come first, then seventeen
 * build-specific ones. Each of the seventeen gets a running index and sits in the one custom build
 * group. Display names and descriptions come from PropertyLrb, and the group title comes from
 * PreferencesLrb. Instances only bind an IDE context; getNodeProperties returns the same static
 * list for every instance.
 */
package oracle.dmt.dataminer.workflow.inspect.regression;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public class RegressionBuildNodePropertyModel extends AbstractNodePropertyModel
{
  
  
  //The properties
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
  /**
   * Each constant below is set exactly once in the static block; the id string given to
   * NodeProperty does not always match the field name, for example TESTS_ADDED_REMOVED uses the id
   * testsRemoved.
   */
  public static final NodeProperty TARGET;
  public static final NodeProperty MODEL_ADDED_REMOVED;
  public static final NodeProperty ALGORITHM_SETTINGS;
  public static final NodeProperty SPLIT_VALUE;
  public static final NodeProperty SPLIT_DATA_FORMAT;
  public static final NodeProperty GEN_ACCURACY_METRICS;
  public static final NodeProperty GEN_RESIDUALS;
  public static final NodeProperty CASE_IDS;
  public static final NodeProperty TEST_OPTIONS_CHANGED;
  public static final NodeProperty TEST_SETTINGS_CHANGED;
  public static final NodeProperty MODELS_RERUN;
  public static final NodeProperty TESTS_RERUN;
  public static final NodeProperty TESTS_ADDED_REMOVED;
  public static final NodeProperty MODEL_ANNOTATION;
  public static final NodeProperty MODEL_NAME;
  public static final NodeProperty MODEL_USEFOROUTPUT;
  public static final NodeProperty MINING_ATTRIBUTE_SETTINGS;


  //initial custom properties
  static
  {
    //add common properties of all nodes
    properties.addAll(AbstractNodePropertyModel.properties);
    // The addAll above must run before this line, so that index starts at the inherited count N.
    // TARGET then gets N, MODEL_ADDED_REMOVED gets N+1, and MINING_ATTRIBUTE_SETTINGS gets N+16.
    // Because each add appends in the same order that index rises, a property's index equals its
    // position in the list.
    int index = properties.size();
    
    // Each property takes an id, a localized name, a localized description, its group and its
    // index; this first use of Groups.CUSTOM_BUILD triggers initialization of the nested class.
    TARGET = new NodeProperty(
      "targetAttribute", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    properties.add(TARGET);

    MODEL_ADDED_REMOVED = new NodeProperty(
      "modelAddedorRemoved", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    properties.add(MODEL_ADDED_REMOVED);

    ALGORITHM_SETTINGS = new NodeProperty(
      "algTreeSettings", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    properties.add(ALGORITHM_SETTINGS);

    SPLIT_VALUE = new NodeProperty(
      "splitValueChanged", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT"),
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    properties.add(SPLIT_VALUE);

    SPLIT_DATA_FORMAT = new NodeProperty(
      "splitDataFormat", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT"),
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    properties.add(SPLIT_DATA_FORMAT);

    GEN_ACCURACY_METRICS = new NodeProperty(
      "genAccuracyMetrics", PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_PERFORMANCE_METRICS"),
      PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_PERFORMANCE_METRICS_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    properties.add(GEN_ACCURACY_METRICS);

    GEN_RESIDUALS = new NodeProperty(
      "genResiduals", PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_RESIDUALS"),
      PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_RESIDUALS_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    properties.add(GEN_RESIDUALS);

    CASE_IDS = new NodeProperty(
      "caseAttributes", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    properties.add(CASE_IDS);

    TEST_OPTIONS_CHANGED = new NodeProperty(
      "testOptionsChanged", PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED_DESCRIPTION"), Groups.CUSTOM_BUILD,index++);
    properties.add(TEST_OPTIONS_CHANGED);
 
    TEST_SETTINGS_CHANGED = new NodeProperty(
      "testSettingsChanged", PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED_DESCRIPTION"), Groups.CUSTOM_BUILD,index++);
    properties.add(TEST_SETTINGS_CHANGED);   
    
    // This entry and the two test entries after it pass the same key for name and description, so
    // both show identical text.
    MODELS_RERUN = new NodeProperty(
      "modelsRerun", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"), 
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),Groups.CUSTOM_BUILD, index++);
    properties.add(MODELS_RERUN);
    
    TESTS_RERUN = new NodeProperty(
      "testsRerun", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), 
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), Groups.CUSTOM_BUILD, index++);
    properties.add(TESTS_RERUN);

    // The keys here are the same as for TESTS_RERUN, so the two entries display the same label and
    // are told apart only by their ids.
    TESTS_ADDED_REMOVED = new NodeProperty(
      "testsRemoved", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), 
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), Groups.CUSTOM_BUILD, index++);
    properties.add(TESTS_ADDED_REMOVED);

    MODEL_ANNOTATION = new NodeProperty(
      "modelAnnotation", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    properties.add(MODEL_ANNOTATION);
    
    MODEL_NAME = new NodeProperty(
      "modelName", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"), 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    properties.add(MODEL_NAME);
    
    MODEL_USEFOROUTPUT = new NodeProperty(
      "modelUseForOutput", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    properties.add(MODEL_USEFOROUTPUT);
    
    MINING_ATTRIBUTE_SETTINGS = new NodeProperty(
      "miningAttributeSettings", PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"), 
      PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
    // After this last append the list holds N inherited properties plus 17 custom ones.
    properties.add(MINING_ATTRIBUTE_SETTINGS);
  }
  
  //Property group
  private static class Groups
  {
    /**
     * The single group shared by all seventeen custom properties; unlike the property labels, its
     * title comes from PreferencesLrb.
     */
    private static final PropertyGroupImpl CUSTOM_BUILD = new PropertyGroupImpl(PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
  }
 
  /**
   * The context goes straight to the base class; no per-instance state is kept here.
   */
  public RegressionBuildNodePropertyModel(Context context) {
    super(context);
  }

  public String getHelpTopic() {
    return "regression_node_pi";
  }
  
  /**
   * Returns the static list itself, not a copy, so any change made through it is seen by every
   * instance.
   */
  protected List<NodeProperty> getNodeProperties()
  {
    return properties;
  }
}
