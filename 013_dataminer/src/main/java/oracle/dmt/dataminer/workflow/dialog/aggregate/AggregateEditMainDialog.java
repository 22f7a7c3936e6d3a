/*
 * Dialog for editing the main group-by of an aggregation node, showing an AggregateEditMainPanel
 * fed with the data node's attributes. The constructor chosen decides the panel's mode: the whole
 * aggregation node data, or a single aggregation element together with its main group-by.
 * getDialogContent filters the attributes and builds the panel, so getGroupByElement works only
 * after that has run.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesDialog;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;

public class AggregateEditMainDialog extends DataConsumerAttributesDialog<AggregationNode> {
    /**
     * Null until getDialogContent runs, and it stays null if neither cached value was supplied.
     */
    private AggregateEditMainPanel content;
    private AggregationNodeType cachedAggregationNodeData;
    private AggregationElementType cachedAggregationElement;
    private GroupingElementType mainGroupBy;

    public AggregateEditMainDialog(Context context, AggregationNode dataObject, AbstractDataNode parentNode,
            AggregationNodeType cachedAggregationNodeData) {
        super(context, dataObject, parentNode);
        this.cachedAggregationNodeData = cachedAggregationNodeData;
    }

    public AggregateEditMainDialog(Context context, AggregationNode dataObject, AbstractDataNode parentNode,
            AggregationElementType cachedAggregationElement, GroupingElementType mainGroupBy) {
        super(context, dataObject, parentNode);
        this.cachedAggregationElement = cachedAggregationElement;
        this.mainGroupBy = mainGroupBy;
    }

    /**
     * Delegates to the panel, so this must be called after getDialogContent.
     */
    public GroupingElementType getGroupByElement() {
        return content.getGroupByElement();
    }

    @Override
    protected String getDialogTitle() {
        return AggregateDialogsLrb.get("ADD_AGGREGATE_MAIN_GROUP_BY_DIALOG_TITLE");
    }

    @Override
    protected String getHelpId() {
        return "aggregation_node_edit_group";
    }

    @Override
    protected JPanel getDialogContent() {
        // Keeps attributes whose data type is supported as a key or is a timestamp type; all other
        // attributes are left out of the list the panel offers.
        List<AttributeType> availableAttributes = getAvailableAttributes(data);
        List<AttributeType> filteredAvailableAttributes = new ArrayList<AttributeType>();

        for (AttributeType at : availableAttributes) {
            String dataType = at.getDataType();
            if (DatabaseMetadataUtils.isKeyDataTypeSupported(dataType)) {
                filteredAvailableAttributes.add(at);
            } else if (DatabaseMetadataUtils.isATimeStampOracleDataType(dataType)) {
                // Main group by can support Timestamp type as well
                filteredAvailableAttributes.add(at);
            }
        }

        // Each constructor sets only one cached value, so exactly one branch applies unless a null
        // was passed in.
        if (null != cachedAggregationNodeData) {

            // invoke the main panel with the cached aggregation data
            content = new AggregateEditMainPanel(context, data, cachedAggregationNodeData, filteredAvailableAttributes);

        } else if (null != cachedAggregationElement) {
            // invoke the groupby panel with the cached aggregation element data
            content = new AggregateEditMainPanel(context, data, cachedAggregationElement, mainGroupBy, filteredAvailableAttributes);
        }

        return content;
    }
}
