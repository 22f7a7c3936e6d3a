/*
 * Shows the regression build panel: onInitialize must run first to create _gui, because onUpdate
 * casts it and resets its model settings table.
 */
package oracle.dmt.dataminer.workflow.inspect.regression;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class RegressionBuildPIComponentBuild extends PIComponent
{
  public void onInitialize(PropertyModel propertyModel) {
    _gui = new RegressionBuildPIComponentBuildPanel(propertyModel);
  }
  
  public void onUpdate(PropertyModel propertyModel) {
    ((RegressionBuildPIComponentBuildPanel)_gui).resetModelSettingsTable(propertyModel);
  }
  
}
