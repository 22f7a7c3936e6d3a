/*
 * Shows a modal dialog in the IDE main window for choosing columns to add as partition columns of
 * a dynamic node. invoke builds the dialog around an AddPartitionColumnPanel, which receives the
 * node's mining attributes, the partition expressions already selected, the available attributes
 * and the case attributes. A vetoable listener runs the panel's doWork when the dialog closes with
 * true and keeps it open if doWork returns false. WizardLauncher runs the dialog, and its result
 * is what invoke returns; cancel runs whenever that result is not true.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.partition;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.List;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Dialog to select the columns to add as partition columns.
 * 
 * 
 */
public class AddPartitionColumnDlg
{
    protected JEWTDialog _dlg;
    /**
     * Replaced on each buildDialog call; read by the close listener for validation and by getPanel
     * for the caller.
     */
    protected AddPartitionColumnPanel _panel;
    protected String wizName = "Dynamic Node Add Partition Column";

    /**
     * Only builds the dialog and panel and registers help; showing and validating happen in
     * invoke.
     */
    protected JEWTDialog buildDialog(Context ctx, AbstractNode dynNode, MiningAttributes miningAttributes,
        PartitionExpressions selPartitionExps, List<MiningAttributeType> availableAttributes,
        CaseAttributes caseAttributes)
    {
        JEWTDialog dialog = null;
        IdeMainWindow ideWindow = Ide.getMainWindow();
        dialog = new JEWTDialog(ideWindow, wizName, 7);
        _panel = new AddPartitionColumnPanel(ctx, dynNode, miningAttributes, selPartitionExps, availableAttributes,
            caseAttributes);
        dialog.setContent(_panel);
        dialog.setTitle(PartitionLrb.get("PARTITION_ADD_PARTITION_COLUMN_DIALOG_TITLE"));
        
        this.registerAddHelp(dialog);
        return dialog;
    }

    /**
     * Runs the modal dialog
     * 
     * @return boolean - true upon successful configuration, false upon cancel
     */
    public boolean invoke(Context ctx, AbstractNode dynNode, MiningAttributes miningAttributes,
        PartitionExpressions selPartitionExps, List<MiningAttributeType> availableAttributes,
        CaseAttributes caseAttributes)
    {
        boolean status = false;
        try {
            JEWTDialog dialog = buildDialog(ctx, dynNode, miningAttributes, selPartitionExps, availableAttributes,
                caseAttributes);
            // The dialog may be resized by the user but not below 650 by 300 pixels.
            dialog.setMinimumSize(new Dimension(650, 300));
            dialog.setResizable(true);
            // Register a VetoableChangeListener to invoke additional validation when the wizard
            // is completed:
            dialog.addVetoableChangeListener(new VetoableChangeListener()
            {
                @Override
                public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
                {
                    // Only a closed event whose new value is TRUE runs doWork; throwing
                    // PropertyVetoException on a false result rejects the close so the user can
                    // correct the selection.
                    String prop = evt.getPropertyName();
                    Object value = evt.getNewValue();
                    // Finish button was pressed
                    if (prop.equals("closed") && Boolean.TRUE.equals(value)) {
                        // Finish button was pressed - run panel's doWork() method:
                        if (!_panel.doWork()) {
                            // doWork() returned false - some problems:
                            throw new PropertyVetoException("panel", evt);
                        }
                    }
                }
            });
            _dlg = dialog;

            // The result of runDialog becomes the return value; if runDialog throws, status keeps
            // its initial false.
            if (_dlg != null)
                status = WizardLauncher.runDialog(_dlg);

        } catch (Exception e) {
            // Exceptions from building or running the dialog are reported in an error dialog with
            // the partition-specific title rather than passed to the caller.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                PartitionLrb.get("PARTITION_ADD_PARTITION_COLUMN_DIALOG_ERROR"), WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                null);
        }

        finally {
            // cancel runs on every path that does not end with true, including a caught exception.
            if (!status)
                cancel();
        }

        return status;

    }

    /**
     * Cancel method used for cleaning up temporary datamodel changes on cancel.
     */
    protected void cancel()
    {
        // nothing to clean up yet.
    }

    /**
     * Returns the panel from the most recent buildDialog so the caller can read the chosen
     * columns; null before the first build.
     */
    public AddPartitionColumnPanel getPanel()
    {
        return (_panel);
    }
   
    /**
     * Links the dialog content to the dynamic_prediction_node_add_partition help topic; the cast
     * requires the content to be a Swing component.
     */
    protected void registerAddHelp(JEWTDialog dialog)
    {
        HelpSystem.getHelpSystem().registerTopic( (JComponent)dialog.getContent(), "dynamic_prediction_node_add_partition");
    }
}
