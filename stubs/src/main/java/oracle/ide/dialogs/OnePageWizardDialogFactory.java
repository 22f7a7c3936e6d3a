// Stand-in for the IDE host's API: a dialog around one page.
package oracle.ide.dialogs;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;

public final class OnePageWizardDialogFactory {
  private OnePageWizardDialogFactory() {
  }

  public static JEWTDialog createJEWTDialog(Component page, final Component focus, String title) {
    JEWTDialog dialog = new JEWTDialog(Ide.getMainWindow(), title, JEWTDialog.BUTTON_DEFAULT);
    dialog.setContent(page);
    if (focus != null) {
      dialog.addWindowListener(new WindowAdapter() {
        public void windowOpened(WindowEvent e) {
          focus.requestFocusInWindow();
        }
      });
    }
    return dialog;
  }
}
