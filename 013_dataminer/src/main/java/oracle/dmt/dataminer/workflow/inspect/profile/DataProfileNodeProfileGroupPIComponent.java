/*
 * Inspector component for a data profile node's profile group. onInitialize creates the panel into
 * _gui, and onUpdate casts _gui back to that panel to refresh it. For this reason onInitialize
 * must run before onUpdate.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class DataProfileNodeProfileGroupPIComponent extends PIComponent {
    @Override
    public void onInitialize(PropertyModel propertyModel) {
        _gui = new DataProfileNodeProfileGroupPIComponentPanel(propertyModel);
    }

    @Override
    public void onUpdate(PropertyModel propertyModel) {
        DataProfileNodeProfileGroupPIComponentPanel gui =
            (DataProfileNodeProfileGroupPIComponentPanel) _gui;
        gui.updateUI(propertyModel);
    }

}
