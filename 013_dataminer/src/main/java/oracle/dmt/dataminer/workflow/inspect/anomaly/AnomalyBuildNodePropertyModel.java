package oracle.dmt.dataminer.workflow.inspect.anomaly;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

/**
 * Capture property inspection values required for AnomalyBuild node
 */
public class AnomalyBuildNodePropertyModel extends AbstractNodePropertyModel {
  // A list of all properties for AnomalyBuild node.
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

  // Identifier for model component property
  public static final NodeProperty MODEL_ADDED_REMOVED;
  
  // Identifier for algorithm settings
  public static final NodeProperty ALGORITHM_SETTINGS;
  
  // Identifier for "Case ID" property
  public static final NodeProperty CASE_IDS;

  // Identifier for "Mark for rerun" property
  public static final NodeProperty MODELS_RERUN;
  
  // Identifier for model annotation property.
  public static final NodeProperty MODEL_ANNOTATION;
  
  // Identifier for model name property.
  public static final NodeProperty MODEL_NAME;
  
  // Identifier for model UseFor property
  public static final NodeProperty MODEL_USEFOROUTPUT;
  
  // Identifier for attribute usage property
  public static final NodeProperty MINING_ATTRIBUTE_SETTINGS;
  

  // Populate the list of all properties supported for AnomalyBuild node
  static {   
    // Start by including the base node properties
    properties.addAll(AbstractNodePropertyModel.properties);

    // Numbering continues after the inherited properties, so each new property's index equals its
    // position in the list. With five base properties, MODEL_ADDED_REMOVED gets 5 and
    // MINING_ATTRIBUTE_SETTINGS gets 12.
    int counter = properties.size();

    // All build properties share the one CUSTOM_BUILD group instance, which is created on its
    // first use here.
    MODEL_ADDED_REMOVED = new NodeProperty("modelAddedorRemoved", 
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"),
        Groups.CUSTOM_BUILD, counter++);
    // Each property takes counter++ and is added at once. Adding in a different order than
    // constructing would break the match between index and list position.
    properties.add(MODEL_ADDED_REMOVED);
    
    ALGORITHM_SETTINGS = new NodeProperty("algTreeSettings",
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"),
        Groups.CUSTOM_BUILD, counter++);
    properties.add(ALGORITHM_SETTINGS);

    CASE_IDS = new NodeProperty("caseAttributes",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"),
        Groups.CUSTOM_BUILD, counter++);
    properties.add(CASE_IDS);
    
    // The same resource key serves as both the display name and the description.
    MODELS_RERUN = new NodeProperty("modelsRerun",
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
        Groups.CUSTOM_BUILD, counter++);
    properties.add(MODELS_RERUN);
    
    MODEL_ANNOTATION = new NodeProperty("modelAnnotation",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"),
        Groups.CUSTOM_BUILD, counter++);
    properties.add(MODEL_ANNOTATION);
    
    MODEL_NAME = new NodeProperty("modelName",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"),
        Groups.CUSTOM_BUILD, counter++);
    properties.add(MODEL_NAME);
    
    MODEL_USEFOROUTPUT = new NodeProperty("modelUseForOutput",
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"),
        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"),
        Groups.CUSTOM_BUILD, counter++);
    properties.add(MODEL_USEFOROUTPUT);
    
    MINING_ATTRIBUTE_SETTINGS = new NodeProperty("miningAttributeSettings",
        PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"),
        PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"),
        Groups.CUSTOM_BUILD, counter++);
    properties.add(MINING_ATTRIBUTE_SETTINGS);  
  }
  
  /**
   * Constructs a new AnomalyBuild property model for a given Context.
   * @param ctx node context.
   */
  public AnomalyBuildNodePropertyModel(Context ctx) {
    super(ctx);
  }
  
  /**
   * @return string representing the node help topic
   */
  @Override
  public String getHelpTopic() {
    return "anomaly_node_pi";
  }

  /**
   * @return properties specific to the node
   */
  @Override
  protected List<NodeProperty> getNodeProperties() {
    // This returns the single static list shared by every instance, not a copy, so any change to
    // it affects all AnomalyBuild models.
    return properties;
  }
  
  /**
   * Defines property group constants which are used for the grouping of the
   * "Custom Build" properties.
   */
  private static class Groups {
    // custom build group
    private static final PropertyGroupImpl CUSTOM_BUILD =
        new PropertyGroupImpl(PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
  }
}
