/*
 * Extends the SDM undo filter so that the workflow diagram creates, adds, removes and edits its
 * nodes and links through undoable steps. New nodes and links get an id from the WorkflowModel
 * behind getFilteredModel, and new nodes also get a distinct name unless a paste is in progress.
 * Every add or remove tells the navigator that the workflow's structure changed. The prepareUndo
 * methods wrap property writes in captureUndo blocks that log failures instead of throwing.
 * Complex writes go through setObjectProperty, which either records an OdmrSDMSetPropertyCommand
 * or writes directly.
 */
package oracle.dmt.dataminer.workflow;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvSDMLink;
import ilog.views.sdm.model.IlvSDMNode;

import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.GeneralLink;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.LinkType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.dialogs.ExceptionDialog;

public class OdmrSDMUndoFilter extends SDMUndoFilter {
    /**
     * Used by each captured Runnable to log a failed property write at SEVERE, so the failure
     * never reaches the caller.
     */
    private static final Logger theLogger = Logger.getLogger(OdmrSDMUndoFilter.class.getName());

    public OdmrSDMUndoFilter(IlvSDMModel model) {
        super(model);
    }

    /**
     * Requires the filtered model to be a WorkflowModel, whose context is used to build the node.
     */
    @Override
    public IlvSDMNode createNode(String type) {

        AbstractNode node = null;
        try {
            WorkflowModel wfModel = (WorkflowModel) getFilteredModel();
            node = AbstractNode.createNode(type, wfModel.getContext());
            NodeType nt = node.getData();

            node.setMetadataId(wfModel.getNextNewIdString());
            if (!wfModel.isInPaste()) {
                // Never rename the name of the node on paste
                String name = wfModel.generateNextDistinctName(node.getDefaultName());

                nt.setName(name);
            }
        } catch (Exception e) {
            // The error is shown to the user rather than rethrown. The result is null if
            // AbstractNode.createNode failed, or a partly set up node if a later step failed.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
        }

        return node;
    }

    /**
     * Builds the link in the same way as createNode, but its name is always the default name, even
     * while pasting.
     */
    @Override
    public IlvSDMLink createLink(String type) {
        // type is same as link class
        assert type.equals(GeneralLink.class.getSimpleName());

        GeneralLink link = null;

        try {
            WorkflowModel wfModel = (WorkflowModel) getFilteredModel();
            link = GeneralLink.createLink(type, wfModel.getContext());
            LinkType lt = link.getData();

            link.setMetadataId(wfModel.getNextNewIdString());
            lt.setName(link.getDefaultName());

        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
        }
        return link;

    }

    /**
     * Adds the object and refreshes the navigator tree.
     * 
     * @param source
     * @param target
     * @param object
     */
    @Override
    public void addObject(Object source, Object target, Object object) {
        // The base class makes the change before the refresh, so the navigator sees the new
        // structure.
        super.addObject(source, target, object);
        refreshNavigatorTree();
    }

    /**
     * Removes the object and refreshes the navigator tree.
     * 
     * @param object
     */
    @Override
    public void removeObject(Object object) {
        super.removeObject(object);
        refreshNavigatorTree();
    }

    // Notifies the navigator that the structure of the workflow has changed.
    private void refreshNavigatorTree() {
        // Throws ClassCastException unless the filtered model is a WorkflowModel whose context
        // node is a WorkflowNode.
        WorkflowNode wfNode = (WorkflowNode) ((WorkflowModel) getFilteredModel()).getContext().getNode();
        UpdateMessage.fireStructureChanged(wfNode);
    }

    /**
     * Only the labels of incoming links change here, and each relabel is its own captureUndo call.
     * The label is built from the source node's current name and the new name. This method does
     * not set the name of o itself.
     */
    public void setNameProperty(Object o, String name) {
        // Renames the links that lead to the renamed node
        WorkflowModel wfModel = (WorkflowModel) getFilteredModel();
        Context context = wfModel.getContext();

        // o must be an AbstractNode, or the cast throws.
        Collection<GeneralLink> linkDatas = wfModel.findLinksToNode((AbstractNode) o);
        for (GeneralLink ld : linkDatas) {
            String from = ((AbstractNode) ld.getFrom()).getData().getName();
            prepareUndo(ld, context, "label", GeneralLink.generateLinkName(from, name));
        }
    }

