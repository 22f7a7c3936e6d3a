package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

/**
 * Editor of the coefficient viewer: the coefficients (or probabilities) of the model selected in
 * the navigator, per target value or feature.
 */
public class CoefficientEditor extends AbstractModelEditor {

    public CoefficientEditor() {
        super();
    }

    @Override
    public void refresh() {
        super.refresh();
        // _gui is null until the viewer has been created, so an early refresh only does the base
        // work.
        if (_gui != null) {
            ((CoefViewerMainPanel)_gui).prepareReload();
        }
    }

    @Override
    protected DataMinerViewGUI getViewer() {
        return new CoefViewerMainPanel(this, getContext());
    }

    /**
     * Marks the editor for refresh when it shows the given model (e.g. after one of its features
     * was renamed in another viewer).
     */
    public void reload(String modelSchema, String modelName) {
        if (_gui != null) {
            ((CoefViewerMainPanel)_gui).reload(modelSchema, modelName);
        }
    }
}
