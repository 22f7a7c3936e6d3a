// Stand-in for the diagram library's layout renderer (ilog.views.sdm.renderer.graphlayout): runs a layout on the engine's grapher.
package ilog.views.sdm.renderer.graphlayout;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.sdm.renderer.IlvSDMRenderer;

public class IlvGraphLayoutRenderer extends IlvSDMRenderer {
  private IlvGraphLayout graphLayout;

  public IlvGraphLayoutRenderer() {
  }

  public IlvGraphLayoutRenderer(IlvSDMRenderer renderer) {
    super(renderer);
  }

  /** Sets the layout and attaches it to the engine's grapher through getGraphLayout(engine, grapher). */
  public void setGraphLayout(IlvGraphLayout layout) {
    if (graphLayout != null && graphLayout != layout)
      graphLayout.detach();
    graphLayout = layout;
    IlvSDMEngine engine = getEngine();
    if (layout != null && engine != null)
      getGraphLayout(engine, engine.getGrapher());
  }

  public IlvGraphLayout getGraphLayout() {
    return graphLayout;
  }

  /** The layout, attached to the grapher. */
  public IlvGraphLayout getGraphLayout(IlvSDMEngine engine, IlvGrapher root) {
    if (graphLayout != null)
      graphLayout.attach(root);
    return graphLayout;
  }

  /** The layout for the graphic; the engine's grapher when the graphic is no grapher. */
  public IlvGraphLayout getGraphLayout(IlvSDMEngine engine, IlvGraphic root) {
    return getGraphLayout(engine, root instanceof IlvGrapher ? (IlvGrapher) root : engine.getGrapher());
  }
}
