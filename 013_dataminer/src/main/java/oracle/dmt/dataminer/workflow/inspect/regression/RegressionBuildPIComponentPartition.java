/*
 * Shows a partition panel only for regression partitioned-build proxy models; for null or any
 * other model, onInitialize leaves _gui unset. onUpdate casts _gui and calls updatePI, so it
 * depends on onInitialize having created the panel.
 */
package oracle.dmt.dataminer.workflow.inspect.regression;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.build.PartitionPanel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class RegressionBuildPIComponentPartition extends PIComponent
{
  
  public RegressionBuildPIComponentPartition()
  {
    super();
  }

  public void onInitialize(PropertyModel propertyModel)
  {
    if (propertyModel == null)
      return;
    if (!(propertyModel instanceof WorkflowRegressionPartitionedBuildNodePropertyProxyModel)) {
      return;
    }
    _gui = new PartitionPanel(propertyModel);
  }

  public void onUpdate(PropertyModel propertyModel)
  {
    ((PartitionPanel)_gui).updatePI(propertyModel);
  }

}
