// Stand-in for the IDE host's API: where a label shortens a text that does not fit.
package oracle.javatools.ui;

import javax.swing.JLabel;

public final class Ellipses {
  /** Client property of the label: where its text is shortened (0 at the end, 1 in the middle). */
  public static final String LOCATION = "oracle.javatools.ui.Ellipses.location";

  private Ellipses() {
  }

  public static void setEllipsesLocation(JLabel label, int location) {
    label.putClientProperty(LOCATION, location);
    label.setToolTipText(label.getText());
  }
}
