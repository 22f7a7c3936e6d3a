/*
 * Base for workflow data nodes whose repository data is a DataNodeType. The cache table and select
 * SQL come from that data. Schema names come from the source or target table, or else from the
 * owning connection folder's user account. findDataNode finds a sibling data node by repository
 * name under a workflow node.
 */
package oracle.dmt.dataminer.navigator;

import java.util.Enumeration;

import javax.swing.Icon;

import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.Context;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;

/**
 * Provides the base implementation class for data manipulation node objects in a workflow.
 */
public abstract class DataNode extends BaseTreeNode {

  protected Icon _icon;

  public DataNode() {
  }
  
  /**
   * Returns an empty string, not null, when there is no repository data, no cache settings or no
   * output table.
   */
  public String getCacheTableName() {
    DataNodeType dataNode;

    String result = "";

    dataNode = (DataNodeType)this.getRepositoryData();

    if (dataNode != null && dataNode.getCacheSettings() != null) {
      if (dataNode.getCacheSettings().getOutputTable() != null) {
        result = dataNode.getCacheSettings().getOutputTable().getName();
      }
    }

    return result;
  }

  public String getCacheSchemaName() {
    // Needs a parent tree node; the schema is the user account of the nearest ConnectionFolder
    // ancestor.
    return ((ConnectionFolder)(this.getParent().getAncestor(ConnectionFolder.class))).getUserAccountName();
  }

  /**
   * The schema depends on the node type: the source table's schema for a data source, the target
   * table's schema for an update table, and otherwise the connection's user account.
   */
  public String getUserName() {
    DataNodeType dataNode;
    String userName = null;

    dataNode = (DataNodeType)this.getRepositoryData();

    if (dataNode instanceof DataSourceNodeType) {
        userName = ((DataSourceNodeType)dataNode).getSourceTable().getSchema();
    }
    else if (dataNode instanceof UpdateTableNodeType) {
        userName = ((UpdateTableNodeType)dataNode).getUpdateTargetTable().getSchema();
    }

    else {
        userName = ((ConnectionFolder)(this.getParent().getAncestor(ConnectionFolder.class))).getUserAccountName();
    }

    return userName;
  }

  public TreeExplorer getTreeExplorer(Context context) {
    return BaseTreeNode.getTreeExplorerImpl(context);
  }

  public BaseTreeNode getRootTreeNode(Context context) {
    return BaseTreeNode.getRootTreeNodeImpl(context);
  }

  public static DataNode findDataNode(WorkflowNode wfNode, String nodeId) {
    DataNode ddNode = null;
    BaseTreeNode treeNode = null;

    // The workflow node's own TNode is located by a breadth-first search from its parent, and its
    // child tree nodes are then scanned.
    TNode tn = wfNode.getParent().getOwner().searchTNodeBreadthFirst(wfNode, wfNode.getParent());
    for (Enumeration enums = BaseDeferredFilter.getChildTreeNodes(tn); enums.hasMoreElements();) {
      treeNode = (BaseTreeNode)((TNode)enums.nextElement()).getData();
      // Every child's repository data is cast to NodeType for the name match, and only a DataNode
      // is accepted; the first match ends the scan, and null is returned if none matches.
      if (((NodeType)treeNode.getRepositoryData()).getName().equals(nodeId) && treeNode instanceof DataNode) {
          ddNode = (DataNode)treeNode;
          break;
      }
    }

    return ddNode;
  }

  public String getSelectSQL() {
    return ((DataNodeType)this.getRepositoryData()).getSQLExpression();
  }
}
