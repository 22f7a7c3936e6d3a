// Stand-in for the IDE host's API: told when a view is activated, deactivated or closed.
package oracle.ide.view;

import java.util.EventListener;

public interface ViewListener extends EventListener {
  void viewActivated(ViewEvent event);

  void viewDeactivated(ViewEvent event);

  void viewClosed(ViewEvent event);
}
