/*
 * Dialog for editing a transformation node's settings. getDialogContent creates a
 * TransformationNodeMainAttributesPanel and keeps it in content. The package-level update methods
 * pass refresh-button and graph updates on to that panel, each after a type check, so calls made
 * while content is still null do nothing. customizeDialog sets the dialog's minimum and preferred
 * sizes, and onDialogClose asks the panel to clean up.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesDialog;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.ide.Context;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.icons.OracleIcons;

public class TransformSettingsEditorDialog extends DataConsumerAttributesDialog<TransformationNode> {
  /**
   * Stays null until getDialogContent runs; onDialogClose uses it without a null check, so closing
   * assumes the content was built.
   */
  AbstractPanel content;
  /**
   * Loaded on the first getEditIcon call and reused afterwards; the remove icon is looked up on
   * every call instead.
   */
  private static Icon _editIcon;
  
  
  public TransformSettingsEditorDialog(Context context, TransformationNode node) {
    super(context, node, node);
  }

  public static Icon getRemoveIcon() {
    return OracleIcons.getIcon("delete.png");
  }

  public static Icon getEditIcon() {
    if(_editIcon == null) {
      _editIcon = InspectorArb.getIcon(24);
    }
    return _editIcon;
  }
  
  void updateResfresButtonState(){
      // The instanceof test also covers null, so this is a no-op before the content panel exists.
      if(content instanceof TransformationNodeMainAttributesPanel){
          ((TransformationNodeMainAttributesPanel)content).updateResfresButtonState();
      }
  }
 
  void updateGraph(GraphDataModel briefModel){
      if(content instanceof TransformationNodeMainAttributesPanel){
          ((TransformationNodeMainAttributesPanel)content).updateGraph(briefModel);
      }
  }
  
  void updateGraph(Map <String, GraphDataModel> models){
      if(content instanceof TransformationNodeMainAttributesPanel){
          ((TransformationNodeMainAttributesPanel)content).updateGraph(models);
      }
  }
  
  void updateGraphNoData(){
      if(content instanceof TransformationNodeMainAttributesPanel){
          ((TransformationNodeMainAttributesPanel)content).updateGraphNoData();
      }
  }
        
  @Override
  protected String getDialogTitle() {
    return XformDialogsLrb.get("DIALOG_TITLE");
  }

  @Override
  protected String getHelpId() {
    return "edit_transform_settings";
  }

  @Override
  protected JPanel getDialogContent() {
    // Each call builds a new panel and replaces the reference that the update methods and
    // onDialogClose use.
    content = new TransformationNodeMainAttributesPanel(this, context, thisNode);
    return content;
  }

  @Override
  protected void customizeDialog(JEWTDialog dialog) {
    // The minimum keeps the panel usable, and 800x700 is the size requested on opening.
    dialog.setMinimumSize(new Dimension(400, 380));
    dialog.setPreferredSize(new Dimension(800, 700));
  }
  
  @Override
  protected void onDialogClose(){
      content.cleanUp();
  }
}
