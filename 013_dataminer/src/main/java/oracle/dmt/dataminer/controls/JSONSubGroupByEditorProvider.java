/*
 * Extends the renderer provider with what the sub group-by editor needs: a parent panel to anchor
 * its dialog, and access to aggregation elements.
 */
package oracle.dmt.dataminer.controls;

import javax.swing.JPanel;

import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;

public interface JSONSubGroupByEditorProvider extends JSONSubGroupByRendererProvider {
    public void addNewAggregationElement(AggregationElementsExType.AggregationElement aggElem);

    public JPanel getParentPanel();

    public AggregationElementsExType.AggregationElement getAggregationElement();

    public AggregationElementsExType.AggregationElement getAggregationElement(int index);
}
