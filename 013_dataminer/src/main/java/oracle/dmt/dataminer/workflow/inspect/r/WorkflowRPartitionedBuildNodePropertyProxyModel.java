/*
 * Inherits everything from the workflow node proxy model and declares no members of its own.
 */
package oracle.dmt.dataminer.workflow.inspect.r;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowRPartitionedBuildNodePropertyProxyModel
  extends WorkflowNodePropertyProxyModel
{}
