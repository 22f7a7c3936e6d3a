// Stand-in for the IDE host's API: marks a component with an error border and takes it off again.
package oracle.javatools.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public final class Borders {
  private static final String SAVED = "oracle.javatools.ui.Borders.saved";

  private Borders() {
  }

  public static void attachErrorBorder(JComponent c) {
    if (c.getClientProperty(SAVED) == null) {
      c.putClientProperty(SAVED, c.getBorder() == null ? BorderFactory.createEmptyBorder() : c.getBorder());
    }
    c.setBorder(BorderFactory.createLineBorder(Color.RED));
  }

  public static void restoreBorder(JComponent c) {
    Object saved = c.getClientProperty(SAVED);
    if (saved != null) {
      c.setBorder((Border)saved);
      c.putClientProperty(SAVED, null);
    }
  }
}
