/*
 * Shows a resizable modal dialog in which the user chooses where a workflow's generated scripts
 * go, and reports whether the user confirmed. invoke builds the dialog through buildDialog, which
 * also stores the GenerateScriptsPanel in _panel. It then runs the dialog with WizardLauncher. A
 * vetoable listener lets the panel validate the choice when the dialog closes, and keeps the
 * dialog open if the check fails. After invoke returns true, getScriptDirectory reads the chosen
 * path from the same panel.
 */
package oracle.dmt.dataminer.workflow.codegen;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class GenerateScriptsDialog {
    protected JEWTDialog _dlg;
    protected GenerateScriptsPanel _panel;
    protected String wizName = "Generate Scripts Dialog";


    /**
     * Sets _panel as a side effect; the close listener and getScriptDirectory both depend on this
     * having run.
     */
    protected JEWTDialog buildDialog(Context context, Workflow wf) {
        IdeMainWindow frame = Ide.getMainWindow();

        // create dialog
        JEWTDialog dlg =
            new JEWTDialog(frame, wizName, 7);

        // set panel content
        _panel = new GenerateScriptsPanel(context, wf);
        dlg.setContent(_panel);

        //set Dialog Title
        dlg.setTitle(CodeGenLrb.get("GENERATE_SCRIPT_CHOOSE_DIR_TITLE"));
        return dlg;

    }

    public boolean invoke(Context context, Workflow wf) {
        boolean retVal = false;
        try {
            // build dialog
            JEWTDialog dlg = buildDialog(context, wf);
            dlg.setResizable(true);

            // A "closed" change to TRUE runs _panel.doWork(); if that returns false, the thrown
            // veto stops the close and the user can correct the name.
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                        String property = evt.getPropertyName();
                        Object newValue = evt.getNewValue();
                        // trap the OK action
                        if (property.equals("closed") &&
                            Boolean.TRUE.equals(newValue)) {
                            boolean ok = _panel.doWork();
                            if (!ok) {
                                throw new PropertyVetoException("panel", evt);
                            }
                        }

                    }
                });
            _dlg = dlg;
            if (dlg != null) {
                retVal = WizardLauncher.runDialog(dlg);
            }

        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                CodeGenLrb.get("ERROR_TITLE"),
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                                null);
        } finally {
            // Runs when the user cancels and also when an exception was caught, because retVal is
            // still false in both cases.
            if (!retVal) {
                cancel();
            }
        }
        return retVal;
    }

    /**
     * Empty hook that subclasses can override to react to a cancelled or failed dialog.
     */
    protected void cancel() { }

    /**
     * Requires invoke, or buildDialog, to have run first; before that _panel is null.
     */
    public String getScriptDirectory() { return _panel.getScriptDirectory(); }

}
