package oracle.dmt.dataminer.wizard.workflow;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Hosts a WorkflowPanel in a dialog for creating a workflow from the given context. It follows the
 * same build, validate and run sequence as the project dialog, without an edit mode.
 */
public class CreateWorkflowDialog {
    private WorkflowDialogState _state;
    protected JEWTDialog _dlg;
    protected String wizName = "createWorkflow";

    /**
      * Allows subclasses to build upon the panel which is hosted by this dialog
      * @param ctx the context being acted upon
      * @param aState the {@link WorkflowDialogState} object holding state data for the wizard
      * @return the dialog hosting the panel
     */
    protected JEWTDialog buildDialog(Context ctx, WorkflowDialogState aState) {
        final WorkflowPanel panel = buildPanel(ctx, aState);
        IdeMainWindow parentFrame = Ide.getMainWindow();
        JEWTDialog dlg = new JEWTDialog(parentFrame, wizName, 7);
        dlg.setContent(panel);
        dlg.setTitle(getDialogTitle());
        // Registered on the content component, so setContent must come first.
        HelpSystem.getHelpSystem().registerTopic((JComponent)dlg.getContent(), "workflows.htm");

        final DialogHeader dialogHeader = new DialogHeader();
        dialogHeader.setHeaderImage(getHeaderImage());
        dialogHeader.setHeaderDescription(getHeaderDescription());
        dlg.setDialogHeader(dialogHeader);

        return dlg;
    }

    protected String getHeaderTitle() {
        return WorkflowLrb.get("CREATE_WORKFLOW_DIALOG_TITLE");
    }

    protected String getHeaderDescription() {
        return WorkflowLrb.get("CREATE_WORKFLOW_DESCRIPTION");
    }

    protected String getDialogTitle() {
        return WorkflowLrb.get("CREATE_WORKFLOW_DIALOG_TITLE");
    }

    /**
      * Hook which allows subclasses perform a different initialization
      * or specialization of the state object holding properties for
      * the wizard
      * @param aCtx the context being acted upon
      * @return an instance of the state object for the wizard
      * @throws Exception if there is a problem creating the state object
     */
    protected WorkflowDialogState buildState(Context aCtx) throws Exception {
        // Subclasses may return null, in which case invoke shows no dialog and returns false.
        return new WorkflowDialogState(aCtx);
    }

    /**
      * Invoke the wizard for the given context
      * @param aCtx the context being acted upon
      * @return true if the wizard finished successfully
     */
    public boolean invoke(Context aCtx) {
        // Returns true only when the dialog reports success. Any exception is shown in an error
        // dialog and yields false, and cancel() runs whenever the result is false.
        boolean result = false;

        try {
            _state = buildState(aCtx);
            if (_state != null) {
                
                // This wiring only handles the "OK" case, a different
                // solution is still needed for the "Cancel" case.
                final WorkflowPanel panel;
                final JEWTDialog dlg = buildDialog(aCtx, _state);
                dlg.setResizable(true);
                // Read back from the dialog, so an overriding buildPanel decides which panel is
                // validated. It must be a WorkflowPanel.
                panel = (WorkflowPanel)dlg.getContent();
                // On closed=true the panel writes its input into _state. Invalid input vetoes the
                // close and keeps the dialog open.
                dlg.addVetoableChangeListener(new VetoableChangeListener() {
                        public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
                            String name = event.getPropertyName();
                            Object newVal = event.getNewValue();
                            if (name.equals("closed") ) {
                                if(Boolean.TRUE.equals(newVal)){ //on "finish" try writing what user has typed in to the state object
                                    if(!panel.validateAndWriteToState(_state)){
                                        throw new PropertyVetoException("panel", event); //veto close of dialog if panel data is not valid
                                    }
                                }
                            }
                        }
                    }
                );
                _dlg = dlg;
                if (_dlg != null) {
                    // Initialized from state only after the veto listener is attached.
                    panel.initializeFromState(_state);
                    result = WizardLauncher.runDialog(_dlg);
                }                
            }
        }
        catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                                                e, 
                                                WorkflowLrb.get("EDIT_WORKFLOW_FAILURE_TITLE"),  
                                                WorkflowLrb.get("EDIT_WORKFLOW_FAILURE_MESG"),
                                                null);
        }
        finally {
            if (!result) {
                cancel();
            }
        }
        // Cleared after each run so nothing is retained between invocations.
        _state = null;
        _dlg = null;
        return result;
    }

    /**
      * Do any necessary cleanup if the wizard is cancelled
     */
    protected void cancel() {
    }

    /**
      * Return the UI panel belonging to the wizard.  Subclasses can
      * override this to perform some alternate initialization.
      * @param aCtx the context being acted upon
      * @param aState the state object holding UI state for the wizard
      * @return the workflow panel for the wizard that hosts it
     */
    protected WorkflowPanel buildPanel(Context aCtx, WorkflowDialogState aState) {
        return new WorkflowPanel(aCtx, aState);
    }

    protected Image getHeaderImage() {
        return DataMinerIcons.get(Icons.CREATE_WORKFLOW_DIALOG).getImage();
    }
}
