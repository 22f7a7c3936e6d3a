/*
 * Reuses the add-element dialog to edit an existing aggregation element. The given element is
 * handed to an EditAggregationAttributePanel, and the inherited getNewAggregationElement returns
 * the edited result from content. Title and help topic are the edit variants.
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

public class EditAggregationAttributeDialog extends AddAggregationAttributeDialog {
    /**
     * The element being edited, passed to the panel exactly as the caller supplied it.
     */
    private AggregationElementType editedCopy;
    private Dialog parentDialog;
    
    public EditAggregationAttributeDialog(List<AggregationElementType> aggregationColumns,
                                          GroupingElementType mainGroupBy, AggregationElementType existingElement) {
        super(aggregationColumns, mainGroupBy);
        editedCopy = existingElement;
    }

    public EditAggregationAttributeDialog(Dialog parent, List<AggregationElementType> aggregationColumns,
                                          GroupingElementType mainGroupBy, AggregationElementType existingElement){
        // Same as the three-argument constructor, and also records the parent dialog.
        this(aggregationColumns, mainGroupBy, existingElement);
        parentDialog = parent;
    }
    
    @Override
    protected JEWTDialog buildDialog( Context context, AggregationNode data, AbstractDataNode inputNode) {
        // This override replaces the parent's buildDialog, so the key-type filter there is not
        // applied; all available attributes reach the panel.
        content =
                new EditAggregationAttributePanel(context, data, mainGroupBy, allAggregationColumns,
                                       getAvailableAttributes(inputNode),
                                       editedCopy);
        // Calls the two-argument buildDialog inherited from DataConsumerAttributesDialog, not the
        // parent's three-argument override.
        return super.buildDialog( context, content);
    }

    @Override
    protected void registerHelp( JEWTDialog dlg) {
        HelpSystem.getHelpSystem().registerTopic((JComponent) dlg.getContent(),"aggregation_node_edit_element");

    }

    @Override
    protected String getDialogTitle() {
        return AggregateDialogsLrb.get( "EDIT_AGGREGATE_ELEMENT_DIALOG_TITLE");
    }

}
