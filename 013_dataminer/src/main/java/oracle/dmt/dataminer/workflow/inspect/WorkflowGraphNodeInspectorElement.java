package oracle.dmt.dataminer.workflow.inspect;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

/**
 * Inspector element for graph nodes. Registers the inspectable and the
 * property proxy model used in the property inspector, and creates the
 * property models for the selected graph node.
 */
public class WorkflowGraphNodeInspectorElement extends WorkflowNodeInspectorElement {

    static {
        // Runs once, when this class is initialized. After that the inspector uses these
        // inspectable and proxy model classes for it.
        InspectorFactory.getInstance().registerInspectable(WorkflowGraphNodeInspectorElement.class,
                                                           WorkflowInspectorElementInspectable.class);
        InspectorFactory.getInstance().registerPropertyModel(WorkflowGraphNodeInspectorElement.class,
                                                             WorkflowGraphNodePropertyProxyModel.class);
    }

    public WorkflowGraphNodeInspectorElement(DiagramContext dc, IlvSDMModel sdmM, Object theObj) {
        super(dc, sdmM, theObj);
    }

    /**
     * Does NOT support multiple selection.
     * {@inheritDoc}
     */
    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
        Collection<PropertyModel> pmodels = new ArrayList<PropertyModel>();
        // Only a GraphNode gets a property model. Any other object yields an empty collection. The
        // model ignores multiple selections.
        if (getObject() instanceof GraphNode) {
            pmodels.add(new GraphNodePropertyModel(context));
        }

        return pmodels;
   }
}
