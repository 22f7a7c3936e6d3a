// Stand-in for the diagram library's SDM renderer (ilog.views.sdm.renderer): a step of the engine's rendering, tied to the engine.
package ilog.views.sdm.renderer;

import ilog.views.sdm.IlvSDMEngine;

public class IlvSDMRenderer {
  private IlvSDMRenderer next;
  private IlvSDMEngine engine;

  public IlvSDMRenderer() {
  }

  /** A renderer running after the given one. */
  public IlvSDMRenderer(IlvSDMRenderer next) {
    this.next = next;
  }

  public IlvSDMEngine getEngine() {
    return engine;
  }

  /** Called by the engine that uses this renderer. */
  public void setEngine(IlvSDMEngine engine) {
    this.engine = engine;
    if (next != null)
      next.setEngine(engine);
  }
}
