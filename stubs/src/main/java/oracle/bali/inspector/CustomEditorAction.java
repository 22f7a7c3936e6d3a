// Stand-in for the IDE host's API: opens a property's own editor.
package oracle.bali.inspector;

import java.awt.Component;

public abstract class CustomEditorAction {
  public abstract void invoke(Component parent);
}
