/*
 * Creates the prediction panel for a property model and sends later model updates to it.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.predict;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class DynamicPredictNodePredictPIComponent
  extends PIComponent
{
  public void onInitialize(PropertyModel model)
  {
    this._gui = new DynamicPredictNodePredictionPanel(model);
  }
  
  /**
   * This assumes onInitialize has already run; otherwise _gui is not a
   * DynamicPredictNodePredictionPanel.
   */
  public void onUpdate(PropertyModel model)
  {
    ((DynamicPredictNodePredictionPanel)this._gui).updateUI(model);
  }
}
