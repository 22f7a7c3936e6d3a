// Stand-in for the IDE host's API: a toolbar button running an IdeAction.
package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.JButton;

public class ToolButton extends JButton {
  public ToolButton(Action action) {
    super(action);
    setFocusable(false);
    if (getIcon() != null) {
      setHideActionText(true);
    }
  }

  public void setIcon(javax.swing.Icon icon) {
    super.setIcon(icon);
    setHideActionText(icon != null);
  }
}
