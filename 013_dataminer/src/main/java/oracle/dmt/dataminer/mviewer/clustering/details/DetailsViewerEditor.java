/*
 * Editor that creates a details viewer for its context and, on refresh, also reloads that viewer
 * when one exists.
 */
package oracle.dmt.dataminer.mviewer.clustering.details;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

@SuppressWarnings("serial")
public class DetailsViewerEditor extends AbstractModelEditor {

  @Override
  public void refresh() {
    super.refresh();
    if (_gui != null) {
      _gui.reload();
    }
  }
		
	@Override
	protected DataMinerViewGUI getViewer() {
		return new DetailsViewer(this,this.getContext());
	}
 
}
