// Stand-in for the IDE's diagram framework: the plugin told when the selection of a diagram changes.
package oracle.diagram.core.interaction;

import oracle.diagram.core.context.DiagramContext;

public interface SelectionChangeNotificationPlugin {
  void selectionChanged(DiagramContext context);
}
