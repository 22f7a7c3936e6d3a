/*
 * Builds a modal IDE dialog around an EditModelDetailsAutoPanel for a model details node, runs it,
 * and returns whether it completed. invoke calls buildDialog first, then reads the panel back from
 * the dialog content. It attaches a veto listener so that closing runs the panel's doWork, and a
 * false result vetoes the close and keeps the dialog open. Any exception during setup or display
 * is shown in an exception dialog, and the cancel hook runs whenever the result is false.
 */
package oracle.dmt.dataminer.workflow.dialog.modeldetails;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * ModelDetails Dialog.
 */
public class EditModelDetailsAutoDialog 
{
    protected JEWTDialog _dlg;
    protected String wizName = "Edit model details node";
    
    /**
     * @param ctx
     * @param node
     * @return JEWTDialog
     */
    protected JEWTDialog buildDialog(Context ctx, ModelDetailsDataNode node)
    {
        JEWTDialog wiz = null;
        
        IdeMainWindow mainWin = Ide.getMainWindow();
        wiz = new JEWTDialog(mainWin, wizName, 7);
        // The panel becomes the dialog content, and invoke later casts getContent back to
        // EditModelDetailsAutoPanel. A subclass overriding buildDialog must keep that content
        // type, or the cast throws and ends in the exception handler.
        EditModelDetailsAutoPanel content = new EditModelDetailsAutoPanel(ctx, node);
        
        wiz.setContent(content);
        wiz.setTitle(ModelDetailsLrb.get("EDIT_DIALOG_TITLE"));
        
        return wiz;        
    }
    

    
    /**
     * This method is invoked to run the wizard.
     */
    public boolean invoke(Context ctx, ModelDetailsDataNode node)
    {
        boolean result = false;
        
        try
        {
            JEWTDialog wiz = this.buildDialog(ctx, node);
            
            wiz.setMaximumInitialSize(new Dimension(920, 400));
            wiz.setResizable(true);
            
            final EditModelDetailsAutoPanel panel = (EditModelDetailsAutoPanel)wiz.getContent();
            
            wiz.addVetoableChangeListener(
                new VetoableChangeListener()
                {
                    public void vetoableChange(PropertyChangeEvent ev)
                    throws PropertyVetoException
                    {
                        String propertyName = ev.getPropertyName();
                        Object value = ev.getNewValue();
                        
                        // CLOSED
                        if(propertyName.equals("closed") && Boolean.TRUE.equals(value)) 
                        {
                            if (!panel.doWork())
                            {
                                // Throwing the veto cancels the close, so the user stays in the
                                // dialog after doWork rejects the input.
                                throw new PropertyVetoException("panel", ev);
                            }
                        }
                    }
                });

            _dlg = wiz;
            
            if(_dlg != null) 
            {
                result = WizardLauncher.runDialog(wiz);
            }
        }
        catch (Exception e) 
        {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                ModelDetailsLrb.get("ERROR_TITLE"),
                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
               null);
        }
        finally
        {
            // Reached when runDialog returns false and also after any exception before or during
            // the run; cancel is an empty hook here that subclasses can override.
            if(!result)
                this.cancel();
        }
        
        return result;
    }
    

    protected void cancel() { }
}
