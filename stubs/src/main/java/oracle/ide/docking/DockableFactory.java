// Stand-in for the IDE host's API: makes the dockable of a view id.
package oracle.ide.docking;

import oracle.ide.layout.ViewId;

public interface DockableFactory {
  /** The dockable of the id, or null when this factory does not make it. */
  Dockable getDockable(ViewId id);

  /** The id of the one dockable this factory makes, or null when it makes several. */
  default ViewId getDockableViewId() {
    return null;
  }
}
