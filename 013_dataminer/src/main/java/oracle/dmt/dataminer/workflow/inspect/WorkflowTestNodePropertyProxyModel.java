package oracle.dmt.dataminer.workflow.inspect;

/**
 * <code>WorkflowTestNodePropertyProxyModel</code> distributes all model property changes from the
 * {@link WorkflowTestNodeInspectorElement} inspector element to the «real» model.
 */
public class WorkflowTestNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
}
