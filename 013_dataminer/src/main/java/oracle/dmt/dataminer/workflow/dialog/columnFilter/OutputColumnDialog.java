/*
 * Opens an edit dialog for the output columns of a column filter node, driven either by an
 * inspector PropertyModel or by a parent OutputColumnPanel. Each constructor stores one of those
 * two sources and leaves the other null, and buildDialog picks the OutputColumnPanel constructor
 * by testing model. invoke builds the dialog, sets its sizing, wires a close listener that
 * requires the panel's doWork to succeed, and runs it. Errors are shown in an error dialog and
 * make invoke return false.
 */
package oracle.dmt.dataminer.workflow.dialog.columnFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.AbstractDialogDisplayable;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.ColumnFilterNode;
import oracle.ide.Context;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class OutputColumnDialog extends AbstractDialogDisplayable<OutputColumnPanel> {
    protected String wizName = "Edit join column";
    private Context context;
    private ColumnFilterNode data;
    private OutputColumnPanel parentPanel;
    /**
     * Non-null only when the PropertyModel constructor was used; buildDialog branches on it.
     */
    private PropertyModel model;

    /**
     * Inspector-driven form; parentPanel stays null.
     */
    public OutputColumnDialog(Context context, ColumnFilterNode data,
                              PropertyModel model) {
        this.context = context;
        this.data = data;
        this.model = model;
    }

    /**
     * Panel-driven form; model stays null, so buildDialog takes the parentPanel branch.
     */
    public OutputColumnDialog(Context context, ColumnFilterNode data,
                              OutputColumnPanel parentPanel) {
        this.context = context;
        this.data = data;
        this.parentPanel = parentPanel;
    }


    protected JEWTDialog buildDialog(Component parent) {
        // The dialog is created without content. The panel is set as content afterwards.
        JEWTDialog dlg =
            createDialog(parent, null, DialogsLrb.get("EDIT_DIALOG_TITLE"));
        // Assigns the inherited panel field; the close listener calls doWork on it, so it must
        // hold the new panel before the dialog runs.
        if (model != null) {
            panel =
                    new OutputColumnPanel(context, data, model);
        } else {
            panel =
                    new OutputColumnPanel(context, data, parentPanel);
        }
        dlg.setContent(panel);
        return dlg;
    }

    @Override
    public boolean invoke(Component parent) {
        boolean performed = false;
        try {
            JEWTDialog dlg = buildDialog(parent);
            // The 1000 by 500 minimum is applied only when a parent component is given; with a
            // null parent the dialog keeps its default minimum.
            if (parent != null)
                dlg.setMinimumSize(new Dimension(1000, 500));
            dlg.setResizable(true);
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                @Override
                public void vetoableChange(final PropertyChangeEvent evt) throws PropertyVetoException {
                    String name = evt.getPropertyName();
                    Object value = evt.getNewValue();
                    if (name.equals("closed") && Boolean.TRUE.equals(value)) {
                        boolean success =
                            panel.doWork();
                        if (!success)
                            throw new PropertyVetoException("panel",
                                                            evt);
                    }
                }
            });

            // Stays false if buildDialog or the setup above threw.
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
