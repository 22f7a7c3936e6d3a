/*
 * Builds and runs a dialog that edits a row filter node through a RowFilterEditorPanel, optionally
 * with an inspector property model. Both invoke overloads end in the three-argument form. That
 * form builds the dialog, reads the panel back from its content, and vetoes any close for which
 * the panel's doWork returns false. Exceptions go to an exception dialog, and a false result
 * triggers the empty cancel hook.
 */
package oracle.dmt.dataminer.workflow.dialog.rowFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.RowFilterNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * RowFilter Editor Dialog
 */
public class RowFilterEditorDialog
{
  protected JEWTDialog _dlg;
  protected String wizName = "Edit join node";

  /**
   * @param ctx
   * @param rfNode
   * @param pModel
   * @return JEWTDialog
   */
  protected JEWTDialog buildDialog(Context ctx, RowFilterNode rfNode, PropertyModel pModel)
  {
    JEWTDialog wiz = null;

    IdeMainWindow mainWin = Ide.getMainWindow();
    wiz = new JEWTDialog(mainWin, wizName, 7);
    RowFilterEditorPanel content = new RowFilterEditorPanel(ctx, rfNode, pModel);

    wiz.setContent(content);
    wiz.setTitle(DialogsLrb.get("EDIT_DIALOG_TITLE"));

    return wiz;
  }
  
  /**
   * This method is invoked to run the wizard.
   */
  public boolean invoke(Context ctx, RowFilterNode rfNode) 
  {
    // Passes a null property model, so the panel is built without one.
    return invoke(ctx, rfNode, null);
  }

  /**
   * This method is invoked to run the wizard.
   */
  public boolean invoke(Context ctx, RowFilterNode rfNode, PropertyModel pModel)
  {
    boolean result = false;

    try
    {
      JEWTDialog wiz = buildDialog(ctx, rfNode, pModel);

      wiz.setResizable(true);

      // The cast relies on buildDialog setting a RowFilterEditorPanel as content; any other type
      // throws and is reported as an unexpected error.
      final RowFilterEditorPanel panel = (RowFilterEditorPanel) wiz.getContent();

      wiz.addVetoableChangeListener(new VetoableChangeListener()
      {
        public void vetoableChange(PropertyChangeEvent ev) throws PropertyVetoException
        {
          String propertyName = ev.getPropertyName();
          Object value = ev.getNewValue();

          // CLOSED =============================

          if (propertyName.equals("closed") && Boolean.TRUE.equals(value))
          {
            // Vetoing the close keeps the dialog open whenever doWork refuses the edits.
            if (!panel.doWork()) { throw new PropertyVetoException("panel", ev); }
          }
        }
      });

      _dlg = wiz;

      if (_dlg != null)
      {
        result = WizardLauncher.runDialog(wiz);
      }
    }
    catch (Exception e)
    {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"),
        WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"), null);
    }
    finally
    {
      if (!result) 
      {
        this.cancel();
      }
    }

    return result;
  }

  /**
   * Called from the finally block whenever the result is false, including after an exception;
   * subclasses may override it to react to a cancelled or failed run.
   */
  protected void cancel()
  {
  }
}
