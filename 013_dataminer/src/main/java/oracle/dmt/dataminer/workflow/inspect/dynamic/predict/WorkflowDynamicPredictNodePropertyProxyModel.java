/*
 * Translates inspector property names into row indexes of the dynamic prediction node property
 * list.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.predict;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodePropertyModel;

public class WorkflowDynamicPredictNodePropertyProxyModel
  extends WorkflowNodePropertyProxyModel
{
  /**
   * PREDICTIONS_ONLY maps to the prediction model's own row, and the partition, supplemental,
   * case, SQL and cache names map to the shared base rows. Every other name, including the
   * target-prediction and mining-type rows, goes to the superclass. A null name throws
   * NullPointerException.
   */
  public int getRowMapping(String name)
  {
    if (name.equals("PREDICTIONS_ONLY")) {
      return DynamicPredictNodePropertyModel.PREDICTIONS_ONLY.index;
    }
    if (name.equals("PARTITIONS_EXPRESSIONS")) {
      return DynamicNodePropertyModel.PARTITIONS_EXPRESSIONS.index;
    }
    if (name.equals("PARTITIONS_EXPRESSION_EDIT")) {
      return DynamicNodePropertyModel.PARTITIONS_EXPRESSION_EDIT.index;
    }
    if (name.equals("OUTPUT_SUPPLEMENTAL")) {
      return DynamicNodePropertyModel.OUTPUT_SUPPLEMENTAL.index;
    }
    if (name.equals("CASE_ATTRIBUTE")) {
      return DynamicNodePropertyModel.CASE_ATTRIBUTE.index;
    }
    if (name.equals("SQL_EXPRESSION")) {
      return DynamicNodePropertyModel.SQL_EXPRESSION.index;
    }
    if (name.equals("CACHE_SETTINGS")) {
      return DynamicNodePropertyModel.CACHE_SETTINGS.index;
    }
    return super.getRowMapping(name);
  }
}
