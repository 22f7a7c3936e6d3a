/*
 * Supplies a CompareClustersMainPanel built from this editor and its context as the viewer, and on
 * refresh runs the base refresh before reloading _gui.
 */
package oracle.dmt.dataminer.mviewer.clustering.compare;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

public class CompareClustersViewerEditor extends AbstractModelEditor {

	@Override
	public void refresh() {
		super.refresh();
		_gui.reload();
	}

	@Override
	protected DataMinerViewGUI getViewer() {

		return new CompareClustersMainPanel(this, getContext());

	}
}
