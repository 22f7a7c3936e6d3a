/*
 * Maps the name CACHE_SETTINGS to the sample model's cache settings row index and sends every
 * other name to the parent mapping. A null name throws NullPointerException.
 */
package oracle.dmt.dataminer.workflow.inspect.sample;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowSampleNodePropertyProxyModel extends WorkflowNodePropertyProxyModel{
  @Override
  public int getRowMapping(String name) {
    if(name.equals("CACHE_SETTINGS")) {
      return SampleNodePropertyModel.CACHE_SETTINGS.index; 
    } else return super.getRowMapping(name);    
  }  
}
