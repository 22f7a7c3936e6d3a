/*
 * Empty subclass that gives partitioned feature extraction build nodes their own proxy model class
 * to register.
 */
package oracle.dmt.dataminer.workflow.inspect.feature;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowFeatureExtractionPartitionedBuildNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {

}
