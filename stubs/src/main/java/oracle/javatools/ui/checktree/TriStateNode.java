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
