// Stand-in for the IDE host's API: a command id as a Swing action; running it asks the view's
// controller, then the registered controllers, to handle it.
package oracle.ide.controller;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.EventObject;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.ide.util.MetaClass;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.view.View;

public class IdeAction extends AbstractAction {
  /** Client property of a component that holds the Context, or the View, its actions run in. */
  public static final String CONTEXT_PROPERTY = "oracle.ide.controller.IdeAction.context";
  public static final String CATEGORY = "Category";

  private static final Map<Integer, IdeAction> actions = new HashMap<Integer, IdeAction>();

  static {
    // The host's own edit, view and file commands.
    register(17, null, "Cut", "Edit");
    register(18, null, "Copy", "Edit");
    register(19, null, "Paste", "Edit");
    register(20, null, "Delete", "Edit");
    register(22, null, "Select All", "Edit");
    register(51, null, "Refresh", "View");
    register(78, null, "Paste Special...", "Edit");
    register(IdeActions.FILE_CLOSE_CMD_ID, "oracle.ide.cmd.CloseNodeCommand", "Close", "File");
  }

  private static void register(int id, String commandClass, String name, String category) {
    actions.put(id, new IdeAction(id, commandClass, name, category, null));
  }

  private final int commandId;
  private final String commandClass;
  private final List<Controller> controllers = new CopyOnWriteArrayList<Controller>();
  private Object data;

  protected IdeAction(int commandId, String commandClass, String name, String category, Icon icon) {
    super(name, icon);
    this.commandId = commandId;
    this.commandClass = commandClass;
    putValue(CATEGORY, category);
  }

  /** The action of the id, or null when none was made. */
  public static synchronized IdeAction find(int commandId) {
    // Only the eight actions made in the static block and those made through get are found here,
    // so host commands such as Undo or Save give null, unlike in the IDE, which registers its own
    // actions for them.
    return actions.get(commandId);
  }

  /** The action of the id, made on first request with the command's name. */
  public static synchronized IdeAction get(int commandId) {
    IdeAction action = actions.get(commandId);
    if (action == null) {
      String name = Ide.findCmdName(commandId);
      action = new IdeAction(commandId, null, name, null, null);
      actions.put(commandId, action);
    }
    return action;
  }

  public static synchronized IdeAction get(int commandId, String commandClass, String name, String category,
                                           Integer mnemonic, Icon icon, Object data, boolean enabled) {
    IdeAction action = actions.get(commandId);
    if (action == null) {
      action = new IdeAction(commandId, commandClass, name, category, icon);
      actions.put(commandId, action);
    } else {
      if (name != null) {
        action.putValue(Action.NAME, name);
      }
      if (icon != null) {
        action.putValue(Action.SMALL_ICON, icon);
      }
    }
    if (mnemonic != null) {
      action.putValue(Action.MNEMONIC_KEY, mnemonic);
    }
    action.data = data;
    action.setEnabled(enabled);
    return action;
  }

  public static IdeAction get(int commandId, String commandClass, String name, String category,
                              Integer mnemonic, Icon icon, Object data, String description, boolean enabled) {
    IdeAction action = get(commandId, commandClass, name, category, mnemonic, icon, data, enabled);
    if (description != null) {
      action.putValue(Action.SHORT_DESCRIPTION, description);
    }
    return action;
  }

  public int getCommandId() {
    return commandId;
  }

  public String getCommand() {
    return commandClass;
  }

  public MetaClass getCommandMetaClass() {
    return commandClass == null ? null : new MetaClass(getClass().getClassLoader(), commandClass);
  }

  public Object getData() {
    return data;
  }

  public String getName() {
    return (String)getValue(Action.NAME);
  }

  public void setName(String name) {
    putValue(Action.NAME, name);
  }

  public String getCategory() {
    return (String)getValue(CATEGORY);
  }

  public boolean getState() {
    return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
  }

  public void setState(boolean state) {
    putValue(Action.SELECTED_KEY, state);
  }

  public void addController(Controller controller) {
    if (controller != null && !controllers.contains(controller)) {
      controllers.add(0, controller);
    }
  }

  public void removeController(Controller controller) {
    controllers.remove(controller);
  }

  private List<Controller> controllersFor(Context context) {
    List<Controller> list = new ArrayList<Controller>();
    if (context != null && context.getView() != null && context.getView().getController() != null) {
      list.add(context.getView().getController());
    }
    for (Controller c : controllers) {
      if (!list.contains(c)) {
        list.add(c);
      }
    }
    return list;
  }

  /** Asks the controllers in turn to handle the action; true when one did. */
  public boolean performAction(Context context) {
    for (Controller c : controllersFor(context)) {
      if (c.handleEvent(this, context)) {
        return true;
      }
    }
    return false;
  }

  /** Asks the controllers in turn to set the action's state; true when one did. */
  public boolean updateAction(Context context) {
    for (Controller c : controllersFor(context)) {
      if (c.update(this, context)) {
        return true;
      }
    }
    return false;
  }

  public void actionPerformed(ActionEvent e) {
    Context context = e != null && e.getSource() instanceof Component ? contextOf((Component)e.getSource(), e) : null;
    if (context == null) {
      context = Ide.getMainWindow().getContext(e);
    }
    if (e != null && e.getSource() instanceof AbstractButton && getValue(Action.SELECTED_KEY) != null) {
      setState(((AbstractButton)e.getSource()).isSelected());
    }
    performAction(context);
  }

  /**
   * The context of the nearest component, going up through parents and popup invokers, that holds
   * a Context or a View under CONTEXT_PROPERTY.
   */
  public static Context contextOf(Component component, EventObject event) {
    for (Component c = component; c != null; ) {
      if (c instanceof JComponent) {
        Object p = ((JComponent)c).getClientProperty(CONTEXT_PROPERTY);
        if (p instanceof Context) {
          return (Context)p;
        }
        if (p instanceof View) {
          return ((View)p).getContext(event);
        }
      }
      c = c instanceof JPopupMenu ? ((JPopupMenu)c).getInvoker() : c.getParent();
    }
    return null;
  }

  public String toString() {
    return getName();
  }
}
