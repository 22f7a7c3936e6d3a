/*
 * Inspector component whose onInitialize builds the feature extraction panel from the property
 * model and whose onUpdate has that panel reset its model settings table.
 */
package oracle.dmt.dataminer.workflow.inspect.feature;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class FeatureExtractionBuildPIComponentBuild extends PIComponent 
{
 
  public FeatureExtractionBuildPIComponentBuild()
  {
    super();
  }

  public void onInitialize(PropertyModel model)
  {
    _gui = new FeatureExtractionBuildPIComponentBuildPanel(model);
  }

  /**
   * Needs onInitialize to have run first, since it casts _gui to the panel type.
   */
  public void onUpdate(PropertyModel model)
  {
   ((FeatureExtractionBuildPIComponentBuildPanel)_gui).resetModelSettingsTable(model);
  }

}
