/*
 * Builds the list of properties shown in the property inspector for a data profile node. A static
 * initializer copies the inherited properties into this class's own list, then appends ten
 * node-specific ones. Each gets a label and description from a resource bundle, the one shared
 * group, and a sequential index. Every model instance returns that same static list and a fixed
 * help topic.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.table.TablePIPropertyLrb;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.ide.Context;

public class DataProfileNodePropertyModel extends AbstractNodePropertyModel {

    /**
     * Hides the parent's static list of the same name; getNodeProperties hands this list to the
     * parent, so all instances share one mutable list.
     */
    protected static List<NodeProperty> properties = new ArrayList<>();

    public static final NodeProperty SAMPLE_SETTINGS;
    public static final NodeProperty DATAPROFILE_INPUT;
    public static final NodeProperty DATAPROFILE_OUTPUT;
    public static final NodeProperty DATAPROFILE_SETTINGS;
    public static final NodeProperty DATAPROFILE_NULL_LABEL;
    public static final NodeProperty DATAPROFILE_OTHER_LABEL;
    public static final NodeProperty AUTO_SPEC;
    public static final NodeProperty TABLE_NAME;
    public static final NodeProperty STATS_SELECTION;
    public static final NodeProperty SQL_EXPRESSION;

    static {
        // Copies whatever the inherited list holds when this class initializes; node-specific
        // entries are then appended after those.
        properties.addAll(AbstractNodePropertyModel.properties);
        // Node-specific properties are numbered after the inherited ones
        int size = properties.size();
    
        // The post-increment gives this property the index equal to the inherited count. For
        // example, with 5 inherited properties the indices run 5 through 14, ending at
        // SQL_EXPRESSION.
        SAMPLE_SETTINGS = new NodeProperty("SAMPLE_SETTINGS",
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_STATS_SELECTION"),
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_STATS_SELECTION_DESCRIPTION"),
            Groups.CUSTOM_BUILD, size++);

        // Each add follows its own construction, so list order matches the increasing index; keep
        // the two steps paired when inserting a new property.
        properties.add(SAMPLE_SETTINGS);

        // Input and output use the node's own key constants as property names, unlike the literal
        // names used for sample settings, autoSpec and tableName.
        DATAPROFILE_INPUT = new NodeProperty(DataProfileNode.DATAPROFILE_INPUT,
            ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_GROUP_DATA"),
            ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_GROUP_DATA_DESCRIPTION"),
            Groups.CUSTOM_BUILD, size++);

        properties.add(DATAPROFILE_INPUT);

        DATAPROFILE_OUTPUT = new NodeProperty(DataProfileNode.DATAPROFILE_OUTPUT,
            ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_GROUP_DATA"),
            ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_GROUP_DATA_DESCRIPTION"),
            Groups.CUSTOM_BUILD, size++);

        properties.add(DATAPROFILE_OUTPUT);

        DATAPROFILE_SETTINGS = new NodeProperty(DataProfileNode.DATAPROFILE_SETTINGS,
            ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA"),
            ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA_DESCRIPTION"),
            Groups.CUSTOM_BUILD, size++);

        properties.add(DATAPROFILE_SETTINGS);

        DATAPROFILE_NULL_LABEL = new NodeProperty(DataProfileNode.DATAPROFILE_NULL_LABEL,
            ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA"),
            ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA_DESCRIPTION"),
            Groups.CUSTOM_BUILD, size++);

        properties.add(DATAPROFILE_NULL_LABEL);

        DATAPROFILE_OTHER_LABEL = new NodeProperty(DataProfileNode.DATAPROFILE_OTHER_LABEL,
            ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA"),
            ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA_DESCRIPTION"),
            Groups.CUSTOM_BUILD, size++);

        properties.add(DATAPROFILE_OTHER_LABEL);

        // The auto-spec and table-name labels come from the table-creation bundle rather than the
        // profile bundle.
        AUTO_SPEC = new NodeProperty("autoSpec",
                TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO"),
                TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO_DESCRIPTION"),
                Groups.CUSTOM_BUILD, size++);

        properties.add(AUTO_SPEC);

        TABLE_NAME = new NodeProperty("tableName",
                TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME"),
                TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME_DESCRIPTION"),
                Groups.CUSTOM_BUILD, size++);

        properties.add(TABLE_NAME);

        STATS_SELECTION = new NodeProperty(DataProfileNode.STATS_SELECTION,
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_STATS_SELECTION"),
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_STATS_SELECTION_DESCRIPTION"),
            Groups.CUSTOM_BUILD, size++);

        properties.add(STATS_SELECTION);

        // Last entry; anything added later should continue using size++ so the indices stay
        // consecutive.
        SQL_EXPRESSION =
            new NodeProperty("SQL_EXPRESSION", PropertyLrb.get("PI_SQL_EXPRESSION"),
                             PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"),
                             Groups.CUSTOM_BUILD, size++);

        properties.add(SQL_EXPRESSION);
        
    }

    /**
     * Holder class: CUSTOM_BUILD is created on first use from the static block above, and every
     * node-specific property refers to this single group instance.
     */
    private static class Groups {
        private static final PropertyGroupImpl CUSTOM_BUILD = new PropertyGroupImpl(PreferencesLrb.get("PI_DATA_PROFILE_NODE_GROUP_PROFILE"));
    }

    /**
     * Passes the context to the parent; all property definitions are static, so construction adds
     * nothing per instance.
     */
    public DataProfileNodePropertyModel(Context context) {
        super(context);
    }


    @Override
    public String getHelpTopic() {
        // Fixed help topic identifier for this node's inspector.
        return "data_profile_pi";
    }

    @Override
    protected List<NodeProperty> getNodeProperties() {
        // Returns the shared static list itself rather than a copy, so a change made through it
        // affects every instance.
        return properties;
    }
}
