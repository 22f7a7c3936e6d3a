// Stand-in for the IDE's diagram framework: the undoable adding of an object to an SDM model.
package oracle.diagram.sdm.undo;

import ilog.views.sdm.IlvSDMModel;

import oracle.ide.Ide;
import oracle.ide.controller.Command;

public class SDMAddObjectCommand extends Command {
  private final IlvSDMModel model;
  private final Object object;
  private final Object parent;
  private final Object before;

  public SDMAddObjectCommand(IlvSDMModel model, Object object, Object parent, Object before) {
    super(Ide.findOrCreateCmdID(SDMAddObjectCommand.class.getName()), NORMAL, "Add");
    this.model = model;
    this.object = object;
    this.parent = parent;
    this.before = before;
  }

  @Override
  public int doit() {
    model.addObject(object, parent, before);
    return OK;
  }

  @Override
  public int undo() {
    model.removeObject(object);
    return OK;
  }
}
