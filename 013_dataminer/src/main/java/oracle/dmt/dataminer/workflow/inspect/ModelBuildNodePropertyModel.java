package oracle.dmt.dataminer.workflow.inspect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.ide.Context;
import oracle.javatools.util.Pair;

/**
 * Property inspector model for model build nodes.
 *
 **/
public class ModelBuildNodePropertyModel extends AbstractNodePropertyModel
{    
  // A single instance of each property is created and added to static list
  // "properties" to be returned by the getNodeProperties() method of this model.
  
  // Each property's index is its position in the list and therefore the
  // addition of the property to the static list MUST occur immediately after 
  // the creation of the property.

  // The properties of AbstractNodePropertyModel come first in the list.
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

  /**
   * Each constant is assigned exactly once in the static block below, and its index equals its
   * position in properties.
   */
  public static final NodeProperty TARGET;
  public static final NodeProperty MODEL_ADDED_REMOVED;
  public static final NodeProperty TUNING;
  public static final NodeProperty ALGORITHM_SETTINGS;
  public static final NodeProperty SPLIT_VALUE;
  public static final NodeProperty SPLIT_DATA_FORMAT;
  public static final NodeProperty GEN_ACCURACY_METRICS;
  public static final NodeProperty GEN_CONFUSION_MATRIX;
  public static final NodeProperty GEN_ROC_CURVE;
  public static final NodeProperty GEN_LIFT_AND_PROFIT;
  public static final NodeProperty GEN_FOR_TUNING;
  public static final NodeProperty CASE_IDS;
  public static final NodeProperty TEST_OPTIONS_CHANGED;
  public static final NodeProperty TEST_SETTINGS_CHANGED;
  public static final NodeProperty MODELS_RERUN;
  public static final NodeProperty TESTS_RERUN;
  public static final NodeProperty TESTS_ADDED_REMOVED;
  public static final NodeProperty TESTS_FOR_TUNING_ADDED_REMOVED;
  public static final NodeProperty COST_BENEFIT;
  public static final NodeProperty MODEL_ANNOTATION;
  public static final NodeProperty MODEL_NAME;
  public static final NodeProperty MODEL_USEFOROUTPUT;
  public static final NodeProperty MINING_ATTRIBUTE_SETTINGS;
  
  // Property groups for this model are defined as private static 
  private static class Groups
  {    
    /**
     * All build-node properties share this one group. Because it is held in a nested class, it is
     * created when the static block first reads it.
     */
    private static final PropertyGroupImpl CUSTOM_BUILD = 
      new PropertyGroupImpl(PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
  }

