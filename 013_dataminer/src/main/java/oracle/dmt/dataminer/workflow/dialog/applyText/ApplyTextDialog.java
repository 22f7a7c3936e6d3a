/*
 * Shows a modal apply-text details dialog for an ApplyTextNode over the IDE main window and
 * reports whether the user confirmed it. invoke gets the dialog from buildDialog, which creates
 * the ApplyTextPanel and keeps it in _panel. It then attaches a listener that runs the panel's
 * doWork validation when the dialog tries to close, and vetoes the close if validation fails. A
 * false result, whether from cancelling or from an exception, ends in the cancel hook. Afterwards
 * getPanel gives callers the panel so they can read what was entered.
 */
package oracle.dmt.dataminer.workflow.dialog.applyText;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb;
import oracle.dmt.dataminer.workflow.model.ApplyTextNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class ApplyTextDialog {

    protected JEWTDialog _dlg;
    protected ApplyTextPanel _panel;
    protected String wizName = "Apply Text Details";

    public ApplyTextDialog() {
    }

    /**
     * Creates a fresh panel on every call and replaces _panel, so getPanel reflects the latest
     * build. wizName goes to the constructor, and the shown title is then set from the DialogsLrb
     * resource bundle.
     */
    protected JEWTDialog buildDialog(Context context,
                                     ApplyTextNode metaData) {
        IdeMainWindow ideMW = Ide.getMainWindow();
        // OK, Cancel and Help buttons
        JEWTDialog dlg = new JEWTDialog(ideMW, wizName, 7);
        _panel = new ApplyTextPanel(context, metaData);
        dlg.setContent(_panel);
        dlg.setTitle(DialogsLrb.get("APPLY_TEXT_DIALOG_TITLE"));
        return dlg;
    }

    /**
     * Call this method to invoke the Lightweight Dialog.
     */
    public boolean invoke(Context context, ApplyTextNode node) {
        boolean status = false;
        try {
            JEWTDialog dlg = buildDialog(context, node);
            // Both limits are 800 by 700, so the dialog opens at that size and, although
            // resizable, cannot be shrunk below it.
            dlg.setMaximumInitialSize(new Dimension(800, 700));
            dlg.setMinimumSize(new Dimension(800, 700));
            dlg.setResizable(true);
            final ApplyTextPanel panel = (ApplyTextPanel)dlg.getContent();
            // Throwing PropertyVetoException rejects the change of the closed property, which
            // keeps the dialog open so the user can correct the input.
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
                    String propName = pce.getPropertyName();
                    Object propValue = pce.getNewValue();
                    if ((propName.equals("closed")) && (Boolean.TRUE.equals(propValue))) {
                        //the dialog is closed through an OK or HELP button pressed
                        //invoke the validation in the panel
                        boolean panelIsValid = panel.doWork();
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
            // Any exception from building or running the dialog is shown to the user instead of
            // propagating. status stays false, so the finally block still calls cancel.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), uoe,
                                                DialogsLrb.get("ERROR_TITLE"),
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                                null);
        } finally {
            // Runs for a cancelled dialog and after an exception alike, since both leave status
            // false.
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
     * Null until invoke has run buildDialog at least once.
     */
    public ApplyTextPanel getPanel() {
        return _panel;
    }

}
