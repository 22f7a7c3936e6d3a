// Stand-in for the IDE host's API: told when a dockable is shown or hidden.
package oracle.ide.docking;

import java.util.EventListener;

public interface DockableListener extends EventListener {
  void dockableShown(DockableEvent event);

  void dockableHidden(DockableEvent event);
}
