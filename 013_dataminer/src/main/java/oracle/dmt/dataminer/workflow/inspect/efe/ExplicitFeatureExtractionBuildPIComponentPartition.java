/*
 * Inspector component that shows a PartitionPanel. The panel is created only for a
 * WorkflowExplicitFeatureExtractionPartitionedBuildNodePropertyProxyModel, and onUpdate forwards
 * later models to it through updatePI.
 */
package oracle.dmt.dataminer.workflow.inspect.efe;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.build.PartitionPanel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class ExplicitFeatureExtractionBuildPIComponentPartition extends PIComponent {

	@Override
	public void onInitialize(PropertyModel model) {
		if (model == null)
			return;

		if (!(model instanceof WorkflowExplicitFeatureExtractionPartitionedBuildNodePropertyProxyModel))
			return;

		_gui = new PartitionPanel(model);
	}

	@Override
	public void onUpdate(PropertyModel model) {
		((PartitionPanel) _gui).updatePI(model);
	}
}
