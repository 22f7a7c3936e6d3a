// Stand-in for the IDE host's API: the label of a property in the inspector.
package oracle.ide.inspector;

import javax.swing.JLabel;

public class PropertyLabel extends JLabel {
  public PropertyLabel() {
  }

  public PropertyLabel(String text) {
    super(text);
  }
}
