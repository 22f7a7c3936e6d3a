/*
 * Runs a modal OK/Cancel/Help dialog around a ResolverPanel for a join node and its JoinNodeType,
 * and records whether an accepted close left the panel with changes. The close listener first runs
 * doWork and vetoes the close when it fails. When doWork succeeds and the panel reports itself
 * dirty, the listener sets _dirty. Callers read the outcome through invoke's result and isDirty.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class ResolverDialog 
{
    protected JEWTDialog _dlg;
    protected String wizName = "Resolver"; // NLSChecker
	/**
	 * Only ever set to true and never reset, so once one invoke on this instance ends with a dirty
	 * panel, isDirty stays true for later invokes as well.
	 */
	private boolean _dirty = false;

    /**
     * Builds the resolver dialog.
     */
    protected JEWTDialog buildDialog(Context context, JoinNode _node, JoinNodeType outEl)
    {
        ResolverPanel panel = new ResolverPanel(context, _node, outEl);
            
        IdeMainWindow main = Ide.getMainWindow();
            
        // 7: OK, Cancel and Help buttons
        JEWTDialog dlg = new JEWTDialog(main, wizName, 7);
           
        dlg.setContent(panel);
        // Comes from getDialogTitle, which a subclass can override to retitle the dialog.
        dlg.setTitle(getDialogTitle());
        
        return dlg;
    }
    /**
     * Display the dialog (wizard) and return true if the OK button was pressed,
     * false otherwise.
     */
    public boolean invoke(Context context, final JoinNode _node, final JoinNodeType tgt)
    {
        boolean rv = false;
        try
        {
            JEWTDialog dlg = buildDialog(context, _node, tgt);
            dlg.setResizable(true);
           
            // Add a VetoableChangeListener that enables us to delay dialog
            // closing.
            final ResolverPanel panel = (ResolverPanel)dlg.getContent();
            dlg.addVetoableChangeListener(new VetoableChangeListener()

            {
                public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException

                {
                    String property = pce.getPropertyName();
                    Object newVal = pce.getNewValue();
                    if (property.equals("closed") &&
                        (Boolean.TRUE.equals(newVal)))
                    {
                        if (!panel.doWork())
                        {
                            // The veto keeps the dialog open, and _dirty is left unchanged on this
                            // path.
                            throw new PropertyVetoException("panel", pce);
                        }
						else
						{
							if( panel.isDirty() )
							{
								_dirty = true;
							}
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
            // Errors are reported with a general exception message. rv stays false, so invoke
            // returns false and cancel runs.
            ExceptionDialog.showExceptionDialog(
                Ide.getMainWindow(),         
                ex,                          
                CommonLrb.get("EXCEPTION_MSG"));
        }
        finally
        {
            if (!rv)
                cancel();
        }
        return rv;

    }
    protected String getDialogTitle() { return DialogsLrb.get("JOIN_RESOLVER_DIALOG_TITLE"); }
    /**
     * Cancels this edit dialog.
     */
    protected void cancel()
    {
    }

	public boolean isDirty() { return _dirty; }
}
