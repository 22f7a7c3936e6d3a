// Stand-in for the IDE host's API: a row of small controls (buttons, search fields) above a
// component.
package oracle.javatools.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class ControlBar extends JPanel {
  public ControlBar() {
    super(new FlowLayout(FlowLayout.LEFT, 2, 1));
  }

  /** The position of the component in the bar, or -1. */
  public int getComponentIndex(java.awt.Component c) {
    for (int i = 0; i < getComponentCount(); i++) {
      if (getComponent(i) == c) {
        return i;
      }
    }
    return -1;
  }

  public void addSeparator() {
    JSeparator s = new JSeparator(SwingConstants.VERTICAL);
    s.setPreferredSize(new java.awt.Dimension(2, 18));
    add(s);
  }

  /** SwingConstants.LEFT, CENTER or RIGHT (LEADING, TRAILING). */
  public void setAlignment(int alignment) {
    int a = alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING ? FlowLayout.RIGHT
      : alignment == SwingConstants.CENTER ? FlowLayout.CENTER : FlowLayout.LEFT;
    ((FlowLayout)getLayout()).setAlignment(a);
    revalidate();
  }
}
