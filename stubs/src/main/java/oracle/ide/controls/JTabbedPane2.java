// Stand-in for the IDE host's API: a tabbed pane.
package oracle.ide.controls;

import javax.swing.JTabbedPane;

public class JTabbedPane2 extends JTabbedPane {
  public JTabbedPane2() {
  }

  public JTabbedPane2(int placement) {
    super(placement);
  }
}
