package oracle.dmt.dataminer.workflow.model;

import java.util.List;

import javax.swing.Icon;

import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;

/**
 * Interface for all nodes
 *
 */
public interface Node {

    /**
     * Max Comment (Documentation) length
     */
    public final static int MAX_COMMENT_LENGTH = 4000;
    /**
     * Limits for node names and comments, in characters.
     */
    public final static int MAX_NAME_LENGTH = 50;

    /**
     * Available Node Properties
     */
    public final static String NAME = "name";
    public final static String COMMENT = "comment";
    /**
     * Property keys for the diagram. "status", "tooltip" and "metadata" are also answered by
     * links, which use the same literal strings.
     */
    public final static String STATUS = "status";
    public final static String METADATA = "metadata";
    public final static String MESSAGES = "messages";
    public final static String TOOLTIP = "tooltip";
    public final static String NODETYPE = "nodetype";
    public final static String BORDERCOLOR = "border_color";
    public final static String BORDERWIDTH = "border_width";
    public final static String ICONFILE = "iconfile";
    public final static String WARNINGFILE = "warning_file";
    public final static String STATUSFILE = "status_file";
    public final static String SHOWSTATUS = "show_status";
    public final static String WARNINGSTATUS = "show_warning_status";
    public final static String X = "x";
    public final static String Y = "y";
    /**
     * Separate from X and Y. These keys carry the "sdm:" prefix.
     */
    public final static String SDMX = "sdm:x";
    public final static String SDMY = "sdm:y";
    
    public NodeType getData();
    
    /**
     * Gets unique node ID.
     * @return unique node ID
     */
    public String getMetadataId();
    
    public void setMetadataId(String id);

    /**
     * Sets node state.
     * @param stateFlag new node state
     */
    public void setState(NodeStatusType stateFlag);
    
    /**
     * Checked before handleNewConnectionFrom. A node that returns false here may throw from the
     * handlers.
     */
    public boolean isAllowedConnectionFrom(Node node);
    
    public void handleNewConnectionFrom(Node node);
    
    public void handleRemoveConnectionFrom(Node node);

    public void fireNodeNameChanged(String label);
    
    public String getDefaultName();
    
    /**
     * Checks node validity.
     * @param deep depth of validity check
     * @return true if validation succeeds
     */
    public boolean validate(boolean deep);
    
    /**
     * Returns the direct successors. Refactoring and deep validation walk the graph through this
     * list.
     */
    public List<AbstractNode> findChildNodes();
    
    public void validateChildren();

    public boolean validateRunChain(boolean deep);

    public boolean validateLineageChain();
    
    
    public boolean validateChildrenRunChain(boolean deep);
    

    /**
     * Refactor node after a change of its parent.
     * @param parent node
     * @param deep depth of refactor through the node chain
     */
    public void refactor(Node parent, boolean deep);
    
    public List<AbstractNode> findParentNodes();
    
    public List<AbstractNode> findAllParentNodes();
    
    public AbstractNode findParentNode();
    
    public WorkflowModel getModel();
    
    public Icon getExplorerIcon();
    
    public void setNodeReady();
}
