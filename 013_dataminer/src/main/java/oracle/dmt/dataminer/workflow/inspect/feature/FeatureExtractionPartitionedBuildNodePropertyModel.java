/*
 * Declares the properties the inspector shows for a partitioned feature extraction build node, and
 * builds change records for its partition settings. A static block copies the inherited base
 * properties first. It then appends eleven build-group properties whose indexes continue on from
 * the size of the base list. Each update method wraps a new and an old value in a ComplexProperty
 * keyed by the matching property's index and appends it to the caller's list. It then appends a
 * record that sets every model of the node to READY. All instances share one static list, which
 * getNodeProperties returns.
 */
package oracle.dmt.dataminer.workflow.inspect.feature;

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
import oracle.ide.Context;

public class FeatureExtractionPartitionedBuildNodePropertyModel extends AbstractNodePropertyModel {

    /**
     * Holds the single property group that all eleven properties below are placed in, so they show
     * together under the build title.
     */
    private static class Groups {
        private static final PropertyGroupImpl CUSTOM_BUILD = new PropertyGroupImpl(PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
    }
    
    /**
     * Static and shared by every instance; the static block below fills it once, with the base
     * properties first.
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
    public static final NodeProperty PARTITIONS_MAX_NUM;
    public static final NodeProperty PARTITIONS_EXPRESSION_EDIT;
    public static final NodeProperty ODMS_PARTITION_BUILD_TYPE;
 
      
    public FeatureExtractionPartitionedBuildNodePropertyModel(Context context) {
        super(context);
    }
    
    public String getHelpTopic() {
        return "feature_node_pi";
    }

    static {
        // Base properties go in first so that the indexes assigned here start after them; with
        // five base entries, for example, the first property below gets index 5 and the last gets
        // 15.
        properties.addAll(AbstractNodePropertyModel.properties);
        // Each block below takes the current index and post-increments it, so indexes run
        // consecutively in block order; reordering the blocks changes the indexes that the update
        // methods write.
        int index = properties.size();
        
        {
            MODEL_ADDED_REMOVED = new NodeProperty("modelAddedorRemoved", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
            properties.add(MODEL_ADDED_REMOVED);
        }      
        {
            ALGORITHM_SETTINGS = new NodeProperty("algTreeSettings", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
            properties.add(ALGORITHM_SETTINGS);
        }
        {
        	CASE_IDS = new NodeProperty("caseAttributes", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);			
			properties.add(CASE_IDS);
		}
        {
            MODELS_RERUN = new NodeProperty("modelsRerun", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"), Groups.CUSTOM_BUILD, index++);
            properties.add(MODELS_RERUN);
        }
        {
          MODEL_ANNOTATION = new NodeProperty("modelAnnotation", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
          properties.add(MODEL_ANNOTATION);
        }
        {
            MODEL_NAME = new NodeProperty("modelName", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
            properties.add(MODEL_NAME);
        }
        {
            MODEL_USEFOROUTPUT = new NodeProperty("modelUseForOutput", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
            properties.add(MODEL_USEFOROUTPUT);
        }
        {
            MINING_ATTRIBUTE_SETTINGS = new NodeProperty("miningAttributeSettings", PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"), PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
            properties.add(MINING_ATTRIBUTE_SETTINGS);
        }
        {
        	// This string id is the same name that updateMaxNumPartitions uses for its
        	// ComplexProperty; the two partition properties after it pair with their update
        	// methods in the same way.
        	PARTITIONS_MAX_NUM = new NodeProperty("PARTITIONS_MAX_NUM", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
        	properties.add(PARTITIONS_MAX_NUM);
        }
        
        {
        	PARTITIONS_EXPRESSION_EDIT = new NodeProperty("PARTITIONS_EXPRESSION_EDIT", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
        	properties.add(PARTITIONS_EXPRESSION_EDIT);
        }
        {
        	ODMS_PARTITION_BUILD_TYPE = new NodeProperty("ODMS_PARTITION_BUILD_TYPE",PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE_DESCRIPTION"),Groups.CUSTOM_BUILD,index++);
        	properties.add(ODMS_PARTITION_BUILD_TYPE);
        }
    }
    
    
    @Override
    protected List<NodeProperty> getNodeProperties() {
        return properties;
    }
    
    /**
     * Builds one modelsRerun record that maps each model id in the node's build data to READY; the
     * node's data must be a BuildNodeType or the cast fails. Models that share an id collapse into
     * one map entry, and when there are no models nothing is added.
     */
    private static void prepareStatusReady(List<Property> properties, AbstractBuildNode node) {
        List<ModelType> models = MetaDataHelper.getModelsCollection((BuildNodeType) node.getData());

        Map<String, ModelStatusType> modelsRerun = new HashMap<String, ModelStatusType>();

        for (ModelType model : models) {
            modelsRerun.put(model.getId(), ModelStatusType.READY);
        }
        if (!modelsRerun.isEmpty()) {
            // The property id is the index of MODELS_RERUN as a string, the same way the update
            // methods below key their own records.
            properties.add(new Property(String.valueOf(MODELS_RERUN.index), null, new ComplexProperty(
                    "modelsRerun", modelsRerun), null, null));
        }

    }
    
    /**
     * Records a change of partition build type as its new and old values, then marks all models
     * READY; the caller owns the list and gets two entries when the node has models, and one
     * otherwise.
     */
    public static void updatePartitionBuildType(List<Property> added, AbstractBuildNode node, String newValue, String oldValue){
    	ComplexProperty p = new ComplexProperty("ODMS_PARTITION_BUILD_TYPE", newValue);
    	p.setOldData(oldValue);
    	Property property = new Property(String.valueOf(ODMS_PARTITION_BUILD_TYPE.index), null, p, null, null);
        added.add(property);    
        prepareStatusReady(added, node);
    }

    /**
     * Follows the same pattern as updatePartitionBuildType for the maximum partition count,
     * carried as BigInteger values.
     */
    public static void updateMaxNumPartitions(List<Property> added, AbstractBuildNode node, BigInteger newValue, BigInteger oldValue){
		ComplexProperty p = new ComplexProperty("PARTITIONS_MAX_NUM", newValue);
		p.setOldData(oldValue);
    	Property property = new Property(String.valueOf(PARTITIONS_MAX_NUM.index), null, p, null, null);
        added.add(property);    
        prepareStatusReady(added, node);
	}
    
    /**
     * Follows the same pattern for the partition expressions; the ComplexProperty name is the same
     * as the NodeProperty id declared above.
     */
    public static void updatePartitionColumns(List<Property> added, AbstractBuildNode node, PartitionExpressions newValue, PartitionExpressions oldValue){
    	ComplexProperty p = new ComplexProperty("PARTITIONS_EXPRESSION_EDIT", newValue);
    	p.setOldData(oldValue);
    	Property property = new Property(String.valueOf(PARTITIONS_EXPRESSION_EDIT.index), null, p, null, null);
        added.add(property);    
        prepareStatusReady(added, node);
    }
    
}
