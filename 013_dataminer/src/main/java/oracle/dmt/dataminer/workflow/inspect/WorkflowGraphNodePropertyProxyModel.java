package oracle.dmt.dataminer.workflow.inspect;

/**
 * Proxy property model mapping graph node property names to
 * their row indexes.
 */
public class WorkflowGraphNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
    @Override
    public int getRowMapping(String namespace) {
        int rowIndex;

        // Only the cache settings name has a row; any other name maps to -1. namespace must be
        // non-null.
        if (namespace.equals(CACHE_SETTINGS)) {
            rowIndex = GraphNodePropertyModel.RowIndex.CACHE_SETTINGS;
        } else {
            rowIndex = -1;
        }

        return rowIndex;
    }
}
