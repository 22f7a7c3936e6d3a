package oracle.dmt.dataminer.workflow.inspect.regression;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.ide.Context;

/**
 * Helper methods shared by the classes in this package.
 * Get the context of the property model and get information 
 * of the selected regression build node
 *  
 *
 */
public class RegressionBuildPIComponentHelper
{
  /**
   * Returns null for a null model or for one that is not a WorkflowNodePropertyProxyModel.
   */
  static Context getContext(PropertyModel propModel)
  {
    if(propModel == null) return null;
    
    if(!(propModel instanceof WorkflowNodePropertyProxyModel)) return null;

    WorkflowNodePropertyProxyModel proxy = (WorkflowNodePropertyProxyModel)propModel;

    return proxy.getSelectionContext();
  }
  
  /**
   * Only the first selected element is examined. Returns null in the same cases as getContext, and
   * also when that node's data is not a RegressionBuildNodeType.
   */
  static AbstractBuildNode getTargetNode(PropertyModel propModel)
  {
    if(propModel == null) return null;
    
    if(!(propModel instanceof WorkflowNodePropertyProxyModel)) return null;

    WorkflowNodePropertyProxyModel proxy = (WorkflowNodePropertyProxyModel)propModel;

    Context idectx = proxy.getSelectionContext();

    WorkflowNodeInspectorElement nodeElem = 
      (WorkflowNodeInspectorElement)idectx.getSelection()[0].getData();
    
    if(nodeElem.getNode().getData() instanceof RegressionBuildNodeType)
       return (AbstractBuildNode)nodeElem.getNode();
    
    return null;
  }
 
  /**
   * Precondition: propModel is a proxy model whose context node is a WorkflowNode backed by a
   * Workflow. Writable means that workflow is not read-only.
   */
  public static boolean isWritable(PropertyModel propModel)
  {
    Context idectx = getContext(propModel);
    
    boolean writable = !((Workflow)((WorkflowNode)idectx.getNode()).getRepositoryData()).isReadOnly();

    return writable;
  }
  
  /**
   * Get the model and result ready status maps from the current node
   * @param propModel
   * @param modelStatuses
   * @param resultStatuses
   * @return false if the selected node is not a regression build node
   */
  public static boolean getMaps(PropertyModel propModel, 
                                              Map <String, ModelStatusType> modelStatuses,
                                              Map <String, ModelStatusType> resultStatuses)
  {
    // The caller's maps are filled in place, and entries already in them are kept.
    AbstractBuildNode targetNode = getTargetNode(propModel);
   
    if(targetNode == null) return false;

    List modelCollection = 
    MetaDataHelper.getModelsCollection((BuildNodeType)targetNode.getData());

    List resultCollection = MetaDataHelper.getRegressionResultsCollection(targetNode);
    
    //fill the ready flag map for models
    for (Iterator i=modelCollection.iterator(); i.hasNext();) {
      ModelType model = (ModelType)i.next();
      // Every model of the node is marked READY, keyed by its id.
      modelStatuses.put(model.getId(), ModelStatusType.READY);
    }
     
    //fill the ready flag map for results
    for (Iterator i=resultCollection.iterator(); i.hasNext();) {
      RegressionResultType result = (RegressionResultType)i.next();
        // A result counts only if its model id is already a key, including keys the caller put in
        // beforehand. Results sharing a model id collapse into one entry.
        if(modelStatuses.get(result.getModelId()) != null)
        resultStatuses.put(result.getModelId(),ModelStatusType.READY);
    }
    
    return true;
  }
}
