/*
 * Inspector component that shows the cluster prediction panel. onInitialize creates the panel from
 * the model, and onUpdate refreshes that same panel.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.cluster;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class DynamicClusterNodePredictPIComponent extends PIComponent {
	/**
	 * Constructor.
	 * 
	 */
	public DynamicClusterNodePredictPIComponent() {
		super();
	}

	/** see @PIComponent for description
	 */
	public void onInitialize(PropertyModel model) {
		_gui = new DynamicClusterNodePredictionPanel(model);
		
	}

	/** see @PIComponent for description
	 */
	public void onUpdate(PropertyModel model) {
		// The cast relies on onInitialize having stored a DynamicClusterNodePredictionPanel in
		// _gui.
		DynamicClusterNodePredictionPanel l_cp = 
			(DynamicClusterNodePredictionPanel) _gui;
		l_cp.updateUI(model);
		
	}

}
