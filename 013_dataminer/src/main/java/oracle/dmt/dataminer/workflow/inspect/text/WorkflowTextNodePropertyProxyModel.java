package oracle.dmt.dataminer.workflow.inspect.text;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

/**
 * <code>WorkflowTextNodePropertyProxyModel</code> distributes all model property changes from the
 * {@link WorkflowTextNodeInspectorElement} inspector element to the «real» model. The cache
 * settings row is the one of TextNodePropertyModel.
 */
public class WorkflowTextNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
    @Override
    public int getRowMapping(String name) {
        if (CACHE_SETTINGS.equals(name)) {
            return TextNodePropertyModel.CACHE_SETTINGS.index;
        }
        return super.getRowMapping(name);
    }
}
