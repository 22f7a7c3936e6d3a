/*
 * Defines the property list that the inspector shows for an update-table node. A static block
 * first copies the inherited properties, then appends six properties, all in one group and each
 * numbered with the next index. Labels and descriptions are read from three message bundles when
 * the class loads. Every instance returns the same static list and a fixed help topic.
 */
package oracle.dmt.dataminer.workflow.inspect.table;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public class UpdateTableNodePropertyModel extends AbstractNodePropertyModel
{
    
    /**
     * A holder class: the group is created when Groups is first touched, which happens while
     * CACHE_SETTINGS is built in the static block below.
     */
    private static class Groups
    {
        private static final PropertyGroupImpl CUSTOM_BUILD =
                new PropertyGroupImpl(PreferencesLrb.get("PI_UPDATE_TABLE_NODE_GROUP_SPECS"));
    }
    
    /**
     * Hides the parent's static list of the same name. The static block fills this list and
     * getNodeProperties returns it, while the parent's list is left unchanged.
     */
    protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
    
    public static final NodeProperty CACHE_SETTINGS;
    public static final NodeProperty UPDATE_WITH;
    public static final NodeProperty TARGET_COLUMNS;
    public static final NodeProperty AUTO_SPEC;
    public static final NodeProperty DROP_EXISTING;
    public static final NodeProperty SQL_EXPRESSION;

    static
    {
        // The superclass is initialized before this block runs, so its list is complete here;
        // copying it first keeps inherited properties at the front.
        properties.addAll(AbstractNodePropertyModel.properties);
        // size++ hands out consecutive indices after the inherited ones. With, say, three
        // inherited properties, CACHE_SETTINGS gets 3, UPDATE_WITH 4, and so on up to
        // SQL_EXPRESSION at 8.
        int size = properties.size();
        
        CACHE_SETTINGS = new NodeProperty(
                "CACHE_SETTINGS",
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                Groups.CUSTOM_BUILD,
                size++);
        properties.add(CACHE_SETTINGS);
        
        UPDATE_WITH = new NodeProperty(
                "updateWith",
                TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH"),
                TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH_DESCRIPTION"),
                Groups.CUSTOM_BUILD,
                size++);
        properties.add(UPDATE_WITH);
        
        TARGET_COLUMNS = new NodeProperty(
                "targetColumns",
                TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS"),
                TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS_DESCRIPTION"),
                Groups.CUSTOM_BUILD,
                size++);
        properties.add(TARGET_COLUMNS);
        
        AUTO_SPEC = new NodeProperty(
                "autoSpec",
                TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO"),
                TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO_DESCRIPTION"),
                Groups.CUSTOM_BUILD,
                size++);
        properties.add(AUTO_SPEC);

        DROP_EXISTING = new NodeProperty(
                "dropExisting",
                TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE"),
                TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_DESCRIPTION"),
                Groups.CUSTOM_BUILD,
                size++);
        properties.add(DROP_EXISTING);
        
        SQL_EXPRESSION = new NodeProperty(
                "SQL_EXPRESSION",
                PropertyLrb.get("PI_SQL_EXPRESSION"),
                PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"),
                Groups.CUSTOM_BUILD,
                size++);
        properties.add(SQL_EXPRESSION);
    }

    public UpdateTableNodePropertyModel(final Context context)
    {
        super(context);
    }

    @Override
    public String getHelpTopic()
    {
        return "updatetable_node_pi";
    }
    
    @Override
    protected List<NodeProperty> getNodeProperties()
    {
        return properties;
    }
}
