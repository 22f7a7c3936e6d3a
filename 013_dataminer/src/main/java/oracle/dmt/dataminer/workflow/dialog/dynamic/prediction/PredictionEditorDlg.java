/*
 * Opens the editor dialog for a dynamic prediction node. getDialogContent computes heuristic model
 * rules for the node, builds a PredictionEditorPanel with them and keeps the panel's editor state.
 * onDialogClose then asks that panel to clean up.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesDialog;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicEditorHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.model.DynamicPredictionNode;
import oracle.ide.Context;

public class PredictionEditorDlg extends DataConsumerAttributesDialog<DynamicPredictionNode> {
    private PredictionEditorPanel content;
    /**
     * Taken from the panel when the content is built, so it is null until getDialogContent has
     * run.
     */
    private DynamicNodeEditorState state;

    public PredictionEditorDlg(Context ctx, DynamicPredictionNode consumer) {
        super(ctx, consumer, null);
    }

    protected String getDialogTitle() {
        return PredictionLrb.get("PREDICTION_NODE_EDITOR_TITLE");
    }
    
    protected String getHelpId() {
        return "dynamic_prediction_node_edit";
    }

    private Map<String, ModelHeuristicRules> modelRules;

    protected JPanel getDialogContent() {
        // The rules are computed again each time the content is built and are handed straight to
        // the new panel.
        modelRules = new DynamicEditorHelper().getHeuristicRules(context, thisNode);
        content = new PredictionEditorPanel(context, thisNode, modelRules);
        state = content.getState();
        return content;
    }

    protected void customizeDialog(JEWTDialog dialog) {
        // The dialog opens at 800 by 700 pixels but can be shrunk to 400 by 380.
        dialog.setMinimumSize(new Dimension(400, 380));
        dialog.setPreferredSize(new Dimension(800, 700));
    }

    protected void onDialogClose() {
        // content is set only in getDialogContent, so closing relies on the content having been
        // built first.
        content.cleanUp();
    }
}
