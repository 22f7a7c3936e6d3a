package oracle.dmt.dataminer.workflow.inspect;

import oracle.diagram.sdm.inspector.SDMDiagramContextPropertyModel;
import oracle.ide.Context;

/**
 * <code>WorkflowDocumentPropertyProxyModel</code> distributes the property changes made for the
 * {@link WorkflowDocumentInspectorElement} inspector element to the «real» model, the
 * {@link WorkflowPropertyModel}.
 */
public class WorkflowDocumentPropertyProxyModel extends SDMDiagramContextPropertyModel {
    /**
     * @return the selection context, whose selection is the document inspector element
     */
    public Context getSelectionContext() {
        return super.getContext();
    }
}
