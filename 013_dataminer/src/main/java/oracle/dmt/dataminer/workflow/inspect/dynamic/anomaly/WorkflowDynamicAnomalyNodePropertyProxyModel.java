/*
 * Maps property key strings to inspector row indexes. PREDICTIONS_ONLY resolves to the anomaly
 * model's appended property. The listed partition, output, case attribute, SQL and cache keys
 * resolve to the base dynamic model's properties, and any other key falls through to the parent
 * mapping.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.anomaly;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodePropertyModel;

public class WorkflowDynamicAnomalyNodePropertyProxyModel extends
		WorkflowNodePropertyProxyModel {

	@Override
	public int getRowMapping(String paramString) {
		// A null key throws NullPointerException at this first equals call.
		if (paramString.equals("PREDICTIONS_ONLY")) {
			return DynamicAnomalyNodePropertyModel.PREDICTIONS_ONLY.index;
		} else if (paramString.equals("PARTITIONS_EXPRESSIONS")) {
			return DynamicNodePropertyModel.PARTITIONS_EXPRESSIONS.index;
		} else if (paramString.equals("PARTITIONS_EXPRESSION_EDIT")) {
			return DynamicNodePropertyModel.PARTITIONS_EXPRESSION_EDIT.index;
		} else if (paramString.equals("OUTPUT_SUPPLEMENTAL")) {
			return DynamicNodePropertyModel.OUTPUT_SUPPLEMENTAL.index;
		} else if (paramString.equals("CASE_ATTRIBUTE")) {
			return DynamicNodePropertyModel.CASE_ATTRIBUTE.index;
		} else if (paramString.equals("SQL_EXPRESSION")) {
			return DynamicNodePropertyModel.SQL_EXPRESSION.index;
		} else if (paramString.equals("CACHE_SETTINGS")) {
			return DynamicNodePropertyModel.CACHE_SETTINGS.index;
		}

		return super.getRowMapping(paramString);
	}

}
