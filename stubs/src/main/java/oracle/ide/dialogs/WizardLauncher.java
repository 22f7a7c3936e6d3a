// Stand-in for the IDE host's API: runs a dialog and tells whether it was closed with OK.
package oracle.ide.dialogs;

import oracle.bali.ewt.dialog.JEWTDialog;

public final class WizardLauncher {
  private WizardLauncher() {
  }

  public static boolean runDialog(JEWTDialog dialog) {
    return dialog.runDialog();
  }
}
