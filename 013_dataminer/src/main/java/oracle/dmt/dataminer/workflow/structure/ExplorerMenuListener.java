/*
 * Adds two commands to the context menu of a WorkflowExplorerNode and handles them: one opens the
 * default editor for the context, the other shows the inspector's last view. menuWillShow adds
 * both items, update keeps them enabled, and handleEvent dispatches on the command id.
 * handleDefaultAction also shows the inspector for such an element.
 */
package oracle.dmt.dataminer.workflow.structure;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.inspector.InspectorManager;

public class ExplorerMenuListener implements ContextMenuListener, Controller {

    /**
     * Both ids are looked up or created once, when the class loads, and are shared by
     * menuWillShow, handleEvent and update.
     */
    private static int GOTO_WORKFLOW_ACTION_ID   = Ide.findOrCreateCmdID("dataminer.structure.goto.workflow");
    private static int GOTO_PROPERTIES_ACTION_ID = Ide.findOrCreateCmdID("dataminer.structure.goto.properties");

    public ExplorerMenuListener() {
        super();
    }

    public void menuWillShow(ContextMenu contextMenu) {
        // Menus for any other element get no items from this listener.
        if (!(contextMenu.getContext().getElement() instanceof WorkflowExplorerNode)) {
            return;
        }

        IdeAction gotoWorkflowAction   = IdeAction.find(GOTO_WORKFLOW_ACTION_ID);
        IdeAction gotoPropertiesAction = IdeAction.find(GOTO_PROPERTIES_ACTION_ID);

        contextMenu.add(contextMenu.createMenuItem(gotoWorkflowAction, 1.0F));
        contextMenu.add(contextMenu.createMenuItem(gotoPropertiesAction, 1.0F));
    }

    public void menuWillHide(ContextMenu contextMenu) {

    }

    public boolean handleDefaultAction(Context context) {
        if (!(context.getElement() instanceof WorkflowExplorerNode))
            return false;
        
        // Returns false when no inspector manager exists, so the default action is left unhandled.
        if (InspectorManager.getInspectorManager() != null) {
            InspectorManager.getInspectorManager().showLastView(null);
            return true;
        }
        return false;
    }

    public boolean handleEvent(IdeAction ideAction, Context context) {
        int cmdId = ideAction.getCommandId();

        if (cmdId == GOTO_WORKFLOW_ACTION_ID) {
            // Opens the default editor for the context in a frame.
            EditorManager.getEditorManager().openDefaultEditorInFrame(context);

            return true;
        } else if (cmdId == GOTO_PROPERTIES_ACTION_ID) {
            // Unlike handleDefaultAction, this reports the command as handled even when no
            // inspector manager exists.
            if (InspectorManager.getInspectorManager() != null)
                InspectorManager.getInspectorManager().showLastView(null);
            return true;
        }

        return false;
    }

    public boolean update(IdeAction ideAction, Context context) {
        int cmdId = ideAction.getCommandId();

        // Both commands are enabled whatever the context; any other id returns false and is left
        // to other controllers.
        if (cmdId == GOTO_WORKFLOW_ACTION_ID) {
            ideAction.setEnabled(true);
            return true;
        } else if (cmdId == GOTO_PROPERTIES_ACTION_ID) {
            ideAction.setEnabled(true);
            return true;
        } 

        return false;
    }

}
