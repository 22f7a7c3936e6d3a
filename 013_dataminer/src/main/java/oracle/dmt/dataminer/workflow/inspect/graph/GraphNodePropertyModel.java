/*
 * Adds one graph-specific property to the node inspector's property list. The static list first
 * copies the parent model's properties and then appends SAMPLE_SETTINGS, whose index is its
 * position in that list. getNodeProperties returns this one static list for every instance.
 * WorkflowGraphNodePropertyProxyModel uses the same index to map the "SAMPLE_SETTINGS" URI to a
 * row.
 */
package oracle.dmt.dataminer.workflow.inspect.graph;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public class GraphNodePropertyModel extends AbstractNodePropertyModel {
    protected static List<NodeProperty> properties = new ArrayList();
    public static final NodeProperty    SAMPLE_SETTINGS;


    static {
        // The parent entries go in first, so they keep their positions and the new property is
        // placed after them.
        properties.addAll(AbstractNodePropertyModel.properties);
        // The index equals the list size before the add below, so it matches the slot the property
        // gets. For example, with 5 inherited properties, SAMPLE_SETTINGS gets index 5 and lands
        // at position 5. The post-increment passes 5, not 6.
        int index = properties.size();
        SAMPLE_SETTINGS =
                new NodeProperty("SAMPLE_SETTINGS", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_STATS_SELECTION"),
                                 PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_STATS_SELECTION_DESCRIPTION"), Groups.CUSTOM_BUILD,
                                 index++);
        properties.add(SAMPLE_SETTINGS);
    }

    private static class Groups {
        private static final PropertyGroupImpl CUSTOM_BUILD =
            new PropertyGroupImpl(PreferencesLrb.get("PI_GRAPH_NODE_GROUP_SPECS"));
    }

    public GraphNodePropertyModel(Context context) {
        super(context);
    }

    @Override
    public String getHelpTopic() {
        return "graph_node_pi";
    }

    @Override
    protected List<NodeProperty> getNodeProperties() {
        // Every instance returns the same static list object.
        return properties;
    }

}
