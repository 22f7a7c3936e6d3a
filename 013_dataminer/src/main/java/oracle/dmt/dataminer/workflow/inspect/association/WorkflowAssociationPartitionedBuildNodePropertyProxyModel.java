package oracle.dmt.dataminer.workflow.inspect.association;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

/**
 * Property proxy model for the partitioned association build node; uses the default row mapping.
 */
public class WorkflowAssociationPartitionedBuildNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
}
