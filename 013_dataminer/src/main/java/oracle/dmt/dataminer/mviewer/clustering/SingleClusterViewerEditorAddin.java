/*
 * Plugs the single-cluster editor into the IDE for KM, OC and EM clustering model nodes. It
 * registers the editor and a preferred-layout listener for each node type, supplies a menu entry
 * and returns an editor weight per node.
 */
package oracle.dmt.dataminer.mviewer.clustering;

import javax.swing.Icon;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.EMClusterModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.KMModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.OCModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class SingleClusterViewerEditorAddin extends DataMinerEditorAddin 
{
	private MenuSpec _mspec = null;
	Icon _largeIcon = null;

    public SingleClusterViewerEditorAddin() {
        super();
    }

    public Class getEditorClass() {
        return SingleClusterViewerEditor.class;
    }

    /**
     * Synchronized so that concurrent callers share one lazily created MenuSpec.
     */
    public synchronized MenuSpec getMenuSpecification() {
      if (_mspec == null) {
        _mspec = new MenuSpec(ClusterLrb.get("CLUSTER_PANEL_NAME"), 
                              67, DataMinerIcons.get(Icons.BATMAN));
      }
      return _mspec;
    }

    /**
     * Each node class gets its own layout key, so KM, OC and EM details can keep separate saved
     * layouts.
     */
    public void initialize() {
        EditorManager manager = EditorManager.getEditorManager();
        manager.registerDynamic(this);
        manager.registerPreferredLayoutListener(KMModelNode.class, 
                                                SingleClusterViewerEditor.class, 
                                                "dataminer.kmclusteringdetails", 
                                                new MyPreferredLayoutListener());
        manager.registerPreferredLayoutListener(OCModelNode.class, 
                                                SingleClusterViewerEditor.class, 
                                                "dataminer.occlusteringdetails", 
                                                new MyPreferredLayoutListener());
        manager.registerPreferredLayoutListener(EMClusterModelNode.class, 
                                                SingleClusterViewerEditor.class,
                                                "dataminer.emclusteringdetails", 
                                                new MyPreferredLayoutListener());
    }

    /**
     * Returns 0.5 for KM and OC nodes and for EM nodes whose model is not empty. Empty EM models
     * and any other element get NaN.
     */
    public float getEditorWeight(Element parm1) {
        float editorPlatformWeight = super.getEditorWeight(parm1);
        if (parm1 instanceof KMModelNode || parm1 instanceof OCModelNode) {
            return 0.5F;
        } else if (parm1 instanceof EMClusterModelNode) {
            EMClusterModelNode node = (EMClusterModelNode)parm1;
            if (node.isModelEmpty()) {
                return Float.NaN;
            } else {
                return 0.5F;
            }
        }
        return Float.NaN;
    }
}
