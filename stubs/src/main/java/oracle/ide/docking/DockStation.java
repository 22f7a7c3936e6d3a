// Stand-in for the IDE host's API: places dockables as tabs in the side panels of the main window,
// shows and hides them, and makes them through the registered factories.
package oracle.ide.docking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import oracle.ide.Ide;
import oracle.ide.layout.Layout;
import oracle.ide.layout.ViewId;

public class DockStation {
  public static final int STATUS_UNDOCKED = 0;
  public static final int STATUS_DOCKED = 1;

  private static final DockStation instance = new DockStation();
  private final Map<String, DockableFactory> factories = new LinkedHashMap<String, DockableFactory>();
  private final Map<Dockable, JTabbedPane> sites = new HashMap<Dockable, JTabbedPane>();
  private final Map<ViewId, Dockable> known = new LinkedHashMap<ViewId, Dockable>();
  private final Map<Dockable, List<DockableListener>> listeners = new HashMap<Dockable, List<DockableListener>>();

  public static DockStation getDockStation() {
    return instance;
  }

  public synchronized void registerDockableFactory(String viewType, DockableFactory factory) {
    factories.put(viewType, factory);
  }

  /** The dockable of the id: one already known, or one its type's factory makes. */
  public synchronized Dockable findDockable(ViewId id) {
    if (id == null) {
      return null;
    }
    Dockable d = known.get(id);
    if (d == null) {
      DockableFactory f = factories.get(id.getType());
      d = f == null ? null : f.getDockable(id);
      if (d != null) {
        known.put(id, d);
      }
    }
    return d;
  }

  public Dockable getDockable(ViewId id) {
    return findDockable(id);
  }

  public synchronized Object getSite(Dockable dockable) {
    return sites.get(dockable);
  }

  public synchronized int getDockableStatus(Dockable dockable) {
    return sites.containsKey(dockable) ? STATUS_DOCKED : STATUS_UNDOCKED;
  }

  public synchronized void addDockableListener(DockableListener listener, Dockable dockable) {
    listeners.computeIfAbsent(dockable, k -> new CopyOnWriteArrayList<DockableListener>()).add(listener);
  }

  private JTabbedPane areaFor(DockingParam param) {
    Dockable next = param == null ? null : param.getTabbedWith() != null ? param.getTabbedWith() : param.getReference();
    JTabbedPane refArea = next == null ? null : sites.get(next);
    int position = param == null ? -1 : param.getPosition();
    if (refArea != null && (param.getTabbedWith() != null || position == SwingConstants.CENTER || position == SwingConstants.TOP)) {
      return refArea;
    }
    return Ide.getMainWindow().getDockArea(position < 0 ? SwingConstants.LEFT : position);
  }

  /** Adds the dockable as a tab of the side the parameter names and shows it. */
  public void dock(Dockable dockable, DockingParam param) {
    JTabbedPane area;
    synchronized (this) {
      if (dockable == null || sites.containsKey(dockable)) {
        return;
      }
      area = areaFor(param);
      sites.put(dockable, area);
      known.put(dockable.getViewId(), dockable);
    }
    area.addTab(dockable.getTabName(), dockable instanceof DockableWindow ? ((DockableWindow)dockable).getTabIcon() : null,
                dockable.getGUI());
    fire(dockable, true);
  }

  public void undock(Dockable dockable) {
    JTabbedPane area;
    synchronized (this) {
      area = sites.remove(dockable);
    }
    if (area != null) {
      area.remove(dockable.getGUI());
      fire(dockable, false);
    }
  }

  /** Docks the dockable when needed and selects its tab. */
  public void activateDockable(Dockable dockable) {
    if (dockable == null) {
      return;
    }
    if (getDockableStatus(dockable) == STATUS_UNDOCKED) {
      dock(dockable, defaultParam(dockable));
    }
    JTabbedPane area = (JTabbedPane)getSite(dockable);
    area.setSelectedComponent(dockable.getGUI());
    if (!Ide.getMainWindow().isVisible()) {
      Ide.getMainWindow().setVisible(true);
    }
  }

  private static DockingParam defaultParam(Dockable dockable) {
    DockingParam p = new DockingParam();
    p.setPosition(dockable instanceof DockableView ? ((DockableView)dockable).getDockPosition() : SwingConstants.LEFT);
    return p;
  }

  public void setDockableVisible(Dockable dockable, boolean visible) {
    if (visible) {
      activateDockable(dockable);
    } else {
      undock(dockable);
    }
  }

  /** Shows and raises the known dockables as the layout asks (DockableView.getDefaultVisibility). */
  public void applyLayout(Layout layout) {
    List<Dockable> all;
    synchronized (this) {
      for (Map.Entry<String, DockableFactory> e : factories.entrySet()) {
        ViewId id = e.getValue().getDockableViewId();
        if (id != null) {
          findDockable(id);
        }
      }
      all = new ArrayList<Dockable>(known.values());
    }
    for (Dockable d : all) {
      if (d instanceof DockableView) {
        int v = ((DockableView)d).getDefaultVisibility(layout);
        if ((v & DockableView.RAISE) != 0) {
          activateDockable(d);
        } else if ((v & DockableView.VISIBLE) != 0 && getDockableStatus(d) == STATUS_UNDOCKED) {
          dock(d, defaultParam(d));
        }
      }
    }
  }

  private void fire(Dockable dockable, boolean shown) {
    DockableEvent event = new DockableEvent(dockable);
    List<DockableListener> list = new ArrayList<DockableListener>();
    if (dockable instanceof DockableListener) {
      list.add((DockableListener)dockable);
    }
    synchronized (this) {
      List<DockableListener> registered = listeners.get(dockable);
      if (registered != null) {
        for (DockableListener l : registered) {
          if (!list.contains(l)) {
            list.add(l);
          }
        }
      }
    }
    for (DockableListener l : list) {
      if (shown) {
        l.dockableShown(event);
      } else {
        l.dockableHidden(event);
      }
    }
    if (dockable instanceof DockableWindow) {
      ((DockableWindow)dockable).stateChange(shown ? DockableWindow.STATE_SHOWN : DockableWindow.STATE_HIDDEN);
    }
  }
}
