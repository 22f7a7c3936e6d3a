/*
 * Maps the "CACHE_SETTINGS" option to the cache property's row and leaves every other option to
 * the superclass.
 */
package oracle.dmt.dataminer.workflow.inspect.columnFilterDetails;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowFilterDetailsDataNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
    public int getRowMapping(String option) {
      // The literal matches the id given to PROP_CACHE_SETTINGS.
      if (option.equals("CACHE_SETTINGS")) { 
            return FilterDetailsDataNodePropertyModel.PROP_CACHE_SETTINGS.index;
        }
      return super.getRowMapping(option);
    }
}
