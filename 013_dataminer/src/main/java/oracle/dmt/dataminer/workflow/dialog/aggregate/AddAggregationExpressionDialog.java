/*
 * Dialog for adding a custom aggregation expression to an AggregationNode. It follows the same
 * flow as AddAggregationAttributeDialog: buildDialog creates an AddAggregationExpressionPanel from
 * the main group-by, the existing aggregation columns and the available attributes, and keeps it
 * in content. Afterwards getNewAggregationElement reads the result from that panel.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.util.List;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesDialog;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.ide.help.HelpSystem;

public class AddAggregationExpressionDialog extends DataConsumerAttributesDialog<AggregationNode> {
    /**
     * All the columns that are available for selection.
     */
    protected List<AggregationElementType> allAggregationColumns;

    /**
     * The main group by element selected by the user.
     */
    protected GroupingElementType mainGroupBy;

    /**
     * The dialog content.
     */
    protected AddAggregationExpressionPanel content;

    public AddAggregationExpressionDialog(List<AggregationElementType> allAggregationColumns,
                                          GroupingElementType mainGroupBy) {
        this.allAggregationColumns = allAggregationColumns;
        this.mainGroupBy = mainGroupBy;
    }

    @Override
    protected JEWTDialog buildDialog(Context context, AggregationNode data,
                                     AbstractDataNode inputNode) {
        // Unlike the attribute dialog, this passes every available attribute through with no
        // key-type filter.
        content =
                new AddAggregationExpressionPanel(context, data, mainGroupBy, allAggregationColumns,
                                       getAvailableAttributes(inputNode));
        // content is assigned first so getNewAggregationElement can read the panel once the dialog
        // has closed.
        return super.buildDialog(context, content);
    }

    @Override
    protected String getDialogTitle() {
        return AggregateDialogsLrb.get("ADD_AGGREGATE_CUSTOM_DIALOG_TITLE");
    }

    @Override
    protected void registerHelp(JEWTDialog dlg) {
        HelpSystem.getHelpSystem().registerTopic((JComponent)dlg.getContent(),
                                                 "aggregation_node_add_custom");

    }

    /**
     * Returns the Aggregation Expression to be added.
     */
    public AggregationElementType getNewAggregationElement() {
        // Returns from content, so buildDialog must have run before this is called.
        return content.getNewAggregationElement();
    }

}
