// Stand-in for the IDE host's API: wraps the Swing component of a view part.
package javax.ide.view;

import java.awt.Component;

public class GUIPanel {
  private final Component component;

  public GUIPanel(Component component) {
    this.component = component;
  }

  public Component getComponent() {
    return component;
  }
}
