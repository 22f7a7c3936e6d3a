// Stand-in for the IDE host's API: a popup menu that its listeners fill for the context it is shown
// in; items are ordered by weight and pass the menu filters.
package oracle.ide.controller;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.util.MnemonicSolver;

public class ContextMenu {
  /** Client property of a menu component that holds its weight. */
  public static final String WEIGHT_PROPERTY = "oracle.ide.controller.ContextMenu.weight";

  private static final class Registration {
    final ContextMenuListener listener;
    final Class<?> elementClass;

    Registration(ContextMenuListener listener, Class<?> elementClass) {
      this.listener = listener;
      this.elementClass = elementClass;
    }
  }

  private final JPopupMenu popup = new JPopupMenu();
  private final List<Registration> listeners = new CopyOnWriteArrayList<Registration>();
  private final List<MenuFilter> filters = new ArrayList<MenuFilter>();
  private final List<JMenuItem> items = new ArrayList<JMenuItem>();
  private final MnemonicSolver mnemonics;
  private Context context = new Context();

  public ContextMenu() {
    this(null);
  }

  public ContextMenu(MnemonicSolver mnemonics) {
    this.mnemonics = mnemonics;
    popup.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        for (Registration r : listeners) {
          if (applies(r)) {
            r.listener.menuWillHide(ContextMenu.this);
          }
        }
      }

      public void popupMenuCanceled(PopupMenuEvent e) {
      }
    });
  }

  public Context getContext() {
    return context;
  }

  /** The popup; the boolean is kept for the callers and changes nothing. */
  public JPopupMenu getGUI(boolean create) {
    return popup;
  }

  public void addContextMenuListener(ContextMenuListener listener) {
    addContextMenuListener(listener, null);
  }

  /** The listener is asked only when the context's element is of the class (any when null). */
  public void addContextMenuListener(ContextMenuListener listener, Class elementClass) {
    if (listener != null) {
      listeners.add(new Registration(listener, elementClass));
    }
  }

  public void removeContextMenuListener(ContextMenuListener listener) {
    for (Registration r : listeners) {
      if (r.listener == listener) {
        listeners.remove(r);
      }
    }
  }

  public void addMenuFilter(MenuFilter filter) {
    filters.add(filter);
  }

  private boolean applies(Registration r) {
    if (r.elementClass == null) {
      return true;
    }
    Element element = context.getElement();
    return element != null && r.elementClass.isInstance(element);
  }

  public JMenuItem createMenuItem(IdeAction action) {
    JMenuItem item = action.getValue(Action.SELECTED_KEY) != null ? new JCheckBoxMenuItem() : new JMenuItem();
    item.setAction(action);
    return item;
  }

  public JMenuItem createMenuItem(IdeAction action, float weight) {
    JMenuItem item = createMenuItem(action);
    item.putClientProperty(WEIGHT_PROPERTY, weight);
    return item;
  }

  public JMenu createMenu(String label, float weight) {
    JMenu menu = new JMenu(label);
    menu.putClientProperty(WEIGHT_PROPERTY, weight);
    return menu;
  }

  public void add(JMenuItem item) {
    if (!items.contains(item)) {
      items.add(item);
    }
  }

  public void add(JMenuItem item, float weight) {
    item.putClientProperty(WEIGHT_PROPERTY, weight);
    add(item);
  }

  public void add(JMenuItem item, float weight, boolean reload) {
    if (reload) {
      items.remove(item);
    }
    add(item, weight);
  }

  public void remove(JMenuItem item) {
    items.remove(item);
  }

  private static float weightOf(JComponent c) {
    Object w = c.getClientProperty(WEIGHT_PROPERTY);
    return w instanceof Number ? ((Number)w).floatValue() : Float.MAX_VALUE;
  }

  private boolean accepted(Component c) {
    for (MenuFilter f : filters) {
      if (!f.accept(c)) {
        return false;
      }
    }
    return true;
  }

  /** Fills the menu for the context through the listeners, updates its actions and shows it at the point. */
  public void show(Context context, Component invoker, int x, int y) {
    this.context = context == null ? new Context() : context;
    items.clear();
    popup.removeAll();
    // the filters given to the menu hold for every showing, those the listeners add for this one
    List<MenuFilter> given = new ArrayList<MenuFilter>(filters);
    for (Registration r : listeners) {
      if (applies(r)) {
        r.listener.menuWillShow(this);
      }
    }
    List<JMenuItem> sorted = new ArrayList<JMenuItem>(items);
    sorted.sort((a, b) -> Float.compare(weightOf(a), weightOf(b)));
    for (JMenuItem item : sorted) {
      if (accepted(item)) {
        if (item instanceof JMenu) {
          for (Component c : ((JMenu)item).getMenuComponents()) {
            if (!accepted(c)) {
              ((JMenu)item).remove(c);
            }
          }
        }
        popup.add(item);
      }
    }
    filters.retainAll(given);
    popup.putClientProperty(IdeAction.CONTEXT_PROPERTY, this.context);
    updateActions(popup.getComponents());
    if (mnemonics != null) {
      mnemonics.solve(popup);
    }
    if (popup.getComponentCount() > 0) {
      popup.show(invoker, x, y);
    }
  }

  /** Has the controllers set the enabled state of the items' actions for the menu's context. */
  private void updateActions(Component[] components) {
    for (Component c : components) {
      if (c instanceof JMenu) {
        updateActions(((JMenu)c).getMenuComponents());
      } else if (c instanceof JMenuItem && ((JMenuItem)c).getAction() instanceof IdeAction) {
        ((IdeAction)((JMenuItem)c).getAction()).updateAction(context);
      }
    }
  }

  /** Runs the double-click action of the first listener that handles it. */
  public boolean handleDefaultAction(Context context) {
    this.context = context;
    for (Registration r : listeners) {
      if (applies(r) && r.listener.handleDefaultAction(context)) {
        return true;
      }
    }
    return false;
  }
}
