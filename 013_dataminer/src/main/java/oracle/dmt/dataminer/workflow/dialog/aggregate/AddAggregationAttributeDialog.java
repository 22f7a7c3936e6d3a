/*
 * Dialog for adding an aggregation element to an AggregationNode, built on
 * DataConsumerAttributesDialog. buildDialog keeps only those input-node attributes whose data type
 * DatabaseMetadataUtils accepts as a key. It passes them, with the main group-by and the existing
 * aggregation columns, to an AddAggregationAttributePanel, which it keeps in content. After the
 * dialog closes, getNewAggregationElement reads the result from that panel.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesDialog;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

public class AddAggregationAttributeDialog extends DataConsumerAttributesDialog<AggregationNode> {

    /**
     * All the aggregate columns that are available for selection.
     */
    protected List<AggregationElementType> allAggregationColumns;
    
    /**
     * The main group by element selected by the user.
     */
    protected GroupingElementType mainGroupBy;
    
    /**
     * The dialog content.
     */
    protected AddAggregationAttributePanel content;

    /**
     * Only stores both values; they are used when buildDialog creates the panel.
     */
    public AddAggregationAttributeDialog(List<AggregationElementType> allAggregationColumns, GroupingElementType mainGroupBy) {
        this.allAggregationColumns = allAggregationColumns;
        this.mainGroupBy = mainGroupBy;
    }

    @Override
    protected JEWTDialog buildDialog( Context context, AggregationNode data, AbstractDataNode inputNode) {
        List<AttributeType> allAttrs = getAvailableAttributes( inputNode);
        List<AttributeType> intAttrs = new ArrayList<AttributeType>();
        // keep only attributes whose data type is supported as a key
        for (AttributeType a: allAttrs) {
            String dataType = a.getDataType();
            try {
                if (DatabaseMetadataUtils.isKeyDataTypeSupported(dataType)) {
                    intAttrs.add(a);
                }
            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, "Unexpected Exception");
            }
        }
        // content must be set before the dialog is built because getNewAggregationElement reads
        // it; subclasses assign their own panel type here.
        content = new AddAggregationAttributePanel( context, data, mainGroupBy, allAggregationColumns, intAttrs);
        return super.buildDialog( context, content);
    }

    @Override
    protected String getDialogTitle() {
        return AggregateDialogsLrb.get( "ADD_AGGREGATE_ELEMENT_DIALOG_TITLE");
    }

    @Override
    protected void registerHelp( JEWTDialog dlg) {
        // Casts the dialog content to JComponent to register the help topic on the panel.
        HelpSystem.getHelpSystem().registerTopic((JComponent) dlg.getContent(),"aggregation_node_add_element");

    }

    /**
     * Returns the New Aggregation Column to be added.
     */
    public AggregationElementType getNewAggregationElement() {
        // Valid only after buildDialog has run, since content is null until then.
        return content.getNewAggregationElement();
    }

}
