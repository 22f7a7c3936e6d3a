package oracle.dmt.dataminer.workflow.inspect.anomaly;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

/**
 * Property inspector component for the build settings of the AnomalyBuild node
 */
public class AnomalyBuildPIComponentBuild extends PIComponent {

  /**
   * create the gui on initialize
   * @param pModel the property model
   */
  @Override
  public void onInitialize(PropertyModel pModel) {
    // onUpdate casts _gui to AnomalyBuildPIComponentBuildPanel, so the field must hold that type
    // once initialized.
    _gui = new AnomalyBuildPIComponentBuildPanel(pModel);
  }

  /**
   * update the table on update
   * @param pModel the property model
   */
  @Override
  public void onUpdate(PropertyModel pModel) {
    ((AnomalyBuildPIComponentBuildPanel) _gui).resetModelSettingsTable(pModel);
  }
}
