package oracle.dmt.dataminer.mviewer.clustering.tree.model;

import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvSDMNode;

import oracle.dmt.dataminer.mviewer.clustering.tree.ClusTreeRule;

/**
 * Model for a Clustering Tree Symbol Link
 * 
 * A Link connects two nodes and provides content for the Tooltip and label 
 */
public class ClusTreeLink extends IlvDefaultSDMLink {

    /** Id of this Link */
    private String m_id;  
    
    private ClusTreeNode m_from;
    
    private ClusTreeNode m_to;
    
    /**
     * Creates a link tagged with the simple name of this class
     */
    public ClusTreeLink() {
        // The tag given here is the same value getTag returns.
        super(ClusTreeLink.class.getSimpleName());
    }

    public String getTag() {
        return ClusTreeLink.class.getSimpleName();
    }

    public IlvSDMNode getFrom() {
        return m_from;
    }

    public void setFrom(IlvSDMNode from) {
        // Any node that is not a ClusTreeNode fails here with a ClassCastException.
        m_from = (ClusTreeNode) from;
    }

    public void setTo(IlvSDMNode to) {
        m_to = (ClusTreeNode) to;
    }

    public IlvSDMNode getTo() {
        return m_to;
    }

    @Override
    public String getProperty(String propertyName) {
        // Both the label and the tooltip show the split rules of the target node; any other
        // property name gives null.
        ClusTreeNode to = (ClusTreeNode) getTo();
        String ret = null;
        
        if ("label".equals(propertyName) || "tooltip".equals(propertyName)) {
            ret = getToolTip(to);
        }
        
        return ret;
    }

    /**
     * Return a Tooltip for this Link. Tooltip is the split rule of the node.
     * 
     * @param node
     * @return
     */
    public String getToolTip(ClusTreeNode node) {

        return ClusTreeRule.getSplitRulesHtml(node, true);
    }

    public void setProperty(String propertyName, Object Value) {
    }

    public String[] getDependentProperties(String propertyName) {
        return new String[0];
    }

    public String[] getPropertyNames() {
        return new String[0];
    }

    @Override
    public String getID() {
        return m_id;
    }

    @Override
    public void setID(String id) {
        m_id = id;
    }

    /**
     * Default name of a link
     */
    public String getDefaultLinkName() {
       return "Link";
    }

    /**
     * Factory method for a Link
     * @param to
     * @param from
     * @return a populated ClusTreeLink
     */
    public static ClusTreeLink createLink(ClusTreeNode to, ClusTreeNode from) {
        // The target comes first in the parameter list, the source second.
        ClusTreeLink link = new ClusTreeLink();
        link.setTo(to);
        link.setFrom(from);
        return link;
    }
}
