// Stand-in for the IDE host's API: a node was opened, saved or closed.
package oracle.ide.model;

import java.util.EventObject;

public class NodeEvent extends EventObject {
  public NodeEvent(Node node) {
    super(node);
  }

  public Node getNode() {
    return (Node)getSource();
  }
}
