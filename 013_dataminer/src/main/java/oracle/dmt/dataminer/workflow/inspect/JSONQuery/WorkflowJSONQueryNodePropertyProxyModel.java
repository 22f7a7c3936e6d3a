/*
 * Resolves inspector property names to row indexes for JSON query nodes.
 */
package oracle.dmt.dataminer.workflow.inspect.JSONQuery;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowJSONQueryNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
    public WorkflowJSONQueryNodePropertyProxyModel() {
        super();
    }

    @Override
    public int getRowMapping(String propertyName) {
        // "CACHE_SETTINGS" maps to its index in JSONQueryNodePropertyModel, and every other name
        // falls back to the parent mapping.
        if (propertyName.equals("CACHE_SETTINGS")) {
            return JSONQueryNodePropertyModel.CACHE_SETTINGS.index;
        } else {
            return super.getRowMapping(propertyName);
        }
    }
}
