// Stand-in for the IDE host's API: an entry of the component palette.
package oracle.ide.palette2;

import javax.swing.Icon;

public abstract class PaletteItem {
  public abstract String getId();

  public abstract String getName();

  public abstract String getDescription();

  public abstract Icon getIcon();

  public String toString() {
    return getName();
  }
}
