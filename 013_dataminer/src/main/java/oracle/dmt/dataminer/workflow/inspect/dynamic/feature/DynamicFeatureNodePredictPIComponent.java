/*
 * Inspector component for the dynamic feature node prediction panel: onInitialize creates the
 * panel for the model and onUpdate refreshes it, so onInitialize must run first.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.feature;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class DynamicFeatureNodePredictPIComponent
  extends PIComponent {

  @Override
  public void onInitialize(PropertyModel model) {
    _gui = new DynamicFeatureNodePredictionPanel(model);
  }

  @Override
  public void onUpdate(PropertyModel model) {
    DynamicFeatureNodePredictionPanel panel = 
                        (DynamicFeatureNodePredictionPanel)_gui;
    panel.updateUI(model);
  }
}
