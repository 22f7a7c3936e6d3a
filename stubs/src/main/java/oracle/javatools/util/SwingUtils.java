// Stand-in for the IDE host's API: finds the dialog a component is in.
package oracle.javatools.util;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.SwingUtilities;

public final class SwingUtils {
  private SwingUtils() {
  }

  public static Dialog getAncestorDialog(Component c) {
    return c == null ? null : c instanceof Dialog ? (Dialog)c : (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, c);
  }
}
