/*
 * Property inspector component for the partition section of a clustering build; onInitialize
 * creates a PartitionPanel only when the model is a
 * WorkflowClusteringPartitionedBuildNodePropertyProxyModel, and onUpdate hands later models to
 * that panel's updatePI.
 */
package oracle.dmt.dataminer.workflow.inspect.clustering;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.build.PartitionPanel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

/*
 * Partition Channel Property Inspector Class
 */
public class ClusteringBuildPIComponentPartition extends PIComponent {

    @Override
    public void onInitialize(PropertyModel model) {
        if( model == null ) {
            return;
        }
        Object nModel = model;
        if( !(nModel instanceof WorkflowClusteringPartitionedBuildNodePropertyProxyModel ) ) {
            return;
        }
        _gui = new PartitionPanel( model );
    }

    @Override
    public void onUpdate(PropertyModel model) {
        ( (PartitionPanel) _gui ).updatePI( model );
    }

}
