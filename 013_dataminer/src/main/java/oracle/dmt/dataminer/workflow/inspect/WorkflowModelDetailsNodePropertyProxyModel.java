package oracle.dmt.dataminer.workflow.inspect;

/**
 * <code>WorkflowModelDetailsNodePropertyProxyModel</code> distributes all
 * model property changes from the {@link WorkflowModelDetailsNodeInspectorElement}
 * inspector element to the «real» model.
 */
public class WorkflowModelDetailsNodePropertyProxyModel
    extends WorkflowNodePropertyProxyModel {
    /**
     * @see oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel#getRowMapping(java.lang.String)
     */
    @Override
    public int getRowMapping(String id) {
        // Cache Settings maps to the model details row index, not the data source index the base
        // class uses. Every other id falls back to the base mapping. A null id throws here.
        if (id.equals(CACHE_SETTINGS)) {
            // distribute by Cache Settings property
            return ModelDetailsNodePropertyModel.CACHE_SETTINGS.index;
        } else {
            return super.getRowMapping(id);
        }
    }
}
