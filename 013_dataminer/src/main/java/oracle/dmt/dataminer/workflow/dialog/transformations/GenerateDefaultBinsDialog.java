/*
 * Opens a resizable modal dialog around a BinningPanel for one attribute and reports whether the
 * user confirmed it. invoke builds the dialog, installs a veto listener that runs the panel's
 * doWork when the dialog is closed with OK and blocks the close if that work fails, registers a
 * help topic and then runs the dialog. Any exception is shown in an error dialog, and cancel runs
 * whenever the result is not a success. After a successful invoke, getResultTransformationType
 * reads the outcome from the same panel.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

public class GenerateDefaultBinsDialog {

    protected JEWTDialog _dlg;
    protected String wizName = "pasteExtended";
    /**
     * Passed unchanged to every BinningPanel this object creates.
     */
    int dataType = 0;
    /**
     * Set by buildDialog; it stays null until invoke has been called, so
     * getResultTransformationType called before that throws a NullPointerException.
     */
    private BinningPanel content;

    public GenerateDefaultBinsDialog(int dataType) {
        this.dataType = dataType;
    }

    protected JEWTDialog buildDialog(String attName,
                                         String intervalType,
                                         TransformationStatisticsState transformationStatisticsState,
                                         int startOrdinal) {
        // Assigns the content field as a side effect, which is what later lets
        // getResultTransformationType reach the panel the user edited.
        content = new BinningPanel(transformationStatisticsState.getContext(), attName, intervalType, transformationStatisticsState, dataType, startOrdinal, false);
        IdeMainWindow ide = Ide.getMainWindow();
        JEWTDialog _dlg = new JEWTDialog(ide, wizName, 7);
        _dlg.setContent(content);
        _dlg.setTitle(XformDialogsLrb.get("ADD_EDIT_BIN_ASSIGNMENT"));
        return _dlg;
    }

    public boolean invoke(String attName,
                          String intervalType,
                          TransformationStatisticsState transformationStatisticsState,
                          int startOrdinal) {
        boolean bSuccess = false;
        try {
            final JEWTDialog wizard = buildDialog(attName, intervalType, transformationStatisticsState, startOrdinal);
            // Mark the dialog as resizable.
            wizard.setResizable(true);

            // get the actual panel from the dialog and add a "veto" listener to it
            final BinningPanel panel = (BinningPanel) (wizard.getContent());
            wizard.addVetoableChangeListener(new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {

                    String name = pce.getPropertyName();
                    Object val = pce.getNewValue();

                    // Only a change of the closed property to TRUE is acted on; other property
                    // events pass through untouched.
                    if (name.equals("closed") && Boolean.TRUE.equals(val)) {

                        // if the dialog is being closed (hit OK button)
                        // call the "work" method. If it returns false,
                        // throw an exception to keep the dialog open
                        boolean allOk = panel.doWork();
                        if (!allOk) {
                            // Throwing the veto exception cancels the close, so the user stays in
                            // the dialog to correct the input instead of losing it.
                            throw new PropertyVetoException("panel", pce);
                        }
                    }
                }
            });

            HelpSystem.getHelpSystem()
                .registerTopic((JComponent) wizard.getContent(), "dm_transform_generated_default_bins");
            this._dlg = wizard;

            if (wizard != null) {

                // success only if user pressed OK
                bSuccess = WizardLauncher.runDialog(wizard);

            }

        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                    BuildEditorLrb.get("DATA_USAGE_DIALOG_FAIL_TITLE"),
                    BuildEditorLrb.get("DATA_USAGE_DIALOG_FAIL_MSG"), null);
        } finally {
            // Runs both when the user cancels and when an exception was caught, since bSuccess
            // stays false in both cases.
            if (!bSuccess)
                cancel();
        }
        return bSuccess;
    }

    /**
     * Empty hook; subclasses can override it to undo work when the dialog does not end
     * successfully.
     */
    protected void cancel() {
    }

    public TransformationType getResultTransformationType() {
        return content.getResultTransformationType();
    }
}
