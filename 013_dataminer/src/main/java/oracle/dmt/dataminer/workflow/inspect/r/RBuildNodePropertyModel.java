/*
 * Builds the property inspector rows for an R build node, all placed in one build group. A static
 * initializer copies the base model's property list and then appends twenty R build properties,
 * whose indexes continue after the base entries; getNodeProperties hands that list back to the
 * base class. Two accuracy metrics constants share the next index and stay off the list. The
 * constructor adds a row for one of them when the node's mining function is classification or
 * regression, and getPropertyEndIndex widens the base end index by one to reach that row.
 */
package oracle.dmt.dataminer.workflow.inspect.r;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;

public class RBuildNodePropertyModel extends AbstractNodePropertyModel
{
  /**
   * Keeping the group in a nested class means its label is looked up from PreferencesLrb only when
   * Groups is first used, which is the first property definition in the static block.
   */
  private static class Groups
  {
    // Single group holding all R build properties.
    private static final PropertyGroupImpl CUSTOM_BUILD =
      new PropertyGroupImpl(PreferencesLrb
        .get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
  }

  /*
   * The accuracy metric row is dynamically created based on what
   * classification/regression mining function is set in the view. Therefore,
   * keep track of how many rows exist in a property row. 
   */
  private static int ACCURACY_METRIC_SIZE = 1;

  /**
   * Static and shared by all instances. It hides the base class field of the same name, which the
   * static block copies from, and it is the list getNodeProperties returns.
   */
  protected static List<NodeProperty> properties =
    new ArrayList<NodeProperty>();

  public static final NodeProperty MODEL_ADDED_REMOVED;
  public static final NodeProperty ALGORITHM_SETTINGS;

  public static final NodeProperty CASE_IDS;
  public static final NodeProperty MODELS_RERUN;
  public static final NodeProperty MODEL_ANNOTATION;
  public static final NodeProperty MODEL_NAME;
  public static final NodeProperty MODEL_USEFOROUTPUT;
  public static final NodeProperty MINING_ATTRIBUTE_SETTINGS;

  public static final NodeProperty MINING_FUNCTION;
  public static final NodeProperty TARGET;
  public static final NodeProperty SPLIT_VALUE;
  public static final NodeProperty SPLIT_DATA_FORMAT;

  public static final NodeProperty GEN_ACCURACY_METRICS_REG;
  public static final NodeProperty GEN_ACCURACY_METRICS_CLAS;

  public static final NodeProperty GEN_RESIDUALS;
  public static final NodeProperty GEN_CONFUSION_MATRIX;
  public static final NodeProperty GEN_ROC_CURVE;
  public static final NodeProperty GEN_LIFT_AND_PROFIT;

  public static final NodeProperty TEST_OPTIONS_CHANGED;
  public static final NodeProperty TEST_SETTINGS_CHANGED;
  public static final NodeProperty TESTS_RERUN;
  public static final NodeProperty TESTS_ADDED_REMOVED;

