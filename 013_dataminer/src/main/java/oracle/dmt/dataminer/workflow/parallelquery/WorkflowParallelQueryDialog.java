/*
 * Opens a resizable dialog hosting a WorkflowParallelQueryEditor for the given workflow nodes and
 * applies the editor's changes when the dialog is closed. buildDialog creates the editor from the
 * stored context and node list, wraps it with the base class's createDialog, attaches a close
 * listener that calls doWork and registers a help topic. invoke runs the dialog and returns its
 * result, or false after logging if building or running it throws.
 */
package oracle.dmt.dataminer.workflow.parallelquery;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.AbstractDialogDisplayable;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;

/**
 * Parallel query dialog.
 */
public class WorkflowParallelQueryDialog extends AbstractDialogDisplayable<WorkflowParallelQueryEditor>{

    private static final Logger LOGGER = Logger.getLogger(WorkflowParallelQueryDialog.class.getName());
    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument, which is passed on to the
     * editor as given.
     */
    private List<AbstractNode> selectedNodes = new ArrayList<AbstractNode>();

    public WorkflowParallelQueryDialog(Context context, List<AbstractNode> selectedNodes) {
        super();
        this.context = context;
        this.selectedNodes = selectedNodes;
    }

    private JEWTDialog buildDialog(Component parent) throws Exception {
        final WorkflowParallelQueryEditor content = new WorkflowParallelQueryEditor(context, selectedNodes);
        JEWTDialog dlg =
            createDialog(parent, content, WorkflowEditorLrb.get("WORKFLOW_PARALLEL_DIALOG_TITLE"));

        dlg.addVetoableChangeListener(new VetoableChangeListener() {
            @Override
            public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
                String name = pce.getPropertyName();
                Object val = pce.getNewValue();
                // Reacts only to closed turning TRUE; the listener never throws, so the close goes
                // ahead whatever doWork does.
                if (name.equals("closed") && Boolean.TRUE.equals(val)) {
                    //if the dialog is being closed (hit OK button)
                    //call the "work" method
                    content.doWork();
                }
            }
        });
        // Mark the dialog as resizable.
        dlg.setResizable(true);

        //add help to dialog
        HelpSystem.getHelpSystem().registerTopic(content, "parallel_settings");

        return dlg;
    }

    @Override
    public boolean invoke(Component parent) {
        boolean ret = false;
        try{
            JEWTDialog dlg = buildDialog(parent);
            ret = WizardLauncher.runDialog(dlg);
        }catch(Exception e){
            // Any exception is logged at SEVERE with its localized message, and ret stays false.
            LOGGER.log(Level.SEVERE, e.getLocalizedMessage(),e);
        }

        return ret;
    }
}
