/*
 * Shows the regression target panel: onInitialize creates it from the property model, and onUpdate
 * casts _gui and resets its model settings table.
 */
package oracle.dmt.dataminer.workflow.inspect.regression;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class RegressionBuildPIComponentTarget extends PIComponent
{
  public void onInitialize(PropertyModel propertyModel) {
    _gui = new RegressionBuildPIComponentTargetPanel(propertyModel);
  }
   
  public void onUpdate(PropertyModel propertyModel) {
    ((RegressionBuildPIComponentTargetPanel)_gui).resetModelSettingsTable(propertyModel);
  }
}
