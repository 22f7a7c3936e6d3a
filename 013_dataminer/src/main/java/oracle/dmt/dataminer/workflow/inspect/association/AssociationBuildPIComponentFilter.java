/*
 * Builds and refreshes the association-rules filter panel for the property inspector. onInitialize
 * creates a ModelARFilterPanel with an empty settings map unless the model is null. onUpdate gives
 * the panel a new empty map and then reloads it from the model.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import java.util.HashMap;
import java.util.Map;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.CommonSettingDataObject;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.ModelARFilterPanel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class AssociationBuildPIComponentFilter extends PIComponent{
	public AssociationBuildPIComponentFilter() {
	}

	@Override
	public void onInitialize(PropertyModel model) {
		if (model == null) {
			return;
		}
		Map<String, CommonSettingDataObject> map = new HashMap<String, CommonSettingDataObject>();
		_gui = new ModelARFilterPanel(model, map);
	}

	@Override
	public void onUpdate(PropertyModel model) {
		// Requires that onInitialize has already set _gui, since _gui is cast without a check.
		Map<String, CommonSettingDataObject> map = new HashMap<String, CommonSettingDataObject>();
		((ModelARFilterPanel) _gui).setStateMap(map);
		((ModelARFilterPanel) _gui).reload(model);
	}
}
