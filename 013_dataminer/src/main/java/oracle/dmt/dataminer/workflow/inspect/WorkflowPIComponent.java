package oracle.dmt.dataminer.workflow.inspect;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.ide.editor.EditorManager;

/**
 * <code>WorkflowPIComponent</code> represents "PropertyInspectorController" for the workflow.
 * 
 */
public class WorkflowPIComponent extends PIComponent {
    /**
     * Creates the workflow panel when a workflow editor is active.
     * 
     * @param model property model
     */
    public void onInitialize(PropertyModel model) {
        // The panel is created only while a WorkflowEditor is the current editor. Otherwise _gui
        // is left as it was.
        if (EditorManager.getEditorManager().getCurrentEditor() instanceof WorkflowEditor) {
            _gui = new WorkflowPIComponentPanel(model);
        }
    }

    /**
     * Reloads the workflow panel when a workflow editor is active.
     * 
     * @param model property model
     */
    public void onUpdate(PropertyModel model) {
        // The cast assumes _gui was created by onInitialize as a WorkflowPIComponentPanel.
        if (EditorManager.getEditorManager().getCurrentEditor() instanceof WorkflowEditor) {
            ((WorkflowPIComponentPanel)_gui).reloadUI(model);
        }
    }
}
