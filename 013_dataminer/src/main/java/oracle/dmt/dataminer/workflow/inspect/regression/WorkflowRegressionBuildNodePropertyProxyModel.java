package oracle.dmt.dataminer.workflow.inspect.regression;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

/**
 * <code>WorkflowRegressionBuildNodePropertyProxyModel</code> distributes all model property
 * changes from the {@link WorkflowRegressionBuildNodeInspectorElement} inspector element to the
 * «real» model.
 */
public class WorkflowRegressionBuildNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
}
