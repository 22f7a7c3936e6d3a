/*
 * Maps CACHE_SETTINGS to the join property model's row index; any other key, including null, goes
 * to the inherited mapping.
 */
package oracle.dmt.dataminer.workflow.inspect;

public class WorkflowJoinNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
    @Override
    public int getRowMapping(String key) {
        if ("CACHE_SETTINGS".equals(key))
            return JoinNodePropertyModel.CACHE_SETTINGS.index;
        else
            return super.getRowMapping(key);
    }
}
