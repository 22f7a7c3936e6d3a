/*
 * Inspector component that builds a test panel from the property model and refreshes it on each
 * update.
 */
package oracle.dmt.dataminer.workflow.inspect.r;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class RBuildPIComponentTest extends PIComponent {

  @Override
  public void onInitialize(PropertyModel pim) {
   _gui = new RBuildPIComponentTestPanel(pim);
  }

  @Override
  public void onUpdate(PropertyModel pim) {
    ((RBuildPIComponentTestPanel)_gui).updateUI(pim);
  }       
}
