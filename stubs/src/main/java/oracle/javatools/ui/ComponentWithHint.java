// Stand-in for the IDE host's API: a component with a hint text below it.
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ComponentWithHint extends JPanel {
  private final JLabel hint = new JLabel();
  private JComponent component;

  public ComponentWithHint() {
    super(new BorderLayout(0, 2));
    hint.setForeground(Color.GRAY);
    add(hint, BorderLayout.SOUTH);
  }

  public void setComponent(JComponent component) {
    if (this.component != null) {
      remove(this.component);
    }
    this.component = component;
    add(component, BorderLayout.CENTER);
  }

  public JComponent getComponent() {
    return component;
  }

  public void setHint(String text) {
    hint.setText(text);
  }
}
