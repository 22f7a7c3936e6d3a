package oracle.dmt.dataminer.workflow.inspect;

import oracle.bali.inspector.PropertyModel;

/**
 * The target component of a classification build node's Properties: the
 * ClassificationBuildPIComponentTargetPanel.
 */
public class ClassificationBuildPIComponentTarget extends PIComponent
{
  public void onInitialize(PropertyModel propertyModel) {
    _gui = new ClassificationBuildPIComponentTargetPanel(propertyModel);
  }

  public void onUpdate(PropertyModel propertyModel) {
    ((ClassificationBuildPIComponentTargetPanel)_gui).resetModelSettingsTable(propertyModel);
  }
}
