package oracle.dmt.dataminer.workflow.inspect.anomaly;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.ide.Context;

/**
 * Static lookups shared by the anomaly detection build property inspector panels. Each lookup
 * returns null when the model isn't a WorkflowNodePropertyProxyModel.
 */
public class AnomalyBuildPIComponentHelper {
    static Context getContext(PropertyModel model) {
        if (model == null)
            return null;
        if (!(model instanceof WorkflowNodePropertyProxyModel))
            return null;
        return ((WorkflowNodePropertyProxyModel)model).getSelectionContext();
    }

    /**
     * Only the first selected element is read. Returns null unless its node data is an
     * AnomalyDetectionBuildNodeType.
     */
    static AbstractBuildNode getTargetNode(PropertyModel model) {
        if (model == null)
            return null;
        if (!(model instanceof WorkflowNodePropertyProxyModel))
            return null;
        WorkflowNodeInspectorElement element =
            (WorkflowNodeInspectorElement)((WorkflowNodePropertyProxyModel)model).getSelectionContext().getSelection()[0].getData();
        if (element.getNode().getData() instanceof AnomalyDetectionBuildNodeType)
            return (AbstractBuildNode)element.getNode();
        return null;
    }

    /**
     * Writable means the workflow of the context node is not read-only.
     */
    public static boolean isWritable(PropertyModel model) {
        Workflow workflow = (Workflow)((WorkflowNode)getContext(model).getNode()).getRepositoryData();
        return !workflow.isReadOnly();
    }
}
