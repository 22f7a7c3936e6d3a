/*
 * Resolves the keys "CACHE_SETTINGS" and "SAMPLE_SETTINGS" to the index fields of the matching
 * ApplyTextNodePropertyModel properties and defers every other key to the superclass.
 */
package oracle.dmt.dataminer.workflow.inspect.applyText;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowApplyTextNodePropertyProxyModel extends
        WorkflowNodePropertyProxyModel {

    @Override
    public int getRowMapping(String propertyKey) {
        // A null key throws NullPointerException here, because equals is called on the key itself.
        if (propertyKey.equals("CACHE_SETTINGS")) {
            return ApplyTextNodePropertyModel.CACHE_SETTINGS.index;
        } else if (propertyKey.equals("SAMPLE_SETTINGS")) {
            return ApplyTextNodePropertyModel.SAMPLE_SETTINGS.index;
        }

        return super.getRowMapping(propertyKey);
    }
}
