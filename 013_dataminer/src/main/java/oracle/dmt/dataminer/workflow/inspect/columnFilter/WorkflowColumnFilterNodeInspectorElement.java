/*
 * Inspector element for a workflow diagram node. Loading the class registers it with the IDE
 * inspector factory. Once registered, it contributes a column filter property model only when the
 * wrapped object is a ColumnFilterNode.
 */
package oracle.dmt.dataminer.workflow.inspect.columnFilter;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.ColumnFilterNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowColumnFilterNodeInspectorElement extends WorkflowNodeInspectorElement {


    static {
        // Runs once when the class is loaded. It pairs this element with the shared inspectable
        // and with the proxy model that maps row names. Both registrations are in place before any
        // instance can exist.
        InspectorFactory.getInstance().registerInspectable(WorkflowColumnFilterNodeInspectorElement.class, WorkflowInspectorElementInspectable.class);
        InspectorFactory.getInstance().registerPropertyModel(WorkflowColumnFilterNodeInspectorElement.class, WorkflowColumnFilterNodePropertyProxyModel.class);
    }

    public WorkflowColumnFilterNodeInspectorElement(DiagramContext diagramContext, IlvSDMModel model, Object object) {
        super(diagramContext, model, object);

    }

    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
        Collection collection = new ArrayList();

        // Any other kind of object gets an empty collection, so no column filter properties appear
        // for it.
        if (this.getObject() instanceof ColumnFilterNode) {
            collection.add(new ColumnFilterNodePropertyModel(context));
        }

        return collection;
    }
}
