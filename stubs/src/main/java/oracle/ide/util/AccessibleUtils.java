// Stand-in for the IDE host's API: sets accessible names.
package oracle.ide.util;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

public final class AccessibleUtils {
  private AccessibleUtils() {
  }

  /** Sets the name, or adds it to the present one when append is true. */
  public static void updateAccessibleName(JComponent component, String name, boolean append) {
    if (component == null) {
      return;
    }
    AccessibleContext ac = component.getAccessibleContext();
    String old = ac.getAccessibleName();
    ac.setAccessibleName(append && old != null ? old + " " + name : name);
  }
}
