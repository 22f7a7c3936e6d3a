/*
 * Creates a DynamicNodePartitionPanel when initialized and forwards each model update to it. The
 * cast in onUpdate depends on onInitialize having set _gui first.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class DynamicNodePartitionPIComponent extends PIComponent {

    @Override
    public void onInitialize(PropertyModel model) {
        _gui = new DynamicNodePartitionPanel(model);
    }

    @Override
    public void onUpdate(PropertyModel model) {
        ((DynamicNodePartitionPanel)_gui).updateUI(model);
    }

}
