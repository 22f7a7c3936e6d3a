/*
 * Shows the join node editor. buildDialog wraps a JoinEditorPanel for the node and its design
 * model in an OK/Cancel/Help dialog and attaches the join_editor help topic. invoke runs the
 * dialog modally, lets the panel's doWork veto closing, and reports whether the dialog was
 * accepted. The two-argument invoke shows nothing and reports acceptance at once.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

public class JoinEditorDialog
{
    protected JEWTDialog _dlg;
    protected String wizName = "Edit join node"; // NLSChecker

    /**
     * Builds the join editor dialog.
     */
    protected JEWTDialog buildDialog(Context context, 
                                     JoinNode _node,
                                     PropertyModel designModel)
    {
        IdeMainWindow main = Ide.getMainWindow();
        // 7: OK, Cancel and Help buttons
        JEWTDialog dlg = new JEWTDialog(main, wizName, 7);
           
        // The panel is not kept in a field; invoke gets it back by casting the dialog content, so
        // that content must stay a JoinEditorPanel.
        dlg.setContent(new JoinEditorPanel(context, _node, designModel));
        dlg.setTitle(DialogsLrb.get("EDIT_DIALOG_TITLE"));
        // Registered after setContent because the topic is attached to the content component read
        // back from the dialog.
        HelpSystem.getHelpSystem().registerTopic((JComponent)dlg.getContent(), "join_editor");
        
        return dlg;
    }

    /**
     * Returns true without showing a dialog.
     */
    public boolean invoke(Context context, final JoinNode _node)
    {
        return true;
    }

    /**
     * Display the dialog (wizard) and return true if the OK button was pressed,
     * false otherwise.
     */
    public boolean invoke(Context context, final JoinNode _node, PropertyModel designModel)
    {
        boolean rv = false;
        try
        {
            JEWTDialog dlg = buildDialog(context, _node, designModel);
            dlg.setResizable(true);
           
            // Add a VetoableChangeListener that enables us to delay dialog
            // closing.
            final JoinEditorPanel panel = (JoinEditorPanel)dlg.getContent();
            dlg.addVetoableChangeListener(new VetoableChangeListener()

            {
                public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException

                {
                    String property = pce.getPropertyName();
                    Object newVal = pce.getNewValue();
                    if (property.equals("closed") &&
                        (Boolean.TRUE.equals(newVal)))
                    {
                        // When doWork returns false, the veto rejects the close and the editor
                        // stays open with its edits.
                        if (!panel.doWork())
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
            // Exceptions during building or display are shown instead of thrown; rv stays false,
            // so the method returns false and cancel runs.
            ExceptionDialog.showExceptionDialog(
                Ide.getMainWindow(),         
                ex,                          
                DialogsLrb.get("ERROR_TITLE"),          
                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                null);                       
        }
        finally
        {
            // cancel does nothing here; a subclass can override it to react to an edit that was
            // not accepted or that failed.
            if (!rv)
                cancel();
        }
        return rv;

    }

    /**
     * Cancels this edit dialog.
     */
    protected void cancel()
    {
    }
   

}
