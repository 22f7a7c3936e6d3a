/*
 * Inspector component that creates the case id panel on initialization, and on each update has the
 * panel refresh its model list and reload its controls.
 */
package oracle.dmt.dataminer.workflow.inspect.feature;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class FeatureExtractionBuildPIComponentTarget extends PIComponent
{

  @Override
  public void onInitialize(PropertyModel model)
  {
    _gui = new FeatureExtractionBuildPIComponentTargetPanel(model);
  }

  @Override
  public void onUpdate(PropertyModel model)
  {
    ((FeatureExtractionBuildPIComponentTargetPanel) _gui).resetModelSettingsTable(model);
  }
}
