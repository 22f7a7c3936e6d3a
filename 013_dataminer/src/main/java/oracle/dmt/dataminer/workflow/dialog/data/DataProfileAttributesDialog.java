/*
 * Supplies the base attribute dialog with a data profile title, help topic and a profile panel
 * built from attributes copied off the data node.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import javax.swing.JPanel;

import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.ide.Context;

public class DataProfileAttributesDialog extends DataConsumerAttributesDialog<DataProfileNode>
{

  public DataProfileAttributesDialog(Context context, DataProfileNode fromNode, 
                                       AbstractDataNode fromData)
  {
    super(context, fromNode, fromData);
  }

  @Override
  protected String getDialogTitle()
  {
    return DataDialogsLrb.get("EXPLORE_DATA_DIALOG_TITLE");
  }

  @Override
  protected String getHelpId()
  {
    return "data_profile_select_attributes";
  }

  @Override
  protected JPanel getDialogContent()
  {
    // The base adapter's OK handler casts this panel to DataConsumerPanel, so it must stay one; if
    // loading fails, the panel gets an empty list.
    return new DataProfileMainPanel(context, thisNode, getAvailableAttributes(data)); 
  }
}
