// Stand-in for the IDE host's API: a wizard the host offers in a context.
package oracle.ide.wizard;

import javax.swing.Icon;

import oracle.ide.Context;

public abstract class Wizard {
  public abstract boolean invoke(Context context);

  public boolean isAvailable(Context context) {
    return true;
  }

  public String getShortLabel() {
    return getClass().getSimpleName();
  }

  public Icon getIcon() {
    return null;
  }
}
