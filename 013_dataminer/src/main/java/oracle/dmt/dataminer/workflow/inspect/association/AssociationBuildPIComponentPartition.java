/*
 * Inspector component for partition settings that creates a PartitionPanel for a
 * WorkflowAssociationPartitionedBuildNodePropertyProxyModel and passes later updates on to that
 * panel.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.build.PartitionPanel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class AssociationBuildPIComponentPartition extends PIComponent
{
  public void onInitialize(PropertyModel pm)
  { 
    // For a null model or any other model type, no panel is created here.
    if (pm== null)
    {
      return;
    }
    
    if(!(pm instanceof WorkflowAssociationPartitionedBuildNodePropertyProxyModel))
    {
      return;
    }
    
    _gui = new PartitionPanel(pm);
  }

  public void onUpdate(PropertyModel pm)
  {
    ((PartitionPanel)_gui).updatePI(pm);
  }
}
