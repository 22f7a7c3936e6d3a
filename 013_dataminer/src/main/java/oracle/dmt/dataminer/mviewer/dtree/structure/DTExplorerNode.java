/*
 * Wraps a diagram node or link as an IDE element so an explorer can list it, labeled from the
 * wrapped object.
 */
package oracle.dmt.dataminer.mviewer.dtree.structure;

import ilog.views.sdm.model.IlvMutableSDMNode;

import javax.swing.Icon;

import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeLink;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeNode;
import oracle.ide.model.DefaultElement;

public class DTExplorerNode extends DefaultElement {

    private IlvMutableSDMNode _diagramObj;
    private static Icon linkIcon = null;
    
    public DTExplorerNode(IlvMutableSDMNode sdmObj) {
        super();
        _diagramObj = sdmObj;
    }

    IlvMutableSDMNode getDiagramObject(){
        return _diagramObj;
    }
    
    /**
     * Nodes show their own title, and links show the titles of their to and then from ends, so
     * both ends must be DTTreeNode; any other wrapped type throws.
     */
    public String getShortLabel() {
        if (_diagramObj instanceof DTTreeNode) {
            return ((DTTreeNode)_diagramObj).getNodeTitle();
        }

        if (_diagramObj instanceof DTTreeLink) {
            DTTreeLink link = ((DTTreeLink)_diagramObj);
            return "Link from: "+((DTTreeNode)link.getTo()).getNodeTitle() + " to: " + ((DTTreeNode)link.getFrom()).getNodeTitle();            
        }
        throw new RuntimeException("Unexpected object type");
    }

    public Icon getIcon() {
        return null;
    }
}
