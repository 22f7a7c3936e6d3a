/*
 * Edits the parallel flag and degree of the rows selected in a ParallelTablePanel through a
 * ViewDataParallelPanel dialog. buildDialog seeds the panel from the table selection: with no rows
 * it starts disabled and system-determined, with one row it copies that row's parallel and degree
 * cells, and with several it disables the panel and starts system-determined. Closing the dialog
 * writes the panel's flag and degree back to the table panel. invoke builds and runs the dialog,
 * logging any exception and returning false.
 */
package oracle.dmt.dataminer.workflow.parallelquery;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.AbstractDialogDisplayable;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;

public class WorkflowParallelDegreeDialog extends AbstractDialogDisplayable<ViewDataParallelPanel> {
    private static final Logger LOGGER = Logger.getLogger(WorkflowParallelDegreeDialog.class.getName());
    /**
     * Localized label that marks a degree as system-determined; the read in buildDialog and the
     * write in the close listener use the same resource key, so a stored value round-trips as that
     * label.
     */
    private static final String SYSTEM_DETERMINED = WorkflowEditorLrb.get("PARALLEL_VALUE_SYSTEM_DETERMINED");
    private ParallelTablePanel parallelTablePanel;
    private String dialogTitle;

    public WorkflowParallelDegreeDialog(ParallelTablePanel panel, String title) {
        this.parallelTablePanel = panel;
        this.dialogTitle = title;
    }

    protected JEWTDialog buildDialog(Component parent) {
        final ViewDataParallelPanel viewPanel = new ViewDataParallelPanel(dialogTitle);
        int selectedRows = parallelTablePanel.getTable().getSelectedRowCount();

        if (selectedRows <= 0) {
            viewPanel.setParallelEnable(false);
            viewPanel.setSystemDetermined();
        } else if (selectedRows == 1) {
            // Column indexes are looked up by localized header names, so the cells read here
            // depend on the table using these same labels.
            int selectedRow = parallelTablePanel.getTable().getSelectedRow();
            int parallelColumn = parallelTablePanel.getColumnIndex(WorkflowEditorLrb.get("PARALLEL_TABLE_PARALLLE_COLUMN"));
            int degreeColumn = parallelTablePanel.getColumnIndex(WorkflowEditorLrb.get("PARALLEL_TABLE_DEGREE_COLUMN"));
            String parallelValue = parallelTablePanel.getTable().getValueAt(selectedRow, parallelColumn).toString();
            String degreeValue = parallelTablePanel.getTable().getValueAt(selectedRow, degreeColumn).toString();
            // Boolean.parseBoolean accepts only "true", ignoring case, so any other cell text,
            // such as "false" or an empty string, leaves parallel disabled.
            if (Boolean.parseBoolean(parallelValue)) {
                viewPanel.setParallelEnable(true);
            } else {
                viewPanel.setParallelEnable(false);
            }
            if (SYSTEM_DETERMINED.equals(degreeValue)) {
                viewPanel.setSystemDetermined();
            } else {
                // A degree cell such as "4" becomes 4 here; any other non-numeric text throws
                // NumberFormatException, which invoke catches and logs, so the dialog is not shown
                // and false is returned.
                viewPanel.setDegreeValue(Integer.parseInt(degreeValue));
            }
        } else {
            viewPanel.setEnabled(false);
            viewPanel.setSystemDetermined();
        }

        JEWTDialog parallelDialog = createDialog(parent, viewPanel, dialogTitle);
        parallelDialog.addVetoableChangeListener(new VetoableChangeListener() {
            public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
                String name = pce.getPropertyName();
                Object val = pce.getNewValue();
                // Only a change of closed to TRUE triggers the write-back; the listener never
                // vetoes, so the close always proceeds.
                if (name.equals("closed") && Boolean.TRUE.equals(val)) {
                    //reset the degree and parallel column of the selected rows
                    if (viewPanel.isParallelEnable()) {
                        parallelTablePanel.setParallelEnable(true);
                    } else {
                        parallelTablePanel.setParallelEnable(false);
                    }
                    if (viewPanel.isSystemDetermined()) {
                        parallelTablePanel.setDegreeValue(WorkflowEditorLrb.get("PARALLEL_VALUE_SYSTEM_DETERMINED"));
                    } else {
                        parallelTablePanel.setDegreeValue(viewPanel.getDegreeValue());
                    }
                }
            }
        });
        parallelDialog.setResizable(true);
        HelpSystem.getHelpSystem().registerTopic(viewPanel, "parallel_settings_dop");
        return parallelDialog;
    }

    @Override
    public boolean invoke(Component parent) {
        boolean isSuccess = false;
        try {
            JEWTDialog dialog = buildDialog(parent);
            isSuccess = WizardLauncher.runDialog(dialog);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getLocalizedMessage(),ex);
        }
        return isSuccess;
    }
}
