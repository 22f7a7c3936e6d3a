// Stand-in for the IDE's diagram framework: the plugin acting on the palette items chosen for a diagram.
package oracle.diagram.framework.palette;

import oracle.ide.palette2.PaletteItem;

public interface PalettePlugin {
  /** The user chose the item in the palette. */
  void paletteItemSelected(PaletteItem item);
}
