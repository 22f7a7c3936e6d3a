/*
 * Shows this panel as a JEWT dialog and, when the dialog is about to close, runs the panel's work
 * and can keep the dialog open. showAsDialog builds the dialog from the title, button mask and
 * help topic, adjusts it through overridable hooks, then runs it with WizardLauncher. A vetoable
 * listener calls doWork on the "closed" change and vetoes the close when doWork returns false or
 * throws. doWork hands off to an optional DialogHandler. The built dialog is kept in a field for
 * getDialogInstance and getParentWindow.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.dialog.WritablePanel;
import oracle.dmt.dataminer.workflow.dialog.apply.DialogsLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

public abstract class DialogDisplayer<T extends AbstractNode> extends AbstractPanel<T> {
    private static final Logger LOGGER =
        Logger.getLogger(DialogDisplayer.class.getName());

    /**
     * Optional; while it is null, doWork reports success and the dialog closes.
     */
    private DialogHandler handler;
    /**
     * Null until showAsDialog first calls buildDialog; each later call replaces it with a new
     * dialog.
     */
    private JEWTDialog dialog;

    public DialogDisplayer(Context context) {
        super(context, null);
    }

    public DialogDisplayer(Context context, T data) {
        super(context, data);
    }

    /**
     * A null parent falls back to the IDE main window.
     */
    private JEWTDialog buildDialog(Component parent) {
        if (parent == null) {
            parent = Ide.getMainWindow();
        }

        dialog = JEWTDialog.createDialog(parent, getDialogTitle(), getDialogButtonMask());
        dialog.setContent(this);

        String topic = getHelpTopic();
        // bit 4 of the button mask is the help button
        if ((getDialogButtonMask() & 4) > 0) {
            if((topic != null) && !topic.isEmpty()) {
                HelpSystem.getHelpSystem().registerTopic(this, topic);
            } else {
                LOGGER.log(Level.WARNING, "Help topic is required for the specified button mask");
            }
        }

        return dialog;
    }

    /**
     * Properties are set before listeners. A WritablePanel that is not writable gets its OK button
     * disabled.
     */
    private JEWTDialog customizeDialog(JEWTDialog dialog) {
        customizeDialogProperties(dialog);
        customizeDialogListeners(dialog);
        if (this instanceof WritablePanel) {
            WritablePanel panel = (WritablePanel) this;
            dialog.setOKButtonEnabled(panel.isWritable());
        }
        return dialog;
    }

    private boolean invoke(JEWTDialog dialog) {
        return WizardLauncher.runDialog(dialog);
    }

    protected void onFailure(Exception e) {
        ExceptionDialog.showExceptionDialog(getDialogInstance(), e, DialogsLrb.get("ERROR_TITLE"),
                                            WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"), null);
    }

    protected void customizeDialogProperties(JEWTDialog dialog) {
        dialog.setResizable(true);
    }

    /**
     * A subclass that overrides this without calling super loses the listener, so doWork never
     * runs on close.
     */
    protected void customizeDialogListeners(JEWTDialog dialog) {
        dialog.addVetoableChangeListener(new VetoableChangeListener() {
            public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
                String propertyName = event.getPropertyName();
                Object newValue = event.getNewValue();
                // Only a "closed" change to TRUE triggers the work. A veto from doWork is rethrown
                // unchanged, so it skips onFailure. Any other exception shows the error dialog and
                // then vetoes the close.
                if (propertyName.equals("closed") && Boolean.TRUE.equals(newValue)) {
                    try {
                        if (!doWork())
                            throw new PropertyVetoException("panel", event);
                    } catch (PropertyVetoException e) {
                        throw e;
                    } catch (Exception e) {
                        onFailure(e);
                        throw new PropertyVetoException("panel", event);
                    }
                }
            }
        });
    }

    protected boolean doWork() {
        if (handler != null)
            return handler.doWork();
        return true;
    }

    protected void doCancel() {
        // for subclass to override
    }

    /**
     * The default 7 has bit 4 set, so the help button is requested and getHelpTopic should return
     * a non-empty topic.
     */
    protected int getDialogButtonMask() {
        return 7;
    }

    protected abstract String getDialogTitle();

    protected abstract String getHelpTopic();

    /**
     * Returns true when runDialog reports acceptance. It returns false after doCancel on cancel,
     * or after onFailure if building or running the dialog throws.
     */
    public boolean showAsDialog(Component parent) {
        try {
            // create dialog
            JEWTDialog dlg = buildDialog(parent);
            // customize dialog
            dlg = customizeDialog(dlg);
            // invoke dialog
            if (invoke(dlg)) {
                return true;
            } else {
                doCancel();
                return false;
            }
        } catch (Exception e) {
            onFailure(e);
        }

        return false;
    }

    public boolean showAsDialog() {
        return showAsDialog(null);
    }

    protected JEWTDialog getDialogInstance() {
        return dialog;
    }

    /**
     * Before the first showAsDialog call this is the IDE main window.
     */
    public Window getParentWindow() {
        return dialog == null ? Ide.getMainWindow() : dialog;
    }

    public void setHandler(DialogHandler handler) {
        this.handler = handler;
    }

    public static interface DialogHandler {
        public boolean doWork();
    }
}
