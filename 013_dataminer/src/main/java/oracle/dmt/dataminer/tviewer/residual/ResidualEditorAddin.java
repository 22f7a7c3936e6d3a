/*
 * Binds the residual measure to the shared test editor addin base. It supplies a menu spec titled
 * from the residual tab's resource text, with the addin's icon.
 */
package oracle.dmt.dataminer.tviewer.residual;

import oracle.dmt.dataminer.tviewer.AbstractTestEditorAddin;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.util.MenuSpec;

/**
 * Editor addin for the residual test viewer tab.
 */
public class ResidualEditorAddin extends AbstractTestEditorAddin {

    public ResidualEditorAddin() {
        super(MeasureType.RESIDUAL);
    }

    @Override
    public synchronized MenuSpec getMenuSpecification() {
        // The spec is built lazily on the first call and then reused. Synchronization stops
        // concurrent callers from building two.
        if (_mspec == null) {
            _mspec = new MenuSpec(TestViewerLrb.get("TEST_VIEWER_RESIDUAL_TAB"), getIcon());
        }
        return _mspec;
    }
}
