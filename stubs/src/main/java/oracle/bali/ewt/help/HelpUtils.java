// Stand-in for the IDE host's API: gives a component its help topic.
package oracle.bali.ewt.help;

import java.awt.Component;

import javax.swing.JComponent;

import oracle.ide.help.HelpSystem;

public final class HelpUtils {
  private HelpUtils() {
  }

  public static void setHelpID(Component component, String helpId) {
    if (component instanceof JComponent) {
      HelpSystem.getHelpSystem().registerTopic((JComponent)component, helpId);
    }
  }
}
