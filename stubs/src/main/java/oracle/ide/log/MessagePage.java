// Stand-in for the IDE host's API: the log page for messages.
package oracle.ide.log;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class MessagePage extends JPanel {
  private final JTextArea text = new JTextArea();

  public MessagePage() {
    super(new BorderLayout());
    text.setEditable(false);
    add(new JScrollPane(text), BorderLayout.CENTER);
  }

  public String getTitle() {
    return "Messages";
  }

  public void log(String message) {
    SwingUtilities.invokeLater(() -> text.append(message.endsWith("\n") ? message : message + "\n"));
  }

  public void clear() {
    SwingUtilities.invokeLater(() -> text.setText(""));
  }
}
