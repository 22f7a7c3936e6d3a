/*
 * Property inspector component for the clustering build target section: onInitialize creates a
 * ClusteringBuildPIComponentTargetPanel, and each onUpdate has that panel refetch its models and
 * reload.
 */
package oracle.dmt.dataminer.workflow.inspect.clustering;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

/*
 * Target Channel Property Inspector Class
 */
public class ClusteringBuildPIComponentTarget extends PIComponent {

    @Override
    public void onInitialize(PropertyModel model) {
        _gui = new ClusteringBuildPIComponentTargetPanel(model);
    }

    @Override
    public void onUpdate(PropertyModel model) {
        ((ClusteringBuildPIComponentTargetPanel) _gui).resetModelSettingsTable(model);
    }

}
