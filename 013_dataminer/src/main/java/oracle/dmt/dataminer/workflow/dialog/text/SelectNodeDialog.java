/*
 * Lets the user pick a Build Text node in a resizable dialog over the IDE main window. buildDialog
 * creates a SelectNodePanel from the context, node reference and earlier list and keeps it in
 * _panel. invoke shows the dialog, lets it close only when the panel's doWork succeeds, and
 * returns whether WizardLauncher reported confirmation.
 */
package oracle.dmt.dataminer.workflow.dialog.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class SelectNodeDialog {
  protected JEWTDialog _dlg;
  protected SelectNodePanel _panel;
  protected String wizName = "Select Build Text Node";

  protected JEWTDialog buildDialog(Context c, BuildTextNodeRef nodeRef, BuildTextNodeRefType previousList) {
    IdeMainWindow frame = Ide.getMainWindow();
    JEWTDialog dialog = new JEWTDialog(frame, wizName, 7);
    // Stored so getPanel can hand it out after invoke; each buildDialog call replaces it with a
    // fresh panel.
    _panel = new SelectNodePanel(c, nodeRef, previousList);
    dialog.setContent(_panel);
    dialog.setTitle(TextDialogLrb.get("SELECT_NODE_DIALOG_TITLE"));
    return dialog;
  }


  public boolean invoke(Context c, BuildTextNodeRef nodeRef, BuildTextNodeRefType previousList) {
    boolean rc = false;
    try {
      JEWTDialog dialog = buildDialog(c, nodeRef, previousList);
      dialog.setResizable(true);
      final SelectNodePanel panel = (SelectNodePanel) dialog.getContent();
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
      _dlg = dialog;

      if (_dlg != null) {
        rc = WizardLauncher.runDialog(_dlg);
      }

    } catch (Exception e) {
      // Failures are reported here instead of thrown; rc is then false and cancel runs.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"), WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                          null);
    } finally {
      if (!rc) {
        cancel();
      }
    }
    return rc;
  }

  protected void cancel() {
  }

  /**
   * Returns null until buildDialog has run, then the panel of the latest dialog, whether it was
   * confirmed or not.
   */
  public SelectNodePanel getPanel() {
    return _panel;
  }
}
