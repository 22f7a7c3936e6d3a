// Stand-in for the IDE's diagram framework: an undoable command acting on an SDM engine.
package oracle.diagram.sdm.undo;

import ilog.views.sdm.IlvSDMEngine;

import oracle.ide.controller.Command;

public abstract class SDMEngineCommand extends Command {
  private final IlvSDMEngine engine;

  public SDMEngineCommand(int id, int type, String name, IlvSDMEngine engine) {
    super(id, type, name);
    this.engine = engine;
  }

  public IlvSDMEngine getEngine() {
    return engine;
  }

  @Override
  public int doit() throws Exception {
    return doitImpl();
  }

  @Override
  public int undo() throws Exception {
    return undoImpl();
  }

  protected abstract int doitImpl() throws Exception;

  protected abstract int undoImpl() throws Exception;
}
