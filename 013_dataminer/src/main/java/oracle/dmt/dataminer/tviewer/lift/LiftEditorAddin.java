/*
 * Binds the lift measure to the shared test editor addin base. It gives the tab a menu spec titled
 * from the lift tab's resource text, with the addin's icon.
 */
package oracle.dmt.dataminer.tviewer.lift;

import oracle.dmt.dataminer.tviewer.AbstractTestEditorAddin;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.util.MenuSpec;

/**
 * Editor addin for the lift test viewer tab.
 */
public class LiftEditorAddin extends AbstractTestEditorAddin {

    public LiftEditorAddin() {
        super(MeasureType.LIFT);
    }

    @Override
    public synchronized MenuSpec getMenuSpecification() {
        // The spec is made on the first call and reused after that. Synchronization keeps
        // concurrent callers from making two.
        if (_mspec == null) {
            _mspec = new MenuSpec(TestViewerLrb.get("TEST_VIEWER_LIFT_TAB"), getIcon());
        }
        return _mspec;
    }
}
