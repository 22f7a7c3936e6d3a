/*
 * Builds a DynamicAnomalyNodePredictionPanel as the inspector GUI on initialization and refreshes
 * it on each update; onUpdate casts _gui to that panel, so onInitialize must run first.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.anomaly;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

/**
 * Anomaly Prediction PI Component 
 */
public class DynamicAnomalyNodePredictPIComponent extends PIComponent
{
  /**
   * Constructor
   */
  public DynamicAnomalyNodePredictPIComponent()
  {
    super();
  }

  public void onInitialize(PropertyModel propertyModel)
  {
    _gui = new DynamicAnomalyNodePredictionPanel(propertyModel);
  }

  public void onUpdate(PropertyModel propertyModel)
  {
    ((DynamicAnomalyNodePredictionPanel)_gui).updateUI(propertyModel);
  }
}
