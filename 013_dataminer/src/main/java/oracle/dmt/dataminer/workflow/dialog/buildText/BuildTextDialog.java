/*
 * Presents the build text details for a BuildTextNode in a resizable dialog and applies them
 * through the panel when the user closes it. buildDialog makes the BuildTextPanel, stores it in
 * _panel and sets the localized title. invoke then fixes the size, wires the close listener and
 * runs the dialog. A false doWork vetoes the close, exceptions end up in an error dialog, and any
 * result other than success runs the cancel hook in the finally block.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class BuildTextDialog {

    protected String wizName = "Build Text Details";
    protected JEWTDialog _dlg;
    protected BuildTextPanel _panel;

    protected JEWTDialog buildDialog(Context ctx, BuildTextNode data) {
        IdeMainWindow main = Ide.getMainWindow();
        // 7 combines button flags 4, 2 and 1.
        JEWTDialog dlg =
            new JEWTDialog(main, wizName, 7);
        _panel = new BuildTextPanel(ctx, data);
        dlg.setContent(_panel);
        dlg.setTitle(DialogsLrb.get("BUILD_TEXT_DIALOG_TITLE"));
        return dlg;
    }

    public boolean invoke(Context ctx, BuildTextNode node) {
        boolean performed = false;
        try {
            JEWTDialog dlg = buildDialog(ctx, node);
            // The same 800 by 700 size is passed as the maximum initial size and as the minimum
            // size, so the window cannot be shrunk below it but can still be enlarged because it
            // stays resizable.
            Dimension dim = new Dimension(800, 700);
            dlg.setMaximumInitialSize(dim);
            dlg.setMinimumSize(dim);
            dlg.setResizable(true);
            // Fetches the panel buildDialog just set as content and keeps it in a final local so
            // the anonymous listener can capture it.
            final BuildTextPanel panel = (BuildTextPanel)dlg.getContent();
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                @Override
                public void vetoableChange(final PropertyChangeEvent evt) throws PropertyVetoException {
                    String name = evt.getPropertyName();
                    Object value = evt.getNewValue();
                    if (name.equals("closed") && Boolean.TRUE.equals(value)) {
                        boolean success = panel.doWork();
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
                                                e, DialogsLrb.get("ERROR_TITLE"),
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                                null);
        } finally {
            // Also runs when an exception was caught, because performed is still false then.
            if (!performed) {
                cancel();
            }
        }
        return performed;

    }

    /**
     * Empty hook for subclasses; invoke's finally block calls it whenever invoke is about to
     * return false.
     */
    protected void cancel() {
    }

    public BuildTextPanel getPanel() {
        return _panel;
    }

}
