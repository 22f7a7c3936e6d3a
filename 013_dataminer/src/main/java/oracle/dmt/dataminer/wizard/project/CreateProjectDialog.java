package oracle.dmt.dataminer.wizard.project;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Hosts a ProjectPanel in a dialog that either creates a project or, in edit mode, edits the
 * project selected in the context. The mode picks the title, header text, help topic, state and
 * error messages.
 */
public class CreateProjectDialog {
    private ProjectModel _state;
    protected JEWTDialog _dlg;
    protected String wizName = "Create Project";
    /**
     * Fixed at construction; every mode-dependent choice in this class branches on it.
     */
    private boolean _editMode = false;

    public CreateProjectDialog() {
        super();
        _editMode =  false;
    }

    public CreateProjectDialog(boolean editMode) {
        super();
        _editMode = editMode;
    }

    /**
      * Allows subclasses to build upon the panel which is hosted by this dialog
      * @param ctx the context being acted upon
      * @param aState the {@link ProjectModel} object holding state data for the dialog
      * @return the dialog hosting the panel
     */
    protected JEWTDialog buildDialog(Context ctx, ProjectModel aState) {
        final ProjectPanel panel = buildPanel(ctx, aState);
        IdeMainWindow parentFrame = Ide.getMainWindow();
        final JEWTDialog dlg = new JEWTDialog(parentFrame, wizName, 7);
        dlg.setContent(panel);
        dlg.setTitle(getDialogTitle());

        final DialogHeader dialogHeader = new DialogHeader();
        dialogHeader.setHeaderImage(getHeaderImage());
        dialogHeader.setHeaderDescription(getHeaderDescription());
        dlg.setDialogHeader(dialogHeader);
        
        // Must follow setContent, because the help topic is attached to the content component.
        registerHelp(dlg);

        return dlg;
    }

    /**
     * The topic depends on the mode. The dialog must already hold its content, which is cast to
     * JComponent.
     */
    private void registerHelp(JEWTDialog dlg) {
        // register help
        if (!_editMode) {
            HelpSystem.getHelpSystem().registerTopic((JComponent)dlg.getContent(), "project_create"); 
        }
        else {
            HelpSystem.getHelpSystem().registerTopic((JComponent)dlg.getContent(), "project_properties"); 
        }
    }

    protected String getHeaderTitle() {
        return _editMode ? 
               ProjectLrb.get("EDIT_PROJECT_DIALOG_TITLE"): 
               ProjectLrb.get("CREATE_PROJECT_DIALOG_TITLE");
    }

    protected String getHeaderDescription() {
        return _editMode ? 
               ProjectLrb.get("EDIT_PROJECT_DESCRIPTION"): 
               ProjectLrb.get("CREATE_PROJECT_DESCRIPTION");
    }

    protected String getDialogTitle() {
        return _editMode ? 
               ProjectLrb.get("EDIT_PROJECT_DIALOG_TITLE"): 
               ProjectLrb.get("CREATE_PROJECT_DIALOG_TITLE");
    }

    /**
      * Hook which allows subclasses perform a different initialization
      * or specialization of the state object holding properties for
      * the dialog.
      * @param aCtx the context being acted upon
      * @return an instance of the state object for the dialog
      * @throws Exception if there is a problem creating the state object
     */
    protected ProjectModel buildState(Context aCtx) throws Exception {
        ProjectModel aState = null;
        if (_editMode) {
            // Edit mode uses only the first selected node. An empty selection or a
            // non-BaseTreeNode throws here, and invoke reports it in its error dialog.
            BaseTreeNode node = (BaseTreeNode) aCtx.getSelection()[0];
            WorkflowProject project = (WorkflowProject)node.getRepositoryData();
            // Checked only when assertions are enabled; otherwise a null project reaches
            // ProjectModel as is.
            assert(project != null) : "Project repository object is null.";
            aState = new ProjectModel(aCtx, project);
        }
        else {
            aState = new ProjectModel(aCtx);
        }
        
        return aState;
    }

    /**
      * Invoke the wizard for the given context
      * @param aCtx the context being acted upon
      * @return true if the wizard finished successfully
     */
    public boolean invoke(Context aCtx) {
        // Returns true only when the dialog reports success. Any exception, including one from
        // buildState, is shown in an error dialog and yields false. cancel() runs whenever the
        // result is false.
        boolean result = false;

        try {
            _state = buildState(aCtx);
            // A subclass buildState may return null; then no dialog is shown and the result stays
            // false.
            if (_state != null) {
                
                // This wiring only handles the "OK" case, a different
                // solution is still needed for the "Cancel" case.
                final ProjectPanel panel;
                final JEWTDialog dlg = buildDialog(aCtx, _state);
                dlg.setResizable(true);
                // The panel is read back from the dialog, so the panel the listener validates is
                // whatever an overriding buildPanel or buildDialog installed. It must still be a
                // ProjectPanel.
                panel = (ProjectPanel)dlg.getContent();
                // On closed=true the panel writes the user's input into _state. A validation
                // failure vetoes the close, so the dialog stays open for correction. Other events
                // pass through untouched.
                dlg.addVetoableChangeListener(new VetoableChangeListener() {
                        public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
                            String name = event.getPropertyName();
                            Object newVal = event.getNewValue();
                            if (name.equals("closed") ) {
                                if(Boolean.TRUE.equals(newVal)){ 
                                    //on "finish" try writing what user has typed in to the state object
                                    if(!panel.validateAndWriteToState(_state)){
                                        //veto close of dialog if panel data is not valid
                                        throw new PropertyVetoException("panel", event);
                                    }
                                }
                            }
                        }
                    }
                );
                _dlg = dlg;
                if (_dlg != null) {
                    // Filled from state after the listener is attached and just before the dialog
                    // runs.
                    panel.initializeFromState(_state);
                    result = WizardLauncher.runDialog(_dlg);
                }                
            }
        }
        catch (Exception e) {
            // The error title and message follow the mode, like the rest of the dialog.
            if (!_editMode) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                                                    e, 
                                                    ProjectLrb.get("CREATE_PROJECT_FAILURE_TITLE"),
                                                    ProjectLrb.get("CREATE_PROJECT_FAILURE_MESG"),
                                                    null);
            }
            else {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                                                    e, 
                                                    ProjectLrb.get("EDIT_PROJECT_FAILURE_TITLE"),  
                                                    ProjectLrb.get("EDIT_PROJECT_FAILURE_MESG"),
                                                    null);
            }
        }
        finally {
            if (!result) {
                cancel();
            }
        }
        // Cleared after each run, so no state or dialog is held between invocations.
        _state = null;
        _dlg = null;
        return result;
    }

    /**
      * Do any necessary cleanup if the wizard is cancelled
     */
    protected void cancel() {
    }

    /** hook for the subclasses to override so that the dialog can show a different panel
     * @param aCtx the context being acted upon
     * @param aState the {@link ProjectModel} object holding state data for the dialog
     * @return A project panel instance initialized with the given {@link ProjectModel}
    */
    protected ProjectPanel buildPanel(Context aCtx, ProjectModel aState) {
        return new ProjectPanel(aCtx, aState);
    }

    protected Image getHeaderImage() {
        return DataMinerIcons.get(Icons.CREATE_WORKFLOW_DIALOG).getImage();
    } 
}
