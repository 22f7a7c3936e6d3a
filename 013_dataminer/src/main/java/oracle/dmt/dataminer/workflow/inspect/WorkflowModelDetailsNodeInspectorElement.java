/*
 * Supplies the inspector property models for a model details node. Both the inspectable and the
 * proxy-model registrations happen once in a static block, because neither depends on the
 * connection. createComponentPropertyModels returns the details property model only when the
 * inspected object is a ModelDetailsDataNode.
 */
package oracle.dmt.dataminer.workflow.inspect;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

/**
 * <code>WorkflowModelDetailsNodeInspectorElement</code> represents the
 * <code>ModelDetailsNode</code> inspector element.
 */
public class WorkflowModelDetailsNodeInspectorElement
    extends WorkflowNodeInspectorElement {
    static {
        InspectorFactory.getInstance()
                        .registerInspectable(WorkflowModelDetailsNodeInspectorElement.class,
                                             WorkflowInspectorElementInspectable.class);
        // The registered proxy routes CACHE_SETTINGS edits to the details property model's own
        // cache settings row index.
        InspectorFactory.getInstance()
                        .registerPropertyModel(WorkflowModelDetailsNodeInspectorElement.class,
                                               WorkflowModelDetailsNodePropertyProxyModel.class);
    }

    /**
     * Constructs <code>WorkflowModelDetailsNodeInspectorElement</code>.
     * 
     * @param diagramContext a diagram context.
     * @param sdmModel a model.
     * @param node a node.
     */
    public WorkflowModelDetailsNodeInspectorElement(DiagramContext diagramContext,
                                                    IlvSDMModel sdmModel,
                                                    Object node) {
        super(diagramContext, sdmModel, node);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(Context ideContext) {
        Collection<PropertyModel> result = new ArrayList<PropertyModel>();

        // Any other inspected object yields an empty collection rather than null.
        if (getObject() instanceof ModelDetailsDataNode) {
            result.add(new ModelDetailsNodePropertyModel(ideContext));
        }

        return result;
    }
}
