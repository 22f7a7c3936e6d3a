// Stand-in for the IDE's diagram framework: a diagram whose graph system is an SDM engine, showing the engine's grapher.
package oracle.diagram.sdm.editor;

import ilog.views.IlvManager;
import ilog.views.sdm.IlvSDMEngine;

import oracle.diagram.core.editor.Diagram;
import oracle.ide.Context;

public class SDMDiagram extends Diagram {
  public SDMDiagram() {
  }

  /** A new engine; subclasses return the engine of the context's node. */
  @Override
  protected Object findOrCreateGraphSystemFromContext(Context ctx) throws Exception {
    return new IlvSDMEngine();
  }

  @Override
  protected IlvManager getManager(Object graphSystem) {
    return ((IlvSDMEngine) graphSystem).getGrapher();
  }

  public IlvSDMEngine getSDMEngine() {
    return (IlvSDMEngine) getGraphSystem();
  }
}
