/*
 * Inspector component for the create-table spec group. onInitialize must run first: it builds the
 * panel that onUpdate casts and refreshes with each new model.
 */
package oracle.dmt.dataminer.workflow.inspect.table;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class CreateTableNodeSpecGroupPIComponent extends PIComponent {
  public void onInitialize(PropertyModel model) {
    this._gui = new CreateTableNodeSpecGroupPIComponentPanel(model);
  }

  public void onUpdate(PropertyModel model) {
    ((CreateTableNodeSpecGroupPIComponentPanel)this._gui).updateUI(model);
  }
}
