// Stand-in for the IDE host's API: gives an explorer the children of one tree node and applies the
// changes its element reports.
package oracle.ide.model;

import java.util.Iterator;

import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;

public class DefaultFilter {
  private TNode owner;

  public TNode getOwner() {
    return owner;
  }

  public void setOwner(TNode owner) {
    this.owner = owner;
  }

  /** The children of the owner's element. */
  public Iterator getChildren() {
    Element data = owner.getData();
    return data.mayHaveChildren() ? data.getChildren() : null;
  }

  public TNode childrenAdded(UpdateMessage message, TNode targetNode, TreeExplorer explorer) {
    for (Object e : message.getAddObjects()) {
      explorer.addChild((Element)e, targetNode, explorer.getTreeModel());
    }
    return targetNode;
  }

  public TNode childrenRemoved(UpdateMessage message, TNode targetNode, TreeExplorer explorer) {
    for (Object e : message.getRemoveObjects()) {
      TNode n = explorer.searchTNodeBreadthFirst((Element)e, targetNode);
      if (n != null) {
        explorer.removeChild(n, explorer.getTreeModel());
      }
    }
    return targetNode;
  }
}
