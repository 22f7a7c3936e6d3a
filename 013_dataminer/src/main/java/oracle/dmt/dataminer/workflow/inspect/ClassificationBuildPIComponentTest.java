package oracle.dmt.dataminer.workflow.inspect;

import oracle.bali.inspector.PropertyModel;

/**
 * The test component of a classification build node's Properties: the
 * ClassificationBuildPIComponentTestPanel.
 */
public class ClassificationBuildPIComponentTest extends PIComponent
{
  public void onInitialize(PropertyModel propertyModel) {
    _gui = new ClassificationBuildPIComponentTestPanel(propertyModel);
  }

  public void onUpdate(PropertyModel propertyModel) {
    ((ClassificationBuildPIComponentTestPanel)_gui).upadteUI(propertyModel);
  }
}
