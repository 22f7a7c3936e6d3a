/*
 * Shows a resizable modal dialog for default prediction details of an apply node and reports
 * whether it ended successfully. buildDialog creates an ApplyPredictionDetailsPanel from the
 * context and details, keeps it in _panel and sets it as content; invoke then adds a close guard
 * on that panel's doWork and runs the dialog. Errors go to an exception dialog, a false outcome
 * calls cancel, and getPanel hands out the panel of the latest build.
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
 * ApplyPredictionDetailsDialog specializes the modal dialog that hosts the 
 * ApplyPredictionDetailsPanel.
 */
public class ApplyPredictionDetailsDialog
{

  /**
   * Pointer to the dialog. 
   */
  protected JEWTDialog _dlg;
  /**
   * Set by buildDialog and null until the first build.
   */
  protected ApplyPredictionDetailsPanel _panel;

  /**
   * The name of the dialog.
   */
  protected String    wizName       = "Apply Define Prediction Details Dialog";  // NLS unimportant

  public ApplyPredictionDetailsDialog()
  {
    super();
  }

  protected JEWTDialog buildDialog(Context ctx, ApplySettingsPage parentPage,
                                   ApplyNode.DefaultPredictionDetails details)
  {
    JEWTDialog dlg = null;
    IdeMainWindow win = Ide.getMainWindow();

    // Only the context and details reach the panel; parentPage is not used here.
    dlg = new JEWTDialog(win, wizName, 7);
    _panel = new ApplyPredictionDetailsPanel(ctx,
                                      details);
    dlg.setContent(_panel);
     
    dlg.setTitle(DialogsLrb.get("APPLY_PREDICTION_DETAILS_DIALOG_TITLE"));

    return dlg;
  }

  public boolean invoke(Context ctx, ApplyNode clusterNode)
  {
    return true;
  }

  public boolean invoke(Context ctx, ApplySettingsPage parentPage, ApplyNode.DefaultPredictionDetails details)
  {
    boolean bok = false;

    try
    {
      JEWTDialog dlg = buildDialog(ctx, parentPage, details);
      dlg.setResizable(true);
      dlg.addVetoableChangeListener(new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent ev) throws PropertyVetoException {
          String pName = ev.getPropertyName();
          Object nv = ev.getNewValue();
          if (pName.equals("closed") && Boolean.TRUE.equals(nv)) {
            // The listener reads the field at close time, so it checks the panel stored by this
            // run's buildDialog; a false doWork vetoes the close.
            if (!_panel.doWork()) {
              throw new PropertyVetoException("panel", ev);
            }
          }
        }
      });
      
      // Held in the field so the dialog of the latest run stays reachable after invoke.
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
      // bok changes only when runDialog returns, so both a false result and a caught exception
      // lead to cancel.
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
   * Returns the panel of the most recent build, or null if none has been built; it stays available
   * after the dialog closes.
   */
  public ApplyPredictionDetailsPanel getPanel() {
      return _panel;
  }
}
