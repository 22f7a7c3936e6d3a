// Stand-in for the IDE's diagram framework: what a diagram does with one type of palette item.
package oracle.diagram.framework.palette.modular;

import oracle.diagram.core.context.DiagramContext;
import oracle.ide.palette2.PaletteItem;

public interface PaletteItemTypeHandler {
  boolean accepts(PaletteItem item);

  /** Acts on the chosen item, e.g. starts an interactor placing a node or drawing a link. */
  void itemSelected(DiagramContext context, PaletteItem item);
}
