/*
 * Maps inspector row names for the data profile node to row indexes of
 * DataProfileNodePropertyModel, and passes every name it does not handle to the general workflow
 * node mapping.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowDataProfileNodePropertyProxyModel
  extends WorkflowNodePropertyProxyModel
{
  @Override
  public int getRowMapping(String rowName)
  {

    // Map row names to property inspector row values
    if (rowName.equals("SAMPLE_SETTINGS"))
    {
      return DataProfileNodePropertyModel.SAMPLE_SETTINGS.index;
    }
    if (rowName.equals("STATS_SELECTION"))
    {
      return DataProfileNodePropertyModel.STATS_SELECTION.index;
    }
    if (rowName.equals("CACHE_SETTINGS"))
    {
    }
    return super.getRowMapping(rowName);
  }
}
