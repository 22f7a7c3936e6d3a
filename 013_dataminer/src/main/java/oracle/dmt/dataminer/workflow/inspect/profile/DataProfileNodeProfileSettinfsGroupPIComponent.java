/*
 * Wraps the data profile settings panel as an inspector component: onInitialize builds the panel
 * from the property model and stores it in _gui, and onUpdate casts _gui back to that panel to
 * refresh it, so onUpdate relies on onInitialize having run first.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class DataProfileNodeProfileSettinfsGroupPIComponent extends PIComponent {
 
  public DataProfileNodeProfileSettinfsGroupPIComponent() 
  {
  }

  @Override
  public void onInitialize(PropertyModel model) {
    _gui = new DataProfileNodeProfileSettinfsGroupPIComponentPanel(model);
  }

  @Override
  public void onUpdate(PropertyModel model) {
    ((DataProfileNodeProfileSettinfsGroupPIComponentPanel)_gui).updateUI(model);
  }

}
