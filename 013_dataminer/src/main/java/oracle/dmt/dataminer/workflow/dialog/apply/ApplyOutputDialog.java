/*
 * Shows a resizable modal dialog for adding or editing one set of apply output columns and reports
 * whether it finished successfully. The constructor only stores the context, owning
 * ApplyModelsPanel, column data and edit flag. Each invoke builds a fresh ApplyOutputPanel from
 * them into the inherited panel field, wraps it with createDialog and runs it. Closing is vetoed
 * while doWork returns false, and any exception is shown in an error dialog and yields false, with
 * no cleanup hook.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.AbstractDialogDisplayable;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class ApplyOutputDialog  extends AbstractDialogDisplayable<ApplyOutputPanel> {
  /**
   * The name of the dialog.
   */
  protected String    wizName       = "Edit apply node";  // NLS unimportant

  private Context context;
  private ApplyModelsPanel parent;
  private ApplyOutputColumnsType applyOutputColumns;
  /**
   * Chooses the dialog title and is also passed to the panel.
   */
  private boolean editMode;

  public ApplyOutputDialog(Context context,  ApplyModelsPanel parent,  ApplyOutputColumnsType applyOutputColumns, boolean editMode) {
    super();
    this.context = context;
    this.parent = parent;
    this.applyOutputColumns = applyOutputColumns;
    this.editMode = editMode;
  }
  
  private JEWTDialog buildDialog(Component     parentComponent)
  {
    // Replaces the inherited panel on every call, so the close listener sees the panel of the
    // current run.
    this.panel = new ApplyOutputPanel(context, parent, applyOutputColumns, editMode);
    // Example: editMode true gives APPLY_OUTPUT_DIALOG_EDIT_TITLE, false gives
    // APPLY_OUTPUT_DIALOG_ADD_TITLE.
    String dialogTitle = (editMode) ? DialogsLrb.get("APPLY_OUTPUT_DIALOG_EDIT_TITLE") : DialogsLrb.get("APPLY_OUTPUT_DIALOG_ADD_TITLE");
    return createDialog(parentComponent, panel, dialogTitle);
  }
  
    /**
     * Creates and displays this dialog, blocking until the user closes it.
     * @param parentComponent Parent component for this dialog, if any
     */
   public boolean invoke(Component parentComponent) {
      boolean isOK = false;
      
      try
      {
          JEWTDialog dlg = buildDialog(parentComponent);
          // The dialog can grow but not shrink below 350 by 350 pixels.
          dlg.setMinimumSize(new Dimension(350, 350));
          dlg.setResizable(true);
          dlg.addVetoableChangeListener(new VetoableChangeListener() {
              public void vetoableChange(PropertyChangeEvent ev) throws PropertyVetoException {
                  String pName = ev.getPropertyName();
                  Object nv = ev.getNewValue();
                  // A veto on closed becoming TRUE keeps the dialog open until doWork returns
                  // true.
                  if (pName.equals("closed") && Boolean.TRUE.equals(nv)) {
                      if (!panel.doWork()) {
                          throw new PropertyVetoException("panel", ev);
                      }
                  }
              }
          });
         
          // isOK stays false if anything before this throws, since the catch never sets it.
          isOK = WizardLauncher.runDialog(dlg);
      }
      catch (Exception e)
      {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                            DialogsLrb.get("ERROR_TITLE"),
                                            WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                            null);
      }
      return isOK;
    }
}
