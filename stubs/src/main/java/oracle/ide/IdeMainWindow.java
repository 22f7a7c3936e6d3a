// Stand-in for the IDE host's API: the main window: a menu bar, side panels for dockable windows
// and tabs for the editors; it tracks the active view.
package oracle.ide;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;

public class IdeMainWindow extends JFrame {
  public static final String ACTION_CATEGORY_FILE = "File";
  public static final String ACTION_CATEGORY_EDIT = "Edit";
  public static final String ACTION_CATEGORY_VIEW = "View";
  public static final String ACTION_CATEGORY_TOOLS = "Tools";
  public static final String ACTION_CATEGORY_HELP = "Help";

  private final JTabbedPane left = new JTabbedPane();
  private final JTabbedPane right = new JTabbedPane();
  private final JTabbedPane bottom = new JTabbedPane();
  private final JTabbedPane editors = new JTabbedPane();
  private final List<ActiveViewListener> activeViewListeners = new CopyOnWriteArrayList<ActiveViewListener>();
  private final List<DynamicMenuListener> dynamicMenuListeners = new CopyOnWriteArrayList<DynamicMenuListener>();
  private View activeView;

  IdeMainWindow() {
    super(Ide.getProgramName());
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setJMenuBar(Ide.getMenubar().getJMenuBar());
    JSplitPane centerRight = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editors, right);
    centerRight.setResizeWeight(1.0);
    JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, centerRight);
    top.setResizeWeight(0.0);
    JSplitPane all = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
    all.setResizeWeight(1.0);
    getContentPane().add(all, BorderLayout.CENTER);
    left.setPreferredSize(new Dimension(280, 500));
    right.setPreferredSize(new Dimension(260, 500));
    bottom.setPreferredSize(new Dimension(900, 180));
    editors.setPreferredSize(new Dimension(700, 500));
    setSize(1280, 860);
    // The view pressed or focused becomes the active view: an editor, or a navigator window (its
    // tree holds it under IdeAction.CONTEXT_PROPERTY) while its tree has the focus.
    Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
      if (e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == FocusEvent.FOCUS_GAINED) {
        View view = viewOf((Component)e.getSource());
        if (view instanceof Editor || view instanceof NavigatorWindow) {
          setActiveView(view);
        }
      }
    }, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
  }

  /** The view held under IdeAction.CONTEXT_PROPERTY by the component or its nearest parent. */
  private static View viewOf(Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      Object p = c instanceof JComponent ? ((JComponent)c).getClientProperty(IdeAction.CONTEXT_PROPERTY) : null;
      if (p instanceof View) {
        return (View)p;
      }
    }
    return null;
  }

  /** The tabs of the side at the position (SwingConstants LEFT, RIGHT, TOP, BOTTOM, CENTER). */
  public JTabbedPane getDockArea(int position) {
    switch (position) {
    case SwingConstants.RIGHT:
      return right;
    case SwingConstants.BOTTOM:
      return bottom;
    default:
      return left;
    }
  }

  public JTabbedPane getEditorArea() {
    return editors;
  }

  public View getActiveView() {
    return activeView;
  }

  public void setActiveView(View view) {
    if (view == activeView) {
      return;
    }
    View old = activeView;
    activeView = view;
    ActiveViewEvent event = new ActiveViewEvent(this, old, view);
    for (ActiveViewListener l : activeViewListeners) {
      l.activeViewChanged(event);
    }
  }

  /** The context of the active view, or an empty one. */
  public Context getContext(EventObject event) {
    return activeView != null ? activeView.getContext(event) : new Context();
  }

  public void addActiveViewListener(ActiveViewListener listener) {
    activeViewListeners.add(listener);
  }

  public void removeActiveViewListener(ActiveViewListener listener) {
    activeViewListeners.remove(listener);
  }

  public void addDynamicMenuListener(DynamicMenuListener listener) {
    dynamicMenuListeners.add(listener);
  }

  /** The menu items the dynamic menu listeners give for the context. */
  public List<JComponent> gatherDynamicActions(Context context) {
    List<JComponent> items = new ArrayList<JComponent>();
    for (DynamicMenuListener l : dynamicMenuListeners) {
      JComponent[] gathered = l.gatherDynamicActions(context);
      if (gathered != null) {
        items.addAll(java.util.Arrays.asList(gathered));
      }
    }
    return items;
  }
}
