// Stand-in for the IDE host's API: the help system. No help pages ship here, so showing a topic
// tells its id in a message box.
package oracle.ide.help;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class HelpSystem {
  /** Client property of a component that holds its help topic id. */
  public static final String TOPIC_PROPERTY = "oracle.ide.help.topic";
  private static final HelpSystem instance = new HelpSystem();

  public static HelpSystem getHelpSystem() {
    return instance;
  }

  public void registerTopic(JComponent component, String topicId) {
    component.putClientProperty(TOPIC_PROPERTY, topicId);
  }

  public void showHelp(HelpInfo info) {
    JOptionPane.showMessageDialog(null, "Help topic: " + info.getTopicId(), "Help", JOptionPane.INFORMATION_MESSAGE);
  }

  /** Shows the topic registered on the component or its nearest parent that has one. */
  public void showHelpFor(Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (c instanceof JComponent && ((JComponent)c).getClientProperty(TOPIC_PROPERTY) != null) {
        showHelp(new HelpInfo((String)((JComponent)c).getClientProperty(TOPIC_PROPERTY)));
        return;
      }
    }
    JOptionPane.showMessageDialog(component == null ? null : SwingUtilities.getWindowAncestor(component),
                                  "No help topic is registered here.", "Help", JOptionPane.INFORMATION_MESSAGE);
  }
}
