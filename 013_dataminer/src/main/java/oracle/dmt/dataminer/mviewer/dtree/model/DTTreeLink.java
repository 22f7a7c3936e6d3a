package oracle.dmt.dataminer.mviewer.dtree.model;

import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvSDMNode;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.mviewer.dt.schema.Node;
import oracle.dmt.dataminer.mviewer.dtree.DTTreeRule;
import oracle.dmt.dataminer.mviewer.dtree.DecisionTreeEditorLrb;
import oracle.dmt.dataminer.utils.HTMLStringUtils;

/**
 * <p>
 * Class for handling a link between two nodes in a
 * decision tree.
 *
 */
@SuppressWarnings("serial")
public final class DTTreeLink
extends IlvDefaultSDMLink {
  private static final Logger theLogger = Logger.getLogger(DTTreeLink.class.getName());
  private String _id;
  private DTTreeNode _from;
  private DTTreeNode _to;
  /**
   * Looked up once when the class loads and shared by all links.
   */
  private static String defaultLinkName = DecisionTreeEditorLrb.get("LINK");

  /**
   * Constructor for class.
   *
   * @param tag tag for object
   */
  public DTTreeLink(String tag) {
    super(tag);
  }

  /**
   * Method to create a DTTreeLink
   *
   * @param toNode node set as the to end of the link
   * @param fromNode node set as the from end of the link
   * @return new DTTreeLink
   * @throws Exception
   */
  public static DTTreeLink createLink(DTTreeNode toNode, 
                                             DTTreeNode fromNode)
    throws Exception {
    // Every link gets the same tag, and no ID is set here.
    DTTreeLink destNd = new DTTreeLink(DTTreeLink.getCommonTag());
    destNd.setTo(toNode);
    destNd.setFrom(fromNode);
    return destNd;
  }

  /**
   * Method to get tag for class
   * @return tag for class
   */
  public static String getCommonTag() {
    return "DTTreeLink";
  }

  /**
   * Method to get tag for this link.
   *
   * @return tag for class
   */
  public String getTag() {
      // Always returns the shared tag, whatever tag was passed to the constructor.
      return getCommonTag();
  }

  /**
   * Method to get the from node of a link.
   *
   * @return from node
   */
  public IlvSDMNode getFrom() {
    return _from;
  }

  /**
   * Method to set from node
   *
   * @param pFrom node for start of the link
   */
  public void setFrom(IlvSDMNode pFrom) {
    // Throws ClassCastException if the node is not a DTTreeNode.
    _from = (DTTreeNode)pFrom;
  }

  /**
   * Method to set to node
   *
   * @param pTo node for end of the link
   */
  public void setTo(IlvSDMNode pTo) {
    _to = (DTTreeNode)pTo;
  }

  /**
   * Method to get to node
   *
   * @return node for end of the link
   */
  public IlvSDMNode getTo() {
    return _to;
  }

  /**
   * Method to retrieve property values for the link visualization.
   *
   * @param pPropertyName property name
   * @return String value of specified property
   */
  @Override
  public String getProperty(String pPropertyName) {
    String propStr = null;
    String tooltip = null;

    try {
      // The split predicate shown is read from the child (to) end. A null or non-DTTreeNode to end
      // throws here, which is logged below and yields null.
      Node toNodeData = ((DTTreeNode)getTo()).getData();
      if ("label".equals(pPropertyName)) {
        // Links always report an empty label rather than null.
        return "";
      } else if ("tooltip".equals(pPropertyName)) {
        DTTreeRule.Predicate predicate =
          DTTreeRule.getPredicateNoSurrogates(toNodeData);
        if (predicate == null) {
          return DecisionTreeEditorLrb.get("NULL_PREDICATE");
        } else {
          DTTreeRule.RuleElement rElem = predicate.getRuleElement();
          if (rElem != null) {
            String tString =
              DTTreeRule.getFormattedExpressionString(rElem, 20);
            // The expression is escaped because it is embedded in HTML markup, where characters
            // such as < or & would otherwise be read as tags or entities.
            tString = HTMLStringUtils.forHTML(tString);
            tooltip =
                "<html>\n" + DecisionTreeEditorLrb.get("NODE_SPLIT_PREDICATE") +
                "<br>" + tString;
            tooltip += "</html>\n";
          } else {
            return DecisionTreeEditorLrb.get("NULL_RULE_ELEMENT");
          }
        }
        return tooltip;
      }
    } catch (Exception e) {
          // Exceptions are logged and swallowed, so callers see null instead of an error.
          theLogger.log(Level.SEVERE, e.getMessage(), e);
    }
    // Property names other than label and tooltip, and any failure above, return null.
    return propStr;
  }

  /**
   * Method to get property names. Overriden to return an empty array.
   *
   * @return a String Array containing of property names
   */
  public String[] getPropertyNames() {
    // Properties are computed on read, so none are listed and setProperty ignores writes.
    return new String[] {};
  }

  /**
   * Method to set these properties. Overriden to NOP.
   *
   * @param pPropertyName property name
   * @param pValue property value
   */
    public void setProperty(String pPropertyName, Object pValue) {
        // nop
    }

  /**
   * Method to specify the dependent properties. Overriden to return empty
   * array.
   * @param pPropertyName - property
   * @return dependent properties of given property
   */
  public String[] getDependentProperties(String pPropertyName) {
    return new String[] {};
  }

  /**
   * Method to set id of link
   * @param pId id of link
   */
  @Override
  public void setID(String pId) {
    this._id = pId;
  }

  /**
   * Method to get id of link
   * @return id of link
   */
  @Override
  public String getID() {
    return this._id;
  }

    /**
     * Default name of the link.
     * @return default link name.
     */
    public String getDefaultLinkName() {
        return defaultLinkName;
    }
}
