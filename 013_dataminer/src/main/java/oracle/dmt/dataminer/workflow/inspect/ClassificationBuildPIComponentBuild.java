package oracle.dmt.dataminer.workflow.inspect;

import oracle.bali.inspector.PropertyModel;

/**
 * The build component of a classification build node's Properties: the
 * ClassificationBuildPIComponentBuildPanel.
 */
public class ClassificationBuildPIComponentBuild extends PIComponent
{
  public void onInitialize(PropertyModel propertyModel) {
    _gui = new ClassificationBuildPIComponentBuildPanel(propertyModel);
  }

  public void onUpdate(PropertyModel propertyModel) {
    ((ClassificationBuildPIComponentBuildPanel)_gui).reloadUI(propertyModel);
  }
}
