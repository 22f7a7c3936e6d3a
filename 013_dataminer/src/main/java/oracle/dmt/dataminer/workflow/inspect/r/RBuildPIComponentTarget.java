/*
 * Inspector component that builds a target panel from the property model and reloads it on each
 * update.
 */
package oracle.dmt.dataminer.workflow.inspect.r;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class RBuildPIComponentTarget extends PIComponent {

  @Override
  public void onInitialize(PropertyModel pim) {
    _gui = new RBuildPIComponentTargetPanel(pim);
  }

  @Override
  public void onUpdate(PropertyModel pim) {
    ((RBuildPIComponentTargetPanel)_gui).reloadUI(pim);
  }
}
