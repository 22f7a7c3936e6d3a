package oracle.dmt.dataminer.workflow.inspect.text;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

/**
 * Inspector element for a text reference node, which reuses the text settings of a build text
 * node. Registers the inspectable and the property proxy model used in the property inspector, and
 * creates the property model of the selected node.
 */
public class WorkflowTextNodeInspectorElement extends WorkflowNodeInspectorElement {
    static {
        // Runs once, when this class is initialized.
        InspectorFactory.getInstance().registerInspectable(WorkflowTextNodeInspectorElement.class,
                                                           WorkflowInspectorElementInspectable.class);
        InspectorFactory.getInstance().registerPropertyModel(WorkflowTextNodeInspectorElement.class,
                                                             WorkflowTextNodePropertyProxyModel.class);
    }

    public WorkflowTextNodeInspectorElement(DiagramContext context, IlvSDMModel model, Object object) {
        super(context, model, object);
    }

    /**
     * Does NOT support multiple selection. Only a BuildTextNodeRef gets a property model; any
     * other object yields an empty collection.
     */
    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
        Collection<PropertyModel> models = new ArrayList<PropertyModel>();
        if (getObject() instanceof BuildTextNodeRef) {
            models.add(new TextNodePropertyModel(context));
        }
        return models;
    }
}
