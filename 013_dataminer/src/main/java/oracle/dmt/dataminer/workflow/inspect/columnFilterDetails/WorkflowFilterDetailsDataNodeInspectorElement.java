/*
 * Registers an inspector element for filter details nodes with InspectorFactory, along with the
 * inspectable and proxy property model classes used for it. The registration runs once, in the
 * static block when the class is loaded. createComponentPropertyModels returns a list with one
 * FilterDetailsDataNodePropertyModel when the wrapped object is a FilterDetailsDataNode, and an
 * empty list otherwise.
 */
package oracle.dmt.dataminer.workflow.inspect.columnFilterDetails;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.FilterDetailsDataNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowFilterDetailsDataNodeInspectorElement extends WorkflowNodeInspectorElement {
    static {
        
        InspectorFactory.getInstance().registerInspectable(WorkflowFilterDetailsDataNodeInspectorElement.class, WorkflowInspectorElementInspectable.class);

        InspectorFactory.getInstance().registerPropertyModel(WorkflowFilterDetailsDataNodeInspectorElement.class, WorkflowFilterDetailsDataNodePropertyProxyModel.class);
    }

    
    public WorkflowFilterDetailsDataNodeInspectorElement(DiagramContext diagramContext, IlvSDMModel ilvSDMModel, Object object) {
        super(diagramContext, ilvSDMModel, object);
    }

    protected Collection<PropertyModel> createComponentPropertyModels(final Context ctx) {
        
        Collection<PropertyModel> pmodels = new ArrayList<PropertyModel>();
        
        // For any other object type no model is added, so the caller receives an empty collection
        // rather than null.
        if (getObject() instanceof FilterDetailsDataNode) {
            pmodels.add(new FilterDetailsDataNodePropertyModel(ctx));
        }

        return pmodels;
    }
    
}
