/*
 * Shows a modal dialog for choosing a result of a given build text node, for use by a build node
 * and its BuildNodeType metadata, and returns whether the user confirmed. buildDialog passes the
 * build text node, build node and metadata into a new SelectNodeResultPanel kept in _panel, and
 * titles the dialog from DialogsLrb. invoke installs a close listener that runs the panel's doWork
 * and vetoes the close while it fails, then runs the dialog. Exceptions are shown in an error
 * dialog and return false, after which the cancel hook runs. getPanel exposes the panel for
 * reading the choice.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class SelectNodeResultDialog {

    protected JEWTDialog _dlg;
    protected SelectNodeResultPanel _panel;
    protected String wizName = "Select Build Text Node Result";

    public SelectNodeResultDialog() {
    }

    /**
     * Each call creates a new panel and replaces _panel. wizName goes to the constructor, while
     * the displayed title comes from setTitle.
     */
    protected JEWTDialog buildDialog(Context context,
                                     BuildTextNodeType btNode,
                                     AbstractBuildNode buildNode,
                                     BuildNodeType metaData) {
        IdeMainWindow ideMW = Ide.getMainWindow();
        // OK, Cancel and Help buttons
        JEWTDialog dlg =
            new JEWTDialog(ideMW, wizName, 7);
        _panel = new SelectNodeResultPanel(context, btNode, buildNode, metaData);
        dlg.setContent(_panel);
        dlg.setTitle(DialogsLrb.get("SELECT_NODE_RESULT_TITLE"));
        return dlg;
    }

    /**
     * Call this method to invoke the Lightweight Dialog.
     */
    public boolean invoke(Context context,
                          BuildTextNodeType btNode,
                          AbstractBuildNode buildNode,
                          BuildNodeType metaData) {
        boolean status = false;
        try {
            JEWTDialog dlg =
                buildDialog(context, btNode, buildNode, metaData);

            dlg.setResizable(true);
            // Captured as a final local so the anonymous listener validates the panel of this
            // particular dialog.
            final SelectNodeResultPanel panel =
                (SelectNodeResultPanel)dlg.getContent();
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                    public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
                        String propName = pce.getPropertyName();
                        Object propValue = pce.getNewValue();
                        // Only a change of closed to true is checked; other property changes pass
                        // through without validation.
                        if ((propName.equals("closed")) && (Boolean.TRUE.equals(propValue))) {
                            //the dialog is closed through an OK or HELP button pressed
                            //invoke the validation in the panel
                            boolean panelIsValid = panel.doWork();
                            // The veto keeps the dialog open so the selection can be corrected.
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
            // Reports any exception from building or running the dialog and leaves status false.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), uoe,
                                                DialogsLrb.get("ERROR_TITLE"),
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                                null);
        } finally {
            // cancel is an empty hook here; overriding it lets a subclass react to a dialog that
            // was not confirmed.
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
     * Null until invoke has run buildDialog.
     */
    public SelectNodeResultPanel getPanel() {
        return _panel;
    }
}
