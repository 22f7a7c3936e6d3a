/*
 * Contract shared by Data Miner navigator nodes: the backing repository object, the parent tree
 * node, the owning connection folder, context-based explorer and root lookup, and closing a node
 * and its descendants.
 */
package oracle.dmt.dataminer.navigator;

import oracle.ide.Context;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;

public interface DataMinerNode {    
    public ConnectionFolder getConnectionFolder();
    
    public Object getRepositoryData();
    
    public void setRepositoryData(Object reposObj);
    
    public TNode getParent();
    
    public void setParent(TNode node);
    
    public TreeExplorer getTreeExplorer(Context ctx);
    
    public BaseTreeNode getRootTreeNode(Context ctx);

    public void closeChildren();
    
    public void closeNode();
}
