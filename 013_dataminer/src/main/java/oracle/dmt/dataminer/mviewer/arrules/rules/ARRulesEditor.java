/*
 * Editor for association rules whose view is an ARRulesMainPanel; a refresh runs the base refresh
 * and then reloads that view.
 */
package oracle.dmt.dataminer.mviewer.arrules.rules;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

public class ARRulesEditor extends AbstractModelEditor {

  @Override
  public void refresh() {
    super.refresh();
    _gui.load();
  }

  @Override
  protected DataMinerViewGUI getViewer() {
    return new ARRulesMainPanel(this, getContext());
  }  
}
