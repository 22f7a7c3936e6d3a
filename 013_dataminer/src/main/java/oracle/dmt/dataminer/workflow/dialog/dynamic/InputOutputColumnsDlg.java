/*
 * Opens a resizable dialog around an InputOutputColumnsPanel for a transform node's dynamic editor
 * state. On close it runs the panel's doWork under a wait cursor and keeps the dialog open if that
 * returns false. Any exception while building or running the dialog is shown in an exception
 * dialog, and cancel runs whenever the result is not true.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class InputOutputColumnsDlg {

    private InputOutputColumnsPanel content;
    /**
     * Set by invoke and kept after the dialog closes.
     */
    protected Context context = null;

    protected JEWTDialog buildDialog(Context ctx, AbstractTransformNode node, DynamicNodeEditorState state) {
        content = new InputOutputColumnsPanel(ctx, node, state);
                                    
        JEWTDialog dlg = buildDialog(content);
        // Minimum 400 by 380 and preferred 500 by 400 pixels, set on the dialog rather than on the
        // panel.
        dlg.setMinimumSize(new Dimension(400, 380));
        dlg.setPreferredSize(new Dimension(500, 400));

        return dlg;
    }

    protected JEWTDialog buildDialog(JPanel wizPanel) {
        IdeMainWindow mainWindow = Ide.getMainWindow();

        // No dialog name is given, unlike the mode selection dialog.
        JEWTDialog dlg = new JEWTDialog(mainWindow, null, 7);

        dlg.setContent(wizPanel);
        dlg.setTitle(this.getDialogTitle());

        return dlg;
    }

    public boolean invoke (Context ctx, AbstractTransformNode node, DynamicNodeEditorState state) {

        this.context = ctx;
        boolean wizardResult = false;

        try {

            JEWTDialog wizard = buildDialog(ctx, node, state);

            // Lets an override of buildDialog return null to skip the dialog, which yields false
            // and triggers cancel.
            if (wizard == null)
                return wizardResult;

            wizard.setResizable(true);

            // The content must implement DataConsumerPanel, otherwise the cast throws and the
            // exception dialog is shown.
            final DataConsumerPanel panel = (DataConsumerPanel) wizard.getContent();
            wizard.addVetoableChangeListener(new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                    String propName = evt.getPropertyName();
                    Object propVal = evt.getNewValue();
                    if (propName.equals("closed") && Boolean.TRUE.equals(propVal)) {
                        
                        Object src = evt.getSource();
                        Cursor c = null;
                        
                        // The wait cursor is set only when the event source is a Container; the
                        // old cursor is kept so it can be restored after doWork.
                        if (src instanceof Container) {
                           c = ((Container)src).getCursor();
                           ((Container)src).setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        }
                        
                        boolean work = panel.doWork();
                        
                        if (c != null) {
                            ((Container)src).setCursor(c);
                        }
                        
                        // A veto keeps the dialog open after the cursor has been restored.
                        if (!work)
                            throw new PropertyVetoException("panel", evt);
                    }
                } 
            });

            if (wizard != null)
                wizardResult = WizardLauncher.runDialog(wizard);
        }
        catch (Exception e)
        {
            // Exceptions are reported rather than rethrown, so the caller sees false.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DataDialogsLrb.get("DIALOG_FAIL_TITLE"),
                                                DataDialogsLrb.get("DIALOG_FAIL_MSG"), null);
        }
        finally
        {
            // Runs after both a failure and a dismissal of the dialog.
            if (!wizardResult)
                cancel();
        }
        
        return wizardResult;
    }


    protected void cancel() {
    }

    protected String getDialogTitle() {
        return DataDialogsLrb.get("DIALOG_TITLE");
    }
}
