/*
 * Opens a resizable OK/Cancel/Help dialog holding a JoinColumnPanel for editing a join column,
 * from either of two entry points. One invoke serves the join editor and passes the
 * JoinEditorPanel to the panel. The other serves a property page and builds the panel from a
 * PropertyModel alone. Both store the panel in _panel, attach a close listener that runs the
 * panel's doWork and can veto the close, and return whether the dialog was accepted, calling
 * cancel otherwise.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class JoinColumnDialog 
{
    protected JEWTDialog _dlg;
    /**
     * Holds the panel from whichever buildDialog ran last, so after invoke it is the panel just
     * shown; null before any build.
     */
    protected JoinColumnPanel _panel;
    
    protected String wizName = "Edit join column"; // NLSChecker

    /**
     * Builds the content of the join column dialog.
     */
    protected JEWTDialog buildDialog(Context context,
                                     JoinNode _node,
                                     JoinEditorPanel jep)
    {
        IdeMainWindow main = Ide.getMainWindow();
        // 7: OK, Cancel and Help buttons
        JEWTDialog dlg = new JEWTDialog(main, wizName, 7);

        // The panel is told it runs in a dialog, and receives the node and the editor panel.
        _panel  = new JoinColumnPanel(true, context, _node, jep);

        dlg.setContent(_panel);
        dlg.setTitle(DialogsLrb.get("EDIT_COLUMN_DIALOG_TITLE"));
        return dlg;
    }

    /**
     * Display the dialog (wizard) and return true if the OK button was pressed,
     * false otherwise.
     */
    public boolean invoke(Context context, final JoinNode _node, 
                          JoinEditorPanel jep)
    {
        boolean rv = false;
        try
        {
            JEWTDialog dlg = buildDialog(context, _node, jep);

            // Only this editor path sets a minimum size of 860 by 600; the property-page path
            // leaves sizing to the dialog.
            dlg.setMinimumSize(new Dimension(860, 600));
            dlg.setResizable(true);

            // Read back from the dialog so the listener holds this exact panel, which is the same
            // object buildDialog stored in _panel.
            final JoinColumnPanel panel = (JoinColumnPanel)dlg.getContent();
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
                        // A false doWork throws the veto, which keeps the dialog open so the user
                        // can correct the column and try closing again.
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
            // Failures while building or running the dialog are reported here rather than thrown,
            // so invoke returns false and cancel runs.
            ExceptionDialog.showExceptionDialog(
                Ide.getMainWindow(),
                ex,
                DialogsLrb.get("ERROR_TITLE"),
                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                null);
        }
        finally
        {
            if (!rv)
                cancel();
        }
        return rv;

    }

    // Property Page related methods

    /**
     * Builds the content of the join column dialog.
     */
    protected JEWTDialog buildDialog(Context context,
                                     JoinNode _node,
                                     PropertyModel node)
    {
        IdeMainWindow main = Ide.getMainWindow();
        // 7: OK, Cancel and Help buttons
        JEWTDialog dlg = new JEWTDialog(main, wizName, 7);

        // Only the PropertyModel reaches the panel here; the context and node parameters are not
        // passed on.
        _panel  = new JoinColumnPanel(true, node);

        dlg.setContent(_panel);
        dlg.setTitle(DialogsLrb.get("EDIT_COLUMN_DIALOG_TITLE"));
        return dlg;
    }

    /**
     * Display the dialog (wizard) and return true if the OK button was pressed,
     * false otherwise.
     */
    public boolean invoke(Context context, final JoinNode _node, final PropertyModel node)
    {
        boolean rv = false;
        try
        {
            JEWTDialog dlg = buildDialog(context, _node, node);

            dlg.setResizable(true);

            final JoinColumnPanel panel = (JoinColumnPanel)dlg.getContent();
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
                        // Same veto rule as the editor path: the dialog closes only after doWork
                        // returns true.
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
            ExceptionDialog.showExceptionDialog(
                Ide.getMainWindow(),
                ex,
                DialogsLrb.get("ERROR_TITLE"),
                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                null);
        }
        finally
        {
            // Runs whenever the dialog was not accepted, including after an exception.
            if (!rv)
                cancel();
        }
        return rv;
    }

    /**
     * Cancels this dialog.
     */
    protected void cancel()
    {
    }

    /**
     * Returns the panel.
     */
    public JoinColumnPanel getPanel()
    {
        // Null until some buildDialog call has run; afterwards it holds the panel from the latest
        // call.
        return _panel;
    }

}
