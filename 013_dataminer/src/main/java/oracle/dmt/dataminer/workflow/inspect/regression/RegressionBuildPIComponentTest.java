/*
 * Property-inspector component for a regression build: onInitialize builds a
 * RegressionBuildPIComponentTestPanel from the model into _gui, and onUpdate passes each later
 * model to that same panel.
 */
package oracle.dmt.dataminer.workflow.inspect.regression;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

/**
 * This class represents the build PI component.
 */
public class RegressionBuildPIComponentTest  extends PIComponent {
  
    public RegressionBuildPIComponentTest() { }

    @Override
    public void onInitialize(final PropertyModel model) {
        _gui = new RegressionBuildPIComponentTestPanel(model);
    }

    @Override
    public void onUpdate(final PropertyModel model) {
        ((RegressionBuildPIComponentTestPanel)_gui).upadteUI(model);
    }

}
