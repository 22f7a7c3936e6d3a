/*
 * Static helpers that let the association build inspector components read state from a property
 * model. Each method accepts only a WorkflowNodePropertyProxyModel, whose selection context leads
 * to the selected inspector element and to the workflow node of the context. getTargetNode and
 * getMaps resolve the selected node and, when it holds association build data, collect its models.
 * isWritable reads the workflow's read-only flag through the context.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import java.util.List;
import java.util.Map;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;

public class AssociationBuildPIComponentHelper
{
  /**
   * Returns null for a null model or for any model that is not a WorkflowNodePropertyProxyModel,
   * so callers must check the result.
   */
  static Context getContext(PropertyModel pm)
  {
    if (pm == null)
    {
      return null;
    }
    
    if (!(pm instanceof WorkflowNodePropertyProxyModel))
    {
      return null;
    }
        
    return ((WorkflowNodePropertyProxyModel)pm).getSelectionContext();
  }
  
  static AbstractBuildNode getTargetNode(PropertyModel pm)
  {
    if (pm == null)
    {
      return null;
    }
    
    if (!(pm instanceof WorkflowNodePropertyProxyModel))
    {
      return null;
    }
    
    Context context = ((WorkflowNodePropertyProxyModel)pm).getSelectionContext();
    
    // Only the first selected item is read, and its data is cast to WorkflowNodeInspectorElement,
    // so the selection must hold at least one such element.
    WorkflowNodeInspectorElement element = (WorkflowNodeInspectorElement)context.getSelection()[0].getData();
    
    // A node whose data is any other type yields null, just as the two checks above do.
    if (element.getNode().getData() instanceof AssociationBuildNodeType)
    {
      return (AbstractBuildNode)element.getNode();
    }
    
    return null;
  }

  public static boolean isWritable(PropertyModel pm)
  {
    boolean isReadOnly = ((Workflow)((WorkflowNode)getContext(pm).getNode()).getRepositoryData()).isReadOnly();

    return !isReadOnly;
  }
  
  public static boolean getMaps(PropertyModel pm, Map<String,ModelStatusType> map)
  {
    AbstractBuildNode absNode = getTargetNode(pm);
    if (absNode == null)
    {
      return false;
    }
    
    List<ModelType> modelTypes = MetaDataHelper.getModelsCollection((BuildNodeType) absNode.getData());
       
    for (ModelType modelType : modelTypes)
    {
      // Adds entries to the caller's map without clearing it. A repeated model id overwrites its
      // earlier entry, and a node with no models leaves the map unchanged while the method still
      // returns true.
      map.put(modelType.getId(), ModelStatusType.READY);
    }
 
    return true;
  }
}
