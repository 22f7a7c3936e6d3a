// Stand-in for the IDE's diagram framework: a command switching the engine's adjusting state (batched changes) on or off.
package oracle.diagram.sdm.undo;

import ilog.views.sdm.IlvSDMEngine;

import oracle.ide.Ide;

public class SDMEngineAdjustingCommand extends SDMEngineCommand {
  private final boolean adjusting;

  public SDMEngineAdjustingCommand(IlvSDMEngine engine, boolean adjusting) {
    super(Ide.findOrCreateCmdID(SDMEngineAdjustingCommand.class.getName()), NORMAL, "Adjusting", engine);
    this.adjusting = adjusting;
  }

  @Override
  protected int doitImpl() {
    getEngine().setAdjusting(adjusting);
    return OK;
  }

  @Override
  protected int undoImpl() {
    getEngine().setAdjusting(!adjusting);
    return OK;
  }
}
