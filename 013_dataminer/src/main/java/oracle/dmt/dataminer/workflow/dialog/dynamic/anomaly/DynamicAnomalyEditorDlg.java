/*
 * Opens the anomaly node editor dialog and supplies its title, help id, size limits and content.
 * The content is built in getDialogContent, which first gathers the model heuristic rules for the
 * node, passes them to a new panel, and then keeps the panel's editor state. Closing the dialog
 * asks the panel to clean up.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesDialog;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicEditorHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.model.DynamicAnomalyNode;
import oracle.ide.Context;

public class DynamicAnomalyEditorDlg extends DataConsumerAttributesDialog<DynamicAnomalyNode>
{

  private DynamicAnomalyEditorPanel content;
  private DynamicNodeEditorState state;
  private Map<String, ModelHeuristicRules> modelRules;

  public DynamicAnomalyEditorDlg(Context ctx, DynamicAnomalyNode thisNode)
  {
    super(ctx, thisNode, null);
  }

  @Override
  protected String getDialogTitle()
  {
    return AnomalyPredictionLrb.get("ANOMALY_NODE_EDITOR_TITLE");
  }

  @Override
  protected String getHelpId()
  {
    return "dynamic_anomaly_node_edit";
  }

  @Override
  protected JPanel getDialogContent()
  {
    // A new helper is made on each call. The rules are fetched before the panel because the panel
    // takes them in its constructor.
    modelRules = new DynamicEditorHelper().getHeuristicRules(context, thisNode);
    content = new DynamicAnomalyEditorPanel(context, thisNode, modelRules);
    state = content.getState();
    return content;
  }

  @Override
  protected void customizeDialog(JEWTDialog dialog)
  {
    dialog.setMinimumSize(new Dimension(400, 380));
    dialog.setPreferredSize(new Dimension(800, 700));
  }
  
  @Override
  protected void onDialogClose()
  {
    // This depends on getDialogContent having set content first.
    content.cleanUp();
  }

}
