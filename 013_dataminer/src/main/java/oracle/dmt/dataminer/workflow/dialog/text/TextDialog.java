/*
 * Shows the details of a Build Text node reference in a resizable dialog over the IDE main window,
 * sized to open at 800 by 700 and never shrink below that. invoke builds the TextPanel, lets the
 * dialog close only when the panel's doWork succeeds, and returns whether WizardLauncher reported
 * confirmation; every other outcome calls cancel.
 */
package oracle.dmt.dataminer.workflow.dialog.text;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class TextDialog {
  protected JEWTDialog _dlg;
  protected TextPanel _panel;

  protected String wizName = "Build Text Reference Details";

  protected JEWTDialog buildDialog(Context c, BuildTextNodeRef nodeRef) {
    IdeMainWindow frame = Ide.getMainWindow();
    JEWTDialog dialog = new JEWTDialog(frame, wizName, 7);
    _panel = new TextPanel(c, nodeRef);
    dialog.setContent(_panel);
    dialog.setTitle(DialogsLrb.get("TEXT_DIALOG_TITLE"));
    return dialog;
  }

  public boolean invoke(Context c, BuildTextNodeRef nodeRef) {
    boolean rc = false;

    try {
      JEWTDialog dialog = buildDialog(c, nodeRef);

      // Maximum initial size and minimum size are equal, so the dialog first appears at exactly
      // 800 by 700 and can only be enlarged.
      dialog.setMaximumInitialSize(new Dimension(800, 700));
      dialog.setMinimumSize(new Dimension(800, 700));
      dialog.setResizable(true);

      // Normally the same object as _panel, captured as final so the close listener below can use
      // it.
      final TextPanel panel = (TextPanel) dialog.getContent();
      dialog.addVetoableChangeListener(new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
          String name = evt.getPropertyName();
          Object newValue = evt.getNewValue();
          if (name.equals("closed")) {
            // Trap dialog close
            if (Boolean.TRUE.equals(newValue)) {
              // doWork returning false vetoes the close, so the dialog stays open and keeps its
              // state.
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
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"), WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                          null);
    } finally {
      // Runs on cancel, on failure or on any unconfirmed return; the default does nothing.
      if (!rc) {
        cancel();
      }

    }
    return rc;
  }

  protected void cancel() {
  }

  /**
   * Null before the first buildDialog call.
   */
  public TextPanel getPanel() {
    return _panel;
  }
}
