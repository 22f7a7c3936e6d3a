/*
 * Maps inspector property names to row indexes for a SQL Query node and resolves only
 * "CACHE_SETTINGS" here.
 */
package oracle.dmt.dataminer.workflow.inspect.SQLQuery;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowSQLQueryNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
  public WorkflowSQLQueryNodePropertyProxyModel() {
    super();
  }

  @Override
  public int getRowMapping(String propertyName) {
    // The name must not be null; "CACHE_SETTINGS" maps to that property's index, and every other
    // name uses the base mapping.
    if (propertyName.equals("CACHE_SETTINGS")) {
      return SQLQueryNodePropertyModel.CACHE_SETTINGS.index;

    } else {
      return super.getRowMapping(propertyName);
    }
  }
}
