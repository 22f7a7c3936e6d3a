// Stand-in for the IDE host's API: a view the DockStation can place in a side panel.
package oracle.ide.docking;

import java.awt.Component;

import oracle.ide.layout.ViewId;

public interface Dockable {
  ViewId getViewId();

  Component getGUI();

  String getTabName();

  /** Where the dockable is docked (its side panel), or null when it is not docked. */
  Object getSite();
}
