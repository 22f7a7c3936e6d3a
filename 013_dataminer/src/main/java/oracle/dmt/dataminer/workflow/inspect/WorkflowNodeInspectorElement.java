package oracle.dmt.dataminer.workflow.inspect;

import ilog.views.sdm.IlvSDMModel;

import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.sdm.inspector.AbstractSDMModelObjectInspectorElement;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.ide.Context;

/**
 * <code>WorkflowNodeInspectorElement</code> is an abstract class which
 * represents the Workflow node inspector elements.
 * 
 */
public abstract class WorkflowNodeInspectorElement extends AbstractSDMModelObjectInspectorElement {
    /**
     * Constructs <code>WorkflowNodeInspectorElement</code>.
     * 
     * @param context a diagram context
     * @param model a model.
     * @param object an object.
     */
    public WorkflowNodeInspectorElement(DiagramContext context, IlvSDMModel model, Object object) {
        super(context, model, object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getShortLabel() {
        // Assumes the inspected object is an AbstractNode. Any other type throws
        // ClassCastException.
        return ((AbstractNode)getObject()).getData().getName();
    }

    /**
     * Returns the collection of property models
     * 
     * @param context the context in which the properties are invoked
     * @return the node property model collection
     */
    protected abstract Collection<PropertyModel> createComponentPropertyModels(Context context);

    /**
     * Returns a node.
     * 
     * @return the node.
     */
    public Node getNode() {
        return (Node)super.getObject();
    }

    /**
     * Updates a node.
     * 
     * @param id property id's.
     * @param value a property value.
     */
    public void updateNode(String id,
                           Object value) {
        Node node = (Node)getObject();
        IlvSDMModel model = getModel();
        // Read before the property is set, so fireNodeNameChanged receives the previous name.
        String oldName = node.getData().getName();
        
        // The undo filter is given the new name before the generic property write. This happens
        // only when the model is an OdmrSDMUndoFilter.
        if (id.equals("name") && (model instanceof OdmrSDMUndoFilter)) {
            ((OdmrSDMUndoFilter)model).setNameProperty(node, (String)value);
        }
        model.setObjectProperty(node, id, value);

        // A comment edit needs no follow-up. A rename fires a name-changed event instead of
        // validating. Every other property revalidates with skipError true.
        if (id.equals("comment")) {
            return;
        } else if (id.equals("name")) {
            node.fireNodeNameChanged(oldName);
        } else {
            node.validate(true);
        }
    }

    /**
     * Updates an Odmr node. This method is used when a property value is set
     * by call the ModelProperty#save method.
     * 
     * @param property a property.
     */
    public void updateNode(ComplexProperty property) {
        // Unchecked cast: the model must be an OdmrSDMUndoFilter, or this throws
        // ClassCastException.
        Node node = (Node)getObject();
        ((OdmrSDMUndoFilter)getModel()).setObjectProperty(node, property);
    }

    /**
     * Calls the validate method of the node.
     * 
     * @param skipError if true do not check the error property.
     * @return true if the node has valid properties.
     */
    public boolean validate(boolean skipError) {
        return getNode().validate(skipError);
    }
}
