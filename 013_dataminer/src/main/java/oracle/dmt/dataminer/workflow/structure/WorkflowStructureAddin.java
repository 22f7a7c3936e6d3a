package oracle.dmt.dataminer.workflow.structure;

import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.ide.Addin;
import oracle.ide.explorer.ExplorerManager;

/**
 * Registers all of the explorer components for the Workflow Structure Window
 */
public class WorkflowStructureAddin implements Addin {

	@Override
	public void initialize() {
        // The structure explorer is used for a WorkflowNode only while it is shown in a
        // WorkflowEditor.
        ExplorerManager.getExplorerManager().register(WorkflowNode.class,
                WorkflowStructureExplorer.class, WorkflowEditor.class);
	}
}
