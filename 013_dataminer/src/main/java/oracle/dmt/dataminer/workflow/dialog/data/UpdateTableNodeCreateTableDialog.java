package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.List;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.ide.Context;
import oracle.ide.help.HelpSystem;

/**
 * Presents a dialog window for configuring the attributes of a Workflow Data
 * Node.
 * 
 */
public class UpdateTableNodeCreateTableDialog extends DataConsumerAttributesDialog<UpdateTableNode>
{
    private UpdateTableNodeCreateTablePanel content;
    
    @Override
    protected JEWTDialog buildDialog(Context context, UpdateTableNode node, AbstractDataNode sourceNode) 
    {
        // With no source node this passes null, so the panel must cope with having no available
        // columns.
        content = new UpdateTableNodeCreateTablePanel(context, node, getAvailableAttributes(sourceNode));
        return super.buildDialog(context, content);
    }
    
    /**
     * Returns the available attributes of the source node, or null if there is
     * no source node.
     * 
     * @param node - the source node, may be null.
     * 
     * @return the columns to present in the "available columns"
     */
    @Override
    protected List<AttributeType> getAvailableAttributes(AbstractDataNode node)
    {
        // A null return lets the table be defined before any input node is connected.
        if (node != null)
          return super.getAvailableAttributes(node);
        else
          return null;  
    }
    
    /**
     * Retrieves the table property value. Used by calling class to query the values
     * submitted from dialog.
     * 
     * @return - the AbstractDataNode.TablePropertyValue 
     */
    public AbstractDataNode.TablePropertyValue getTablePropertyValue()
    {
      // content is set only by buildDialog. Calling this before the dialog is built throws a
      // NullPointerException.
      return content.getTablePropertyValue();
    }
  
  /**
   * Prepares the title for the Update Table dialog.
   * @return the title
   */
  @Override
  protected String getDialogTitle()
  {
      return (DataDialogsLrb.get("UPDATE_NEW_DIALOG_TITLE"));
  }
  
  @Override
  protected void registerHelp(JEWTDialog dialog)
  {
    HelpSystem.getHelpSystem().registerTopic( (JComponent)dialog.getContent(), "createtable_node_edit");
  }
}
