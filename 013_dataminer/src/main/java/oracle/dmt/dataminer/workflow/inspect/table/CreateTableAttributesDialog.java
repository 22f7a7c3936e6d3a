/*
 * Dialog for editing a create-table node's columns. The constructor stores the parent node's JSON
 * column map and the database-version flag. getDialogContent passes both to a
 * CreateTableAttributesPanel, together with the attributes that getAvailableAttributes gives for
 * the data node.
 */
package oracle.dmt.dataminer.workflow.inspect.table;

import java.util.Map;

import javax.swing.JPanel;

import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesDialog;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.ide.Context;

public class CreateTableAttributesDialog extends DataConsumerAttributesDialog<CreateTableNode> {
  private boolean isDatabaseVersion12andUp = false;
  private Map<String, AttributeType> parentNodeJSONColumnsMap = null;

  public CreateTableAttributesDialog(Context context, CreateTableNode tableNode, AbstractDataNode dataNode,
                                     Map<String, AttributeType> parentNodeJSONColumnsMap, boolean isDatabaseVersion12andUp) {
    super(context, tableNode, dataNode);
    this.parentNodeJSONColumnsMap = parentNodeJSONColumnsMap;
    this.isDatabaseVersion12andUp = isDatabaseVersion12andUp;
  }

  protected JPanel getDialogContent() {
    // A new panel is built on each call. Its available attributes come from getAvailableAttributes
    // applied to this.data, which the superclass holds.
    return (new CreateTableAttributesPanel(this.context, this.thisNode, getAvailableAttributes(this.data), this.parentNodeJSONColumnsMap, this.isDatabaseVersion12andUp));
  }

  protected String getHelpId() {
    return "createtable_node_edit";
  }
}
