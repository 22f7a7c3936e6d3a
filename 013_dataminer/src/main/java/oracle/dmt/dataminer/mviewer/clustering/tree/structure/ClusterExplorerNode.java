/*
 * Wraps one diagram node or link as an IDE element so it can appear in the structure tree,
 * labelling it from cluster titles and handing back the wrapped object for mapping tree selection
 * to the diagram.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree.structure;

import ilog.views.sdm.model.IlvMutableSDMNode;

import javax.swing.Icon;

import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeLink;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.ide.model.DefaultElement;

public class ClusterExplorerNode extends DefaultElement
{

    /**
     * The wrapped diagram object; package code uses it to find the matching graphic or selected
     * object.
     */
    private IlvMutableSDMNode _diagramObj;
    private static Icon linkIcon = null;


    public ClusterExplorerNode(IlvMutableSDMNode diag_node) 
    {
        _diagramObj = diag_node;
    }


    IlvMutableSDMNode getDiagramObject() 
    {
        return _diagramObj;
    }

    
    @Override
    public String getShortLabel() 
    {

        // A node shows its cluster title. A link shows its destination's title first and then its
        // source's, as "Link from: A to: B" where A belongs to getTo. Any other object type
        // throws.
        if (_diagramObj instanceof ClusTreeNode) 
        {
            return ((ClusTreeNode)_diagramObj).getClusterTitle();
        }
        else if (_diagramObj instanceof ClusTreeLink) 
        {
            ClusTreeLink clusTreeLink  = (ClusTreeLink)_diagramObj;
                     
            return  "Link from: " + 
                    ((ClusTreeNode)clusTreeLink.getTo()).getClusterTitle() + " to: " +
                    ((ClusTreeNode)clusTreeLink.getFrom()).getClusterTitle();

        }
        else 
        {
            throw new RuntimeException("Unexpected object type");
        }

    }
    
    @Override
    public Icon getIcon() 
    {
        return null;
    }
    
}
