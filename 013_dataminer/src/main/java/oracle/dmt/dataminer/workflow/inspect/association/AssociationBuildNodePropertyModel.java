/*
 * Declares the ordered property descriptors for the association build node's inspector. The static
 * initializer copies the base model's properties, then appends eight properties in the custom
 * build group. They are numbered from the inherited count, so each index equals its list position.
 * All instances share this static list through getNodeProperties.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public class AssociationBuildNodePropertyModel extends AbstractNodePropertyModel {

	/**
	 * Hides the base class's static list; the initializer reads the base list through its fully
	 * qualified name.
	 */
	protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
    private static class Groups {

        /**
         * Single group that holds all eight build properties, titled from the preferences bundle.
         */
        private static final PropertyGroupImpl CUSTOM_BUILD = new PropertyGroupImpl(
            PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
    }

	 /** Build */
    public static final NodeProperty ALGORITHM_SETTINGS;
    public static final NodeProperty MODEL_ADDED_REMOVED;

    /* Association rule build case id panel support */
    public static final NodeProperty CASE_IDS;
    public static final NodeProperty ITEM_ID;
    public static final NodeProperty ITEM_VALUE;

    // Model has changes and models are to be rerun:
	public static final NodeProperty MODELS_RERUN; 
	public static final NodeProperty MODEL_ANNOTATION;
	public static final NodeProperty MODEL_NAME;
	public static final NodeProperty MODEL_USEFOROUTPUT;
    
	static {
		properties.addAll(oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel.properties);
		// With N inherited properties, indexes run from N for MODEL_ADDED_REMOVED up to N+7 for
		// MODEL_USEFOROUTPUT, leaving the list at N+8 entries.
		int index = properties.size();

		// Indexes follow creation order, not declaration order, so this property takes slot N even
		// though ALGORITHM_SETTINGS is declared above it.
		MODEL_ADDED_REMOVED = new NodeProperty("modelAddedorRemoved",
				PropertyLrb
						.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"),
				PropertyLrb
						.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"),
				Groups.CUSTOM_BUILD, index++);
        properties.add(MODEL_ADDED_REMOVED);
        
        // ALGORITHM_SETTINGS is created second and so takes slot N+1.
        ALGORITHM_SETTINGS = new NodeProperty("algTreeSettings",
				PropertyLrb
						.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
				PropertyLrb
						.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"),
				Groups.CUSTOM_BUILD, index++);
        properties.add(ALGORITHM_SETTINGS);
        
        
		CASE_IDS = new NodeProperty("caseAttributes",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"),
				PropertyLrb
						.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"),
				Groups.CUSTOM_BUILD, index++);
        properties.add(CASE_IDS);
        
		ITEM_ID = new NodeProperty(
				"ITEM_ID",
				PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_ID"),
				PropertyLrb
						.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_ID_DESCRIPTION"),
				Groups.CUSTOM_BUILD, index++);
		
        properties.add(ITEM_ID);
        ITEM_VALUE = new NodeProperty(
				"ITEM_VALUE",
				PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_VALUE"),
				PropertyLrb
						.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_VALUE_DESCRIPTION"),
				Groups.CUSTOM_BUILD, index++);
        properties.add(ITEM_VALUE);
        
        
		// The display name and description use the same bundle key, so both show the same text.
		MODELS_RERUN = new NodeProperty("modelsRerun",
				PropertyLrb
						.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
				PropertyLrb
						.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
				Groups.CUSTOM_BUILD, index++);

        properties.add(MODELS_RERUN);
        
		/* Model Annotation  */
	    MODEL_ANNOTATION = new NodeProperty(
	        "modelAnnotation",
	        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"),
	        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"),
	        Groups.CUSTOM_BUILD, index++);

        properties.add(MODEL_ANNOTATION);
        
        /* Model Name */
        MODEL_NAME = new NodeProperty(
            "modelName",
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"),
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"),
            Groups.CUSTOM_BUILD, 
            index++);
        properties.add(MODEL_NAME);

        MODEL_USEFOROUTPUT = new NodeProperty(
		            "modelUseForOutput",
		            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"),
		            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"),
		            Groups.CUSTOM_BUILD, 
		            index++);
     
         // Last add, so the list now ends at MODEL_USEFOROUTPUT. A property added later must take
         // the next index and be appended after this line to keep index and position equal.
         properties.add(MODEL_USEFOROUTPUT);
         
	}
	
	public AssociationBuildNodePropertyModel(Context context) {
		super(context);
	}
	
	@Override
    public String getHelpTopic() {
        return "association_build_node_pi";
    }
	
	/**
	 * @return List<NodeProperty>
	 */
	@Override
	protected List<NodeProperty> getNodeProperties() {
		// Returns the shared static list itself, not a copy.
		return properties;
	}

}
