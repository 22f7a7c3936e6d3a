/*
 * Defines the inspector property list for a partitioned anomaly-detection build node and builds
 * change records for its partition settings. A static initializer copies the base model's
 * properties and appends eleven build-group properties with consecutive indexes, and
 * getNodeProperties hands that shared list to the base class. Each of the three public static
 * update methods appends a change record carrying the new and old value to a caller-supplied list.
 * It then appends a record that marks every model of the node READY for rerun.
 */
package oracle.dmt.dataminer.workflow.inspect.anomaly;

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

public class AnomalyPartitionedBuildNodePropertyModel extends AbstractNodePropertyModel {

	/**
	 * Hides the base class's static list of the same name and is filled once by the static
	 * initializer below; it is shared by every instance, so any change to it affects all of them.
	 */
	protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
	
	/**
	 * Holds the single property group that every property declared in this class is assigned to.
	 */
	private static class Groups {
		
		private static final PropertyGroupImpl CUSTOM_BUILD = new PropertyGroupImpl(
				PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
		
	}
	
	/**
	 * Each index is set in the static block, and the update methods use the string form of an
	 * index as the key of the change records they produce.
	 */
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
	
    static {
		
	    // Inherited properties go first and index starts at the resulting size, so each new
	    // property's index equals its position in this list; for example, with 5 inherited
	    // properties MODEL_ADDED_REMOVED gets 5 and ODMS_PARTITION_BUILD_TYPE gets 15.
	    properties.addAll(AbstractNodePropertyModel.properties);
	    
	    int index = properties.size();
	    
	    MODEL_ADDED_REMOVED = new NodeProperty(
                "modelAddedorRemoved", //$NON-NLS-1
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"),
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"),
                Groups.CUSTOM_BUILD, index++);
			
	 	properties.add(MODEL_ADDED_REMOVED);
	 	
	    ALGORITHM_SETTINGS = new NodeProperty(
			    "algTreeSettings", //$NON-NLS-1
			    PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
			    PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"),
			    Groups.CUSTOM_BUILD, index++);
		
	    properties.add(ALGORITHM_SETTINGS);
	   
	    CASE_IDS = new NodeProperty(
                "caseAttributes", //$NON-NLS-1
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"),
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"),
                Groups.CUSTOM_BUILD, index++);
		
	    properties.add(CASE_IDS);
	    
 	    // Label and description come from the same resource key; prepareStatusReady keys its rerun
 	    // record by this property's index.
 	    MODELS_RERUN = new NodeProperty(
                "modelsRerun", //$NON-NLS-1
                PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
                PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
                Groups.CUSTOM_BUILD, index++);
		
	    properties.add(MODELS_RERUN);
	    
	    MODEL_ANNOTATION = new NodeProperty(
				"modelAnnotation", //$NON-NLS-1
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"),
				Groups.CUSTOM_BUILD, index++);
	    
	    properties.add(MODEL_ANNOTATION);
	    
	    MODEL_NAME = new NodeProperty(
                "modelName", //$NON-NLS-1
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"),
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"),
                Groups.CUSTOM_BUILD, index++);
	    
	    properties.add(MODEL_NAME);
	 	      
	    MODEL_USEFOROUTPUT = new NodeProperty(
	            "modelUseForOutput", //$NON-NLS-1
	            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"),
	            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"),
	            Groups.CUSTOM_BUILD, index++);
	    
	    properties.add(MODEL_USEFOROUTPUT);
	    
	    MINING_ATTRIBUTE_SETTINGS = new NodeProperty(
                "miningAttributeSettings", //$NON-NLS-1
                PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"),
                PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"),
                Groups.CUSTOM_BUILD, index++);
	    
	    properties.add(MINING_ATTRIBUTE_SETTINGS);
	    
		// The names of the three partition properties are the same strings the update methods pass
		// as ComplexProperty keys.
		PARTITIONS_MAX_NUM = new NodeProperty(
				"PARTITIONS_MAX_NUM", //$NON-NLS-1
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS_DESCRIPTION"),
				Groups.CUSTOM_BUILD, index++);
	    
	    properties.add(PARTITIONS_MAX_NUM);
	    
	    PARTITIONS_EXPRESSION_EDIT = new NodeProperty(
	            "PARTITIONS_EXPRESSION_EDIT", //$NON-NLS-1
	            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"),
	            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_DESCRIPTION"),
	            Groups.CUSTOM_BUILD, index++);
	    
	    properties.add(PARTITIONS_EXPRESSION_EDIT);
	    
	    ODMS_PARTITION_BUILD_TYPE = new NodeProperty(
	            "ODMS_PARTITION_BUILD_TYPE", //$NON-NLS-1
	            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),
	            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE_DESCRIPTION"),
	            Groups.CUSTOM_BUILD, index++);
	    
