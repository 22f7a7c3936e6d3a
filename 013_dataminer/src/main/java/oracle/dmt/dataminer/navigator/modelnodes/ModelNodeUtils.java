package oracle.dmt.dataminer.navigator.modelnodes;

import java.util.Enumeration;

import oracle.dmt.dataminer.navigator.BaseDeferredFilter;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.xmlschema.ModelInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.explorer.TNode;

/**
 * Finds the navigator node of a model under the workflow node that builds, references or tests
 * it.
 */
public final class ModelNodeUtils {
  private ModelNodeUtils() {
  }

  /**
   * The model node named modelName under the workflow's node named nodeName, or null.
   */
  public static BaseTreeNode findModelNode(WorkflowNode wfNode, String nodeName, String modelName) {
    return findModelNode(wfNode, nodeName, null, modelName);
  }

  /**
   * The model node named modelName (and, when schema is not null, of that schema) under the
   * workflow's node named nodeName, or null. The children are loaded in the foreground when the
   * node has not been expanded yet.
   */
  public static BaseTreeNode findModelNode(WorkflowNode wfNode, String nodeName, String schema,
                                           String modelName) {
    if (wfNode == null || wfNode.getParent() == null || nodeName == null || modelName == null) {
      return null;
    }
    TNode wfTreeNode = wfNode.getParent().getOwner().searchTNodeBreadthFirst(wfNode, wfNode.getParent());
    if (wfTreeNode == null) {
      return null;
    }
    TNode parentTreeNode = null;
    for (Enumeration e = BaseDeferredFilter.getChildTreeNodes(wfTreeNode); e.hasMoreElements(); ) {
      TNode tn = (TNode)e.nextElement();
      Object data = tn.getData();
      if (data instanceof BaseTreeNode) {
        Object repos = ((BaseTreeNode)data).getRepositoryData();
        if (repos instanceof NodeType && nodeName.equals(((NodeType)repos).getName())) {
          parentTreeNode = tn;
          break;
        }
      }
    }
    if (parentTreeNode == null) {
      return null;
    }
    for (Enumeration e = BaseDeferredFilter.getChildTreeNodes(parentTreeNode); e.hasMoreElements(); ) {
      Object data = ((TNode)e.nextElement()).getData();
      if (data instanceof ModelNode && data instanceof BaseTreeNode) {
        ModelNode modelNode = (ModelNode)data;
        if (modelName.equals(getModelName(((BaseTreeNode)data).getRepositoryData())) &&
            (schema == null || schema.equals(modelNode.getSchema()))) {
          return (BaseTreeNode)data;
        }
      }
    }
    return null;
  }

  /**
   * The model name of a model node's repository data: a built model, or a model referenced or
   * tested by name.
   */
  private static String getModelName(Object repositoryData) {
    if (repositoryData instanceof ModelType) {
      return ((ModelType)repositoryData).getName();
    } else if (repositoryData instanceof ModelInfoType) {
      return ((ModelInfoType)repositoryData).getName();
    }
    return null;
  }
}
