package oracle.dmt.dataminer.mviewer.arrules.itemsets;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

/**
 * This class represents the editor for viewing the ItemSets.
 *
 */
public class ARItemSetsEditor extends AbstractModelEditor {

  /**
   * Returns the constructed AR items view GUI.
   * @return ARItemSetsMainPanel
   */
  @Override
  protected DataMinerViewGUI getViewer() {
    return new ARItemSetsMainPanel(this, getContext());
  }

  @Override
  public void refresh() {
    super.refresh();
    // The panel reloads only after the base refresh has run, so the load sees the refreshed state.
    _gui.load();
  }
}
