package oracle.dmt.dataminer.workflow.inspect;

/**
 * <code>WorkflowModelPartitionedBuildNodePropertyProxyModel</code> distributes all
 * model property changes from the {@link WorkflowModelBuildNodeInspectorElement}
 * inspector element to the «real» model.
 */
public class WorkflowModelPartitionedBuildNodePropertyProxyModel
    extends WorkflowNodePropertyProxyModel {
}
