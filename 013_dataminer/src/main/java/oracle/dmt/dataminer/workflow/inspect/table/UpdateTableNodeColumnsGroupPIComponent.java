/*
 * Supplies the inspector component for the update-table node's columns group: initialization
 * builds a columns panel from the property model, and later updates refresh that panel.
 */
package oracle.dmt.dataminer.workflow.inspect.table;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class UpdateTableNodeColumnsGroupPIComponent extends PIComponent
{
  public UpdateTableNodeColumnsGroupPIComponent()
  {
    super();
  }

  @Override
  public void onInitialize(PropertyModel model)
  {
    _gui = new UpdateTableNodeColumnsGroupPIComponentPanel(model);
  }

  @Override
  public void onUpdate(PropertyModel model)
  {
    // The cast relies on onInitialize having already stored this panel type in _gui.
    UpdateTableNodeColumnsGroupPIComponentPanel panel = (UpdateTableNodeColumnsGroupPIComponentPanel)_gui;
    panel.updateUI(model);
  }
}
