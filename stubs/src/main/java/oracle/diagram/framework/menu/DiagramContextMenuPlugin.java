// Stand-in for the IDE's diagram framework: the plugin showing a diagram's context menu.
package oracle.diagram.framework.menu;

import java.awt.event.MouseEvent;

public interface DiagramContextMenuPlugin {
  /** Shows the context menu where the mouse event happened. */
  void showContextMenu(MouseEvent event);
}
