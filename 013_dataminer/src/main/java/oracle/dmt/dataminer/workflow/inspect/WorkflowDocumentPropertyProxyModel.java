package oracle.dmt.dataminer.workflow.inspect;

/**
 * <code>WorkflowDocumentPropertyProxyModel</code> distributes the property changes made for the
 * {@link WorkflowDocumentInspectorElement} inspector element to the «real» model, the
 * {@link WorkflowPropertyModel}. Its selection context's selection is the document inspector
 * element.
 */
public class WorkflowDocumentPropertyProxyModel extends WorkflowNodePropertyProxyModel {
}
