package oracle.dmt.dataminer.workflow.inspect.clustering;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

/**
 * <code>WorkflowClusteringBuildNodePropertyProxyModel</code> distributes all model property
 * changes from the {@link WorkflowClusteringBuildNodeInspectorElement} inspector element to the
 * «real» model.
 */
public class WorkflowClusteringBuildNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
}
