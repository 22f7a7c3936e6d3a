/*
 * Opens a resizable dialog over the IDE main window for editing a test node and reports whether
 * the user confirmed it. The three-argument invoke builds the dialog, lets it close only once the
 * panel's doWork succeeds, runs it through WizardLauncher, and calls cancel after any unconfirmed
 * or failed run.
 */
package oracle.dmt.dataminer.workflow.dialog.tests;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class TestModelDialog {
  protected JEWTDialog _dlg;
  protected String wizName = "Edit join node";

  protected JEWTDialog buildDialog(Context c, TestNode testNode, PropertyModel propertyMgr) {
    IdeMainWindow frame = Ide.getMainWindow();
    JEWTDialog dialog = new JEWTDialog(frame, wizName, 7);
    TestModelPanel panel = new TestModelPanel(c, testNode, propertyMgr);
    dialog.setContent(panel);
    dialog.setTitle(DialogsLrb.get("EDIT_DIALOG_TITLE"));
    return dialog;
  }

  public boolean invoke(Context c, TestNode target) {
    return true;
  }

  public boolean invoke(Context c, TestNode testNode, PropertyModel propertyMgr) {
    boolean rc = false;

    try {
      JEWTDialog dialog = buildDialog(c, testNode, propertyMgr);
      dialog.setResizable(true);
      // The cast holds only while buildDialog puts a TestModelPanel in as content; an override
      // that puts in anything else fails here and lands in the catch block.
      final TestModelPanel panel = (TestModelPanel) dialog.getContent();

      dialog.addVetoableChangeListener(new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
          String name = evt.getPropertyName();
          Object newValue = evt.getNewValue();
          // On a close attempt doWork is run; if it returns false the thrown veto rejects the
          // close, so the dialog stays open. A null new value is ignored.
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
      _dlg = dialog;
      if (_dlg != null) {
        rc = WizardLauncher.runDialog(_dlg);
      }
    } catch (Exception e) {
      // Errors are shown in a dialog rather than thrown; rc stays false, so cancel still runs in
      // the finally block.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"),
                                          WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"), null);
    } finally {
      if (!rc) {
        cancel();
      }
    }
    return rc;
  }

  protected void cancel() {
  }

}
