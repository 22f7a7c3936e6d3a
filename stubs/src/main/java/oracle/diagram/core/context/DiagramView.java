// Stand-in for the IDE's diagram framework: a view showing a diagram.
package oracle.diagram.core.context;

import ilog.views.IlvManagerView;

public interface DiagramView {
  /** The manager view showing the diagram. */
  IlvManagerView getActiveManagerView();
}
