/*
 * Translates inspector column names into rows of BuildTextNodePropertyModel. CACHE_SETTINGS and
 * SAMPLE_SETTINGS map to those properties' indices, and any other name falls through to the base
 * mapping.
 */
package oracle.dmt.dataminer.workflow.inspect.buildText;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

/**
 * Maps Build Text node property names to their property indices.
 */
public class WorkflowBuildTextNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
  @Override
  public int getRowMapping(String columnName) {
    if (columnName.equals("CACHE_SETTINGS")) {
      return BuildTextNodePropertyModel.CACHE_SETTINGS.index;
    } else if (columnName.equals("SAMPLE_SETTINGS")) {
      return BuildTextNodePropertyModel.SAMPLE_SETTINGS.index;
      
    } else
    return super.getRowMapping(columnName);
  }
}
