package oracle.dmt.dataminer.mviewer.compare;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

/**
 * Custom editor for viewing Coefficients panel for model.
 * This editor loads a model that is been selected from the navigation tree.
 */
public class CompareEditor extends AbstractModelEditor {
    /**
     * This method is called when the editor is refreshed.
     */
    @Override
    public void refresh() {
        super.refresh();
        // _gui is null until the viewer has been created, so an early refresh only does the base
        // work. The cast holds because getViewer only ever returns a CoefCompareMainPanel.
        if (_gui != null)
            ((CoefCompareMainPanel) _gui).prepareReload();
    }

    /**
     * This method is called when an editor has been opened.
     * Returns a new instance of Coefficients Panel Viewer
     * @return a new instance of coefficients panel Viewer
     */
    @Override
    protected DataMinerViewGUI getViewer() {
        // A new panel is built on each call, so nothing carries over from a previous viewer.
        return new CoefCompareMainPanel(this, getContext());
    }
}
