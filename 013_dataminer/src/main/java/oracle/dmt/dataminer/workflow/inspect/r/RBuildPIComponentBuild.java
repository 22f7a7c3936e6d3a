package oracle.dmt.dataminer.workflow.inspect.r;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

/**
 * Property inspector component for the custom R build settings group.
 */
public class RBuildPIComponentBuild extends PIComponent
{
  public RBuildPIComponentBuild()
  {
    super();
  }

  /**
   * Initialize the property group for the custom R mining settings.
   * 
   * @param model 
   *          The property model to store user selections.
   */
  public void onInitialize(PropertyModel model)
  {
    // onUpdate casts _gui to this panel type, so onInitialize must run before any update.
    _gui = new RBuildPIComponentBuildPanel(model);
  }

  /**
   * When the node is updated, reset the model settings table.
   * 
   * @param model
   *          The property model storing the current value of the property.
   */
  public void onUpdate(PropertyModel model)
  {
    ((RBuildPIComponentBuildPanel)_gui).resetModelSettingsTable(model);
  }
}
