/*
 * Builds an IDE dialog around a StoplistDetailsPanel for one build node and stoplist, shows it,
 * and reports whether the user completed it. invoke first calls buildDialog, which creates the
 * panel and keeps it in _panel. It then attaches a listener that runs the panel's doWork when the
 * dialog is closing and blocks the close if that work fails. Any exception during construction or
 * display is shown in an error dialog, and invoke then returns false. Callers read the edited
 * panel afterwards through getPanel.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class StoplistDetailsDialog {
    protected String wizName = "Stoplist Details";
    protected JEWTDialog _dlg;
    /**
     * Set only by buildDialog, so it stays null until invoke runs; the close listener and getPanel
     * both read it.
     */
    protected StoplistDetailsPanel _panel;

    /**
     * Replaces _panel on each call, so a second invoke discards the panel from the previous one.
     */
    protected JEWTDialog buildDialog(Context ctx, AbstractBuildNode data, BuildNodeType nd, JPanel panelList, StoplistType stoplist) {
        IdeMainWindow main = Ide.getMainWindow();
        // help | cancel | ok buttons
        JEWTDialog dlg = new JEWTDialog(main, wizName, 4 | 2 | 1);
        _panel = new StoplistDetailsPanel(ctx, data, nd, panelList, stoplist);
        dlg.setContent(_panel);
        dlg.setTitle(DialogsLrb.get("STOPLIST_DETAILS_TITLE"));
        return dlg;
    }

    public boolean invoke(Context context, AbstractBuildNode data, BuildNodeType nd,
                          JPanel panelList, StoplistType stoplist) {
        boolean performed = false;
        try {
            JEWTDialog dlg = buildDialog(context, data, nd, panelList, stoplist);
            dlg.setResizable(true);
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                @Override
                public void vetoableChange(final PropertyChangeEvent evt) throws PropertyVetoException {
                    String name = evt.getPropertyName();
                    Object value = evt.getNewValue();
                    // Only a close set to true triggers doWork; other property changes pass
                    // through untouched. Throwing PropertyVetoException rejects the change, so a
                    // failed doWork keeps the dialog open for correction.
                    if (name.equals("closed") && Boolean.TRUE.equals(value)) {
                        boolean success = _panel.doWork();
                        if (!success)
                            throw new PropertyVetoException("panel", evt);
                    }
                }
            });
            _dlg = dlg;
            if (dlg != null) {
                // performed stays false if anything above throws, since the catch leaves the
                // initial value in place.
                performed = WizardLauncher.runDialog(dlg);
            }
        } catch (Exception e)
        {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"), WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"), null);
        }
        return performed;
    }

    public StoplistDetailsPanel getPanel() {
        return _panel;
    }

}
