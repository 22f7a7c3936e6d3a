/*
 * Plugs the compare-clusters editor into the IDE and decides which model nodes offer it.
 * initialize registers this addin with the editor manager and adds a preferred-layout listener for
 * each of the KM, OC and EM clustering node types. getEditorWeight returns 0.3 for KM and OC nodes
 * and for non-empty EM models. It returns NaN for empty EM models and for every other element. The
 * menu entry is built on first request and reused afterwards.
 */
package oracle.dmt.dataminer.mviewer.clustering.compare;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.EMClusterModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.KMModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.OCModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class CompareClustersViewerEditorAddin extends DataMinerEditorAddin {

	private MenuSpec _mspec = null;

	public Class getEditorClass() {
		return CompareClustersViewerEditor.class;
	}

	/**
	 * The menu spec is created once with the localized detail-panel name and its icon, then cached
	 * in _mspec for later calls.
	 */
	public MenuSpec getMenuSpecification() {
		if (_mspec ==  null) {
			_mspec = new MenuSpec(CompareClustersLrb
					.get(CompareClustersLrb.DETAIL_PANEL_NAME), 82,
					DataMinerIcons.get(Icons.BATMAN));
		}
		return _mspec;
	}

	@Override
	public void initialize() {
		EditorManager em = EditorManager.getEditorManager();
		em.registerDynamic(this);
		em.registerPreferredLayoutListener(KMModelNode.class,
				CompareClustersViewerEditor.class,
				"dataminer.kmclusteringdetails",	//$NON-NLS-1$
				new MyPreferredLayoutListener());
		em.registerPreferredLayoutListener(OCModelNode.class,
				CompareClustersViewerEditor.class,
				"dataminer.occlusteringdetails",	//$NON-NLS-1$
				new MyPreferredLayoutListener());
		em.registerPreferredLayoutListener(EMClusterModelNode.class,
				CompareClustersViewerEditor.class,
				"dataminer.emclusteringdetails", //$NON-NLS-1$
				new MyPreferredLayoutListener());
	}

	@Override
	public float getEditorWeight(Element e) {
		// The base weight is computed here, but its result is discarded.
		super.getEditorWeight(e);
		if (e instanceof KMModelNode || e instanceof OCModelNode) {
			return 0.3f;
		} else if (e instanceof EMClusterModelNode) {
			EMClusterModelNode node = (EMClusterModelNode) e;
			if (node.isModelEmpty()) {
				// An EM model with no content gets NaN, the same value returned for unsupported
				// elements.
				return Float.NaN;
			} else{
				return 0.3f;
			}
		}
		return Float.NaN;
	}
}
