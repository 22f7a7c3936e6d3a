/*
 * An empty proxy type that is registered when the connection supports partitioned builds.
 */
package oracle.dmt.dataminer.workflow.inspect.efe;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowExplicitFeatureExtractionPartitionedBuildNodePropertyProxyModel
extends WorkflowNodePropertyProxyModel {
}
