/*
 * Shows a modal dialog for choosing a build text node for a build node, and returns whether the
 * user confirmed the choice. buildDialog relabels the OK button with a continue label, builds a
 * SelectNodePanel into _panel and sets the title from DialogsLrb. invoke adds a close listener
 * that runs the panel's doWork and vetoes closing while it fails, then runs the dialog. Exceptions
 * are shown in an error dialog, and any unconfirmed result calls the cancel hook. Callers read the
 * selection from getPanel afterwards.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class SelectNodeDialog {

    protected JEWTDialog _dlg;
    protected SelectNodePanel _panel;
    protected String wizName = "Select Build Text Node";

    public SelectNodeDialog() {
    }

    protected JEWTDialog buildDialog(Context context,
                                     AbstractBuildNode node) {
        IdeMainWindow ideMW = Ide.getMainWindow();
        // OK, Cancel and Help buttons
        JEWTDialog dlg =
            new JEWTDialog(ideMW, wizName, 7);
        // Makes the confirming button read as a continue step rather than OK; the label comes from
        // DialogsLrb.
        dlg.setOKButtonText(DialogsLrb.get("SELECT_NODE_BTN_CONTINUE"));
        // Overwrites _panel on every build, so getPanel returns the panel of the latest dialog.
        _panel = new SelectNodePanel(context, node);
        dlg.setContent(_panel);
        dlg.setTitle(DialogsLrb.get("SELECT_NODE_DIALOG_TITLE"));
        return dlg;
    }

    /**
     * Call this method to invoke the Lightweight Dialog.
     */
    public boolean invoke(Context context,
                          AbstractBuildNode buildNode) {
        boolean status = false;
        try {
            JEWTDialog dlg = buildDialog(context, buildNode);

            dlg.setResizable(true);
            final SelectNodePanel panel = (SelectNodePanel)dlg.getContent();
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                    public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
                        String propName = pce.getPropertyName();
                        Object propValue = pce.getNewValue();
                        // Only a change of closed to true is validated; other property changes
                        // pass through untouched.
                        if ((propName.equals("closed")) && (Boolean.TRUE.equals(propValue))) {
                            //the dialog is closed through an OK or HELP button pressed
                            //invoke the validation in the panel
                            boolean panelIsValid = panel.doWork();
                            // Throwing the veto rejects the closed change and leaves the dialog
                            // open for another choice.
                            if (!panelIsValid) {
                                //any validation error-exit
                                throw new PropertyVetoException("panel", pce);
                            }
                        }
                    }
                });
            _dlg = dlg;
            if (_dlg != null) {
                //Run the dialog
                status = WizardLauncher.runDialog(dlg);
               }
        } catch (Exception uoe) {
            // Exceptions are shown to the user instead of being thrown, and status stays false.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), uoe,
                                                DialogsLrb.get("ERROR_TITLE"),
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                                null);
        } finally {
            // Reached on cancel and after exceptions alike. cancel does nothing here, but
            // subclasses can override it.
            if (status == false) {
                cancel();
            }
        }
        return status;
    }


    /**
     * Call this method if cancelled
     */
    protected void cancel() {
    }

    /**
     * Null until invoke has built a dialog.
     */
    public SelectNodePanel getPanel() {
        return _panel;
    }
}
