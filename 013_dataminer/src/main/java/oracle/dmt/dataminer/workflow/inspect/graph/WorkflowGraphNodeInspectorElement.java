/*
 * Inspector element for workflow graph nodes. Loading the class registers it with the
 * InspectorFactory singleton, which links it to the generic inspectable and to the graph proxy
 * model that resolves property rows. When the inspector asks for component property models, it
 * gets a GraphNodePropertyModel only if the wrapped object is a GraphNode.
 */
package oracle.dmt.dataminer.workflow.inspect.graph;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowGraphNodeInspectorElement extends WorkflowNodeInspectorElement {
    static {
        // These registrations run once, during class initialization, before any instance is
        // created.
        InspectorFactory.getInstance().registerInspectable(WorkflowGraphNodeInspectorElement.class,
                                                           WorkflowInspectorElementInspectable.class);
        InspectorFactory.getInstance().registerPropertyModel(WorkflowGraphNodeInspectorElement.class,
                                                             WorkflowGraphNodePropertyProxyModel.class);
    }

    public WorkflowGraphNodeInspectorElement(DiagramContext diagramContext, IlvSDMModel ilvSDMModel, Object object) {
        super(diagramContext, ilvSDMModel, object);
    }

    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
        Collection<PropertyModel> models = new ArrayList();
        // For any other kind of object, the method returns an empty collection rather than null.
        if (getObject() instanceof GraphNode) {
            models.add(new GraphNodePropertyModel(context));
        }
        return models;
    }
}
