/*
 * Edits an existing aggregation expression by reusing AddAggregationExpressionDialog. buildDialog
 * fills content with an EditAggregationExpressionPanel seeded with the existing element, and the
 * inherited getNewAggregationElement returns the edited result.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.ide.help.HelpSystem;

public class EditAggregationExpressionDialog extends AddAggregationExpressionDialog {
    private AggregationElementType editedCopy;
    private Dialog parentDialog;
    
    public EditAggregationExpressionDialog(List<AggregationElementType> aggregationColumns,
                                           GroupingElementType mainGroupBy, AggregationElementType existingElement) {
        super(aggregationColumns, mainGroupBy);
        editedCopy = existingElement;
    }
    
    @Override
    protected JEWTDialog buildDialog(Context context, AggregationNode data,
                                     AbstractDataNode inputNode) {
        // The attribute list is not passed and getAvailableAttributes is not called; the panel
        // gets only the group-by, the columns and the element.
        content =
                new EditAggregationExpressionPanel(context, data, mainGroupBy, allAggregationColumns,
                                        editedCopy);
        return super.buildDialog(context, content);
    }

    @Override
    protected String getDialogTitle() {
        // Uses the same title key as EditAggregationAttributeDialog.
        return AggregateDialogsLrb.get("EDIT_AGGREGATE_ELEMENT_DIALOG_TITLE");
    }

    @Override
    protected void registerHelp(JEWTDialog dlg) {
        // Registers the same help topic as the attribute edit dialog.
        HelpSystem.getHelpSystem().registerTopic((JComponent)dlg.getContent(),
                                                 "aggregation_node_edit_element");

    }

}
