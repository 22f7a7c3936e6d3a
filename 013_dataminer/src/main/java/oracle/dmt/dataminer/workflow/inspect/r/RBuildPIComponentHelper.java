/*
 * Static helpers that read the inspector's IDE selection context, the selected build node and the
 * workflow's read-only flag out of a property model, and fill rebuild status maps. Context and
 * node are only reached through a WorkflowNodePropertyProxyModel; any other model yields null.
 * getMaps builds on getTargetNode and writes into maps the caller supplies, so those maps carry
 * the result out.
 */
package oracle.dmt.dataminer.workflow.inspect.r;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.ExtensibleBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;

public class RBuildPIComponentHelper {
  /**
   * Returns null for a null or non-proxy model, so callers may pass any PropertyModel and test for
   * null.
   */
  public static Context getContext(PropertyModel model) {
    if (model == null)
      return null;
    if (!(model instanceof WorkflowNodePropertyProxyModel))
      return null;
    WorkflowNodePropertyProxyModel propertyModel = (WorkflowNodePropertyProxyModel)model;
    return propertyModel.getSelectionContext();
  }

  public static AbstractBuildNode getTargetNode(PropertyModel model) {
    if (model == null)
      return null;
    if (!(model instanceof WorkflowNodePropertyProxyModel))
      return null;
    WorkflowNodePropertyProxyModel propertyProxyModel = (WorkflowNodePropertyProxyModel) model;
    AbstractBuildNode node = null;
    // Only the first selected element is read; the node is returned when its data is a
    // BuildNodeType, otherwise null.
    WorkflowNodeInspectorElement workflowElement = 
      (WorkflowNodeInspectorElement) propertyProxyModel.getSelectionContext().getSelection()[0].getData();
    if (workflowElement.getNode().getData() instanceof BuildNodeType) {
      node = (AbstractBuildNode) workflowElement.getNode();
    }
    return node;
  }

  /**
   * Writability comes from the Workflow repository object behind the context node: true unless it
   * is read-only. The context is dereferenced directly, so a proxy model is expected here.
   */
  public static boolean isWritable(PropertyModel model) {
    WorkflowNode node = (WorkflowNode) getContext(model).getNode(); 
    Workflow workflow = (Workflow) node.getRepositoryData();
    return !workflow.isReadOnly();
  }
  
  /**
   * Returns false and leaves both maps untouched when there is no target node. Otherwise every
   * model id goes into modelMap as READY. Example: models A and B, regression results for B and C
   * gives modelMap {A, B} and resultMap {B}.
   */
  public static boolean getMaps(PropertyModel model, 
                                Map<String, ModelStatusType> modelMap, 
                                Map<String, ModelStatusType> resultMap) {
    ExtensibleBuildNode targetNode = (ExtensibleBuildNode) RBuildPIComponentHelper.getTargetNode(model);
    if (targetNode == null)
      return false;
    for (ModelType model2 : MetaDataHelper.getModelsCollection((BuildNodeType) targetNode.getData())) {
      modelMap.put(model2.getId(), ModelStatusType.READY);
    }
    if (targetNode.isSupervisedBuildNode()) {
      List<MiningResultType> results = new ArrayList<MiningResultType>();
      ExtensibleBuildNodeType data = (ExtensibleBuildNodeType) targetNode.getData();
      // Regression is checked first; a supervised node that is neither leaves results empty, so
      // resultMap gets nothing.
      if (targetNode.isRegression()) {
        results.addAll(data.getResults().getRegressionResult());
      } else if (targetNode.isClassification()){
        results.addAll(data.getResults().getClassificationResult());
      }
      for (MiningResultType result : results) {
        //prepare the resultMap from the modelMap
        if (modelMap.get(result.getModelId())!= null) {
          resultMap.put(result.getModelId(), ModelStatusType.READY);
        }
      }
    }
    return true;
  }  
}
