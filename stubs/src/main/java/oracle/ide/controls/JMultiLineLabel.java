// Stand-in for the IDE host's API: a read-only label that wraps its text over several lines.
package oracle.ide.controls;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class JMultiLineLabel extends JTextArea {
  public JMultiLineLabel() {
    this("");
  }

  public JMultiLineLabel(String text) {
    super(text);
    setEditable(false);
    setLineWrap(true);
    setWrapStyleWord(true);
    setOpaque(false);
    setFocusable(false);
    setBorder(null);
    setFont(UIManager.getFont("Label.font"));
  }
}
