/*
 * Registers the profit tab of the test viewer. The addin is tied to the profit measure type and
 * supplies a menu entry that is created lazily. On initialize it attaches a layout listener under
 * the dataminer.profit_costmatrix layout name for both test result and test comparison nodes
 * opened in this editor class.
 */
package oracle.dmt.dataminer.tviewer.profit;

import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.tviewer.AbstractTestEditorAddin;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.util.MenuSpec;

/**
 * Editor addin for the profit test viewer.
 */
public class ProfitEditorAddin extends AbstractTestEditorAddin {

    public ProfitEditorAddin() {
        super(MeasureType.PROFIT);
    }

    @Override
    public synchronized MenuSpec getMenuSpecification() {
        // Created once under the method's lock and then reused, so every caller gets the same
        // MenuSpec.
        if (_mspec == null) {
            _mspec = new MenuSpec(TestViewerLrb.get("TEST_VIEWER_PROFIT_TAB"), getIcon());
        }
        return _mspec;
    }

    /**
     * Adds a specific PreferredLayoutListener for the profit viewer, forcing the
     * property inspector to be shown.
     */
    @Override
    public void initialize() {
        super.initialize();
        EditorManager em = EditorManager.getEditorManager();

        // The same editor class and layout name are used for both node types, each with its own
        // listener instance.
        Class editorCls = getEditorClass();
        em.registerPreferredLayoutListener(TestResultNode.class, editorCls,
                                           "dataminer.profit_costmatrix",
                                           new MyPropertyPreferredLayoutListener());
        em.registerPreferredLayoutListener(TestCompareNode.class, editorCls,
                                           "dataminer.profit_costmatrix",
                                           new MyPropertyPreferredLayoutListener());
    }

    private static class MyPropertyPreferredLayoutListener implements PreferredLayoutListener {
        public void onInitializeLayout(PreferredLayoutEvent event) {
            // The property flag is stored as the string form of Boolean.TRUE when the layout is
            // first initialized; activation leaves the layout as it is.
            event.getLayout().setProperty("Layout.ShowProperty", Boolean.TRUE.toString());
        }

        public void onPreferredLayoutActivate(PreferredLayoutEvent event) {
        }
    }
}
