/*
 * Shows a resizable modal dialog for a default prediction set of an apply node and reports whether
 * it ended successfully. buildDialog creates an ApplyTopNPanel from the context, parent page and
 * set, keeps it in _panel and makes it the content; invoke adds a close guard on that panel's
 * doWork and runs the dialog. Exceptions are shown in an error dialog, a false outcome calls
 * cancel, and getPanel returns the panel of the latest build.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * ApplyTopNDialog specializes the modal dialog that hosts the 
 * ApplyTopNPanel.
 */
public class ApplyTopNDialog
{

  /**
   * Pointer to the dialog. 
   */
  protected JEWTDialog _dlg;
  /**
   * Set by buildDialog and null until the first build.
   */
  protected ApplyTopNPanel _panel;
   
  /**
   * The name of the dialog.
   */
  protected String    wizName       = "Apply Define Prediction Details Dialog";  // NLS unimportant

  public ApplyTopNDialog()
  {
    super();
  }

  protected JEWTDialog buildDialog(Context ctx, ApplySettingsPage parentPage,
                                   final ApplyNode.DefaultPredictionSet defaultPredictionSet)
  {
    JEWTDialog dlg = null;
    IdeMainWindow win = Ide.getMainWindow();

    dlg = new JEWTDialog(win, wizName, 7);
      // The parent page goes to the panel together with the prediction set.
      _panel = new ApplyTopNPanel(ctx, 
                                      parentPage, 
                                      defaultPredictionSet);
    dlg.setContent(_panel);
    
    // The shown title comes from DialogsLrb under APPLY_TOPN_DIALOG_TITLE, not from wizName.
    dlg.setTitle(DialogsLrb.get("APPLY_TOPN_DIALOG_TITLE"));

    return dlg;
  }

  public boolean invoke(Context ctx, ApplyNode clusterNode)
  {
    return true;
  }

  public boolean invoke(Context ctx, ApplySettingsPage parentPage, ApplyNode.DefaultPredictionSet set)
  {
    boolean bok = false;

    try
    {
      JEWTDialog dlg = buildDialog(ctx, parentPage, set);
      dlg.setResizable(true);
      dlg.addVetoableChangeListener(new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent ev) throws PropertyVetoException {
          String pName = ev.getPropertyName();
          Object nv = ev.getNewValue();
          if (pName.equals("closed") && Boolean.TRUE.equals(nv)) {
            // Read at close time from the field; a false doWork throws the veto, so the dialog
            // stays open.
            if (!_panel.doWork()) {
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
      // Both a false runDialog result and a caught exception leave bok false, so cancel runs in
      // either case.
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

  /**
   * Null before the first invoke; afterwards the panel from the latest build.
   */
  public ApplyTopNPanel getPanel() {
      return _panel;
  }
}
