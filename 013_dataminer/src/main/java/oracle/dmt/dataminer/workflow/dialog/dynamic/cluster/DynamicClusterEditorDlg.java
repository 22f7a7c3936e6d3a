/*
 * Opens the properties dialog for a dynamic cluster node, with a localized title, a help id and
 * fixed minimum and preferred sizes. getDialogContent builds the model heuristic rules for the
 * node, passes them to a new DynamicClusterEditorPanel and keeps the panel and its state.
 * onDialogClose uses that panel, so it relies on getDialogContent having run first.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.cluster;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesDialog;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicEditorHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.ide.Context;

/**
 * Dlg to be open for a dynamic cluster node.
 * 
 *
 */
public class DynamicClusterEditorDlg extends DataConsumerAttributesDialog<DynamicClusterNode> {

	public DynamicClusterEditorDlg(Context context, DynamicClusterNode thisNode) {
		super(context, thisNode, null);	
	}


	@Override
	protected String getDialogTitle() {
		return ClusterPredictionLrb.get("CLUSTER_NODE_EDITOR_TITLE") ;

	}

	@Override
	protected String getHelpId() {
		return "dynamic_cluster_node_edit";
	}

	@Override
	protected JPanel getDialogContent() {
		// The rules have to be built before the panel, since the panel takes them in its
		// constructor.
		modelRules = new DynamicEditorHelper().getHeuristicRules(context, thisNode);		
		content = new DynamicClusterEditorPanel(context, thisNode, modelRules);
		// The state comes from the panel just built, so it belongs to this opening of the dialog.
		state = content.getState();
		return content;
	}


	@Override
	protected void customizeDialog(JEWTDialog dlg) {
		// The minimum is 400 by 380 and the preferred size is 800 by 700.
		dlg.setMinimumSize(new Dimension(400, 380));
		dlg.setPreferredSize(new Dimension(800, 700));

	}


	@Override
	protected void onDialogClose() {
		// content is set only by getDialogContent, so closing before the content was built would
		// throw NullPointerException.
		content.cleanUp();
	}



	private DynamicClusterEditorPanel content;
	private DynamicNodeEditorState state;
	private Map<String, ModelHeuristicRules> modelRules;
}
