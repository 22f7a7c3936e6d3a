/*
 * Lets the aggregation table's cell editors look up a row's element, write back a chosen function
 * or output name, and check whether an output name is unique.
 */
package oracle.dmt.dataminer.controls;

import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;

public interface JSONAggregationFunctionProvider {
    public AggregationElementsExType.AggregationElement getAggregationElement();
    public AggregationElementsExType.AggregationElement getAggregationElement(int row);
    public void setAggregationFunction(String newAggFunction, int row);
    public void setOutputName(String newOutputName, int row);
    public boolean isOutputNameUnique(String newOutputName);
}
