/*
 * Shows a modal dialog in the IDE main window where the user picks data source columns to add as
 * supplemental attributes of a dynamic node. invoke builds the dialog around an
 * AddSupplementalPanel and registers a listener that runs the panel's doWork when the dialog
 * closes with true, vetoing the close if doWork returns false. It then runs the dialog through
 * WizardLauncher. The panel stays reachable through getPanel after invoke returns, and cancel runs
 * whenever invoke does not end with true.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.List;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Dialog to select the columns from the data source to become supplemental columns.
 * 
 * 
 */
public class AddSupplementalDlg
{
    protected JEWTDialog _dlg;
    /**
     * Replaced on each buildDialog call; both the close listener and getPanel read this field.
     */
    protected AddSupplementalPanel _panel;
    protected String wizName = "Dynamic Prediction Node Add Supplemental";

    /**
     * Creates the dialog and its panel from the node, the available attributes and the current
     * supplemental selection, then registers help; it does not show the dialog.
     */
    protected JEWTDialog buildDialog(Context ctx, AbstractNode dynNode, List<MiningAttributeType> availableAttrs,
        SupplementalAttributesType supplemental)
    {
        JEWTDialog dialog = null;
        IdeMainWindow ideWindow = Ide.getMainWindow();
        dialog = new JEWTDialog(ideWindow, wizName, 7);
        _panel = new AddSupplementalPanel(ctx, dynNode, availableAttrs, supplemental);
        dialog.setContent(_panel);
        dialog.setTitle(DynamicNodesLrb.get("ADD_SUPPLEMENTAL_DIALOG_TITLE"));
        
        this.registerHelp(dialog);
        return dialog;
    }

    /**
     * Runs the modal dialog
     * 
     * @return boolean - true upon successful configuration, false upon cancel
     */
    public boolean invoke(Context ctx, AbstractNode dynNode, List<MiningAttributeType> availableAttrs,
        SupplementalAttributesType supplemental)
    {
        boolean status = false;
        try {
            JEWTDialog dialog = buildDialog(ctx, dynNode, availableAttrs, supplemental);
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
                    // Only a closed event whose new value is TRUE triggers doWork; other property
                    // changes, or a close with any other value, pass without validation.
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
            // Any exception while building or running the dialog is shown to the user in an error
            // dialog instead of reaching the caller.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                DynamicNodesLrb.get("ADD_SUPPLEMENTAL_DIALOG_ERROR"), WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                null);
        }

        finally {
            // Runs cancel for every outcome other than true, including a caught exception.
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

    protected void registerHelp(JEWTDialog dialog)
    {
        HelpSystem.getHelpSystem().registerTopic( (JComponent)dialog.getContent(), "dynamic_prediction_node_add_supplemental");
    }
    
    /**
     * Gives callers the panel from the last buildDialog so they can read the selection after
     * invoke returns; null before the first build.
     */
    public AddSupplementalPanel getPanel()
    {
        return (_panel);
    }
}
