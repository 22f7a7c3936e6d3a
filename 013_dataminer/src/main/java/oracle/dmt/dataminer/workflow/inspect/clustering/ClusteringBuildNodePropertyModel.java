/*
 * Assembles, once when the class loads, the ordered list of inspector properties for a clustering
 * build node. The static block copies the common properties from the base model, then appends
 * eight build-specific properties, all placed in one custom build group. Their indices continue on
 * from the number of common properties. Each instance hands this shared static list back through
 * getNodeProperties and names its own help topic.
 */
package oracle.dmt.dataminer.workflow.inspect.clustering;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

/**
 * Build NodePropertyModel definition, Properties that need to be displayed on build node must be
 * defined here
 *
 */
public class ClusteringBuildNodePropertyModel extends AbstractNodePropertyModel {
  /**
   * This field hides the base class field of the same name and is shared by every instance.
   * Because the static block reads the base list before adding to this one, the common properties
   * always come first.
   */
  protected static List<NodeProperty> properties = new ArrayList<>();
  public static final NodeProperty MODEL_ADDED_REMOVED;
  public static final NodeProperty ALGORITHM_SETTINGS;
  public static final NodeProperty CASE_IDS;
  public static final NodeProperty MODELS_RERUN;
  public static final NodeProperty MODEL_ANNOTATION;
  public static final NodeProperty MODEL_NAME;
  public static final NodeProperty MODEL_USEFOROUTPUT;
  public static final NodeProperty MINING_ATTRIBUTE_SETTINGS;

  static {
    // Keep the common properties
    properties.addAll(AbstractNodePropertyModel.properties);
    // Indices for the build properties continue from the common count. For example, with 5 common
    // properties, MODEL_ADDED_REMOVED gets 5 and MINING_ATTRIBUTE_SETTINGS gets 12.
    int propertyIndex = properties.size();

    // Algorithm specific properties
    MODEL_ADDED_REMOVED =
        new NodeProperty("modelAddedorRemoved",
                         PropertyLrb
                                         .get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"),
                         PropertyLrb
                                         .get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"),
                         Groups.CUSTOM_BUILD, propertyIndex++);
    // Each property is added right after it is created, so its position in the list matches the
    // index it was given. Reordering a creation without also moving its add would make the two
    // disagree.
    properties.add(MODEL_ADDED_REMOVED);

    // The post-increment in each constructor call makes the order of these statements decide the
    // index sequence.
    ALGORITHM_SETTINGS =
        new NodeProperty("algTreeSettings",
                         PropertyLrb
                                         .get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
                         PropertyLrb
                                         .get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"),
                         Groups.CUSTOM_BUILD, propertyIndex++);
    properties.add(ALGORITHM_SETTINGS);

    CASE_IDS =
        new NodeProperty("caseAttributes",
                         PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"),
                         PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"),
                         Groups.CUSTOM_BUILD, propertyIndex++);
    properties.add(CASE_IDS);
    
    MODELS_RERUN =
            new NodeProperty("modelsRerun",
                             PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
                             PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
                             Groups.CUSTOM_BUILD, propertyIndex++);
      properties.add(MODELS_RERUN);
      
      
      // Inserting a new property anywhere in this block shifts the index of every property created
      // after it.
      MODEL_ANNOTATION =
              new NodeProperty("modelAnnotation",
                               PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"),
                               PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"),
                               Groups.CUSTOM_BUILD, propertyIndex++);
      properties.add(MODEL_ANNOTATION);
      
      MODEL_NAME =
              new NodeProperty("modelName",
                               PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"),
                               PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"),
                               Groups.CUSTOM_BUILD, propertyIndex++);
      properties.add(MODEL_NAME);
      
      MODEL_USEFOROUTPUT =
              new NodeProperty("modelUseForOutput",
                               PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"),
                               PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"),
                               Groups.CUSTOM_BUILD, propertyIndex++);
      properties.add(MODEL_USEFOROUTPUT);
      
      MINING_ATTRIBUTE_SETTINGS =
          new NodeProperty("miningAttributeSettings",
                           PropertyLrb
                                           .get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"),
                           PropertyLrb
                                     .get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"),
                           Groups.CUSTOM_BUILD, propertyIndex++);
      properties.add(MINING_ATTRIBUTE_SETTINGS);
      
  }

  /**
   * Property group definition
   *
   */
  private static class Groups {
    /**
     * This nested holder is initialized when CUSTOM_BUILD is first read, during the first
     * NodeProperty construction in the enclosing static block. Its title is therefore looked up
     * only once, at that point.
     */
    private static final PropertyGroupImpl CUSTOM_BUILD =
      new PropertyGroupImpl(PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
  }

  /**
   * Creates the build node property model for the given context.
   *
   * @param context Context
   */
  public ClusteringBuildNodePropertyModel(Context context) {
    // The base class receives the context; the property list itself does not depend on it.
    super(context);
  }

  @Override
  public String getHelpTopic() {
    // This help topic id is returned regardless of context or state.
    return "clustering_node_pi";
  }

  @Override
  protected List<NodeProperty> getNodeProperties() {
    // The shared static list is returned itself, not a copy, so a change made through it is seen
    // by every instance of this model.
    return properties;
  }

}
