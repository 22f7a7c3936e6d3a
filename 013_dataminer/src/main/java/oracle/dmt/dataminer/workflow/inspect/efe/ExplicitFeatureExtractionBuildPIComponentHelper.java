/*
 * Static lookups that let property-inspector components reach the IDE selection context, the
 * explicit feature extraction build node behind a property model, and the workflow's read-only
 * flag. getContext and getTargetNode both accept only a WorkflowNodePropertyProxyModel and return
 * null for anything else. getTargetNode then reads the first selected element and returns its node
 * only when that node's data is an ExplicitFeatureExtractionBuildNodeType. getMaps builds on
 * getTargetNode to mark the build node's models in a map the caller supplies.
 */
package oracle.dmt.dataminer.workflow.inspect.efe;

import java.util.List;
import java.util.Map;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;

public class ExplicitFeatureExtractionBuildPIComponentHelper {
	static Context getContext(PropertyModel model) {
		if (model == null)
			return null;

		if (!(model instanceof WorkflowNodePropertyProxyModel))
			return null;

		WorkflowNodePropertyProxyModel mod = (WorkflowNodePropertyProxyModel) model;
		return mod.getSelectionContext();
	}

	static AbstractBuildNode getTargetNode(PropertyModel model) {
		if (model == null)
			return null;

		if (!(model instanceof WorkflowNodePropertyProxyModel))
			return null;

		WorkflowNodePropertyProxyModel mod = (WorkflowNodePropertyProxyModel) model;
		// Requires a non-empty selection whose first entry holds a WorkflowNodeInspectorElement;
		// only element [0] is looked at.
		WorkflowNodeInspectorElement el = (WorkflowNodeInspectorElement) mod.getSelectionContext().getSelection()[0]
				.getData();
		Object legacyData = el.getNode().getData();
		if (legacyData instanceof ExplicitFeatureExtractionBuildNodeType)
			return (AbstractBuildNode) el.getNode();

		return null;
	}

	public static boolean isWritable(PropertyModel model) {
		// Needs a WorkflowNodePropertyProxyModel, because getContext returns null for any other
		// model and this dereference would then throw.
		WorkflowNode wfNode = (WorkflowNode) getContext(model).getNode();
		Workflow workflowRepository = (Workflow) wfNode.getRepositoryData();
		return !workflowRepository.isReadOnly();
	}

	public static boolean getMaps(PropertyModel model, Map<String, ModelStatusType> map) {
		AbstractBuildNode targetNode = getTargetNode(model);
		// No target node means the map is left untouched and false is returned.
		if (targetNode == null)
			return false;

		BuildNodeType legacyData = (BuildNodeType) targetNode.getData();
		List<ModelType> models = MetaDataHelper.getModelsCollection(legacyData);
		// Each model id is put with READY, replacing any status already stored under that id; a
		// node with no models still returns true with nothing added.
		for (ModelType m : models) {
			map.put(m.getId(), ModelStatusType.READY);
		}

		return true;
	}
}
