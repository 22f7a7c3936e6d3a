// Stand-in for the IDE host's API: a navigator window with an explorer of the context's node and
// a context menu.
package oracle.ideri.navigator;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTree;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ideimpl.explorer.BaseTreeExplorer;

public class DefaultNavigatorWindow extends NavigatorWindow {
  /** The host's refresh command. */
  private static final int REFRESH_CMD_ID = 51;

  private final BaseTreeExplorer explorer;
  private Controller controller;

  public DefaultNavigatorWindow(Context context, String id) {
    super(id);
    explorer = new BaseTreeExplorer() {
      public Context getContext() {
        Context c = super.getContext();
        c.setView(DefaultNavigatorWindow.this);
        return c;
      }

      public ContextMenu getContextMenu() {
        return DefaultNavigatorWindow.this.getContextMenu();
      }
    };
    explorer.getJTree().putClientProperty(IdeAction.CONTEXT_PROPERTY, this);
    explorer.setContext(context);
  }

  public TreeExplorer getTreeExplorer() {
    return explorer;
  }

  public JTree getTree() {
    return explorer.getJTree();
  }

  public Component getGUI() {
    return explorer.getGUI();
  }

  public Context getContext() {
    return explorer.getContext();
  }

  public Context getContext(EventObject event) {
    Context c = getContext();
    c.setEvent(event);
    return c;
  }

  /** The menu shown on right click; none by default. */
  public ContextMenu getContextMenu() {
    return null;
  }

  /** Handles the refresh command by reloading the selected nodes. */
  public Controller getController() {
    if (controller == null) {
      controller = new Controller() {
        public boolean handleEvent(IdeAction action, Context context) {
          if (action.getCommandId() == REFRESH_CMD_ID && context.getView() == DefaultNavigatorWindow.this) {
            for (TNode n : explorer.getSelectedTNodes()) {
              explorer.refresh(n);
            }
            return true;
          }
          return false;
        }

        public boolean update(IdeAction action, Context context) {
          if (action.getCommandId() == REFRESH_CMD_ID && context.getView() == DefaultNavigatorWindow.this) {
            action.setEnabled(explorer.getSelectedTNodes().length > 0);
            return true;
          }
          return false;
        }
      };
    }
    return controller;
  }
}
