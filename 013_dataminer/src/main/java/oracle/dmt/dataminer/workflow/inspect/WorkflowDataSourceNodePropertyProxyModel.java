package oracle.dmt.dataminer.workflow.inspect;

/**
 * <code>WorkflowDataSourceNodePropertyProxyModel</code> distributes all model property changes
 * from the {@link WorkflowDataSourceNodeInspectorElement} inspector element to the «real» model.
 * The base mapping already gives the cache settings row of the data source node.
 */
public class WorkflowDataSourceNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
}
