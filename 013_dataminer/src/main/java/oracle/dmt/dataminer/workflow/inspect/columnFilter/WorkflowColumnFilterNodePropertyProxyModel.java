/*
 * Translates inspector row names to row indexes. The CACHE_SETTINGS name is sent to the column
 * filter model's cache row, and every other name uses the inherited mapping.
 */
package oracle.dmt.dataminer.workflow.inspect.columnFilter;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowColumnFilterNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {


    @Override
    public int getRowMapping(String s) {

        if (s.equals("CACHE_SETTINGS")) {

            return ColumnFilterNodePropertyModel.CACHE_SETTINGS.index;
        }
        return super.getRowMapping(s);
    }
}
