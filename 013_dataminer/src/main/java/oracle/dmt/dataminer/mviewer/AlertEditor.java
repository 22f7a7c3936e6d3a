/*
 * Model editor that builds an alert viewer panel and reloads its alert table after every base
 * refresh.
 */
package oracle.dmt.dataminer.mviewer;

import oracle.dmt.dataminer.DataMinerViewGUI;

public class AlertEditor extends AbstractModelEditor {

    @Override
    protected DataMinerViewGUI getViewer() {
        return new AlertViewerPanel(this, getContext());
    }

    @Override
    public void refresh() {
        super.refresh();
        _gui.load();
    }
}
