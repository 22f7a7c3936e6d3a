// Stand-in for the IDE's diagram framework: the ids of the diagram actions.
package oracle.diagram.framework.action;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;

public final class Actions {
  /** Shows the properties of the selected diagram object. */
  public static final int CMD_EDIT_PROPERTIES = Ide.findOrCreateCmdID("oracle.diagram.framework.action.EditProperties");

  static {
    IdeAction.get(CMD_EDIT_PROPERTIES, null, "Properties...", "Diagram", null, null, null, true);
  }

  private Actions() {
  }
}
