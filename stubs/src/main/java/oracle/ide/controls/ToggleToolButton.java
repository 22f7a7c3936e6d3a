// Stand-in for the IDE host's API: a toolbar toggle button running an IdeAction; its state is the
// action's state.
package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.JToggleButton;

public class ToggleToolButton extends JToggleButton {
  public ToggleToolButton(Action action) {
    super(action);
    setFocusable(false);
  }

  public void setIcon(javax.swing.Icon icon) {
    super.setIcon(icon);
    setHideActionText(icon != null);
  }
}
