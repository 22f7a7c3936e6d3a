/*
 * Inspector component for the create-table columns group. onInitialize must run first: it builds
 * the panel that onUpdate casts and refreshes with each new model.
 */
package oracle.dmt.dataminer.workflow.inspect.table;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class CreateTableNodeColumnsGroupPIComponent extends PIComponent
{
  public void onInitialize(PropertyModel model)
  {
    this._gui = new CreateTableNodeColumnsGroupPIComponentPanel(model);
  }

  public void onUpdate(PropertyModel model) {
    ((CreateTableNodeColumnsGroupPIComponentPanel)this._gui).updateUI(model);
  }
}
