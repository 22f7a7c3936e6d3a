/*
 * Shows a resizable model picker, at least 850 by 400, built by createDialog around a picker panel
 * made from the context, parent panel and test model list given to the constructor. invoke returns
 * true only if WizardLauncher reports confirmation; any exception is shown in an error dialog and
 * yields false.
 */
package oracle.dmt.dataminer.workflow.dialog.tests;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.AbstractDialogDisplayable;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class TestModelPickerDialog extends AbstractDialogDisplayable<TestModelPickerPanel>
{
  protected String wizName = "Select model";
  private Context context;
  private TestModelPanel parent;
  private TestModelType models;

  public TestModelPickerDialog(Context context, TestModelPanel parent, TestModelType models)
  {
    this.context = context;
    this.parent = parent;
    this.models = models;
  }

  protected JEWTDialog buildDialog(Component component) {
    return createDialog(component, new TestModelPickerPanel(context, parent, models), DialogsLrb.get("TEST_MODEL_DIALOG_TITLE"));
  }

  public boolean invoke(Component component) {
    boolean rc = false;
    try {
      JEWTDialog dialog = buildDialog(component);
      dialog.setMinimumSize(new Dimension(850, 400));
      dialog.setResizable(true);
      // Closing is allowed only after panel.doWork() succeeds; on false the veto rejects the close
      // and the dialog stays open. This panel is a field inherited from the base class, not the
      // one created in buildDialog.
      dialog.addVetoableChangeListener(new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
          String name = evt.getPropertyName();
          Object newValue = evt.getNewValue();
          if (name.equals("closed")) {
            // Trap dialog close
            if (Boolean.TRUE.equals(newValue)) {
              if (!panel.doWork()) {
                throw new PropertyVetoException("panel", evt);
              }
            }
          }
        }
      });
      
      rc = WizardLauncher.runDialog(dialog);
      
    } catch (Exception e) {
      // There is no cleanup step here: a failure is only reported, and rc stays false.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"), 
                                         WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"), null);
    }
    return rc;
  }
  
}
