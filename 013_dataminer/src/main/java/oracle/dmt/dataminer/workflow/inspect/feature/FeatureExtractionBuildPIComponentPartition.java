/*
 * Inspector component that shows a PartitionPanel, but only for partitioned feature extraction
 * proxy models; for any other model onInitialize leaves _gui unset. onUpdate casts _gui and
 * forwards the new model to the panel, so it relies on _gui holding a PartitionPanel.
 */
package oracle.dmt.dataminer.workflow.inspect.feature;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.build.PartitionPanel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class FeatureExtractionBuildPIComponentPartition extends PIComponent
{

  @Override
  public void onInitialize(PropertyModel model)
  {
    if (model == null)
    {
      return;
    }
    else if (!(model instanceof WorkflowFeatureExtractionPartitionedBuildNodePropertyProxyModel))
    {
      return;
    }
    
    _gui = new PartitionPanel(model);

  }

  @Override
  public void onUpdate(PropertyModel model)
  {
    ((PartitionPanel) _gui).updatePI(model);
  }
}
