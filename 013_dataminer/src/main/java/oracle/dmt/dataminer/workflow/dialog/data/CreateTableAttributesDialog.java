package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.Map;

import javax.swing.JPanel;

import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DBAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;

/**
 * Dialog to select the attributes that will populate the output table
 */
public class CreateTableAttributesDialog extends DataConsumerAttributesDialog<CreateTableNode>
{

    private CreateTableAttributesPanel content;

    /**
     * Cached DB attributes of the node.
     */
    private DBAttributes cachedDBAttributesObj;

    private boolean isDatabaseVersion12andUp;

    /**
     * Map of the JSON columns from the parent node.
     */
    private Map<String, AttributeType> parentNodeJSONColumnsMap;

    /**
     * Map of the JSON columns from this node.
     */
    private Map<String, JSONColumnsType.Attribute> thisNodeJSONColumnsMap;

    /**
     * Construct the dialog
     * @param isDatabaseVersion12andUp whether the database version is 12 or higher
     */
    public CreateTableAttributesDialog(Context context, CreateTableNode node, AbstractDataNode dataNode, DBAttributes cachedDBAttributesObj, boolean isDatabaseVersion12andUp, Map<String, AttributeType> parentNodeJSONColumnsMap, Map<String, JSONColumnsType.Attribute> thisNodeJSONColumnsMap)
    {
        super(context, node, dataNode);
        this.cachedDBAttributesObj = cachedDBAttributesObj;
        this.isDatabaseVersion12andUp = isDatabaseVersion12andUp;
        this.parentNodeJSONColumnsMap = parentNodeJSONColumnsMap;
        this.thisNodeJSONColumnsMap = thisNodeJSONColumnsMap;
    }

    /**
     * Valid only after getDialogContent has built the panel; before that, content is null and this
     * call throws NullPointerException.
     */
    public Map<String, JSONColumnsType.Attribute> getModifiedJSONColumns()
    {
        return content.getModifiedJSONColumns();
    }

    @Override
    protected String getHelpId()
    {
        return "dm_create_table_select_columns";
    }

    /**
     * Get the dialog content
     * @return panel
     */
    @Override
    protected JPanel getDialogContent()
    {
        // A new panel replaces any earlier one on each call. Loading the available attributes runs
        // a progress task that cannot be cancelled. The JSON maps are handed on as given; the
        // panel works on copies of this node's entries.
        content = new CreateTableAttributesPanel(context, thisNode, getAvailableAttributes(data), parentNodeJSONColumnsMap, thisNodeJSONColumnsMap, isDatabaseVersion12andUp, cachedDBAttributesObj);
        return content;
    }
}
