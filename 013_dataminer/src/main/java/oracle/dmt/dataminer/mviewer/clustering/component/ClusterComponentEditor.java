package oracle.dmt.dataminer.mviewer.clustering.component;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

public class ClusterComponentEditor extends AbstractModelEditor {

    public ClusterComponentEditor() {
    }

  /**
   * Refreshes the model and the view.
   */
  public void refresh() {
      super.refresh();
      // The viewer is reloaded only once _gui is set. Before that, only the superclass refresh
      // runs.
      if (_gui != null) {
          _gui.reload();
      }
  }

  /**
   * Gets the DataMinerViewGUI associated with this model.
   * @return The model GUI.
   */
  @Override
  protected DataMinerViewGUI getViewer() {
      // Each call builds a new main panel bound to this editor and its context.
      return new ClusterComponentViewerMainPanel(this, getContext());
  }
}
