/*
 * Builds the inspector property list for a dynamic cluster node. It copies the inherited
 * dynamic-node properties and appends two cluster properties, predictions-only and number of
 * clusters, in one cluster predictions group. The static initializers run in textual order, so
 * each new property takes the current list size as its index, placing it after the inherited ones.
 * getNodeProperties gives every instance this same static list.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.cluster;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodePropertyModel;
import oracle.ide.Context;

public class DynamicClusterNodePropertyModel extends DynamicNodePropertyModel {

    /**
     * Shared by all instances and filled once during class initialization, so it must be declared
     * before the static blocks that fill it.
     */
    protected static List<NodeProperty> properties = new ArrayList();
    
    public DynamicClusterNodePropertyModel(Context ctx)
    {
        super(ctx);
    }
   
    @Override
    public String getHelpTopic() {
        return "dynamic_cluster_node_pi";
    }

    @Override
    protected List<NodeProperty> getNodeProperties() {
        return properties;
    }

    public static final NodeProperty PREDICTIONS_ONLY;
    static {
        properties.addAll(DynamicNodePropertyModel.properties);
        // Example: if the inherited list holds 7 properties, PREDICTIONS_ONLY gets index 7 and the
        // next block gives NUMBER_OF_CLUSTERS index 8.
        int index = properties.size();
        PREDICTIONS_ONLY = new NodeProperty(
                "Predictions Only",
                ClusterPredictLrb.get("PI_CLUSTER_PREDICTIONS_COLUMNS_GROUP_DATA"),
                ClusterPredictLrb.get("PI_CLUSTER_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION"),
                Groups.ClusterPredictionsGroup,
                index++);
        properties.add(PREDICTIONS_ONLY);
    }

    public static final NodeProperty NUMBER_OF_CLUSTERS;

    static 
    {
        // Read again after PREDICTIONS_ONLY was added, so this index follows it.
        int index = properties.size();
        NUMBER_OF_CLUSTERS = new NodeProperty(
                "NUMBER_OF_CLUSTERS",
                ClusterPredictLrb.get("PI_NUMBER_OF_CLUSTERS"),
                ClusterPredictLrb.get("PI_NUMBER_OF_CLUSTERS"),
                Groups.ClusterPredictionsGroup,
                index++);
        properties.add(NUMBER_OF_CLUSTERS);
    }

    private static class Groups {        
        private static final PropertyGroupImpl ClusterPredictionsGroup = new PropertyGroupImpl(PreferencesLrb.get("PI_DYNAMIC_CLUSTER_NODE_GROUP_PREDICT"));
    }
}
