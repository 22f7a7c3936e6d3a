// Stand-in for the IDE host's API: a panel that does not paint its background.
package oracle.javatools.ui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class TransparentPanel extends JPanel {
  public TransparentPanel() {
    setOpaque(false);
  }

  public TransparentPanel(LayoutManager layout) {
    super(layout);
    setOpaque(false);
  }
}
