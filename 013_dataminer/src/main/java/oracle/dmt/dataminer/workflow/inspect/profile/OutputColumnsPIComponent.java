/*
 * Hosts the profile output columns panel in the inspector, creating it from the model on
 * initialization and reloading it through updateUI on each update.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class OutputColumnsPIComponent extends PIComponent {
    @Override
    public void onInitialize(PropertyModel model) {
        _gui = new OuputProfileColumnsPanel(model);
    }

    @Override
    public void onUpdate(PropertyModel model) {
        ((OuputProfileColumnsPanel) _gui).updateUI(model);
    }
}
