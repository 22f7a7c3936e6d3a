// Stand-in for the IDE host's API: told when the pages of a palette change.
package oracle.ide.palette2;

import java.util.EventListener;

public interface PalettePagesListener extends EventListener {
  void palettePagesChanged(PalettePages pages);
}
