/*
 * An empty proxy type registered for feature-extraction builds without partitioning.
 */
package oracle.dmt.dataminer.workflow.inspect.efe;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowExplicitFeatureExtractionBuildNodePropertyProxyModel
extends WorkflowNodePropertyProxyModel {
}
