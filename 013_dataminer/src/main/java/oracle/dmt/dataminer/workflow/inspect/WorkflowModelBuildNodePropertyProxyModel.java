package oracle.dmt.dataminer.workflow.inspect;

/**
 * <code>WorkflowModelBuildNodePropertyProxyModel</code> distributes all model property changes
 * from the {@link WorkflowModelBuildNodeInspectorElement} inspector element to the «real» model.
 */
public class WorkflowModelBuildNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
}
