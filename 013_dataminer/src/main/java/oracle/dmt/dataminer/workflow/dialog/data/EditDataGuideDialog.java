/*
 * A dialog that edits the JSON data guide of one attribute of a data node. setSelJSONAttribute
 * must be called before the content is built, since getDialogContent passes the stored attribute,
 * JSON column and read-only flag to a new EditDataGuidePanel. getCopyJSONAttributeMetadata reads
 * its result from that panel, so it works only after getDialogContent has run.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Dimension;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;

public class EditDataGuideDialog extends DataConsumerAttributesDialog<AbstractDataNode>{

    private AttributeType editedAttribute;
    private JSONColumnsType.Attribute correspondingJSONColumn;
    private boolean readOnly;
    private EditDataGuidePanel _panel;
	
	public JSONColumnsType.Attribute getCopyJSONAttributeMetadata(){
		return _panel.getCopyJSONAttributeMetadata();
	}
	
    public EditDataGuideDialog(Context context, AbstractDataNode node) {
        super(context, node, null);
    }

	 public void setSelJSONAttribute(AttributeType attribute,  JSONColumnsType.Attribute correspondingJSONColumn,boolean readOnly) {
	  editedAttribute = attribute;
	  this.correspondingJSONColumn = correspondingJSONColumn;
	  this.readOnly = readOnly;
	 }

    @Override
    protected String getDialogTitle() {
        return DataDialogsLrb.get("EDIT_DATAGUIDE_DIALOG_TITLE");       
    }

    @Override
    protected String getHelpId() {
        return "data_source_json_structure";
    }

    @Override
    protected JPanel getDialogContent() {
        _panel = new EditDataGuidePanel(context,thisNode,editedAttribute,correspondingJSONColumn,readOnly);
        return _panel;
    }
    
    @Override
    protected void customizeDialog(JEWTDialog dialog) { 
       super.customizeDialog(dialog);
       // The dialog cannot be resized below 600x400.
       dialog.setMinimumSize(new Dimension(600,400));  
  }
}
