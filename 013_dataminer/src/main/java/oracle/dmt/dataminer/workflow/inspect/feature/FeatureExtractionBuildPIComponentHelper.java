/*
 * Static helpers used by the feature extraction inspector panels. They pull the IDE selection
 * context and the feature extraction build node out of a property model, report whether the owning
 * workflow can be edited, and fill a map of model ids to statuses. getContext and getTargetNode
 * return null when the model is null or is not a WorkflowNodePropertyProxyModel. getMaps goes
 * through getTargetNode, so only feature extraction build nodes produce entries.
 */
package oracle.dmt.dataminer.workflow.inspect.feature;

import java.util.Map;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;

public class FeatureExtractionBuildPIComponentHelper
{
  /**
   * Gives the proxy model's selection context, or null for a null model or a model of another
   * type.
   */
  static Context getContext(PropertyModel model)
  {
    if (model == null)
    {
      return null;
    }
    else if (!(model instanceof WorkflowNodePropertyProxyModel))
    {
      return null;
    }
    WorkflowNodePropertyProxyModel proxyModel = (WorkflowNodePropertyProxyModel) model;
    return proxyModel.getSelectionContext();
  }

  /**
   * @return the build node that this component is associated with, may be null
   */
  static AbstractBuildNode getTargetNode(PropertyModel model)
  {
    
    if (model == null)
    {
      return null;
    }
    else if (!(model instanceof WorkflowNodePropertyProxyModel))
    {
      return null;
    }
    WorkflowNodePropertyProxyModel proxyModel = (WorkflowNodePropertyProxyModel) model;

    // Reads only the first element of the selection, so it expects a non-empty selection whose
    // data is a WorkflowNodeInspectorElement.
    WorkflowNodeInspectorElement data = (WorkflowNodeInspectorElement) proxyModel.getSelectionContext().getSelection()[0].getData();
    // A node is returned only when its data is a feature extraction build node; any other node
    // kind gives null.
    if (data.getNode().getData() instanceof FeatureExtractionBuildNodeType)
    {
      return (AbstractBuildNode) data.getNode();
    }
    else
    {
      return null;
    }
  }
  
  public static boolean isWritable(PropertyModel model)
  {
    // The result is the negation of the workflow's read-only flag, and it relies on getContext
    // returning a context, which happens only for a proxy model.
    return !((Workflow)((WorkflowNode) FeatureExtractionBuildPIComponentHelper.getContext(model).getNode()).getRepositoryData()).isReadOnly();
  }
  
  /**
   * @param map Out parameter.  Should be passed as a new HashMap
   */
  public static boolean getMaps(PropertyModel model, Map<String, ModelStatusType> map)
  {
    // Without a feature extraction node the map is left as it was and false is returned.
    AbstractBuildNode node = FeatureExtractionBuildPIComponentHelper.getTargetNode(model);
    
    if (node == null)
    {
      return false;
    }
    
    // loop over all models and mark each one as ready
    for (ModelType type : MetaDataHelper.getModelsCollection((BuildNodeType) node.getData()))
    {
      // Each model is keyed by its id with READY status; a repeated id simply overwrites the same
      // entry.
      map.put(type.getId(), ModelStatusType.READY);
    }
    
    return true;
  }
}
