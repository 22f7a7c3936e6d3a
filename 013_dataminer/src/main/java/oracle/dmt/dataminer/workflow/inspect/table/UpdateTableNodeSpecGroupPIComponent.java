/*
 * Supplies the inspector component for the update-table node's spec group: initialization builds a
 * spec panel from the model, and later updates refresh that panel.
 */
package oracle.dmt.dataminer.workflow.inspect.table;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class UpdateTableNodeSpecGroupPIComponent extends PIComponent
{
  public UpdateTableNodeSpecGroupPIComponent()
  {
    super();
  }

  @Override
  public void onInitialize(PropertyModel model)
  {
    _gui = new UpdateTableNodeSpecGroupPIComponentPanel(model);
  }

  @Override
  public void onUpdate(PropertyModel model)
  {
    // The cast relies on onInitialize having already stored this panel type in _gui.
    UpdateTableNodeSpecGroupPIComponentPanel panel = (UpdateTableNodeSpecGroupPIComponentPanel)_gui;
    panel.updateUI(model);
  }
}
