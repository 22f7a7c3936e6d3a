// Stand-in for the IDE host's API: the structure window: it shows the explorer registered for the
// active view's node and view classes.
package oracle.ide.explorer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockableWindow;
import oracle.ide.layout.Layout;
import oracle.ide.layout.ViewId;
import oracle.ide.view.View;
import oracle.ideimpl.explorer.BaseTreeExplorer;

public class ExplorerManager {
  private static final Logger LOG = Logger.getLogger(ExplorerManager.class.getName());
  private static final ViewId VIEW_ID = new ViewId("EXPLORER_VIEW_TYPE", "Structure");
  private static ExplorerManager instance;

  private final List<Class<?>[]> registrations = new ArrayList<Class<?>[]>();
  private final Map<View, BaseTreeExplorer> explorers = new HashMap<View, BaseTreeExplorer>();
  private final JPanel panel = new JPanel(new BorderLayout());
  private final ContextMenu contextMenu = new ContextMenu();
  private final DockableWindow window = new DockableWindow(VIEW_ID.getId()) {
    public Component getGUI() {
      return panel;
    }

    public String getTabName() {
      return "Structure";
    }

    public int getDefaultVisibility(Layout layout) {
      return Boolean.parseBoolean(layout.getProperty("Layout.ShowStructure", "false")) ? VISIBLE : 0;
    }
  };

  private ExplorerManager() {
    DockStation.getDockStation().registerDockableFactory(VIEW_ID.getType(), new DockableFactory() {
      public Dockable getDockable(ViewId id) {
        return VIEW_ID.equals(id) ? window : null;
      }

      public ViewId getDockableViewId() {
        return VIEW_ID;
      }
    });
    Ide.getMainWindow().addActiveViewListener(e -> showExplorerFor(e.getNewView()));
  }

  public static synchronized ExplorerManager getExplorerManager() {
    if (instance == null) {
      instance = new ExplorerManager();
    }
    return instance;
  }

  public ViewId getDefaultViewId() {
    return VIEW_ID;
  }

  /** The context menu of the explorers the structure window shows. */
  public ContextMenu getContextMenu() {
    return contextMenu;
  }

  /** Nodes of the class shown in views of the class get an explorer of the class. */
  public synchronized void register(Class nodeClass, Class explorerClass, Class viewClass) {
    registrations.add(new Class<?>[] { nodeClass, explorerClass, viewClass });
  }

  /** Shows the structure window for the context's view. */
  public void showView(Context context) {
    DockStation.getDockStation().activateDockable(window);
    showExplorerFor(context == null ? null : context.getView());
  }

  private void showExplorerFor(View view) {
    if (view instanceof BaseTreeExplorer || view == window) {
      return;
    }
    Context context = view == null ? new Context() : view.getContext();
    Class<?> explorerClass = null;
    synchronized (this) {
      for (Class<?>[] r : registrations) {
        if (r[0].isInstance(context.getNode()) && (r[2] == null || r[2].isInstance(view))) {
          explorerClass = r[1];
        }
      }
    }
    panel.removeAll();
    if (explorerClass != null) {
      try {
        BaseTreeExplorer explorer = explorers.get(view);
        if (explorer == null || explorer.getClass() != explorerClass) {
          explorer = (BaseTreeExplorer)explorerClass.getDeclaredConstructor().newInstance();
          explorer.setContextMenu(contextMenu);
          explorers.put(view, explorer);
        }
        explorer.setContext(context);
        panel.add(explorer.getGUI(), BorderLayout.CENTER);
      } catch (ReflectiveOperationException e) {
        LOG.log(Level.SEVERE, "Cannot create " + explorerClass.getName(), e);
      }
    }
    panel.revalidate();
    panel.repaint();
  }
}
