// Stand-in for the IDE host's API: shows an exception (as oracle.javatools.dialogs.ExceptionDialog).
package oracle.ide.dialogs;

import java.awt.Component;

public final class ExceptionDialog {
  private ExceptionDialog() {
  }

  public static void showExceptionDialog(Component parent, Throwable t, String title, String message, Object[] params) {
    oracle.javatools.dialogs.ExceptionDialog.showExceptionDialog(parent, t, title, message, params);
  }
}
