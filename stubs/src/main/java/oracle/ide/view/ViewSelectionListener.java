// Stand-in for the IDE host's API: told when the selection of a view changes.
package oracle.ide.view;

import java.util.EventListener;

public interface ViewSelectionListener extends EventListener {
  void viewSelectionChanged(ViewSelectionEvent event);
}
