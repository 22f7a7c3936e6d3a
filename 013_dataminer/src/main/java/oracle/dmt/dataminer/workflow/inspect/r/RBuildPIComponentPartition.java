/*
 * Inspector component that shows a PartitionPanel, built only for partitioned R build proxy
 * models, and passes each later property model to that panel.
 */
package oracle.dmt.dataminer.workflow.inspect.r;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.build.PartitionPanel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class RBuildPIComponentPartition extends PIComponent {
  @Override
  public void onInitialize(PropertyModel pim) {
    if (pim == null)
      return;
    if (!(pim instanceof WorkflowRPartitionedBuildNodePropertyProxyModel))
      return;
    _gui = new PartitionPanel(pim);
  }

  @Override
  public void onUpdate(PropertyModel pim) {
    ((PartitionPanel)_gui).updatePI(pim);
  }
}
