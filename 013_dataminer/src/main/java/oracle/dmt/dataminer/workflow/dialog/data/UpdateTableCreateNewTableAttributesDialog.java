/*
 * Builds the attributes dialog used when an Update Table node writes to a new table. It sets a
 * fixed help id and fills the dialog with a CreateTableAttributesPanel, which gets the data node's
 * available attributes and any earlier DBAttributes settings.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import javax.swing.JPanel;

import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.DBAttributes;
import oracle.ide.Context;

public class UpdateTableCreateNewTableAttributesDialog
  extends DataConsumerAttributesDialog<UpdateTableNode> {

  // Previous create-new-table DBAttributes settings, handed on to the panel
  private DBAttributes cachedDBAttributesObj;

  public UpdateTableCreateNewTableAttributesDialog(Context context, 
                                                   UpdateTableNode node,
                                                   AbstractDataNode data,
                                                   DBAttributes cachedOldDBAttr) {
    super(context, node, data);
    cachedDBAttributesObj = cachedOldDBAttr;
  }

  @Override
  protected String getHelpId() {
    return "dm_update_table_create_new_table";
  }

  @Override
  protected JPanel getDialogContent() {
    return new CreateTableAttributesPanel(context, thisNode,
                                          getAvailableAttributes(data),
                                          cachedDBAttributesObj);
  }
}
