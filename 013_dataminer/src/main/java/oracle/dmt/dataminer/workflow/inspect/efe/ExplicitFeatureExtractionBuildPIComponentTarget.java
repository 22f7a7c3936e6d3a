package oracle.dmt.dataminer.workflow.inspect.efe;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

/**
 * A custom panel interface built with single element combo line, The panel containing this component is associated with
 * a custom property (ie a single line of PI). This PI is being displayed within a PI section when the PI property is
 * selected. The Label associated with this combobox is the field label defined for the property.
 * 
 */
public class ExplicitFeatureExtractionBuildPIComponentTarget extends PIComponent {

	/**
	 * The panel stays empty when the model does not resolve to an EFE build node.
	 */
	@Override
	public void onInitialize(PropertyModel model) {
		_gui = new ExplicitFeatureExtractionBuildPIComponentTargetPanel(model);
	}

	/**
	 * Rebuilds the model list and the case id combo from the node's current data.
	 */
	@Override
	public void onUpdate(PropertyModel model) {
		((ExplicitFeatureExtractionBuildPIComponentTargetPanel) _gui).resetModelSettingsTable(model);
	}

}
