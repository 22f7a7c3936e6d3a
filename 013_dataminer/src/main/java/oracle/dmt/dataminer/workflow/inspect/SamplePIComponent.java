/*
 * Inspector component for sample settings that creates a SamplePIComponentPanel on initialization
 * and forwards each update to it.
 */
package oracle.dmt.dataminer.workflow.inspect;

import oracle.bali.inspector.PropertyModel;

public class SamplePIComponent extends PIComponent {
    public SamplePIComponent() {
        super();
    }

    @Override
    public void onInitialize(PropertyModel model) {
        _gui = new SamplePIComponentPanel(model);
    }

    @Override
    public void onUpdate(PropertyModel model) {
        ((SamplePIComponentPanel) _gui).updateUI(model);
    }
}
