package oracle.dmt.dataminer.workflow.inspect;

/**
 * <code>WorkflowExistingModelNodePropertyProxyModel</code> distributes all model property changes
 * from the {@link WorkflowExistingModelNodeInspectorElement} inspector element to the «real»
 * model.
 */
public class WorkflowExistingModelNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
}
