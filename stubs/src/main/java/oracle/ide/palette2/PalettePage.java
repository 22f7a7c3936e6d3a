// Stand-in for the IDE host's API: a page of the component palette.
package oracle.ide.palette2;

import java.util.List;

public abstract class PalettePage {
  public abstract String getId();

  public abstract String getName();

  public abstract String getDescription();

  /** The sections of the page, in order. */
  public abstract List<DefaultPaletteSection> getSections();

  public String toString() {
    return getName();
  }
}
