// Stand-in for the IDE host's API: told when the active view changes.
package oracle.ide.view;

import java.util.EventListener;

public interface ActiveViewListener extends EventListener {
  void activeViewChanged(ActiveViewEvent event);
}
