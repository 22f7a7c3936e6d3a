/*
 * Builds the inspector property list for an explicit feature extraction build node: a class-wide
 * list that starts as a copy of the base model's properties, followed by eight build properties
 * that all sit in one group titled from PreferencesLrb. Each new property's index continues from
 * the size of the base list, so its index equals its position in the list. The static block fills
 * the list once, when the class is initialized. Every instance returns that same shared list
 * through getNodeProperties, and the constructor only passes the context up.
 */
package oracle.dmt.dataminer.workflow.inspect.efe;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public class ExplicitFeatureExtractionBuildNodePropertyModel extends AbstractNodePropertyModel {

    /**
     * Holds the single group shared by every property added below; its title is looked up when the
     * holder is first used, which happens inside the static block.
     */
    private static class Groups {

        private static final PropertyGroupImpl CUSTOM_BUILD =
            new PropertyGroupImpl(PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
    }

    /**
     * Hides the base class's list of the same name and is shared by all instances; it is declared
     * above the static block so it already exists when that block adds to it.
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


    /**
     * Constructs a new node property model with the specified context.
     * @param context the context for this property model
     */
    public ExplicitFeatureExtractionBuildNodePropertyModel( final  Context context ) {
        super(context);
    }

    /**
     * Returns the help topic of this property model.
     * @return the help topic
     */
    public String getHelpTopic() {
        return "esa_node_pi";
    }

    /**
     * Returns the shared static list itself, so a caller that changes it changes it for every
     * instance.
     */
    protected List<NodeProperty> getNodeProperties() {
        return properties;
    }

    static {

        // Base properties come first and the build properties follow them; with N base entries,
        // MODEL_ADDED_REMOVED gets index N and MINING_ATTRIBUTE_SETTINGS gets N+7.
        properties.addAll( AbstractNodePropertyModel.properties );
        // index is increased after each constructor call, in the same order as the add calls;
        // inserting or reordering a property means keeping both in step, or indexes stop matching
        // list positions.
        int index = properties.size();
        MODEL_ADDED_REMOVED =
                new NodeProperty( "modelAddedorRemoved", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"),
                                  PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"),
                                  Groups.CUSTOM_BUILD, index++ );
        properties.add( MODEL_ADDED_REMOVED );

        ALGORITHM_SETTINGS =
                new NodeProperty( "algTreeSettings",
                                PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
                                PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"),
                                 Groups.CUSTOM_BUILD, index++ );
        properties.add( ALGORITHM_SETTINGS );
        
        CASE_IDS =
                new NodeProperty( "caseAttributes", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"), 
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"), Groups.CUSTOM_BUILD, index++ );
         properties.add( CASE_IDS );
         
        MODELS_RERUN =
                  new NodeProperty( "modelsRerun", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
                                    PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),  Groups.CUSTOM_BUILD, index++ );
          properties.add( MODELS_RERUN);

        MODEL_ANNOTATION =
                    new NodeProperty( "modelAnnotation", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"),
                                      PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"), 
                                      Groups.CUSTOM_BUILD, index++ );
            properties.add( MODEL_ANNOTATION);

        MODEL_NAME =
                new NodeProperty( "modelName", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"),
                                  PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"), 
                                  Groups.CUSTOM_BUILD, index++ );
        properties.add( MODEL_NAME);

        MODEL_USEFOROUTPUT =
                    new NodeProperty( "modelUseForOutput", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), 
                                      PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"), 
                                        Groups.CUSTOM_BUILD, index++ );
            properties.add( MODEL_USEFOROUTPUT);
            
        // Last property appended, so it takes the highest index in the list.
        MINING_ATTRIBUTE_SETTINGS =
        new NodeProperty( "miningAttributeSettings", PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"), 
                          PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"), 
                          Groups.CUSTOM_BUILD, index++ );
        properties.add( MINING_ATTRIBUTE_SETTINGS);
    }

}
