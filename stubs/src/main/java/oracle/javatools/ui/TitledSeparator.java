// Stand-in for the IDE host's API: a component (label or check box) followed by a line.
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSeparator;

public class TitledSeparator extends JPanel {
  public enum STYLE {
    LINE,
    NONE
  }

  public TitledSeparator(Component title, STYLE style) {
    super(new BorderLayout(6, 0));
    add(title, BorderLayout.WEST);
    if (style == STYLE.LINE) {
      JPanel line = new JPanel(new BorderLayout());
      line.add(new JSeparator(), BorderLayout.CENTER);
      add(line, BorderLayout.CENTER);
    }
  }
}
