// Stand-in for the IDE host's API: a tree node with a yes, no or partial check state.
package oracle.javatools.ui.checktree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class TriStateNode extends DefaultMutableTreeNode {
  public enum NodeState {
    YES,
    NO,
    PARTIAL
  }

  private NodeState state = NodeState.NO;

  public TriStateNode(Object userObject) {
    super(userObject);
  }

  public NodeState getNodeState() {
    return state;
  }

  public void setNodeState(NodeState state) {
    this.state = state == null ? NodeState.NO : state;
  }

  /**
   * Sets the state; with updateChildren every descendant gets it, with updateParents each ancestor
   * becomes YES, NO or PARTIAL after its children.
   */
  public void setNodeState(NodeState state, boolean updateChildren, boolean updateParents) {
    setNodeState(state);
    if (updateChildren) {
      for (int i = 0; i < getChildCount(); i++) {
        if (getChildAt(i) instanceof TriStateNode) {
          ((TriStateNode)getChildAt(i)).setNodeState(state, true, false);
        }
      }
    }
    if (updateParents && getParent() instanceof TriStateNode) {
      TriStateNode parent = (TriStateNode)getParent();
      NodeState common = null;
      for (int i = 0; i < parent.getChildCount(); i++) {
        NodeState s = parent.getChildAt(i) instanceof TriStateNode ? ((TriStateNode)parent.getChildAt(i)).getNodeState() : NodeState.NO;
        common = common == null || common == s ? s : NodeState.PARTIAL;
      }
      parent.setNodeState(common == null ? state : common, false, true);
    }
  }

  public String getLabel() {
    return userObject == null ? "" : userObject.toString();
  }

  public Icon getIcon() {
    return null;
  }

  public String toString() {
    return getLabel();
  }
}
