// Stand-in for the IDE host's API: a dockable was shown or hidden.
package oracle.ide.docking;

import java.util.EventObject;

public class DockableEvent extends EventObject {
  public DockableEvent(Dockable dockable) {
    super(dockable);
  }

  public Dockable getDockable() {
    return (Dockable)getSource();
  }
}
