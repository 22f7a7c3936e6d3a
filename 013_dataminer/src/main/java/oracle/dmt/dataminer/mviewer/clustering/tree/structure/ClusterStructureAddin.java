/*
 * Registers ClusterStructureExplorer as the structure view for ClusteringModelNode objects shown
 * in ClusteringTreeEditor when the addin initializes.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree.structure;

import oracle.dmt.dataminer.mviewer.clustering.tree.ClusteringTreeEditor;
import oracle.dmt.dataminer.navigator.modelnodes.ClusteringModelNode;
import oracle.ide.Addin;
import oracle.ide.explorer.ExplorerManager;

public class ClusterStructureAddin implements Addin
{
    public void initialize() 
    {
        ExplorerManager.getExplorerManager().register(ClusteringModelNode.class,
                                                      ClusterStructureExplorer.class,
                                                      ClusteringTreeEditor.class);
    }
}
