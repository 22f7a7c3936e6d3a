/*
 * Adds no members; it is the proxy class registered for partitioned clustering build nodes.
 */
package oracle.dmt.dataminer.workflow.inspect.clustering;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowClusteringPartitionedBuildNodePropertyProxyModel extends
        WorkflowNodePropertyProxyModel {

}
