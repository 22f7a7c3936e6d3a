// Stand-in for the IDE host's API: the content of a balloon info tip: a title line and a component.
package oracle.javatools.ui.infotip.templates;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BalloonTemplate {
  private final JPanel panel = new JPanel(new BorderLayout(0, 4));
  private final JLabel title = new JLabel();
  private JComponent content;

  public BalloonTemplate() {
    panel.add(title, BorderLayout.NORTH);
  }

  public void setTitle(Icon icon, String text) {
    title.setIcon(icon);
    title.setText(text);
  }

  public void setContent(JComponent content) {
    if (this.content != null) {
      panel.remove(this.content);
    }
    this.content = content;
    panel.add(content, BorderLayout.CENTER);
  }

  public JComponent getComponent() {
    return panel;
  }
}
