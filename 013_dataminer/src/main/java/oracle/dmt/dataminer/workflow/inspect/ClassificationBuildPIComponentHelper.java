package oracle.dmt.dataminer.workflow.inspect;

import java.util.List;
import java.util.Map;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;

/**
 * Static lookups shared by the classification build property inspector panels. Each one expects a
 * WorkflowNodePropertyProxyModel whose selection is the inspected build node.
 */
public class ClassificationBuildPIComponentHelper {
    /**
     * Returns null for a null model or for a model that is not a proxy.
     */
    public static Context getContext(PropertyModel model) {
        if (model == null)
            return null;
        if (!(model instanceof WorkflowNodePropertyProxyModel))
            return null;
        return ((WorkflowNodePropertyProxyModel)model).getSelectionContext();
    }

    /**
     * Only the first selected element is read. Returns null unless its node data is a
     * ClassificationBuildNodeType.
     */
    public static AbstractBuildNode getTargetNode(PropertyModel model) {
        if (model == null)
            return null;
        if (!(model instanceof WorkflowNodePropertyProxyModel))
            return null;
        WorkflowNodeInspectorElement element =
            (WorkflowNodeInspectorElement)((WorkflowNodePropertyProxyModel)model).getSelectionContext().getSelection()[0].getData();
        if (element.getNode().getData() instanceof ClassificationBuildNodeType)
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

    /**
     * Fills the caller's maps in place: every model of the node is READY, and a result is READY when
     * its model is in the model map.
     *
     * @return false if the selected node is not a classification build node
     */
    public static boolean getMaps(PropertyModel model, Map<String, ModelStatusType> modelStatuses,
                                  Map<String, ModelStatusType> resultStatuses) {
        AbstractBuildNode targetNode = getTargetNode(model);
        if (targetNode == null)
            return false;

        List<ModelType> models = MetaDataHelper.getModelsCollection((BuildNodeType)targetNode.getData());
        for (ModelType modelType : models) {
            modelStatuses.put(modelType.getId(), ModelStatusType.READY);
        }
        List<ClassificationResultType> results = MetaDataHelper.getClassificationResultsCollection(targetNode);
        for (ClassificationResultType result : results) {
            if (modelStatuses.get(result.getModelId()) != null)
                resultStatuses.put(result.getModelId(), ModelStatusType.READY);
        }
        return true;
    }
}