	    properties.add(ODMS_PARTITION_BUILD_TYPE);
    }

	public AnomalyPartitionedBuildNodePropertyModel(Context context) {
		super(context);
	}
	
	@Override
	public String getHelpTopic() {
		return "anomaly_node_pi";
	}
	
	/**
	 * Returns the shared static list itself, so every instance sees the same properties in the
	 * same order.
	 */
	@Override
	protected List<NodeProperty> getNodeProperties() {
		return properties;
	}
	
	/**
	 * Casts the node's data to BuildNodeType, so a node carrying other data fails with
	 * ClassCastException. Every model id is mapped to READY, and repeated ids collapse into one
	 * entry. When the node has no models nothing is appended, and the caller's list then holds
	 * only its change record.
	 */
	private static void prepareStatusReady ( List<Property> data, AbstractBuildNode node){
	    Object n = node.getData();
	    BuildNodeType bn = (BuildNodeType) n;
        List<ModelType> mlist = MetaDataHelper.getModelsCollection(bn);
        Map<String, ModelStatusType> modelsReady = new HashMap<String, ModelStatusType>();
        
        for (ModelType model : mlist) {
        
            modelsReady.put(model.getId(),ModelStatusType.READY);
        
        }
        
        if (!modelsReady.isEmpty()){
            Property mStatusProp = new Property(String.valueOf(MODELS_RERUN.index), null, new ComplexProperty("modelsRerun", modelsReady), null, null);
            data.add(mStatusProp);
        }
	}
	
    /**
     * Appends a change record with the new and previous partition build type, then the rerun
     * marker, so the change record always comes before the marker in data. Neither value is
     * checked for null.
     */
    public static void updatePartitionBuildType(List<Property> data, AbstractBuildNode node, String partitionType,
            String oldPartitionType) {
        ComplexProperty buildTypePropery = new ComplexProperty("ODMS_PARTITION_BUILD_TYPE", partitionType);
        buildTypePropery.setOldData(oldPartitionType);
        Property triggerpartitionTypeProertyChanged = new Property(String.valueOf(ODMS_PARTITION_BUILD_TYPE.index),
                null,
                buildTypePropery, null, null);
        data.add(triggerpartitionTypeProertyChanged);
        prepareStatusReady(data, node);
    }
	
	/**
	 * Follows the same pattern for the maximum partition count: the new and old BigInteger values
	 * are added as one record under the PARTITIONS_MAX_NUM index, followed by the rerun marker.
	 */
	public static void updateMaxNumPartitions ( List<Property>data, AbstractBuildNode node, BigInteger numPartitions, BigInteger oldNumPartitions){
        ComplexProperty partitionNumberPropery = new ComplexProperty("PARTITIONS_MAX_NUM", numPartitions);
        partitionNumberPropery.setOldData(oldNumPartitions);
        Property triggerpartitionColumnsPropButtonChanged = new Property(String.valueOf(PARTITIONS_MAX_NUM.index), null,
                partitionNumberPropery, null, null);
        data.add(triggerpartitionColumnsPropButtonChanged);
        prepareStatusReady(data, node);
	}
	
	/**
	 * Follows the same pattern for the partition expressions, keyed by the
	 * PARTITIONS_EXPRESSION_EDIT index, with the rerun marker appended last.
	 */
	public static void updatePartitionColumns ( List<Property>data, AbstractBuildNode node, PartitionExpressions pExpressionsType, PartitionExpressions oldPExpressionsType){
        ComplexProperty partitionColumnsProperty = new ComplexProperty("PARTITIONS_EXPRESSION_EDIT", pExpressionsType);
        partitionColumnsProperty.setOldData(oldPExpressionsType);
        Property partitionColumnsPropButton = new Property(String.valueOf(PARTITIONS_EXPRESSION_EDIT.index), null,
                partitionColumnsProperty, null, null);
        data.add(partitionColumnsPropButton);
        prepareStatusReady(data, node);
	}
}
