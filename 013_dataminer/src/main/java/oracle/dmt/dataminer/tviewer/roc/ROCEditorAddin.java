/*
 * Adds an ROC tab to the test viewer, built on the base editor add-in with the ROC measure type,
 * and makes the property panel show when a Test Result or Test Compare editor's layout is first
 * set up.
 */
package oracle.dmt.dataminer.tviewer.roc;

import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.tviewer.AbstractTestEditorAddin;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.util.MenuSpec;

public class ROCEditorAddin extends AbstractTestEditorAddin {
	public ROCEditorAddin() {
		super(MeasureType.ROC);
	}

	@Override
	public synchronized MenuSpec getMenuSpecification() {
		// The menu spec is built on first request and cached in _mspec; synchronized keeps
		// concurrent callers from building two.
		if (_mspec == null)
			_mspec = new MenuSpec(TestViewerLrb.get("TEST_VIEWER_ROC_TAB"), getIcon());
		return _mspec;
	}

	@Override
	public void initialize() {
		super.initialize();

		// show the property panel in the Test Result/Test Compare editors
		// when the layout is first initialized

		EditorManager em = EditorManager.getEditorManager();
		Class ec = getEditorClass();
		// The same layout key is registered for both node types so both editors get the property
		// panel.
		em.registerPreferredLayoutListener(TestResultNode.class, ec, "dataminer.roc_costmatrix",
				new MyPropertyPreferredLayoutListener());
		em.registerPreferredLayoutListener(TestCompareNode.class, ec, "dataminer.roc_costmatrix",
				new MyPropertyPreferredLayoutListener());
	}

	private static class MyPropertyPreferredLayoutListener implements PreferredLayoutListener {
		public void onInitializeLayout(PreferredLayoutEvent pre) {
			// Only the initial layout is changed; activation leaves the layout as it is.
			pre.getLayout().setProperty("Layout.ShowProperty", Boolean.TRUE.toString());
		}

		public void onPreferredLayoutActivate(PreferredLayoutEvent pre) {
		}
	}
}
