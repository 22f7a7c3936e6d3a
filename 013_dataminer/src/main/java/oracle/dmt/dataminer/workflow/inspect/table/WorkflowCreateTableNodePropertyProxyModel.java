package oracle.dmt.dataminer.workflow.inspect.table;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

/**
 * <code>WorkflowCreateTableNodePropertyProxyModel</code> distributes all model property changes
 * from the {@link WorkflowCreateTableNodeInspectorElement} inspector element to the «real» model.
 * The cache settings row is the one of CreateTableNodePropertyModel.
 */
public class WorkflowCreateTableNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
    @Override
    public int getRowMapping(String name) {
        if (CACHE_SETTINGS.equals(name)) {
            return CreateTableNodePropertyModel.CACHE_SETTINGS.index;
        }
        return super.getRowMapping(name);
    }
}
