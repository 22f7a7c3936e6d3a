// Stand-in for the IDE host's API: the main window's menu bar; it updates its actions when a menu
// opens and adds the dynamic items to the Edit menu.
package oracle.ide.controller;

import java.awt.Component;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;

public class Menubar {
  /**
   * Only these five top-level menus exist at first, fewer than the IDE's own menu bar, which also
   * has menus such as Run and Window.
   */
  private static final String[] MENUS = { IdeMainWindow.ACTION_CATEGORY_FILE, IdeMainWindow.ACTION_CATEGORY_EDIT,
                                          IdeMainWindow.ACTION_CATEGORY_VIEW, IdeMainWindow.ACTION_CATEGORY_TOOLS,
                                          IdeMainWindow.ACTION_CATEGORY_HELP };
  private static final String DYNAMIC = "oracle.ide.controller.Menubar.dynamic";
  private final JMenuBar bar = new JMenuBar();

  public Menubar() {
    for (String name : MENUS) {
      getMenu(name);
    }
  }

  public JMenuBar getJMenuBar() {
    return bar;
  }

  /** The top-level menu of the name, added when missing. */
  public JMenu getMenu(String name) {
    for (int i = 0; i < bar.getMenuCount(); i++) {
      JMenu menu = bar.getMenu(i);
      if (menu != null && name.equals(menu.getText())) {
        return menu;
      }
    }
    final JMenu menu = new JMenu(name);
    menu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        Context context = Ide.getMainWindow().getContext(e);
        update(menu, context);
        if (IdeMainWindow.ACTION_CATEGORY_EDIT.equals(menu.getText())) {
          for (Component c : menu.getMenuComponents()) {
            if (c instanceof JComponent && ((JComponent)c).getClientProperty(DYNAMIC) != null) {
              menu.remove(c);
            }
          }
          List<JComponent> items = Ide.getMainWindow().gatherDynamicActions(context);
          for (JComponent item : items) {
            item.putClientProperty(DYNAMIC, Boolean.TRUE);
            menu.add(item, 0);
          }
        }
      }

      public void menuDeselected(MenuEvent e) {
      }

      public void menuCanceled(MenuEvent e) {
      }
    });
    bar.add(menu);
    return menu;
  }

  private static void update(JMenu menu, Context context) {
    for (Component c : menu.getMenuComponents()) {
      if (c instanceof JMenuItem && ((JMenuItem)c).getAction() instanceof IdeAction) {
        ((IdeAction)((JMenuItem)c).getAction()).updateAction(context);
      }
    }
  }

  public JMenuItem createMenuItem(IdeAction action) {
    JMenuItem item = action.getValue(Action.SELECTED_KEY) != null ? new JCheckBoxMenuItem() : new JMenuItem();
    item.setAction(action);
    return item;
  }

  public JMenuItem createMenuItem(IdeAction action, float weight) {
    JMenuItem item = createMenuItem(action);
    item.putClientProperty(ContextMenu.WEIGHT_PROPERTY, weight);
    return item;
  }

  /** Puts the item into the menu, after the items of lower or equal weight. */
  public void add(JMenuItem item, JMenu menu, float weight) {
    item.putClientProperty(ContextMenu.WEIGHT_PROPERTY, weight);
    int at = 0;
    for (Component c : menu.getMenuComponents()) {
      Object w = c instanceof JComponent ? ((JComponent)c).getClientProperty(ContextMenu.WEIGHT_PROPERTY) : null;
      if (w instanceof Number && ((Number)w).floatValue() > weight) {
        break;
      }
      at++;
    }
    menu.add(item, at);
  }
}
