/*
 * Picks the concrete settings editor for the current model state: an R model gets an
 * RModelSettingsPanel, any other type gets the under-construction placeholder. The chosen panel is
 * loaded before it replaces this panel's content, and addClientPanel registers this panel with the
 * shared panel state.
 */
package oracle.dmt.dataminer.workflow.dialog.build.extensible;

import oracle.dmt.dataminer.workflow.dialog.build.AbstractModelSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.CommonSettingDataObject;
import oracle.dmt.dataminer.workflow.dialog.build.extensible.r.RModelSettingsPanel;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;

public class MainExtensibleSettingsPanel
  extends AbstractModelSettingsPanel
{
  public MainExtensibleSettingsPanel(AdvancedSettingsPanel parent)
  {
    super(parent);
  }
  
  public void initializeFromState(CommonSettingDataObject currentState)
  {
    AbstractPropertiesPanel panel;
    // The type test uses the state's model, while the R panel is built from this panel's own
    // getModelType().
    if ((currentState.getModelType() instanceof RModelType)) {
      panel = new RModelSettingsPanel(this.parentPanel, getModelType());
    } else {
      panel = createModelUnderConstructionPanel();
    }
    panel.load();
    replaceContent(panel);
  }
  
  protected void addClientPanel()
  {
    getPanelState().addModelPanel(this);
  }
}
