package oracle.dmt.dataminer.workflow.inspect.table;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

/**
 * <code>WorkflowUpdateTableNodePropertyProxyModel</code> distributes all model property changes
 * from the {@link WorkflowUpdateTableNodeInspectorElement} inspector element to the «real» model.
 * The cache settings row is the one of UpdateTableNodePropertyModel.
 */
public class WorkflowUpdateTableNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
    @Override
    public int getRowMapping(String name) {
        if (CACHE_SETTINGS.equals(name)) {
            return UpdateTableNodePropertyModel.CACHE_SETTINGS.index;
        }
        return super.getRowMapping(name);
    }
}
