/*
 * Inspector component that builds the association model-settings panel on initialize and, on each
 * update, resets that panel's settings table from the new property model.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class AssociationBuildPIComponentItem extends PIComponent
{
  public void onInitialize(PropertyModel pm)
  {  
    _gui = new AssociationBuildPIComponentItemPanel(pm);
  }

  public void onUpdate(PropertyModel pm)
  {
    ((AssociationBuildPIComponentItemPanel)_gui).resetModelSettingsTable(pm);
  }
}
