/*
 * Maps inspector property names to row indexes for an aggregation node and resolves only
 * "CACHE_SETTINGS" here.
 */
package oracle.dmt.dataminer.workflow.inspect.aggregate;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowAggregationNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
    public WorkflowAggregationNodePropertyProxyModel() {
        super();
    }

    @Override
    public int getRowMapping(String propertyName) {
        // The name must not be null; "CACHE_SETTINGS" maps to its index in the aggregation
        // property list, and every other name uses the base mapping.
        if (propertyName.equals("CACHE_SETTINGS")) {
            return AggregationNodePropertyModel.CACHE_SETTINGS.index;

        } else {
            return super.getRowMapping(propertyName);
        }
    }
}
