package oracle.dmt.dataminer.workflow.inspect;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

/**
 * Inspector element for an apply node. Registers the inspectable and the property proxy model used
 * in the property inspector, and creates the property model of the selected node.
 */
public class WorkflowApplyNodeInspectorElement extends WorkflowNodeInspectorElement {
    static {
        // Runs once, when this class is initialized.
        InspectorFactory.getInstance().registerInspectable(WorkflowApplyNodeInspectorElement.class,
                                                           WorkflowInspectorElementInspectable.class);
        InspectorFactory.getInstance().registerPropertyModel(WorkflowApplyNodeInspectorElement.class,
                                                             WorkflowApplyNodePropertyProxyModel.class);
    }

    public WorkflowApplyNodeInspectorElement(DiagramContext context, IlvSDMModel model, Object object) {
        super(context, model, object);
    }

    /**
     * Does NOT support multiple selection. Only a ApplyNode gets a property model; any other
     * object yields an empty collection.
     */
    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
        Collection<PropertyModel> models = new ArrayList<PropertyModel>();
        if (getObject() instanceof ApplyNode) {
            models.add(new ApplyNodePropertyModel(context));
        }
        return models;
    }
}
