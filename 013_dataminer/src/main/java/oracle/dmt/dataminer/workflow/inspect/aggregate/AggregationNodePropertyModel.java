/*
 * Defines an aggregation node's inspector properties as one static list. The list holds the base
 * node properties, then cache settings, source columns, auto spec, main group-by and SQL
 * expression, all in one localized group. Each property's index equals its position in the list,
 * which lets the proxy model map a property name to its row. Every instance returns this same list
 * and names a fixed help topic.
 */
package oracle.dmt.dataminer.workflow.inspect.aggregate;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public class AggregationNodePropertyModel extends AbstractNodePropertyModel {

    /**
     * Hides the base class's list of the same name; it starts as a copy of the base list, so the
     * base rows keep their indexes.
     */
    protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

    public static final NodeProperty SOURCE_COLUMNS;
    public static final NodeProperty AUTO_SPEC;
    public static final NodeProperty MAIN_GROUP_BY;
    public static final NodeProperty SQL_EXPRESSION;
    public static final NodeProperty CACHE_SETTINGS;


    /**
     * All five aggregation properties share the one group created here.
     */
    private static class Groups {
        private static final PropertyGroupImpl CUSTOM_BUILD =
            new PropertyGroupImpl(PreferencesLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS"));

    }

    static {
        properties.addAll(AbstractNodePropertyModel.properties);
        // Indexes continue from the base count; with three base properties, CACHE_SETTINGS gets 3,
        // SOURCE_COLUMNS 4, AUTO_SPEC 5, MAIN_GROUP_BY 6 and SQL_EXPRESSION 7.
        int index = properties.size();
        
        CACHE_SETTINGS =
                new 
                NodeProperty("CACHE_SETTINGS", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                             PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                             Groups.CUSTOM_BUILD, index++);
        // Each add follows its index++ in the same order, which keeps index and list position
        // equal; reordering one without the other would put rows in the wrong place.
        properties.add(CACHE_SETTINGS);

        SOURCE_COLUMNS =
            new NodeProperty("sourceColumns", AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS"),
                             AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS_DESCRIPTION"),
                             Groups.CUSTOM_BUILD, index++);
        properties.add(SOURCE_COLUMNS);
        
        AUTO_SPEC =
            new NodeProperty("autoSpec", AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_AUTO_REMOVE"),
                             AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_AUTO_REMOVE_DESCRIPTION"),
                             Groups.CUSTOM_BUILD, index++);
        properties.add(AUTO_SPEC);
        
        MAIN_GROUP_BY =
            new NodeProperty("mainGroupBy", AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_MAIN_GROUP_BY"),
                             AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_MAIN_GROUP_BY_DESCRIPTION"),
                             Groups.CUSTOM_BUILD, index++);
        properties.add(MAIN_GROUP_BY);


        SQL_EXPRESSION =
                  new NodeProperty("SQL_EXPRESSION", PropertyLrb.get("PI_SQL_EXPRESSION"),
                                   PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"), Groups.CUSTOM_BUILD, index++);
        properties.add(SQL_EXPRESSION);

    }

    @Override
    public String getHelpTopic() {
        return "aggregation_node_pi";
    }

    public AggregationNodePropertyModel(Context context) {
        super(context);
    }

    @Override
    protected List<NodeProperty> getNodeProperties() {
        // Returns the shared static list, not a copy per instance.
        return properties;
    }
}
