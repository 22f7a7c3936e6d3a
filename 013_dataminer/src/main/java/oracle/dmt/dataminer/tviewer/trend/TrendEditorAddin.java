/*
 * Registers TrendEditor as the default, non-duplicable editor for TestTrendNode elements, restored
 * at startup. The menu entry is built lazily from a localized label and icon. A preferred-layout
 * listener turns the legend on whenever the editor's layout is first initialized.
 */
package oracle.dmt.dataminer.tviewer.trend;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.tviewer.TestTrendNode;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class TrendEditorAddin extends EditorAddin {
    protected MenuSpec _mspec = null;
    
    public TrendEditorAddin() {
        super();        
    }

    public Class getEditorClass() {
        return TrendEditor.class;
    }

    public boolean isDefault() {
        return true;
    }

    public synchronized MenuSpec getMenuSpecification() {
        // Built once; the synchronized method makes concurrent callers share the same instance.
        if (_mspec == null) {
            _mspec =
                    new MenuSpec(TestViewerLrb.get("PERF_TREND_TAB_NAME"),
                                 DataMinerIcons.get(Icons.TREND_EDITOR));
        }
        return _mspec;
    }
    
    /** 
     * Register this editor and its preferred layout listener with the
     * EditorManager.
     */
     public void initialize() {
         EditorManager em = EditorManager.getEditorManager();  
         // The addin is registered first, then the layout listener is keyed to TestTrendNode and
         // the editor class under the given layout name.
         em.registerDynamic(this);
         Class ec = getEditorClass();
         em.registerPreferredLayoutListener(
             TestTrendNode.class, ec, "dataminer.tviewer",
             new MyPreferredLayoutListener());
     }

    public float getEditorWeight(Element element) {
        // Only TestTrendNode elements get a numeric weight; every other element gets NaN.
        if (element instanceof TestTrendNode) {
            return 1.0F;
        }
        return Float.NaN;
    }

    public boolean restoreAtStartup() {
        return true;
    }

    public boolean isDuplicable() {
        return false;
    }
    
    private static class MyPreferredLayoutListener
        implements PreferredLayoutListener {
        public void onInitializeLayout(PreferredLayoutEvent e) {
            // The legend flag is stored as the string form of TRUE.
            e.getLayout().setProperty("Layout.ShowLegend",
                                      Boolean.TRUE.toString());
        }

        /**
         * Nothing is changed on activation; only layout initialization sets the legend property.
         */
        public void onPreferredLayoutActivate(PreferredLayoutEvent e) {
        }
    }
}
