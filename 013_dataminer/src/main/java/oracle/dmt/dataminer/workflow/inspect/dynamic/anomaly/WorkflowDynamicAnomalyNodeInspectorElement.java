/*
 * Ties anomaly node diagram elements to the inspector. Loading the class registers the inspectable
 * and the proxy property model with the InspectorFactory. When the inspector asks for component
 * models, one anomaly property model is created for a DynamicAnomalyNode; for any other object the
 * collection stays empty.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.anomaly;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.DynamicAnomalyNode;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;

public class WorkflowDynamicAnomalyNodeInspectorElement extends
		WorkflowNodeInspectorElement {

	static {
		// These registrations run once, when the class is first loaded, so the inspector cannot
		// find this class's models before then.
		InspectorFactory.getInstance().registerInspectable(
				WorkflowDynamicAnomalyNodeInspectorElement.class,
				WorkflowInspectorElementInspectable.class);
		InspectorFactory.getInstance().registerPropertyModel(
				WorkflowDynamicAnomalyNodeInspectorElement.class,
				WorkflowDynamicAnomalyNodePropertyProxyModel.class);
	}

	public WorkflowDynamicAnomalyNodeInspectorElement(
			DiagramContext diagramContext, IlvSDMModel model, Object data) {
		super(diagramContext, model, data);
	}

	protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
		Collection<PropertyModel> models = new ArrayList<PropertyModel>();

		// Only an anomaly node gets a model; otherwise the empty list is returned.
		if (getObject() instanceof DynamicAnomalyNode) {
			models.add(new DynamicAnomalyNodePropertyModel(context));
		}

		return models;
	}

}
