/*
 * Inspector element for apply-text diagram nodes. When the class is initialized, it registers its
 * inspectable class and proxy property model class with the InspectorFactory. When asked for
 * component models, it supplies one ApplyTextNodePropertyModel if the inspected object is an
 * ApplyTextNode.
 */
package oracle.dmt.dataminer.workflow.inspect.applyText;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.ApplyTextNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowApplyTextNodeInspectorElement extends
        WorkflowNodeInspectorElement {

    static {
        // Registration runs once, at class initialization, which happens before the first instance
        // is constructed.
        InspectorFactory.getInstance().registerInspectable(
                WorkflowApplyTextNodeInspectorElement.class,
                WorkflowInspectorElementInspectable.class);

        InspectorFactory.getInstance().registerPropertyModel(
                WorkflowApplyTextNodeInspectorElement.class,
                WorkflowApplyTextNodePropertyProxyModel.class);
    }

    public WorkflowApplyTextNodeInspectorElement(DiagramContext context,
            IlvSDMModel model, Object node) {
        super(context, model, node);
    }

    @Override
    protected Collection<PropertyModel> createComponentPropertyModels(
            Context context) {
        Collection<PropertyModel> models = new ArrayList<PropertyModel>();

        Object node = getObject();
        // Any other node type gets an empty collection rather than null.
        if (node instanceof ApplyTextNode) {
        	models.add(new ApplyTextNodePropertyModel(context));
        }

        return models;
    }
}
