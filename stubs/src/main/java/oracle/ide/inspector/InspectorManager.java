// Stand-in for the IDE host's API: owns the property inspector window.
package oracle.ide.inspector;

import java.util.Collection;
import java.util.Collections;

import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.layout.ViewId;
import oracle.ide.view.View;
import oracle.ideimpl.inspector.InspectorWindowImpl;

public class InspectorManager {
  private static final ViewId VIEW_ID = new ViewId("INSPECTOR_VIEW_TYPE", "Properties");
  private static InspectorManager instance;
  private InspectorWindowImpl window;

  public static synchronized InspectorManager getInspectorManager() {
    if (instance == null) {
      instance = new InspectorManager();
      DockStation.getDockStation().registerDockableFactory(VIEW_ID.getType(), new DockableFactory() {
        public Dockable getDockable(ViewId id) {
          return VIEW_ID.equals(id) ? instance.getWindow() : null;
        }

        public ViewId getDockableViewId() {
          return VIEW_ID;
        }
      });
    }
    return instance;
  }

  private synchronized InspectorWindowImpl getWindow() {
    if (window == null) {
      window = new InspectorWindowImpl(VIEW_ID.getId());
    }
    return window;
  }

  public ViewId getDefaultViewId() {
    return VIEW_ID;
  }

  public Collection<View> getViews() {
    return Collections.<View>singletonList(getWindow());
  }

  /** Shows the inspector window. */
  public void showLastView(Object unused) {
    DockStation.getDockStation().activateDockable(getWindow());
  }
}
