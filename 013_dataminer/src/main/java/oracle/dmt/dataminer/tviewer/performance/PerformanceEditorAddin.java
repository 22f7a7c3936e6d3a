/*
 * Binds the performance measure to the shared test editor addin base. The tab's menu spec is
 * titled from the performance metrics resource text and uses the addin's icon.
 */
package oracle.dmt.dataminer.tviewer.performance;

import oracle.dmt.dataminer.tviewer.AbstractTestEditorAddin;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.util.MenuSpec;

/**
 * Editor addin for the performance test viewer tab.
 */
public class PerformanceEditorAddin extends AbstractTestEditorAddin {

    public PerformanceEditorAddin() {
        super(MeasureType.PERFORMANCE);
    }

    @Override
    public synchronized MenuSpec getMenuSpecification() {
        // The spec is created once, lazily. Because the method is synchronized, concurrent first
        // calls share one instance.
        if (_mspec == null) {
            _mspec = new MenuSpec(TestViewerLrb.get("TEST_VIEWER_PERFORMANCE_METRICS_TAB"), getIcon());
        }
        return _mspec;
    }
}
