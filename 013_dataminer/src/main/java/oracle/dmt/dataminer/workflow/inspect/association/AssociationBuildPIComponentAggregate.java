/*
 * Inspector component that hosts a ModelARAggregatePanel for a property model. onInitialize builds
 * the panel with a fresh empty state map and skips a null model. onUpdate gives the existing panel
 * a new empty map and then reloads it from the new model.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import java.util.HashMap;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.ModelARAggregatePanel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class AssociationBuildPIComponentAggregate extends PIComponent {

    public AssociationBuildPIComponentAggregate() {
        super();
    }

	@Override
	public void onInitialize(PropertyModel propModel) {

		// With a null model, _gui stays unassigned.
		if(propModel == null)
			return;

		HashMap aggregateStateMap = new HashMap<>();

		_gui = new ModelARAggregatePanel(propModel, aggregateStateMap);

	}

	@Override
	public void onUpdate(PropertyModel propModel) {

		// A new empty map is created on each update rather than reusing the one from
		// initialization.
		HashMap aggregateStateMap = new HashMap<>();

		((ModelARAggregatePanel) _gui).setStateMap(aggregateStateMap);
		((ModelARAggregatePanel) _gui).reload(propModel);
	}
}
