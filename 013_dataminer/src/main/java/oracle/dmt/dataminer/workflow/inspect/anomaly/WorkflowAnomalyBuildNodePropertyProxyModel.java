package oracle.dmt.dataminer.workflow.inspect.anomaly;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

/**
 * <code>WorkflowAnomalyBuildNodePropertyProxyModel</code> distributes all model property changes
 * from the {@link WorkflowAnomalyBuildNodeInspectorElement} inspector element to the «real» model.
 */
public class WorkflowAnomalyBuildNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
}
