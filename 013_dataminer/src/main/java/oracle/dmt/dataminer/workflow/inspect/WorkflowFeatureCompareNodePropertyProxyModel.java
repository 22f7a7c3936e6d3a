/*
 * Maps the CACHE_SETTINGS key to the feature compare property model's row index and hands any
 * other key to the parent mapping; the key must be non-null.
 */
package oracle.dmt.dataminer.workflow.inspect;

public class WorkflowFeatureCompareNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
     @Override
     public int getRowMapping(String key) {
        if (key.equals("CACHE_SETTINGS"))
            return FeatureCompareNodePropertyModel.CACHE_SETTINGS.index;
        else
            return super.getRowMapping(key);
     }
}
