/*
 * Hosts the details viewer and reloads it when the editor refreshes.
 */
package oracle.dmt.dataminer.mviewer.svd.details;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

/**
 * Editor hosting the model details viewer.
 */
public class DetailsViewerEditor extends AbstractModelEditor {
    
    /**
     * Refresh the viewer. 
     */
    @Override
    public void refresh() {
        super.refresh();
        // _gui is null until a viewer has been created, so a refresh before that only runs the
        // base refresh.
        if (_gui != null) {
            _gui.reload();
        }
    }
 
    @Override
    protected DataMinerViewGUI getViewer() {
        // Each call builds a new DetailsViewer bound to this editor and its context.
        return new DetailsViewer(this,getContext());
    }
}
