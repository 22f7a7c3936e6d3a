/*
 * Creates a DynamicOutputPanel for the model when initialized and passes later model updates to
 * it. onUpdate casts _gui, so it needs onInitialize to have run first.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class DynamicNodeOutputPIComponent extends PIComponent {

    @Override
    public void onInitialize(PropertyModel model) {
        _gui = new DynamicOutputPanel(model);
    }

    @Override
    public void onUpdate(PropertyModel model) {
        ((DynamicOutputPanel)_gui).updateUI(model);
    }

}