  /**
   * Order matters: the base properties are copied before idx is read, so each R property's index
   * follows on from them. For example, with five base entries idx starts at 5, MODEL_ADDED_REMOVED
   * gets 5, TESTS_ADDED_REMOVED gets 24 and both accuracy constants get 25.
   */
  static
  {
    // Add any properties defined in the AbstractNodePropertyModel base class.
    properties.addAll(AbstractNodePropertyModel.properties);

    // Count the current list to add after the properties of the base
    // class.
    int idx = properties.size();

    // idx++ passes the current value and then advances it, so each property added here takes the
    // next free index.
    MODEL_ADDED_REMOVED =
      new NodeProperty(
        "modelAddedorRemoved",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(MODEL_ADDED_REMOVED);

    ALGORITHM_SETTINGS =
      new NodeProperty(
        "algTreeSettings",
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(ALGORITHM_SETTINGS);

    CASE_IDS =
      new NodeProperty(
        "caseAttributes",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(CASE_IDS);

    // One bundle key serves as both display name and description, so both show the same text.
    MODELS_RERUN =
      new NodeProperty(
        "modelsRerun",
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(MODELS_RERUN);

    MODEL_ANNOTATION =
      new NodeProperty(
        "modelAnnotation",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(MODEL_ANNOTATION);

    MODEL_NAME =
      new NodeProperty(
        "modelName",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(MODEL_NAME);

    MODEL_USEFOROUTPUT =
      new NodeProperty(
        "modelUseForOutput",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(MODEL_USEFOROUTPUT);

    MINING_ATTRIBUTE_SETTINGS =
      new NodeProperty(
        "miningAttributeSettings",
        PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"),
        PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(MINING_ATTRIBUTE_SETTINGS);

    MINING_FUNCTION =
      new NodeProperty(
        "miningFunction",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_MINING_FUNCTION"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_MINING_FUNCTION_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(MINING_FUNCTION);

    TARGET =
      new NodeProperty(
        "targetAttribute",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(TARGET);

    SPLIT_VALUE =
      new NodeProperty(
        "splitValueChanged",
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(SPLIT_VALUE);

    SPLIT_DATA_FORMAT =
      new NodeProperty(
        "splitDataFormat",
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(SPLIT_DATA_FORMAT);

    // Residuals and the classification test outputs below are defined whatever the mining function
    // is.
    GEN_RESIDUALS =
      new NodeProperty(
        "genResiduals",
        PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_RESIDUALS"),
        PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_RESIDUALS_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(GEN_RESIDUALS);

    GEN_CONFUSION_MATRIX =
      new NodeProperty(
        "genConfusionMatrix",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_CONFUSION_MATRIX"),
        PropertyLrb
          .get("PI_CLASS_BUILD_GROUP_TEST_GEN_CONFUSION_MATRIX_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(GEN_CONFUSION_MATRIX);

    GEN_ROC_CURVE =
      new NodeProperty(
        "genROC",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ROC_CURVE"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ROC_CURVE_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(GEN_ROC_CURVE);

    GEN_LIFT_AND_PROFIT =
      new NodeProperty(
        "genLiftProfit",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_LIFT_AND_PROFIT"),
        PropertyLrb
          .get("PI_CLASS_BUILD_GROUP_TEST_GEN_LIFT_AND_PROFIT_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(GEN_LIFT_AND_PROFIT);

    TEST_OPTIONS_CHANGED =
      new NodeProperty(
        "testOptionsChanged",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED"),
        PropertyLrb
          .get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(TEST_OPTIONS_CHANGED);

    TEST_SETTINGS_CHANGED =
      new NodeProperty(
        "testSettingsChanged",
        PropertyLrb
          .get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED"),
        PropertyLrb
          .get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(TEST_SETTINGS_CHANGED);

    TESTS_RERUN =
      new NodeProperty(
        "testsRerun",
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(TESTS_RERUN);

    // Reuses the mark-for-rerun-test texts, so this row reads the same as TESTS_RERUN.
    TESTS_ADDED_REMOVED =
      new NodeProperty(
        "testsRemoved",
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
        Groups.CUSTOM_BUILD,
        idx++);
    properties.add(TESTS_ADDED_REMOVED);

    // Only one of the constants below is shown at a time, so both share the
    // next index and neither is added to the static list.
    GEN_ACCURACY_METRICS_REG =
      new NodeProperty(
        "genAccuracyMetrics",
        PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_PERFORMANCE_METRICS"),
        PropertyLrb
          .get("PI_REGRESS_BUILD_GROUP_TEST_PERFORMANCE_METRICS_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx);

    // Both accuracy constants carry the id genAccuracyMetrics, so the row the constructor adds has
    // the same id whichever label it uses.
    GEN_ACCURACY_METRICS_CLAS =
      new NodeProperty(
        "genAccuracyMetrics",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ACCURACY_METRICS"),
        PropertyLrb
          .get("PI_CLASS_BUILD_GROUP_TEST_GEN_ACCURACY_METRICS_DESCRIPTION"),
        Groups.CUSTOM_BUILD,
        idx++);
  }

  /**
   * The node data is cast to ExtensibleBuildNodeType, so any other node type throws
   * ClassCastException before a row is added.
   */
  public RBuildNodePropertyModel(Context context)
  {
    super(context);

    // Add the accuracy metrics row for classification or regression.
    NodeType node = workflowElement.getNode().getData();
    MiningFunctionType mining_function = 
      ((ExtensibleBuildNodeType) node).getMiningFunction();
    // A null mining function, or any value besides classification and regression, adds no accuracy
    // row.
    if (mining_function != null)
    {
      switch (mining_function)
      {
        case CLASSIFICATION:
        case REGRESSION:
        {
          // Add the correct accuracy property label.
          NodeProperty prop = MiningFunctionType.REGRESSION.equals(mining_function) ? 
                GEN_ACCURACY_METRICS_REG : GEN_ACCURACY_METRICS_CLAS;
          // The row copies the id, display name, description and group from the chosen constant
          // and passes the node's name as its third argument.
          Property row =
            new Property(prop.id, prop.displayName, node.getName(),
              prop.description, prop.group);
          // Added to the inherited rows collection rather than to the static properties list, so
          // it belongs to this instance only.
          rows.add(row);
        }
        break;
      }
    }
  }

  @Override
  public String getHelpTopic()
  {
    // A fixed help topic id for the R node inspector, the same for every mining function.
    return "r_node_pi";
  }

  @Override
  // If it a regression/classification mining function then an
  // additional row may exist.
  protected int getPropertyEndIndex()
  {
    // ACCURACY_METRIC_SIZE is 1 and is never reassigned, so the end index is always the base value
    // plus one, whether or not the constructor added the accuracy row; for example, a base end of
    // 24 gives 25.
    return super.getPropertyEndIndex() + ACCURACY_METRIC_SIZE;
  }

  @Override
  protected List<NodeProperty> getNodeProperties()
  {
    // Returns the shared static list, which holds the base entries followed by the twenty R
    // entries and neither accuracy constant.
    return properties;
  }
}
