// Stand-in for the IDE host's API: a dockable factory that also looks up its views.
package oracle.ide.docking;

import oracle.ide.layout.ViewId;
import oracle.ide.view.View;

public interface BaseDockableFactory extends DockableFactory {
  View lookupView(ViewId id);
}
