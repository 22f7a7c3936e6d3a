package oracle.dmt.dataminer.workflow.inspect;

/**
 * Given a name this class returns the index for that property inside the Property inspector model.
 * Also can add additional property names which is then appended to the base property model.
 * It extends the base properties defined by WorkFlowNodePropertyProxymodel class.
 */
public class WorkflowApplyNodePropertyProxyModel 
extends WorkflowNodePropertyProxyModel
{
  @Override
  public int getRowMapping(final String name)
  {
    // A null name throws here. "CACHE_SETTINGS" maps to the apply node's row index; every other
    // name uses the base mapping.
    if(name.equals("CACHE_SETTINGS"))
    {
      return ApplyNodePropertyModel.CACHE_SETTINGS.index;
    }
    else
    {
      return super.getRowMapping(name);
    }
  }
}
