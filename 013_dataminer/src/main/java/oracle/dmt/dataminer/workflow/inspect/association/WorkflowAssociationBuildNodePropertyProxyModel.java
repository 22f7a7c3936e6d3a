package oracle.dmt.dataminer.workflow.inspect.association;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

/**
 * <code>WorkflowAssociationBuildNodePropertyProxyModel</code> distributes all model property
 * changes from the {@link WorkflowAssociationBuildNodeInspectorElement} inspector element to the
 * «real» model.
 */
public class WorkflowAssociationBuildNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
}
