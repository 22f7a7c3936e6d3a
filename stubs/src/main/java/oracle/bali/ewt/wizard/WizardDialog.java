// Stand-in for the IDE host's API: the dialog of a wizard.
package oracle.bali.ewt.wizard;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import oracle.bali.ewt.dialog.JEWTDialog;

public class WizardDialog extends JEWTDialog {
  public WizardDialog(Frame owner, String title) {
    super(owner, title, 0);
  }

  public WizardDialog(Dialog owner, String title) {
    super(owner, title, 0);
  }

  public WizardDialog(Window owner, String title) {
    super(owner, title, 0);
  }

  private Runnable cancelHook;

  /** Runs (once) when the dialog is closed by cancelling. */
  public void setCancelHook(Runnable hook) {
    cancelHook = hook;
  }

  protected void dismissDialog(boolean afterCancel) {
    Runnable hook = cancelHook;
    cancelHook = null;
    if (afterCancel && hook != null) {
      hook.run();
    }
    super.dismissDialog(afterCancel);
  }

  /** Closes the dialog; runDialog then returns finished. */
  public void finish(boolean finished) {
    dismissDialog(!finished);
  }
}
