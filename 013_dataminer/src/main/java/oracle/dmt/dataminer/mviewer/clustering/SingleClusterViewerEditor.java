/*
 * Editor whose viewer is a SingleClusterMainPanel; refresh blocks the overlay, runs the base
 * refresh and then asks the GUI, if any, to reload.
 */
package oracle.dmt.dataminer.mviewer.clustering;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;
import oracle.javatools.ui.BlockingComponent;

public class SingleClusterViewerEditor  extends AbstractModelEditor {
    @Override
    public void refresh() {
        if (_overLayPanel != null)
            _overLayPanel.setState(BlockingComponent.State.BLOCKED);
        super.refresh();
        if (_gui != null)
           _gui.reload();
    }

    @Override
    protected DataMinerViewGUI getViewer() {
        return new SingleClusterMainPanel(this, this.getContext());
    }
}
