// Stand-in for the IDE host's API: a dockable window showing a tree of elements.
package oracle.ide.navigator;

import javax.swing.JTree;

import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableWindow;
import oracle.ide.explorer.TreeExplorer;

public abstract class NavigatorWindow extends DockableWindow {
  protected NavigatorWindow(String id) {
    super(id);
  }

  public abstract TreeExplorer getTreeExplorer();

  public abstract JTree getTree();

  /** Docks the window when needed and brings it to the front. */
  public void show() {
    DockStation.getDockStation().activateDockable(this);
  }
}
