package oracle.dmt.dataminer.workflow.inspect.feature;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

/**
 * <code>WorkflowFeatureExtractionBuildNodePropertyProxyModel</code> distributes all model property
 * changes from the {@link WorkflowFeatureExtractionBuildNodeInspectorElement} inspector element to
 * the «real» model.
 */
public class WorkflowFeatureExtractionBuildNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
}
