/*
 * Shows the settings dialog of a column filter node, wrapping a SettingsPanel built from the node
 * and a parent OutputColumnPanel. The constructor only stores these inputs. On each invoke,
 * buildDialog creates a fresh SettingsPanel and dialog through createDialog with a localized
 * title. invoke makes the dialog resizable, adds a listener that runs the panel's doWork on close
 * and vetoes the close if it fails, then runs the dialog and returns its result. Exceptions are
 * reported in an error dialog and yield false.
 */
package oracle.dmt.dataminer.workflow.dialog.columnFilter;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.AbstractDialogDisplayable;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.ColumnFilterNode;
import oracle.ide.Context;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class SettingsDialog extends AbstractDialogDisplayable<SettingsPanel>{
    protected String wizName = "Column Filter node";
    private Context context;
    private ColumnFilterNode data;
    /**
     * Handed straight to the SettingsPanel constructor; this class does not read it otherwise.
     */
    private OutputColumnPanel parentPanel;

    public SettingsDialog(Context context, ColumnFilterNode data,
                              OutputColumnPanel parentPanel) {
        this.context = context;
        this.data = data;
        this.parentPanel = parentPanel;
    }

    protected JEWTDialog buildDialog(Component parent) {
        JEWTDialog dlg =
            createDialog(parent,
                         new SettingsPanel(context, data,
                                                     parentPanel),
                                                     DialogsLrb.get("COLUMN_FILTER_SETTING_DIALOG"));

        return dlg;
    }

    @Override
    public boolean invoke(Component parent) {
        boolean performed = false;
        try {
            JEWTDialog dlg = buildDialog(parent);
            dlg.setResizable(true);
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                @Override
                public void vetoableChange(final PropertyChangeEvent evt) throws PropertyVetoException {
                    String name = evt.getPropertyName();
                    Object value = evt.getNewValue();
                    // Matches only the closed property turning true; on a false doWork the thrown
                    // PropertyVetoException keeps the dialog open.
                    if (name.equals("closed") && Boolean.TRUE.equals(value)) {
                        boolean success = panel.doWork();
                        if (!success)
                            throw new PropertyVetoException("panel",
                                                            evt);
                    }
                }
            });
            // The result of runDialog is returned as is; performed stays false when an exception
            // was caught.
            performed = WizardLauncher.runDialog(dlg);
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(getParentDialogOrFrame(), e,
                                                DialogsLrb.get("ERROR_TITLE"),
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                                null);
        }
        return performed;
    }
}
