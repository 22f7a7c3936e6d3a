/*
 * Opens a stoplist editor dialog for a build node, applies the panel's work when the user closes
 * it, and tells the caller whether the dialog finished. buildDialog creates the StoplistPanel and
 * stores it in _panel before invoke registers a close listener that calls doWork and vetoes the
 * close if that returns false. Exceptions are shown to the user instead of propagated, and
 * whenever the result is false the cancel hook runs. isDirty and getPanel depend on _panel, so
 * they are meaningful only after invoke.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Stoplist dialog
 */
public class StoplistDialog {
    protected String wizName = "Stoplist Editor";
    protected JEWTDialog _dlg;
    protected StoplistPanel _panel;

    protected JEWTDialog buildDialog(Context ctx, AbstractBuildNode data, BuildNodeType nd) {
        IdeMainWindow main = Ide.getMainWindow();
        // 7 is the bitwise OR of flags 4, 2 and 1, the same button set StoplistDetailsDialog
        // spells out.
        JEWTDialog dlg = new JEWTDialog(main, wizName, 7);

        _panel = new StoplistPanel(ctx, data, nd);
        dlg.setContent(_panel);
        dlg.setTitle(DialogsLrb.get("STOPLIST_DIALOG"));
        return dlg;
    }

    public boolean invoke(Context context, AbstractBuildNode data, BuildNodeType nd) {
        boolean performed = false;
        try {
            JEWTDialog dlg = buildDialog(context, data, nd);
            dlg.setResizable(true);
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                @Override
                public void vetoableChange(final PropertyChangeEvent evt) throws PropertyVetoException {
                    String name = evt.getPropertyName();
                    Object value = evt.getNewValue();
                    // A false doWork result turns into a PropertyVetoException, which rejects the
                    // close.
                    if (name.equals("closed") && Boolean.TRUE.equals(value)) {
                        boolean success = _panel.doWork();
                        if (!success)
                            throw new PropertyVetoException("panel", evt);
                    }
                }
            });
            _dlg = dlg;
            if (dlg != null) {
                performed = WizardLauncher.runDialog(dlg);
            }
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                e, DialogsLrb.get("ERROR_TITLE"), WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"), null);
        } finally {
            // Runs after both a normal return and a caught exception, so cancel is called once for
            // every invoke that ends with false.
            if (!performed)
                cancel();
        }
        return performed;
    }

    /**
     * Does nothing here; subclasses can override it to react when invoke returns false.
     */
    protected void cancel() {
    }

    public boolean isDirty() {
        // Throws NullPointerException if called before invoke, because _panel is created only in
        // buildDialog.
        return _panel.isDirty();
    }

    public StoplistPanel getPanel() {
        return _panel;
    }
}
