/*
 * Supplies the feature node's editor to its base attributes dialog through overridden hooks for
 * the title, help id, size limits and content panel. Building the content first loads the node's
 * heuristic model rules and passes them to the panel, then keeps the panel's editor state. When
 * the dialog closes, the panel is told to clean up.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.feature;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesDialog;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicEditorHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.model.DynamicFeatureNode;
import oracle.ide.Context;

/**
 * Editor dialog for the dynamic feature node.
 */
public class DynamicFeatureEditorDlg
    extends DataConsumerAttributesDialog<DynamicFeatureNode> {

    private DynamicFeatureEditorPanel content;
    private DynamicNodeEditorState state;
    private Map<String, ModelHeuristicRules> modelRules;

    public DynamicFeatureEditorDlg(Context context, DynamicFeatureNode thisNode) {
        super(context, thisNode, null);
    }

    protected String getDialogTitle() {
        return FeaturePredictionLrb.get("FEATURE_NODE_EDITOR_TITLE");
    }

    protected String getHelpId() {
        return "dynamic_feature_node_edit";
    }

    protected JPanel getDialogContent() {
        // The rules are fetched again each time the content is built. They must be ready before
        // the panel is created, because the panel's constructor takes them.
        modelRules = new DynamicEditorHelper().getHeuristicRules(context, thisNode);
        content =
                new DynamicFeatureEditorPanel(context, thisNode, modelRules);
        state = content.getState();
        return content;
    }

    protected void customizeDialog(JEWTDialog dialog) {
        // Sizes are in pixels. The dialog opens at 800x700 and cannot be shrunk below 400x380.
        dialog.setMinimumSize(new Dimension(400, 380));
        dialog.setPreferredSize(new Dimension(800, 700));
    }

    protected void onDialogClose() {
        // content is assigned only in getDialogContent, so this call depends on the base dialog
        // having built the content before it closes; otherwise content is still null here.
        content.cleanUp();
    }
}
