/*
 * Checks that the cluster and feature property models give their count rows labels different from
 * their predictions-only rows. It also checks that one DynamicOutputPanel, shown first for a
 * prediction node with target BUYER and then updated to a cluster node, drops the earlier target
 * list. Each node gets its own connection context and is wired to its proxy model by the model
 * helper, which selects the inspector element and then calls setInspected.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.dynamic.cluster.DynamicClusterNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.dynamic.cluster.WorkflowDynamicClusterNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.dynamic.cluster.WorkflowDynamicClusterNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.dynamic.feature.DynamicFeatureNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.dynamic.predict.WorkflowDynamicPredictNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.dynamic.predict.WorkflowDynamicPredictNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.model.DynamicPredictionNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.ide.Context;
import oracle.ide.model.Element;

import org.junit.jupiter.api.Test;

/**
 * The dynamic nodes' Properties: their rows' labels and the output panel's targets.
 */
class DynamicNodePropertiesTest {

    @Test
    void theNumberOfClustersRowHasItsOwnLabel() {
        // Only the difference is checked, not the label text.
        assertNotEquals(DynamicClusterNodePropertyModel.PREDICTIONS_ONLY.displayName,
                        DynamicClusterNodePropertyModel.NUMBER_OF_CLUSTERS.displayName);
    }

    @Test
    void theNumberOfFeaturesRowHasItsOwnLabel() {
        assertNotEquals(DynamicFeatureNodePropertyModel.PREDICTIONS_ONLY.displayName,
                        DynamicFeatureNodePropertyModel.NUMBER_OF_FEATURES.displayName);
    }

    @Test
    void theOutputPanelShownForAClusterNodeAfterAPredictionNodeHasNoTargets() throws Exception {
        Context predictContext = context();
        DynamicPredictionNode predict = new DynamicPredictionNode("Pred", new DynamicPredictionNodeType(), predictContext);
        predict.initNewInstance(predictContext);
        WorkflowNodePropertyProxyModel predictModel =
            model(predictContext, new WorkflowDynamicPredictNodePropertyProxyModel(), new WorkflowDynamicPredictNodeInspectorElement(null, null, predict));
        MiningAttributeType target = new MiningAttributeType();
        target.setName("BUYER");
        ((DynamicPredictionNodeType)predict.getData()).getPredictionAttributes().getTargetAttributes().getMiningAttribute().add(target);
        Context clusterContext = context();
        DynamicClusterNode cluster = new DynamicClusterNode("Clus", new DynamicClusterNodeType(), clusterContext);
        cluster.initNewInstance(clusterContext);
        WorkflowNodePropertyProxyModel clusterModel =
            model(clusterContext, new WorkflowDynamicClusterNodePropertyProxyModel(), new WorkflowDynamicClusterNodeInspectorElement(null, null, cluster));

        DynamicOutputPanel[] panel = new DynamicOutputPanel[1];
        // The panel is created and switched inside the workflow-editor helper. The last assertion
        // runs after it.
        TestWorkflows.inWorkflowEditor(() -> {
            panel[0] = new DynamicOutputPanel(predictModel);
            assertEquals(List.of(target), panel[0].getTargetAttributeList());
            // updateUI points the same panel at the cluster model, whose node has no target
            // attributes, so the prediction node's list must not remain.
            panel[0].updateUI(clusterModel);
        });
        assertTrue(panel[0].getTargetAttributeList().isEmpty());
    }

    /**
     * Each call makes a fresh context whose node is a connection.
     */
    private static Context context() {
        Context context = new Context();
        context.setNode(TestWorkflows.connection());
        return context;
    }

    /**
     * Sets the selection first and then calls setInspected with the same element. Returns the
     * model it was given.
     */
    private static WorkflowNodePropertyProxyModel model(Context context, WorkflowNodePropertyProxyModel model,
                                                        WorkflowNodeInspectorElement element) {
        context.setSelection(new Element[] { element });
        model.setInspected(context, element);
        return model;
    }
}
