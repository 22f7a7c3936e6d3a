/*
 * Property-inspector model for transformation nodes. A class-level list first copies every
 * property inherited from AbstractNodePropertyModel, then gets twelve node-specific properties,
 * all in one group. The static initializer numbers these properties so that they continue from the
 * inherited count, which keeps each index equal to the property's position in the list. Instances
 * keep no state of their own: they pass the IDE Context to the superclass, return the shared list
 * and report a fixed help topic.
 */
package oracle.dmt.dataminer.workflow.inspect.transformations;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.profile.ProfileGroupPIPropertyLrb;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.ide.Context;

public class TransformNodePropertyModel extends AbstractNodePropertyModel
{
    /**
     * This field hides the parent's field of the same name. A single mutable list is shared by all
     * instances.
     */
    protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
  
    public static final NodeProperty SOURCE_COLUMNS;
    public static final NodeProperty EDIT_COLUMN;
    public static final NodeProperty ADD_COLUMNS;
    public static final NodeProperty REMOVE_COLUMNS;
    public static final NodeProperty CACHE_SETTINGS;
    public static final NodeProperty SAMPLE_SETTINGS;
    public static final NodeProperty DATAPROFILE_SETTINGS;
    public static final NodeProperty DATAPROFILE_NULL_LABEL;
    public static final NodeProperty DATAPROFILE_OTHER_LABEL;
    public static final NodeProperty OUTPUT_STATE;
    public static final NodeProperty STATS_SELECTION;
    public static final NodeProperty SQL_EXPRESSION;

    /**
     * Nested holder, so TRANSFORMS_GROUP is created when the static block first reads it. Every
     * property below shares this one group instance, labelled from the preferences bundle.
     */
    private static class Groups
    {
        // group definitions
        private final static PropertyGroupImpl TRANSFORMS_GROUP = 
            new PropertyGroupImpl(PreferencesLrb.get("PI_TRANSFORM_NODE_GROUP_COLUMNS"));
    }
    
    
    static 
    {
        // Java initializes the superclass before this class, so the parent's list is already
        // filled when it is copied here.
        properties.addAll(AbstractNodePropertyModel.properties);
        // Each count++ passes the current value and then increments it. With 5 inherited
        // properties, SOURCE_COLUMNS gets 5, EDIT_COLUMN gets 6, and so on up to SQL_EXPRESSION at
        // 16. Indices match list positions only because each add directly follows its
        // construction.
        int count = properties.size();
                
        // The first argument is the property id. Ids here mix camelCase literals, upper-case
        // literals and constants taken from TransformationNode.
        SOURCE_COLUMNS = new NodeProperty(
                "sourceColumns",
                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_GROUP_COLUMNS_SOURCE_COLUMNS"),
                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_GROUP_COLUMNS_SOURCE_COLUMNS_DESCRIPTION"),
                Groups.TRANSFORMS_GROUP,
                count++);
        properties.add(SOURCE_COLUMNS);

        EDIT_COLUMN = new NodeProperty(
                "editColumn",
                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_EDIT_TRANSFORMATION_ELEMENT"),
                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_EDIT_TRANSFORMATION_ELEMENT_DESCRIPTION"),
                Groups.TRANSFORMS_GROUP,
                count++);
        properties.add(EDIT_COLUMN);

        ADD_COLUMNS = new NodeProperty(
                "addColumns",
                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_ADD_COLUMNS"),
                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_ADD_COLUMNS_DESCRIPTION"),
                Groups.TRANSFORMS_GROUP,
                count++);
        properties.add(ADD_COLUMNS);

        REMOVE_COLUMNS = new NodeProperty(
                "removeColumns",
                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_REMOVE_COLUMNS"),
                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_REMOVE_COLUMNS_DESCRIPTION"),
                Groups.TRANSFORMS_GROUP,
                count++);
        properties.add(REMOVE_COLUMNS);
        
        // The label and description come from the class-build keys in PropertyLrb, not from the
        // transformation bundle.
        CACHE_SETTINGS = new NodeProperty(
                                                "CACHE_SETTINGS", 
                                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"), 
                                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"), 
                                                Groups.TRANSFORMS_GROUP,
                                                count++);
        properties.add(CACHE_SETTINGS);

        SAMPLE_SETTINGS = new NodeProperty(
                                                "sampleSize",
                                                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_SAMPLE_SIZE_CHANGED"),
                                                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_SAMPLE_SIZE_CHANGED_DESCRIPTION"),
                                                Groups.TRANSFORMS_GROUP,
                                                count++);
        properties.add(SAMPLE_SETTINGS);

        DATAPROFILE_SETTINGS = new NodeProperty(
                                                TransformationNode.DATAPROFILE_SETTINGS, 
                                                ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA"), 
                                                ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA_DESCRIPTION"), 
                                                Groups.TRANSFORMS_GROUP,
                                                count++);
        properties.add(DATAPROFILE_SETTINGS);

        // This property and DATAPROFILE_OTHER_LABEL reuse DATAPROFILE_SETTINGS' label and
        // description keys, so all three show the same text and differ only by id.
        DATAPROFILE_NULL_LABEL = new NodeProperty(
                TransformationNode.DATAPROFILE_NULL_LABEL, 
                ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA"), 
                ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA_DESCRIPTION"), 
                Groups.TRANSFORMS_GROUP,
                count++);
        properties.add(DATAPROFILE_NULL_LABEL);

        DATAPROFILE_OTHER_LABEL = new NodeProperty(
                TransformationNode.DATAPROFILE_OTHER_LABEL, 
                ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA"), 
                ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA_DESCRIPTION"), 
                Groups.TRANSFORMS_GROUP,
                count++);
        properties.add(DATAPROFILE_OTHER_LABEL);

        OUTPUT_STATE = new NodeProperty(
                "outputState", 
                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_OUTPUT"), 
                TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_OUTPUT_DESCRIPTION"), 
                Groups.TRANSFORMS_GROUP,
                count++);
        properties.add(OUTPUT_STATE);
        
        STATS_SELECTION = new NodeProperty(
                TransformationNode.STATS_SELECTION,
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_STATS_SELECTION"),
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_STATS_SELECTION_DESCRIPTION"),
                Groups.TRANSFORMS_GROUP,
                count++);
        properties.add(STATS_SELECTION);
        
        // To add another property, append it after this one using the same construct-then-add
        // pattern, so that its index stays equal to its list position.
        SQL_EXPRESSION = new NodeProperty("SQL_EXPRESSION", 
                                          PropertyLrb.get("PI_SQL_EXPRESSION"),
                                          PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"),
                                          Groups.TRANSFORMS_GROUP,
                                          count++);
        properties.add(SQL_EXPRESSION);
    }

    /**
     * Only forwards the context; this subclass adds no per-instance fields.
     */
    public TransformNodePropertyModel (Context context)
    {
        super(context);
    }

    /**
     * Returns the static list itself, not a copy, so any change a caller makes is seen by every
     * instance.
     */
    @Override
    protected List<NodeProperty> getNodeProperties()
    {
        return properties;
    }

    /**
     * Help topic id used for this inspector.
     */
    @Override
    public String getHelpTopic()
    {
        return "transform_node_pi";
    }
}
