/*
 * Empty subclass of WorkflowNodePropertyProxyModel, registered by class when
 * DbVersionHelper.isDB122Up accepts the version.
 */
package oracle.dmt.dataminer.workflow.inspect.regression;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowRegressionPartitionedBuildNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
   
}
