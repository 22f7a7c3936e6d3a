/*
 * Defines the inspector property set for a feature extraction build node: a static list that
 * starts with every property inherited from AbstractNodePropertyModel, then appends eight
 * build-specific properties in one shared build group, numbered after the inherited ones. The list
 * is filled once during class initialization, and every instance returns that same list from
 * getNodeProperties, alongside a fixed help topic.
 */
package oracle.dmt.dataminer.workflow.inspect.feature;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public class FeatureExtractionBuildNodePropertyModel extends AbstractNodePropertyModel {

  
  /**
   * Hides the parent's static list of the same name; it is shared by all instances and filled only
   * in the static block below.
   */
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

  public static final NodeProperty MODEL_ADDED_REMOVED;

  public static final NodeProperty ALGORITHM_SETTINGS;

  public static final NodeProperty CASE_IDS;
  
  public static final NodeProperty MODELS_RERUN;
  
  public static final NodeProperty MODEL_ANNOTATION;
  
  public static final NodeProperty MODEL_NAME;

  public static final NodeProperty MODEL_USEFOROUTPUT;
  
  public static final NodeProperty MINING_ATTRIBUTE_SETTINGS;
 
  static {
    // Inherited properties are copied first so that the size read next makes the new indices
    // continue after them; for example, with five inherited properties MODEL_ADDED_REMOVED gets
    // index 5 and MINING_ATTRIBUTE_SETTINGS gets 12.
    properties.addAll(AbstractNodePropertyModel.properties);
    int initNumber = properties.size();
    int i = initNumber;
    // Each index is taken with i++ just before its property is appended, so index order matches
    // the order of the add calls below.
    MODEL_ADDED_REMOVED = new NodeProperty("modelAddedorRemoved", 
                                           PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"), 
                                           PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"),
                                           Groups.CUSTOM_BUILD, i++);   
    properties.add(MODEL_ADDED_REMOVED);
    ALGORITHM_SETTINGS =  new NodeProperty("algTreeSettings", 
                                           PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"), 
                                           PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"), 
                                           Groups.CUSTOM_BUILD, i++);
    properties.add(ALGORITHM_SETTINGS);
    CASE_IDS = new NodeProperty("caseAttributes", 
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"), 
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"), 
                                Groups.CUSTOM_BUILD, i++);
    properties.add(CASE_IDS);
    
    MODELS_RERUN = new NodeProperty("modelsRerun", 
                                    PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
                                    PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
                                    Groups.CUSTOM_BUILD, i++);
    properties.add(MODELS_RERUN);
    
    MODEL_ANNOTATION = new NodeProperty("modelAnnotation", 
                                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), 
                                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"), 
                                        Groups.CUSTOM_BUILD, i++);   
    properties.add(MODEL_ANNOTATION);
    
    MODEL_NAME = new NodeProperty("modelName", 
                                  PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"), 
                                  PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"), 
                                  Groups.CUSTOM_BUILD, i++);    
    properties.add(MODEL_NAME);
    
    MODEL_USEFOROUTPUT = new NodeProperty("modelUseForOutput", 
                                          PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"),
                                          PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"),
                                          Groups.CUSTOM_BUILD, i++);
    properties.add(MODEL_USEFOROUTPUT);
    
    MINING_ATTRIBUTE_SETTINGS = new NodeProperty("miningAttributeSettings", 
                                                 PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"), 
                                                 PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"), 
                                                 Groups.CUSTOM_BUILD, i++);      
    properties.add(MINING_ATTRIBUTE_SETTINGS);
    
  }
  
  /**
   * Holder class; the first reference to Groups.CUSTOM_BUILD in the static block initializes it,
   * so all eight properties share one group object whose title comes from PreferencesLrb.
   */
  private static class Groups {
    private static final PropertyGroupImpl CUSTOM_BUILD = 
      new PropertyGroupImpl(PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE")); 
  }

  public FeatureExtractionBuildNodePropertyModel(Context ctx) {
    super(ctx);
  }

  @Override
  public String getHelpTopic() {
    return "feature_node_pi";
  }

  /**
   * Returns the shared static list itself rather than a copy, so a change made through any
   * instance is seen by every instance.
   */
  @Override
  protected List<NodeProperty> getNodeProperties() {
      return properties;
    }
   }
