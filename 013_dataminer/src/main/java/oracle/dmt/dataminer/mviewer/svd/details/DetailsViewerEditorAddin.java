/*
 * Registers the details viewer as an editor for SVD and PCA model nodes and supplies its menu
 * entry.
 */
package oracle.dmt.dataminer.mviewer.svd.details;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.PCAModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVDModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * Exposes an addin to populate support of opening the Detail viewer
 * given a model node.
 */
public class DetailsViewerEditorAddin extends DataMinerEditorAddin {

    private MenuSpec _mspec = null;
    
    public DetailsViewerEditorAddin() {
    }

    @Override
    public Class getEditorClass() {
        return DetailsViewerEditor.class;
    }

    @Override
    public MenuSpec getMenuSpecification() {
        // The menu spec is built on the first request and then reused. Its label comes from the
        // DETAIL_PANEL_NAME key of the clustering package's DetailsLrb, not from this package's
        // bundle.
        if (null == _mspec) {
            _mspec =
                    new MenuSpec(oracle.dmt.dataminer.mviewer.clustering.details.DetailsLrb.get("DETAIL_PANEL_NAME"), Integer.valueOf(68),
                        DataMinerIcons.get(Icons.BATMAN));
        }
        return _mspec;
    }

    @Override
    public void initialize() {
        EditorManager edMgr = EditorManager.getEditorManager();
        edMgr.registerDynamic(this);

        // SVD and PCA nodes get the same editor class, each under its own layout ID and with its
        // own listener instance.
        edMgr.registerPreferredLayoutListener(SVDModelNode.class,
            DetailsViewerEditor.class, "dataminer.svddetails",
            new MyPreferredLayoutListener());
        edMgr.registerPreferredLayoutListener(PCAModelNode.class,
            DetailsViewerEditor.class, "dataminer.pcadetails",
            new MyPreferredLayoutListener());
    }

    @Override
    public float getEditorWeight(Element e) {
        super.getEditorWeight(e);
        // Returns a weight of 0.2 for SVD and PCA nodes and NaN for any other element.
        if (e instanceof SVDModelNode || e instanceof PCAModelNode) {
            return 0.2F;
        } else {
            return Float.NaN;
        }
    }
}
