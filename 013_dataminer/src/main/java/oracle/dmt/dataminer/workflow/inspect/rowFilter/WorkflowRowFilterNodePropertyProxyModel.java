/*
 * Maps the name CACHE_SETTINGS to the row index held by the row filter model's property of that
 * name, and sends every other name to the parent mapping.
 */
package oracle.dmt.dataminer.workflow.inspect.rowFilter;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowRowFilterNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
  
  @Override
  public int getRowMapping(String name) {
    if(name.equals("CACHE_SETTINGS")) {
      return RowFilterNodePropertyModel.CACHE_SETTINGS.index; 
    } else return super.getRowMapping(name);    
  }
  
}
