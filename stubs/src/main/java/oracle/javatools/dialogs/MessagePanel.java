// Stand-in for the IDE host's API: a message with the icon of its type.
package oracle.javatools.dialogs;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MessagePanel extends JPanel {
  public static final int INFORMATION = 1;
  public static final int ERROR = 2;
  public static final int WARNING = 4;
  public static final int QUESTION = 8;

  private final JLabel label = new JLabel();

  public MessagePanel() {
    super(new BorderLayout());
    add(label, BorderLayout.CENTER);
  }

  public void setMessageText(String text) {
    label.setText(text == null || text.startsWith("<html>") ? text : "<html>" + text + "</html>");
  }

  public void setMessageType(int type) {
    String key = type == ERROR ? "OptionPane.errorIcon" : type == WARNING ? "OptionPane.warningIcon"
      : type == QUESTION ? "OptionPane.questionIcon" : "OptionPane.informationIcon";
    label.setIcon(UIManager.getIcon(key));
  }
}
