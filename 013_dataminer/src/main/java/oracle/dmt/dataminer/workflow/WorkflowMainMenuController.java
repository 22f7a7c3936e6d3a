package oracle.dmt.dataminer.workflow;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

/**
 * Controller of the workflow editor's actions reached from the main menu and the keyboard
 * (connect, cut, copy, paste, delete, extended paste). While a workflow editor is the active view
 * they are handled as the workflow's context menu handles them; in other views they are left to
 * the other controllers.
 */
public class WorkflowMainMenuController implements Controller {

    public WorkflowMainMenuController() {
    }

    @Override
    public boolean handleEvent(IdeAction action, Context context) {
        if (context == null || !(context.getView() instanceof WorkflowEditor)) {
            return false;
        }
        return WorkflowContextMenu.getInstance().handleEvent(action, context);
    }

    @Override
    public boolean update(IdeAction action, Context context) {
        if (context == null || !(context.getView() instanceof WorkflowEditor)) {
            return false;
        }
        return WorkflowContextMenu.getInstance().update(action, context);
    }
}
