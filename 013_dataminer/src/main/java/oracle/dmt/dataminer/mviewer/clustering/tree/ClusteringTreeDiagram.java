package oracle.dmt.dataminer.mviewer.clustering.tree;

import oracle.diagram.framework.action.Actions;
import oracle.dmt.dataminer.mviewer.TreeDiagram;
import oracle.ide.controller.IdeAction;

/**
 * Clustering tree diagram part of the Clustering Tree editor. See TreeDiagram
 * in the oracle.dmt.dataminer.mviewer package for more details.
 */
public class ClusteringTreeDiagram extends TreeDiagram
{

    /** Add control for diagram context menu actions */
    public void open()
    {
        super.open();

        // Add the listener for context menu options
        ClusteringTreeContextMenu clusteringTreeContextMenu = ClusteringTreeContextMenu.getInstance();
        IdeAction action = IdeAction.find(Actions.CMD_EDIT_PROPERTIES);
        // Edit Properties in this diagram is handled by the context-menu singleton, which treats
        // it as the primary edit.
        action.addController(clusteringTreeContextMenu);
    }

}
