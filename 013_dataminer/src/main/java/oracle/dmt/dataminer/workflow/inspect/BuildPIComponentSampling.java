package oracle.dmt.dataminer.workflow.inspect;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.SamplingSettingsPanel;

public class BuildPIComponentSampling extends PIComponent
{
    /**
     * A null model leaves _gui unset, and onUpdate casts _gui without a check, so it must only
     * follow a successful initialize.
     */
    public void onInitialize(PropertyModel propertyModel) {
        if (propertyModel == null) {
          return;
        }

        // Set the GUI to the sampling panel
        this._gui = new SamplingSettingsPanel(propertyModel);            
    }

    /**
     * Reloads the sampling panel (without checking to make sure the sampling panel !=
     * null)
     *
     * @param propertyModel
     */

    public void onUpdate(PropertyModel propertyModel) {

        ((SamplingSettingsPanel)this._gui).reload(propertyModel);

    }
}
