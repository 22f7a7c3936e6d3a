// Stand-in for the IDE's diagram framework: a palette plugin passing each chosen item to the handler of its type.
package oracle.diagram.framework.palette.modular;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.diagram.core.plugin.AbstractPlugin;
import oracle.diagram.framework.palette.PalettePlugin;
import oracle.ide.palette2.PaletteItem;

public class ModularPalettePlugin extends AbstractPlugin implements PalettePlugin {
  private final Map<String, PaletteItemTypeHandler> handlers = new LinkedHashMap<String, PaletteItemTypeHandler>();

  public void registerPaletteItemTypeHandler(String itemType, PaletteItemTypeHandler handler) {
    handlers.put(itemType, handler);
  }

  public PaletteItemTypeHandler getPaletteItemTypeHandler(String itemType) {
    return handlers.get(itemType);
  }

  /** The first handler accepting the item acts on it. */
  public void paletteItemSelected(PaletteItem item) {
    for (PaletteItemTypeHandler h : handlers.values())
      if (h.accepts(item)) {
        h.itemSelected(getDiagramContext(), item);
        return;
      }
  }
}
