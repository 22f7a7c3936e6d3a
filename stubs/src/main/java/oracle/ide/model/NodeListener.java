// Stand-in for the IDE host's API: listens to the open, save and close of a node.
package oracle.ide.model;

import java.util.EventListener;

public class NodeListener implements EventListener {
  public void nodeOpened(NodeEvent event) {
  }

  public void nodeSaved(NodeEvent event) {
  }

  public void nodeClosed(NodeEvent event) {
  }
}
