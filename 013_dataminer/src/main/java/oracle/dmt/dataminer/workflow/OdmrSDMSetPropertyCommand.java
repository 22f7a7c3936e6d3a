package oracle.dmt.dataminer.workflow;

import ilog.views.sdm.IlvSDMModel;

import oracle.ide.Ide;
import oracle.ide.controller.Command;

/**
 * Undoable change of one object property of a workflow model: doing sets the property to the new
 * data, undoing sets the undo property back to the old data.
 */
public class OdmrSDMSetPropertyCommand extends Command {

    private final IlvSDMModel model;
    private final Object object;
    private final String property;
    private final String undoProperty;
    private final Object oldData;
    private final Object newData;

    public OdmrSDMSetPropertyCommand(IlvSDMModel model, Object object, String property, String undoProperty,
                                     Object oldData, Object newData) {
        super(Ide.findOrCreateCmdID(OdmrSDMSetPropertyCommand.class.getName()), NORMAL, property);
        this.model = model;
        this.object = object;
        this.property = property;
        this.undoProperty = undoProperty;
        this.oldData = oldData;
        this.newData = newData;
    }

    @Override
    public int doit() throws Exception {
        model.setObjectProperty(object, property, newData);
        return OK;
    }

    @Override
    public int undo() throws Exception {
        model.setObjectProperty(object, undoProperty, oldData);
        return OK;
    }
}
