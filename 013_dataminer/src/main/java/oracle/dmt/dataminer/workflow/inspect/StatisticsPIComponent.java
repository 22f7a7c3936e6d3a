/*
 * Inspector component for statistics that builds a StatisticsPIComponentPanel when initialized and
 * passes each later model update to that panel's updateUI.
 */
package oracle.dmt.dataminer.workflow.inspect;

import oracle.bali.inspector.PropertyModel;

public class StatisticsPIComponent extends PIComponent {
    public StatisticsPIComponent() {
        super();
    }

    @Override
    public void onInitialize(PropertyModel model) {
        _gui = new StatisticsPIComponentPanel(model);
    }

    @Override
    public void onUpdate(PropertyModel model) {
        ((StatisticsPIComponentPanel) _gui).updateUI(model);
    }
}
