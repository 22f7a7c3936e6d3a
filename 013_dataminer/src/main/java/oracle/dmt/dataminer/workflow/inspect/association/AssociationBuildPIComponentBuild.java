/*
 * Creates an AssociationBuildPIComponentBuildPanel on initialize, then on each update has that
 * same panel reset its model settings table. onUpdate casts _gui, so onInitialize must run first.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class AssociationBuildPIComponentBuild extends PIComponent {

	@Override
	public void onInitialize(PropertyModel propModel) {
		_gui = new AssociationBuildPIComponentBuildPanel(propModel);
	}

	@Override
	public void onUpdate(PropertyModel propModel) {
		((AssociationBuildPIComponentBuildPanel)_gui).resetModelSettingsTable(propModel);
	}
}
