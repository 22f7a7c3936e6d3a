/*
 * Shows a resizable modal editor for an apply node over the IDE main window and reports whether it
 * ended successfully. buildDialog wraps an ApplyEditorPanel made from the context, node and
 * property model, and invoke adds a close guard that needs the panel's doWork to succeed. Any
 * exception is shown in an error dialog, and every run that does not return true ends with the
 * cancel hook.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * ApplyEditorDialog specializes the modal dialog that hosts the 
 * ApplyEditorPanel.
 */
public class ApplyEditorDialog
{

  /**
   * Pointer to the dialog. 
   */
  protected JEWTDialog _dlg;

  /**
   * The name of the dialog.
   */
  protected String    wizName       = "Edit apply node";  // NLS unimportant

  public ApplyEditorDialog()
  {
    super();
  }

  /**
   * The content must stay an ApplyEditorPanel, because invoke casts getContent() to that type;
   * other content throws ClassCastException, which invoke reports as a failed run.
   */
  protected JEWTDialog buildDialog(Context ctx, ApplyNode node,
                                   PropertyModel propertyModel)
  {
    JEWTDialog dlg = null;
    IdeMainWindow win = Ide.getMainWindow();

    dlg = new JEWTDialog(win, wizName, 7);
    dlg.setContent(new ApplyEditorPanel(ctx,
                                      node, // data object
                                      propertyModel));
    
    // The visible title comes from DialogsLrb under EDIT_DIALOG_TITLE, not from wizName.
    dlg.setTitle(DialogsLrb.get("EDIT_DIALOG_TITLE"));

    return dlg;
  }

  public boolean invoke(Context ctx, ApplyNode clusterNode)
  {
    return true;
  }

  public boolean invoke(Context ctx, ApplyNode clusterNode,
                        PropertyModel propertyModel)
  {
    boolean bok = false;

    try
    {
      JEWTDialog dlg = buildDialog(ctx, clusterNode, propertyModel);
      // Users may enlarge the dialog but not shrink it below 950 by 600 pixels.
      dlg.setMinimumSize(new Dimension(950, 600));
      dlg.setResizable(true);
      final ApplyEditorPanel panel = ((ApplyEditorPanel)dlg.getContent());
      dlg.addVetoableChangeListener(new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent ev) throws PropertyVetoException {
          String pName = ev.getPropertyName();
          Object nv = ev.getNewValue();
          // Only a change of "closed" to Boolean.TRUE is checked; if doWork returns false, the
          // veto exception rejects the change and the dialog stays open.
          if (pName.equals("closed") && Boolean.TRUE.equals(nv)) {
            if (!panel.doWork()) {
              throw new PropertyVetoException("panel", ev);
            }
          }
        }
      });
 
      _dlg = dlg;

      if (dlg != null)
        bok = WizardLauncher.runDialog(dlg);

    }
    catch (Exception e)
    {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                          DialogsLrb.get("ERROR_TITLE"),
                                          WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                          null);
    }
    finally
    {
      // A false result, whether from runDialog or left by a caught exception, always triggers
      // cancel.
      if (!bok)
      {
        cancel();
      }
    }

    return bok;
  }


  /** Hook for internal-state cleanup AFTER an unsuccessful run */
  protected void cancel()
  {
  }


}

// ApplyEditorDialog