  static
  {
    // Parent properties must be copied first. The first index used here is the list size after
    // this copy, so the two index ranges never overlap.
    properties.addAll(AbstractNodePropertyModel.properties);

    // The size of the list at entry to this static block as it provides the 
    // index of the first property to be created.
    int index = properties.size();

    // Define the properties and add them to the list
   
    // Property for escape from group to select target attribute.
    TARGET = new NodeProperty("targetAttribute", 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    // Each add must follow its construction directly. Inserting another add in between, or
    // reordering the adds, would move properties away from their stored indices.
    properties.add(TARGET);
    
    MODEL_ADDED_REMOVED = new NodeProperty("modelAddedorRemoved", 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    properties.add(MODEL_ADDED_REMOVED);
    
    
    // Property for tuning model.
    TUNING = new NodeProperty("tuningChanged", 
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE"),
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    properties.add(TUNING);

    // Property for algorithm settings button and tree.
    ALGORITHM_SETTINGS = new NodeProperty("algTreeSettings", 
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    properties.add(ALGORITHM_SETTINGS);

    // Property for split value.
    SPLIT_VALUE = new NodeProperty("splitValueChanged", 
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT"),
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    properties.add(SPLIT_VALUE);

    // Property for split data format.
    SPLIT_DATA_FORMAT = new NodeProperty("splitDataFormat", 
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT"),
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    properties.add(SPLIT_DATA_FORMAT);

    // Property for generation of accuracy metrics
    GEN_ACCURACY_METRICS = new NodeProperty("genAccuracyMetrics", 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ACCURACY_METRICS"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ACCURACY_METRICS_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);    
    properties.add(GEN_ACCURACY_METRICS);

    // Property for generation of the confusion matrix
    GEN_CONFUSION_MATRIX = new NodeProperty("genConfusionMatrix", 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_CONFUSION_MATRIX"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_CONFUSION_MATRIX_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);    
    properties.add(GEN_CONFUSION_MATRIX);

    // Property for generation of ROC Curve(s)
    GEN_ROC_CURVE = new NodeProperty("genROC", 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ROC_CURVE"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ROC_CURVE_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);    
    properties.add(GEN_ROC_CURVE);

    // Property for generation of gain, lift and profit charts
    GEN_LIFT_AND_PROFIT = new NodeProperty("genLiftProfit", 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_LIFT_AND_PROFIT"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_LIFT_AND_PROFIT_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);    
    properties.add(GEN_LIFT_AND_PROFIT);

    // Property for generation of tuning information
    GEN_FOR_TUNING = new NodeProperty("genTuning", 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_TUNING"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_TUNING_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);    
    properties.add(GEN_FOR_TUNING);

    // Property for setting the case id of the models of a build node
    CASE_IDS = new NodeProperty("caseAttributes",

      PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"),                                        
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    properties.add(CASE_IDS);

    // Property signalling a change of the test options
    TEST_OPTIONS_CHANGED = new NodeProperty("testOptionsChanged", 

      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED"),                                        
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    properties.add(TEST_OPTIONS_CHANGED);
    
    // Property signalling a change of the test settings
    TEST_SETTINGS_CHANGED = new NodeProperty("testSettingsChanged", 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED_DESCRIPTION"), 
      Groups.CUSTOM_BUILD, index++);
    properties.add(TEST_SETTINGS_CHANGED);

    // The rerun properties pass the same text as both name and description. Only their ids tell
    // them apart.
    MODELS_RERUN = new NodeProperty("modelsRerun", 
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
        Groups.CUSTOM_BUILD, index++);
    properties.add(MODELS_RERUN);

    TESTS_RERUN = new NodeProperty("testsRerun", 
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
        Groups.CUSTOM_BUILD, index++);
    properties.add(TESTS_RERUN);

    // This property and the next reuse the text of TESTS_RERUN. Only the ids "testsRemoved" and
    // "testsForTuningRemoved" distinguish them.
    TESTS_ADDED_REMOVED = new NodeProperty("testsRemoved", 
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
        Groups.CUSTOM_BUILD, index++);
    properties.add(TESTS_ADDED_REMOVED);

    TESTS_FOR_TUNING_ADDED_REMOVED = new NodeProperty("testsForTuningRemoved", 
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
        Groups.CUSTOM_BUILD, index++);
    properties.add(TESTS_FOR_TUNING_ADDED_REMOVED);
  
    // Property for evaluating Cost and Benefit of the model.
    COST_BENEFIT = new NodeProperty("costBenefit",
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TUNE_OPTIONS_CHANGED"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_TUNE_OPTIONS_CHANGED_DESCRIPTION"), 
      Groups.CUSTOM_BUILD, index++);
    properties.add(COST_BENEFIT);

    MODEL_ANNOTATION = new NodeProperty(
      "modelAnnotation",
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    properties.add(MODEL_ANNOTATION);

    MODEL_NAME = new NodeProperty(
      "modelName",
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    properties.add(MODEL_NAME);

    MODEL_USEFOROUTPUT = new NodeProperty(
      "modelUseForOutput", 
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"),
      PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    properties.add(MODEL_USEFOROUTPUT);
    
    // Its id matches the name given to the ComplexProperty entries built by the update methods
    // below.
    MINING_ATTRIBUTE_SETTINGS = new NodeProperty(
      "miningAttributeSettings", 
      PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"),
      PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"),
      Groups.CUSTOM_BUILD, index++);
    properties.add(MINING_ATTRIBUTE_SETTINGS);    
  }


  /**
   * Constructor.
   * @param context the IDE context
   */
  public ModelBuildNodePropertyModel(Context context)
  {
    super(context);
  }

  /**
   * Returns the help topic of this model.
   */
  @Override
  public String getHelpTopic() 
  {
    return "classification_build_node_pi"; // Common to all Build nodes
  }

  /**
   * Override of getNodeProperties in AbstractNodePropertyModel. Return the
   * statically defined list of properties for this model
   */
  @Override
  protected List<NodeProperty> getNodeProperties()
  {
    return properties;
  }
  
  /**
   * For every model of the node, appends two entries to prop: one that restores the previous
   * target as an auto-prepared input, and one that makes selAttribute an input whose auto prep
   * depends on node and model type. Every entry is keyed by row as a string. If the node has no
   * models, prop is left unchanged.
   */
  public static
    void updateTargetModelAttributes(BuildNodeType buildNode, List<Property> prop,
                                     int row, AttributeType selAttribute)
  {
    //for each of the model in the build node, add the selected target attribute to the
    //mining attribute settings Property hashmap
    AttributeType existingTargetAttribute =null;
    int cacheColumnCount = 0;
      
    // Only supervised and extensible nodes carry a target attribute.
    if (buildNode instanceof SuperviseBuildNodeType) { //all build nodes with Target option
      SuperviseBuildNodeType superviseNode = (SuperviseBuildNodeType) buildNode;
      existingTargetAttribute = superviseNode.getTargetAttribute();
    } else if (buildNode instanceof ExtensibleBuildNodeType) {
        ExtensibleBuildNodeType exNode = (ExtensibleBuildNodeType) buildNode;
        existingTargetAttribute = exNode.getTargetAttribute();
        cacheColumnCount = 1;
    } else {
      // With assertions disabled, execution continues with no existing target, so only the
      // new-target entries are added.
      assert false : "Node Type Not Supported.";
      //no support for any other node type here
    } 
    
    MiningAttributeType oldTarget = null;
    if (existingTargetAttribute != null) {                                 
      oldTarget = MetaDataHelper.createMiningAttributeFrom(existingTargetAttribute);
    }
    if(oldTarget != null){
      // The previous target goes back to being an ordinary input with auto prep on.
      oldTarget.setInput("Yes");
      oldTarget.setAutoPrep("Yes");
    }
    
  
    //get list of models inside this node (There can be multiple Models)
    List<ModelType> modelsList = MetaDataHelper.getModelsCollection(buildNode); 
    // Both maps are keyed by model id, so a repeated id keeps only its last pair. Every
    // ComplexProperty created in the loop wraps the same map, which grows on each pass. With
    // models A and B, the second old-target property is built from a map holding both A and B.
    Map<String, Pair<String, MiningAttributeType>> oldTargetAttributeOldSettings = new HashMap();
    Map<String, Pair<String, MiningAttributeType>> toAddMiningAttributeSettings = new HashMap();
               
         //Update the SelectedTargetAttribute  
         for(ModelType model: modelsList){                                     
           // For each model, the old-target entry is appended before the new-target entry, so
           // resetting the previous target precedes the new setting in prop.
           if (oldTarget !=null) {
             Pair<String, MiningAttributeType> miningAttributePair = 
               new Pair(oldTarget.getName(), oldTarget);              
             
             //add to the hashmap
             oldTargetAttributeOldSettings.put(model.getId(), miningAttributePair);    
             //create a property out of it and set back to Build node
             ComplexProperty targetSettingsProperty = 
               new ComplexProperty("miningAttributeSettings", oldTargetAttributeOldSettings);
             // The row number, as a string, is the key of every entry this method adds.
             prop.add(new Property(String.valueOf(row), null, 
                                   targetSettingsProperty, null, null));    
           } //end if (oldTarget !=null)
           
           //now set the input flag Yes for the new Attribute, 
           //and the autoprep flag to Yes for classification, extensible and
           //R SVM regression models, No for all others
           MiningAttributeType newSelectedMiningAttribute =
             MetaDataHelper.createMiningAttributeFrom(selAttribute);
           if((buildNode instanceof RegressionBuildNodeType && model instanceof RSupportVectorMachineModelType)
               || buildNode instanceof ClassificationBuildNodeType || buildNode instanceof ExtensibleBuildNodeType){
             newSelectedMiningAttribute.setAutoPrep("Yes");
           }else{
             newSelectedMiningAttribute.setAutoPrep("No");
           }           
           // The new target is marked as an input for every model, whatever its auto prep setting.
           newSelectedMiningAttribute.setInput("Yes");
           
           Pair<String, MiningAttributeType> newMiningAttributePair = 
             new Pair(newSelectedMiningAttribute.getName(), newSelectedMiningAttribute);
           toAddMiningAttributeSettings.put(model.getId(), newMiningAttributePair);    
            
           //create a property out of it and set back to Build node
           ComplexProperty newTargetSettingsProperty = 
             new ComplexProperty("miningAttributeSettings", toAddMiningAttributeSettings);
           prop.add(new Property(String.valueOf(row), null, 
                                 newTargetSettingsProperty, null, null));
        }//end for
  }

  /**
   * Applies the same pattern to the case id. The previous case id is restored as an auto-prepared
   * input, and the first attribute of selAttribute is excluded from both input and auto prep, for
   * every model.
   */
  public static
    void updateCaseIdModelAttributes(BuildNodeType buildNode, List<Property> prop,
                                     int row, CaseAttributes selAttribute)
  {
    //this is to get the id or the existing case id attribute
    AttributeType existingCaseIdAttribute = MetaDataHelper.getCaseId(buildNode);
    MiningAttributeType oldCaseIdAttribute = null;
    if(existingCaseIdAttribute != null) {
      oldCaseIdAttribute = MetaDataHelper.createMiningAttributeFrom(existingCaseIdAttribute);
    }
    if(oldCaseIdAttribute != null){
      oldCaseIdAttribute.setInput("Yes");
      oldCaseIdAttribute.setAutoPrep("Yes");
    }
    
    
    List<ModelType> modelsList = MetaDataHelper.getModelsCollection(buildNode); 
    // As in updateTargetModelAttributes, each map is keyed by model id and is shared by every
    // ComplexProperty built from it in the loop.
    Map<String, Pair<String, MiningAttributeType>> oldCaseIdAttributeOldSettings = new HashMap();
    Map<String, Pair<String, MiningAttributeType>> toAddMiningAttributeSettings = new HashMap();
               
        //Update the SelectedCaseIdAttribute  
        for(ModelType model: modelsList){                                     
           if(oldCaseIdAttribute != null) {
             Pair<String, MiningAttributeType> miningCaseIdAttributePair = 
               new Pair(oldCaseIdAttribute.getName(), oldCaseIdAttribute);              
             //add to the hashmap
             oldCaseIdAttributeOldSettings.put(model.getId(), miningCaseIdAttributePair);    
             //create a property out of it and set back to Build node
             ComplexProperty targetSettingsProperty = 
               new ComplexProperty("miningAttributeSettings", oldCaseIdAttributeOldSettings);
             prop.add(new Property(String.valueOf(row), null, 
                                   targetSettingsProperty, null, null));  
           }
         
                      
           // An empty selection only restores the previous case id. Selected attributes beyond the
           // first are ignored.
           if(selAttribute.getAttribute().size() > 0){
             //now set the input flag No for the new Attribute, 
             //and the autoprep flag to No,
             MiningAttributeType newSelectedMiningAttribute =
               MetaDataHelper.createMiningAttributeFrom(selAttribute.getAttribute().get(0));
                    
             newSelectedMiningAttribute.setAutoPrep("No");
             newSelectedMiningAttribute.setInput("No");
         
             Pair<String, MiningAttributeType> newMiningAttributePair = 
               new Pair(newSelectedMiningAttribute.getName(), newSelectedMiningAttribute);
             toAddMiningAttributeSettings.put(model.getId(), newMiningAttributePair);    
          
             //create a property out of it and set back to Build node
             ComplexProperty newTargetSettingsProperty = 
               new ComplexProperty("miningAttributeSettings", toAddMiningAttributeSettings);
             prop.add(new Property(String.valueOf(row), null, 
                                   newTargetSettingsProperty, null, null));
           }
        }//end for     
  }
   

}
