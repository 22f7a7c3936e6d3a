package oracle.dmt.dataminer.workflow.dialog.dynamic.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The cluster ids a Cluster node's dialog offers for its outputs follow the number of clusters typed.
 */
class ClusterEditorStateTest {

    @Test
    void clusterIdsFollowTheCount() {
        Context context = new Context();
        context.setNode(TestWorkflows.connection());
        DynamicClusterNode node = new DynamicClusterNode("Clus", new DynamicClusterNodeType(), context);
        node.initNewInstance(context);
        ClusterEditorState state = new ClusterEditorState(context, node, (DynamicClusterNodeType) node.getData());
        assertEquals(10, state.getNodeSpecificTargetValues(null).size());
        state.setClusterId(3);
        assertEquals(3, state.getNodeSpecificTargetValues(null).size());
        // the user retypes the count: "5", then the field is emptied
        state.setClusterId(5);
        state.setNullClusterId();
        assertEquals(0, state.getNodeSpecificTargetValues(null).size());
    }
}
