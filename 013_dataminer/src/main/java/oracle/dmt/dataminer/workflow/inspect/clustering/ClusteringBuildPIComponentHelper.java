/*
 * Resolves, from a property inspector's PropertyModel, the IDE selection context, the selected
 * clustering build node, whether its workflow is read-only, and a map of the node's model ids.
 * getContext and getTargetNode return null unless the model is a WorkflowNodePropertyProxyModel,
 * and getTargetNode also requires the selected node's data to be a ClusteringBuildNodeType.
 * isWritable builds on getContext and getMaps on getTargetNode; the target panel uses them to
 * enable its controls and to build the model map it sends with a case id change.
 */
package oracle.dmt.dataminer.workflow.inspect.clustering;

import java.util.Iterator;
import java.util.Map;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;

public class ClusteringBuildPIComponentHelper
{
    /**
     * Returns null for a null model or for any PropertyModel that is not a
     * WorkflowNodePropertyProxyModel, so callers must handle null.
     */
    static Context getContext(final PropertyModel model)
    {
        if (model == null)
            return null;

        final Object obj = model;

        if (!(obj instanceof WorkflowNodePropertyProxyModel))
            return null;

        return ((WorkflowNodePropertyProxyModel) obj).getSelectionContext();
    }

    static AbstractBuildNode getTargetNode(final PropertyModel model)
    {
        if (model == null)
            return null;

        final Object obj = model;

        if (!(obj instanceof WorkflowNodePropertyProxyModel))
            return null;

        // Only the first element of the selection is read, and its data is cast to
        // WorkflowNodeInspectorElement.
        WorkflowNodeInspectorElement inspectorElement =
            (WorkflowNodeInspectorElement) ((WorkflowNodePropertyProxyModel) obj).getSelectionContext().getSelection()[0].getData();

        if (inspectorElement.getNode().getData() instanceof ClusteringBuildNodeType)
            return (AbstractBuildNode) inspectorElement.getNode();
        else
            return null;
    }

    public static boolean isWritable(final PropertyModel model)
    {
        // The read-only flag comes from the Workflow repository object behind the context's
        // WorkflowNode, not from the build node itself.
        Workflow workflow = (Workflow) ((WorkflowNode) getContext(model).getNode()).getRepositoryData();
        return !workflow.isReadOnly();
    }

    /**
     * Adds every model of the target node to the map with status READY
     * 
     * @param model
     * @param map
     *            A map that we will add Models to
     * @return true if the target node was found
     */
    public static boolean getMaps(final PropertyModel model, Map<String, ModelStatusType> map)
    {
        final AbstractBuildNode nd = getTargetNode(model);
        if (nd == null)
            return false;

        // With two models whose ids are A and B, the map gains A and B, each mapped to READY;
        // entries already in the map under other ids are kept.
        BuildNodeType buildNode = (BuildNodeType) nd.getData();
        Iterator<ModelType> models = MetaDataHelper.getModelsCollection(buildNode).iterator();
        while (models.hasNext() == true) {
            ModelType modeltype = models.next();
            map.put(modeltype.getId(), ModelStatusType.READY);
        }
        return true;
    }
}
