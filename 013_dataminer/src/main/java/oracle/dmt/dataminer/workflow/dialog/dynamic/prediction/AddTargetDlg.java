/*
 * Shows a modal OK/Cancel/Help dialog around an AddTargetsPanel built from a node and its mining,
 * target, case and partition attributes, and reports whether the dialog was accepted. invoke calls
 * buildDialog, which creates the panel, stores it in _panel and registers help. invoke then adds a
 * veto listener that runs the panel's doWork before the dialog may close. The stored panel stays
 * reachable through getPanel, so callers can read what was entered after invoke returns.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.TargetAttributes;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

public class AddTargetDlg 
{
    protected JEWTDialog _dlg;
    /**
     * Set by each buildDialog call and read by both the close listener and getPanel. It is null
     * until the first build and is replaced on every later invoke.
     */
    protected AddTargetsPanel _panel;
    protected String wizName = "Dynamic Prediction Node Add Target"; // NLSChecker

    /**
     * Builds the content of the add target dialog.
     */
    protected JEWTDialog buildDialog(Context context,
                                     AbstractNode _node, 
                                     MiningAttributes ma, 
                                     TargetAttributes ta,
                                     CaseAttributes ca, 
                                     PartitionExpressions px)
    {
        IdeMainWindow main = Ide.getMainWindow();
        // 7: OK, Cancel and Help buttons
        JEWTDialog dlg = new JEWTDialog(main, wizName, 7);

        // The panel must be stored in the field before invoke adds the close listener, because
        // that listener reads _panel rather than a local copy.
        _panel  = new AddTargetsPanel(context, _node, ma, ta, ca, px);

        dlg.setContent(_panel);
        // Must follow setContent, because registerHelp reads the content back from the dialog to
        // attach the help topic.
        registerHelp(dlg);
        dlg.setTitle(PredictionLrb
               .get("PREDICTION_ADD_TARGET_DIALOG_TITLE"));
                   
        return dlg;
    }

    /**
     * Display the dialog (wizard) and return true if the OK button was pressed,
     * false otherwise.
     */
    public boolean invoke(Context context,
                          final AbstractNode _node, 
                          final MiningAttributes ma, 
                          final TargetAttributes ta, 
                          final CaseAttributes ca,
                          final PartitionExpressions px)
    {
        boolean rv = false;
        try
        {
            JEWTDialog dlg = buildDialog(context, _node, ma, ta, ca, px);

            dlg.setMinimumSize(new Dimension(650, 300));
            dlg.setResizable(true);

            // Add a VetoableChangeListener that enables us to delay dialog
            // closing.
            dlg.addVetoableChangeListener(new VetoableChangeListener()
            {
                public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException

                {
                    String property = pce.getPropertyName();
                    Object newVal = pce.getNewValue();
                    if (property.equals("closed") &&
                        (Boolean.TRUE.equals(newVal)))
                    {
                        // A false result from doWork throws the veto, which rejects the change of
                        // closed to true and leaves the dialog open with the user's input intact.
                        if (!_panel.doWork())
                        {
                            throw new PropertyVetoException("panel", pce);
                        }
                    }
                }
            });
            _dlg = dlg;
            if (_dlg != null)
            {
                rv = WizardLauncher.runDialog(_dlg);
            }
        }
        catch (Exception ex)
        {
            // A failure while building or running the dialog is shown to the user instead of being
            // thrown. rv then stays false, so invoke returns false and cancel runs.
            ExceptionDialog.showExceptionDialog(
                Ide.getMainWindow(),
                ex,
                PredictionLrb.get("PREDICTION_ADD_TARGET_DIALOG_ERROR"),
                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                null);
        }
        finally
        {
            // Runs on every exit that did not end in an accepted dialog, including after an
            // exception.
            if (!rv)
                cancel();
        }
        return rv;

    }
    protected void registerHelp(JEWTDialog dlg)
    {
        final String topic = "dynamic_prediction_node_add_target";
        HelpSystem.getHelpSystem().registerTopic((JComponent)dlg.getContent(), topic);
    }
    
    /**
     * Does nothing here; a subclass can override it to react when invoke ends without acceptance.
     */
    protected void cancel()
    {
    }    

    /**
     * Returns the panel.
     */
    public AddTargetsPanel getPanel()
    {
        return _panel;
    }
}
