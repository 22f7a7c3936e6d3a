/*
 * Proxy property model registered for anomaly build nodes on database 12.2 and later; it adds
 * nothing to its superclass.
 */
package oracle.dmt.dataminer.workflow.inspect.anomaly;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowAnomalyPartitionedBuildNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {

    public WorkflowAnomalyPartitionedBuildNodePropertyProxyModel() {
		super();
	}

}
