/*
 * Defines the inspector properties of a partitioned association build node and produces change
 * records for edits to them. A single static registry list holds the inherited shared properties,
 * followed by this node's build, partition and association properties, each tagged with its
 * position in that list. The static update methods turn an edited value into a Property whose id
 * is that position and whose ComplexProperty carries the new and old values. Each one appends that
 * record to a list supplied by the caller, then appends a rerun entry that sets every model of the
 * node to READY. Instances only expose the registry and a help topic.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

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
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.RuleItemsType;
import oracle.ide.Context;

public class AssociationPartitionedBuildNodePropertyModel
  extends AbstractNodePropertyModel
{
  /**
   * Shared by every instance and filled once by the two static blocks below. Each NodeProperty's
   * index refers to a position in this list, so its order must not change after class
   * initialization.
   */
  protected static List<NodeProperty> properties = 
    new ArrayList<NodeProperty>();
  
  /**
   * These finals are assigned exactly once each, in the build static block. Each one's index is
   * the position where that block appends it, not its order among these declarations.
   */
  public static final NodeProperty MODEL_ADDED_REMOVED;
  
  public static final NodeProperty ALGORITHM_SETTINGS;

  public static final NodeProperty CASE_IDS;
  public static final NodeProperty ITEM_ID;
  public static final NodeProperty ITEM_VALUE;
  /**
   * Its index becomes the id of the rerun entry that prepareStatusReady appends after an edit.
   */
  public static final NodeProperty MODELS_RERUN;
  public static final NodeProperty MODEL_ANNOTATION;
  public static final NodeProperty MODEL_NAME;
  public static final NodeProperty MODEL_USEFOROUTPUT;
  public static final NodeProperty PARTITIONS_MAX_NUM;
  public static final NodeProperty PARTITIONS_EXPRESSION_EDIT;
  
  public static final NodeProperty ASSO_FILTERS_ACTIVE;
  public static final NodeProperty ASSO_ANT_IN_RULES;
  public static final NodeProperty ASSO_CONS_IN_RULES;
  public static final NodeProperty ASSO_ANT_EX_RULES;
  public static final NodeProperty ASSO_CONS_EX_RULES;  
  public static final NodeProperty ASSO_GENERATE_PREPROCESSED_TABLE;
  public static final NodeProperty ASSO_PREPROCESSED_TABLE_NAME;
  public static final NodeProperty ODMS_PARTITION_BUILD_TYPE;
  
  /**
   * Holder for the one group that all these properties share. The group is created when Groups is
   * first touched, which happens inside the build static block.
   */
  private static class Groups
  {
    private static final PropertyGroupImpl CUSTOM_BUILD = 
      new PropertyGroupImpl(PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
  }

  public AssociationPartitionedBuildNodePropertyModel(Context context)
  {
    super(context);
  }

  public String getHelpTopic()
  {
    return "association_build_node_pi";
  }

  /**
   * Returns the static list itself, so every instance sees the same sequence of inherited and
   * build properties that the indexes point into.
   */
  protected List<NodeProperty> getNodeProperties()
  {
    return properties;
  }
  //Shared properties
  static
  {
    // Must run before the build block. Static blocks execute in textual order, and the build block
    // takes its first index from the size this copy leaves.
    properties.addAll(AbstractNodePropertyModel.properties);
  }
  
  //Build properties
  static
  {
    // Each property takes index as its current size and is then appended, so its index always
    // equals its list position. Example: if the base class supplies 5 shared properties,
    // MODEL_ADDED_REMOVED gets 5, ALGORITHM_SETTINGS 6, and the nineteenth and last,
    // ODMS_PARTITION_BUILD_TYPE, gets 23. Inserting a property mid-block shifts every later index.
    int index = properties.size();
    MODEL_ADDED_REMOVED =
        new NodeProperty("modelAddedorRemoved", PropertyLrb.get(
                "PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"), PropertyLrb.get(
                "PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"), Groups.CUSTOM_BUILD,
                index++);
        properties.add(MODEL_ADDED_REMOVED);
        
        ALGORITHM_SETTINGS =
            new NodeProperty("algTreeSettings", PropertyLrb.get(
                    "PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"), PropertyLrb.get(
                    "PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"),
                    Groups.CUSTOM_BUILD, index++);
            properties.add(ALGORITHM_SETTINGS);    
            CASE_IDS =
                new NodeProperty("caseAttributes",
                                 PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"),
                                 PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"),
                                 Groups.CUSTOM_BUILD, index++);
            properties.add(CASE_IDS);
        ITEM_ID =
            new NodeProperty("ITEM_ID",
                             PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_ID"),
                             PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_ID_DESCRIPTION"),
                             Groups.CUSTOM_BUILD, index++);
        properties.add(ITEM_ID);

        ITEM_VALUE =
            new NodeProperty("ITEM_VALUE",
                             PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_VALUE"),
                             PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_VALUE_DESCRIPTION"),
                             Groups.CUSTOM_BUILD, index++);
          properties.add(ITEM_VALUE);
          
      MODELS_RERUN =
          new NodeProperty("modelsRerun", PropertyLrb.get(
                  "PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"), PropertyLrb.get(
                  "PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"), Groups.CUSTOM_BUILD,
                  index++);
          properties.add(MODELS_RERUN);
  
          MODEL_ANNOTATION =
              new NodeProperty("modelAnnotation", PropertyLrb.get(
                      "PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), PropertyLrb.get(
                      "PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"), Groups.CUSTOM_BUILD,
                      index++);
              properties.add(MODEL_ANNOTATION);
            
              MODEL_NAME =
                  new NodeProperty("modelName",
                                   PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"),
                                   PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"),
                                   Groups.CUSTOM_BUILD, index++);
                properties.add(MODEL_NAME);
            
                MODEL_USEFOROUTPUT =
                    new NodeProperty("modelUseForOutput", PropertyLrb.get(
                            "PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), PropertyLrb.get(
                            "PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"),
                            Groups.CUSTOM_BUILD, index++);
                    properties.add(MODEL_USEFOROUTPUT);
                    
                    PARTITIONS_MAX_NUM =
                        new NodeProperty("PARTITIONS_MAX_NUM",
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"),
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS_DESCRIPTION"),
                                Groups.CUSTOM_BUILD,index++);
      properties.add(PARTITIONS_MAX_NUM);
                        
                        PARTITIONS_EXPRESSION_EDIT =
                            new NodeProperty("PARTITIONS_EXPRESSION_EDIT",
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"),
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_DESCRIPTION"),
                                Groups.CUSTOM_BUILD,index++);
          properties.add(PARTITIONS_EXPRESSION_EDIT);

          //ASSOCIATION properties
          ASSO_FILTERS_ACTIVE =
              new NodeProperty("ASSO_FILTERS_ACTIVE",
                               PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_ENABLE_FILTERS"),
                               PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_ENABLE_FILTERS_DESCRIPTION"),
                Groups.CUSTOM_BUILD, index++);
            properties.add(ASSO_FILTERS_ACTIVE);      
            ASSO_ANT_IN_RULES =
                new NodeProperty("ASSO_ANT_IN_RULES",
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_INCLUDE_ANTECEDENT"),
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_INCLUDE_ANTECEDENT_DESCRIPTION"),
                  Groups.CUSTOM_BUILD, index++);
        properties.add(ASSO_ANT_IN_RULES);      
        // ASSO_ANT_EX_RULES is registered before ASSO_CONS_IN_RULES, unlike the field order above.
        // With 5 shared properties it gets 18 and ASSO_CONS_IN_RULES gets 19, because indexes
        // follow this block.
        ASSO_ANT_EX_RULES =
                new NodeProperty("ASSO_ANT_EX_RULES",
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_EXCLUDE_ANTECEDENT"),
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_EXCLUDE_ANTECEDENT_DESCRIPTION"),
                Groups.CUSTOM_BUILD, index++);
            properties.add(ASSO_ANT_EX_RULES);      
            ASSO_CONS_IN_RULES =
                new NodeProperty("ASSO_CONS_IN_RULES",
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_INCLUDE_CONSEQUENT"),
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_INCLUDE_CONSEQUENT_DESCRIPTION"),
                Groups.CUSTOM_BUILD, index++);
            properties.add(ASSO_CONS_IN_RULES);      
            ASSO_CONS_EX_RULES =
                new NodeProperty("ASSO_CONS_EX_RULES",
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_EXCLUDE_CONSEQUENT"),
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_EXCLUDE_CONSEQUENT_DESCRIPTION"),
                Groups.CUSTOM_BUILD, index++);
            properties.add(ASSO_CONS_EX_RULES);     
            ASSO_GENERATE_PREPROCESSED_TABLE =
                new NodeProperty("ASSO_GENERATE_PREPROCESSED_TABLE",
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_GENERATE_TABLE"),
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_GENERATE_TABLE_DESCRIPTION"),
                Groups.CUSTOM_BUILD, index++);
            properties.add(ASSO_GENERATE_PREPROCESSED_TABLE);


            ASSO_PREPROCESSED_TABLE_NAME =
                new NodeProperty("ASSO_PREPROCESSED_TABLE_NAME",
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_PREPROCESSED_TABLE_NAME"),
                                 PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_PREPROCESSED_TABLE_NAME_DESCRIPTION"),
                Groups.CUSTOM_BUILD, index++);
            properties.add(ASSO_PREPROCESSED_TABLE_NAME);
            ODMS_PARTITION_BUILD_TYPE =
              new NodeProperty("ODMS_PARTITION_BUILD_TYPE",
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE_DESCRIPTION"),
                                    Groups.CUSTOM_BUILD,index++);
    
      // This must stay the last add of the block for the example count above to hold; a later
      // property would take the next index.
      properties.add(ODMS_PARTITION_BUILD_TYPE);
            
  }  
  
  //Value changer methods for the corresponding fields in the graph
  public static void updateEnableFilters(List<Property> properties, AbstractBuildNode buildNode,
                                         boolean newEnableBool, boolean oldEnableBool)
  {
    // The parameter named properties hides the static registry, so the add below goes to the
    // caller's list. The boolean is boxed into the ComplexProperty, whose key matches the
    // NodeProperty name. The Property id is the index as a string, for example "16" when 5 shared
    // properties come first.
    Object data = newEnableBool;
    ComplexProperty cp = new ComplexProperty("ASSO_FILTERS_ACTIVE", data);
    cp.setOldData(oldEnableBool);
    Property property = new Property(String.valueOf(ASSO_FILTERS_ACTIVE.index), null, cp,
                                    null, null);
    // Appended before the rerun entry, so an edit adds its value change first and, when the node
    // has models, a modelsRerun entry second.
    properties.add(property);
    
    prepareStatusReady(properties, buildNode);
  }
  
  /**
   * Same record shape as updateEnableFilters, using ASSO_GENERATE_PREPROCESSED_TABLE's key and
   * index.
   */
  public static void updateGeneratePreprocessedTable(List<Property> properties, AbstractBuildNode buildNode,
                                         boolean newGeneratePreprocessedTable, boolean oldGeneratePreprocessedTable)
  {
    Object data = newGeneratePreprocessedTable;
    ComplexProperty cp = new ComplexProperty("ASSO_GENERATE_PREPROCESSED_TABLE", data);
    cp.setOldData(oldGeneratePreprocessedTable);
    Property property = new Property(String.valueOf(ASSO_GENERATE_PREPROCESSED_TABLE.index), null, cp,
                                    null, null);
    properties.add(property);

    prepareStatusReady(properties, buildNode);
  }  

  /**
   * The new and old names are passed through as given; nothing here checks their content.
   */
  public static void updatePreprocessedTableName(List<Property> properties, AbstractBuildNode buildNode,
                                         String newTableName, String oldTableName)
  {
    Object data = newTableName;
    ComplexProperty cp = new ComplexProperty("ASSO_PREPROCESSED_TABLE_NAME", data);
    cp.setOldData(oldTableName);
    Property property = new Property(String.valueOf(ASSO_PREPROCESSED_TABLE_NAME.index), null, cp,
                                    null, null);
    properties.add(property);

    prepareStatusReady(properties, buildNode);
  }  
  
  /**
   * The four rule updaters differ only in the key and index they use; each stores the new and old
   * RuleItemsType as the record's values.
   */
  public static void updateAssoAntInRules(List<Property> properties, AbstractBuildNode buildNode,
                                          RuleItemsType newBean, RuleItemsType oldBean)
  {
    Object data = newBean;
    ComplexProperty cp = new ComplexProperty("ASSO_ANT_IN_RULES", data);
    cp.setOldData(oldBean);
    Property property = new Property(String.valueOf(ASSO_ANT_IN_RULES.index), null, cp,
                                    null, null);
    properties.add(property);

    prepareStatusReady(properties, buildNode);
  }

  public static void updateAssoAntExRules(List<Property> properties, AbstractBuildNode buildNode,
                                          RuleItemsType newBean, RuleItemsType oldBean)
  {
    Object data = newBean;
    ComplexProperty cp = new ComplexProperty("ASSO_ANT_EX_RULES", data);
    cp.setOldData(oldBean);
    Property property = new Property(String.valueOf(ASSO_ANT_EX_RULES.index), null, cp,
                                    null, null);
    properties.add(property);

    prepareStatusReady(properties, buildNode);
  }

  public static void updateAssoConsInRules(List<Property> properties, AbstractBuildNode buildNode,
                                          RuleItemsType newBean, RuleItemsType oldBean)
  {
    Object data = newBean;
    ComplexProperty cp = new ComplexProperty("ASSO_CONS_IN_RULES", data);
    cp.setOldData(oldBean);
    Property property = new Property(String.valueOf(ASSO_CONS_IN_RULES.index), null, cp,
                                    null, null);
    properties.add(property);

    prepareStatusReady(properties, buildNode);
  }

  public static void updateAssoConsExRules(List<Property> properties, AbstractBuildNode buildNode,
                                          RuleItemsType newBean, RuleItemsType oldBean)
  {
    Object data = newBean;
    ComplexProperty cp = new ComplexProperty("ASSO_CONS_EX_RULES", data);
    cp.setOldData(oldBean);
    Property property = new Property(String.valueOf(ASSO_CONS_EX_RULES.index), null, cp,
                                    null, null);
    properties.add(property);

    prepareStatusReady(properties, buildNode);
  }
  
  /**
   * Rebuilds the map on each call from the node's current models, the same way as
   * AssociationBuildPIComponentHelper.getMaps: each model id maps to READY, and a repeated id
   * keeps one entry. Example: models A and B yield {A=READY, B=READY} under MODELS_RERUN's index;
   * with no models, nothing is appended.
   */
  private static void prepareStatusReady(List<Property> properties, AbstractBuildNode absNode)
  {
    // absNode.getData() must be a BuildNodeType or this cast throws.
    List<ModelType> modelTypes = MetaDataHelper.getModelsCollection((BuildNodeType) absNode.getData());
    Map<String,ModelStatusType> map = new HashMap<String,ModelStatusType>();
       
    for (ModelType modelType : modelTypes)
    {
      map.put(modelType.getId(), ModelStatusType.READY);
    }
     
    if (!map.isEmpty())
    {
      Property property = new Property(String.valueOf(MODELS_RERUN.index), null, new ComplexProperty("modelsRerun", map), null, null);
      properties.add(property);
    }
  }
  
  /**
   * Partition updaters follow the same pattern, here with ODMS_PARTITION_BUILD_TYPE's key and
   * index.
   */
  public static void updatePartitionBuildType(List<Property> properties, AbstractBuildNode absNode, String newPartitionType, String oldPartitionType)
  {
    Object data = newPartitionType;
    ComplexProperty cp = new ComplexProperty("ODMS_PARTITION_BUILD_TYPE", data);
    cp.setOldData(oldPartitionType);
    Property property = new Property(String.valueOf(ODMS_PARTITION_BUILD_TYPE.index), null, cp,
                                    null, null);
    properties.add(property);
        
    prepareStatusReady(properties, absNode);
  }

  /**
   * The new and old counts are BigInteger values passed as given; the node's models are still
   * marked for rerun afterwards.
   */
  public static void updateMaxNumPartitions(List<Property> properties, AbstractBuildNode absNode, BigInteger maxNumPartitions, BigInteger oldNumPartitionsTemp)
  {
    Object data = maxNumPartitions;
    ComplexProperty cp = new ComplexProperty("PARTITIONS_MAX_NUM", data);
    cp.setOldData(oldNumPartitionsTemp);
    Property property = new Property(String.valueOf(PARTITIONS_MAX_NUM.index), null, cp,
                                    null, null);
    properties.add(property);
        
    prepareStatusReady(properties, absNode);
  }

  /**
   * The new and old PartitionExpressions go into the record unchanged, and, like the other
   * updaters, this one ends by adding the rerun entry.
   */
  public static void updatePartitionColumns(List<Property> properties, AbstractBuildNode absNode, PartitionExpressions partitionExpressions, PartitionExpressions oldTempExpresisons)
  {
    Object data = partitionExpressions;
    ComplexProperty cp = new ComplexProperty("PARTITIONS_EXPRESSION_EDIT", data);
    cp.setOldData(oldTempExpresisons);
    Property property = new Property(String.valueOf(PARTITIONS_EXPRESSION_EDIT.index), null, cp,
                                    null, null);
    properties.add(property);
        
    prepareStatusReady(properties, absNode);
  }
}
