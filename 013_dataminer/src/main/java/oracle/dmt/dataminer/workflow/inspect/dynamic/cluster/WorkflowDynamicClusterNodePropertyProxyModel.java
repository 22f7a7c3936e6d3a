/*
 * Maps a column name used by the dynamic cluster node to the row index of the matching inspector
 * property. It covers the two cluster properties and several inherited dynamic-node ones, and
 * passes any other name to the base proxy model.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.cluster;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodePropertyModel;

public class WorkflowDynamicClusterNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {

    public WorkflowDynamicClusterNodePropertyProxyModel() {
        super();
    }
    
    @Override
    public int getRowMapping(String columnName) {
        // columnName must not be null, since equals is called on it. The returned indices are the
        // ones stored in the static properties, so they match each property's position in the
        // cluster property list.
        if (columnName.equals("PREDICTIONS_ONLY")) {
            return DynamicClusterNodePropertyModel.PREDICTIONS_ONLY.index;
        } else if (columnName.equals("PARTITIONS_EXPRESSIONS")) {
            return DynamicNodePropertyModel.PARTITIONS_EXPRESSIONS.index;
        } else if (columnName.equals("PARTITIONS_EXPRESSION_EDIT")) {
            return DynamicNodePropertyModel.PARTITIONS_EXPRESSION_EDIT.index;
        } else if (columnName.equals("OUTPUT_SUPPLEMENTAL")) {
            return DynamicNodePropertyModel.OUTPUT_SUPPLEMENTAL.index;
        } else if (columnName.equals("CASE_ATTRIBUTE")) {
            return DynamicNodePropertyModel.CASE_ATTRIBUTE.index;
        } else if (columnName.equals("SQL_EXPRESSION")) {
            return DynamicNodePropertyModel.SQL_EXPRESSION.index;
        } else if(columnName.equals("CACHE_SETTINGS")) {
            return DynamicNodePropertyModel.CACHE_SETTINGS.index;
        } else if (columnName.equals("NUMBER_OF_CLUSTERS")) {
            return DynamicClusterNodePropertyModel.NUMBER_OF_CLUSTERS.index;
        } else {
            return super.getRowMapping(columnName);
        }
    }
}
