/*
 * Defines the rows the property inspector shows for a text reference node. A static list begins
 * with the inherited rows and then appends the cache settings and SQL expression rows, each tagged
 * with its group and its position. Instances only hand that list and a help topic to the inherited
 * model.
 */
package oracle.dmt.dataminer.workflow.inspect.text;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

/**
 * Properties of the text reference node: the inherited name and comment, then its cache settings
 * and SQL expression. The text settings themselves are edited in the node's panel.
 */
public class TextNodePropertyModel extends AbstractNodePropertyModel {
    /**
     * Hides AbstractNodePropertyModel.properties. Each property's index is its position in this
     * list.
     */
    protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

    public static final NodeProperty CACHE_SETTINGS;
    public static final NodeProperty SQL_EXPRESSION;

    private static class Groups {
        private static final PropertyGroupImpl TEXT_GROUP =
            new PropertyGroupImpl(PreferencesLrb.get("PI_TRANSFORM_NODE_GROUP_COLUMNS"));
        private static final PropertyGroupImpl CUSTOM_CACHE =
            new PropertyGroupImpl(PreferencesLrb.get("PI_CACHE_GROUP_TITLE"));
    }

    static {
        properties.addAll(AbstractNodePropertyModel.properties);
        // Indexes continue after the inherited rows. If there were four of them, cache settings
        // would get 4 and the SQL expression 5.
        int index = properties.size();

        CACHE_SETTINGS =
            new NodeProperty("CACHE_SETTINGS", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                             PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                             Groups.CUSTOM_CACHE, index++);
        // Each add follows its own index++ in the same order, which keeps index and list position
        // equal. WorkflowTextNodePropertyProxyModel maps the cache settings row through
        // CACHE_SETTINGS.index, so that mapping depends on this.
        properties.add(CACHE_SETTINGS);

        SQL_EXPRESSION =
            new NodeProperty("SQL_EXPRESSION", PropertyLrb.get("PI_SQL_EXPRESSION"),
                             PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"), Groups.TEXT_GROUP, index++);
        properties.add(SQL_EXPRESSION);
    }

    public TextNodePropertyModel(Context context) {
        super(context);
    }

    @Override
    public String getHelpTopic() {
        return "text_node_pi";
    }

    @Override
    protected List<NodeProperty> getNodeProperties() {
        // Answers this class's static list, not the hidden inherited one, so the inherited model
        // works over all of this node's rows.
        return properties;
    }
}