    /**
     * Sets a complex property. If the property is its own undo property and the value is unchanged,
     * nothing is done unless an update is forced. While capturing, the change is recorded in a command.
     */
    public void setObjectProperty(Object object, ComplexProperty cp) {
        // When the property and its undo property share a name, the current value is read from the
        // object. If it equals the new data and no update is forced, nothing happens: an old value
        // of 5 and new data of 5 return at once, while new data of 6 carries on.
        String property = cp.getPropertyName();
        String undoProp = cp.getUndoPropertyName();

        Object newData = null;
        Object oldData = null;

        if (property.equals(undoProp)) {
            oldData = getObjectProperty(object, cp);
            if (!cp.isForceUpdate() && areEqual(oldData, cp.getData())) {
                return;
            }
        }
        else {
            // When the names differ, the new data is passed as the old value as well.
            oldData = cp.getData();
        }

        // While capturing for mask 2, the change is wrapped in a command that holds both values so
        // it can be undone. Otherwise the base class writes the value with no record.
        if (isCapturing(2))
            invokeCommand(new OdmrSDMSetPropertyCommand(getFilteredModel(), object, property, undoProp, oldData, cp
                                                                                                                    .getData()));
        else
            super.setObjectProperty(object, property, cp.getData());
    }

    /**
     * Only AbstractNode objects are read. Any other object gives null, so the unchanged-value
     * check skips a write only when the new data is also null.
     */
    private Object getObjectProperty(Object object, ComplexProperty cp) {
        Object value = null;
        if (object instanceof AbstractNode) {
            value = ((AbstractNode) object).getProperty(cp);
        }
        return value;
    }

    /**
     * Set a list of complex properties.
     * 
     * @param object
     * @param context
     * @param properties
     */
    public void prepareUndoComplexPropertyList(final Object object, Context context,
                                               final List<ComplexProperty> properties) {
        // The whole list runs inside one capture. An exception stops the remaining properties and
        // is only logged.
        captureUndo(context, new Runnable() {
            @Override
            public void run() {
                try {
                    for (ComplexProperty property : properties) {
                        setObjectProperty(object, property);
                    }
                } catch (Exception e) {
                    theLogger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Set a list of complex properties.
     * 
     * @param object
     * @param context
     * @param properties
     * @param mask
     */
    public void prepareUndoComplexPropertyList(final Object object, Context context,
                                               final List<ComplexProperty> properties, int mask) {
        // Same as the overload above, but the given mask is passed to captureUndo.
        captureUndo(context, mask, new Runnable() {
            @Override
            public void run() {
                try {
                    for (ComplexProperty property : properties) {
                        setObjectProperty(object, property);
                    }
                } catch (Exception e) {
                    theLogger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Undo a single complex property.
     * 
     * @param object
     * @param context
     * @param cp
     */
    public void prepareUndo(final Object object, Context context, final ComplexProperty cp) {
        // Wraps one complex write in its own capture, with the same equality check and command
        // logic as setObjectProperty.
        captureUndo(context, new Runnable() {
            @Override
            public void run() {
                try {
                    setObjectProperty(object, cp);
                } catch (Exception e) {
                    theLogger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Undo a single simple property.
     * 
     * @param object
     * @param context
     * @param property
     * @param value
     */
    public void prepareUndo(final Object object, Context context, final String property, final Object value) {
        // Simple writes go to the base setObjectProperty, so no equality check from this class
        // applies.
        captureUndo(context, new Runnable() {
            @Override
            public void run() {
                try {
                    setObjectProperty(object, property, value);
                } catch (Exception e) {
                    theLogger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Undo a single simple property.
     * 
     * @param object
     * @param context
     * @param property
     * @param value
     * @param mask
     */
    public void prepareUndo(final Object object, Context context, final String property, final Object value,
                            int mask) {
        // Same as the overload above, with a mask passed to captureUndo.
        captureUndo(context, mask, new Runnable() {
            @Override
            public void run() {
                try {
                    setObjectProperty(object, property, value);
                } catch (Exception e) {
                    theLogger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Set a list of simple properties.
     * 
     * @param object
     * @param context
     * @param properties
     */
    public void prepareUndoPropertyList(final Object object, Context context, final List<Property> properties) {
        // Each Property supplies the name and value for a simple write, all in one capture. The
        // first exception stops the rest of the list.
        captureUndo(context, new Runnable() {
            @Override
            public void run() {
                try {
                    for (Property property : properties) {
                        setObjectProperty(object, property.getId(), property.getValue());
                    }
                } catch (Exception e) {
                    theLogger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        });
    }

    // Utility methods
    protected static boolean areEqual(Object o1, Object o2) {
        // Two nulls are equal and one null is never equal. Otherwise WorkflowUtils.areEqual is
        // tried when equals fails.
        if (o1 == null && o2 == null) {
            return true;
        }
        else if (o1 != null && o2 != null) {
            if (o1.equals(o2) || WorkflowUtils.areEqual(o1, o2)) {
                // Some values do not define equals
                return true;
            }
            else {
                return false;
            }
        }
        else
            return false;
    }

    /**
     * Bit 0, which is 1; setObjectProperty tests for capture with 2.
     */
    public int getNoUndoMask() {
        return 1 << 0;
    }
}
