// Stand-in for the IDE host's API: a Swing panel that is a traversable page.
package oracle.ide.panels;

import java.awt.Component;

import javax.swing.JPanel;

import oracle.bali.ewt.help.HelpUtils;
import oracle.ide.help.HelpInfo;

public class DefaultTraversablePanel extends JPanel implements TraversablePanel {
  public DefaultTraversablePanel() {
  }

  public void onEntry(TraversableContext context) {
  }

  public void onExit(TraversableContext context) throws TraversalException {
  }

  public void setHelpID(String helpId) {
    HelpUtils.setHelpID(this, helpId);
  }

  public Component getComponent() {
    return this;
  }

  public HelpInfo getHelpInfo() {
    return null;
  }
}
