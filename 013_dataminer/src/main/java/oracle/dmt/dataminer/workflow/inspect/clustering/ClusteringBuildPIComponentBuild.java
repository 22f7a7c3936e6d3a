package oracle.dmt.dataminer.workflow.inspect.clustering;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

/**
 * Property Inspector tab for model building.
 *
 */
public class ClusteringBuildPIComponentBuild extends PIComponent {
  
  /**
   * Initialize panel with Build data mining node and algorithm settings GUI components.
   *
   * @param model PropertyModel
   */
  public void onInitialize(PropertyModel model) {
    // onUpdate casts _gui to this panel type, so onInitialize must run before any update.
    _gui = new ClusteringBuildPIComponentBuildPanel(model);
  }

  /**
   * Resets the model settings table for the given model.
   *
   * @param model PropertyModel
   */
  public void onUpdate(PropertyModel model) {
    ( (ClusteringBuildPIComponentBuildPanel)_gui).resetModelSettingsTable(model);
  }
}
