// Stand-in for the IDE host's API: the palette pages offered for a context.
package oracle.ide.palette2;

import java.util.Collection;
import java.util.Iterator;

public abstract class PalettePages {
  public abstract Collection<PalettePage> getPages();

  /** The item of the page provider (schemeId) with the id, or null. */
  public abstract PaletteItem getItem(String schemeId, String uid);

  public abstract void addPalettePagesListener(PalettePagesListener listener);

  public abstract void removePalettePagesListener(PalettePagesListener listener);

  /** The page shown first: the first page. */
  public PalettePage getPreferredPage() {
    Iterator<PalettePage> it = getPages().iterator();
    return it.hasNext() ? it.next() : null;
  }
}
