package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import oracle.dmt.dataminer.controls.JSONElement;
import oracle.dmt.dataminer.controls.JSONStructureDefaultTreeTableModel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType.AggregationElement;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.javatools.ui.checktree.TriStateNode;
import oracle.javatools.ui.search.SearchMatcher;
import oracle.javatools.ui.treetable.TreeTableModel;

/**
 * Tree table model of JSON data structure for Aggregation Functions.
 */
public class JSONStructureAddAggregationTreeTableModel extends
    JSONStructureDefaultTreeTableModel {
  /**
   * Stored as passed in, and read by loadJSONPanel to prefill function, output and sub group by
   * for each matching path.
   */
  private AggregationElementsExType _originalAggregationElements;
  
  public JSONStructureAddAggregationTreeTableModel(Object root) {
    super(root);
  }
  
  public JSONStructureAddAggregationTreeTableModel() {
    // Starts with a loading placeholder root until loadJSONPanel fills the tree.
    super(JSONAggregationElement.createLoadingAggregationData());
  }
  
  /**
   * Returns the number of columns
   * @return JSON_ADD_AGGREGATION_TABLE_COL_COUNT the number of columns
   */
  @Override
  public int getColumnCount() {
    return JSONAggregationElement.JSON_ADD_AGGREGATION_TABLE_COL_COUNT;
  }

  /**
   * Sets the specified aggregation elements.
   * @param elements Aggregation elements
   */
  public void setAggregationElements(AggregationElementsExType elements) {
    _originalAggregationElements = elements;
  }

  /**
   * Returns the aggregation elements.
   * @return _originalAggregationElements aggregation elements
   */
  public AggregationElementsExType getAggregationElements() {
    return _originalAggregationElements;
  }
  
  /*
   * (non-Javadoc)
   *
   * @see javax.swing.table.TableModel#getColumnName(int)
   */
  @Override
  public String getColumnName(int arg0) {
    return JSONAggregationElement.getColumnName(arg0);
  }
  
  /**
   * Returns the most specific superclass for all the cell values in the column.
   * 
   * @param col the value to specify the column of a TableModel
   * @return The common ancestor class of the object values in the model.
   */
  @Override
  public Class getColumnClass(int col) {
    // Sub group by is treated as the last column, so any higher index throws.
    if (col > JSONAggregationElement.JSON_SUBGROUP_BY_COLUMN) {
      throw new ArrayIndexOutOfBoundsException("column unmatched");
    }
    // The attribute column reports TreeTableModel so the tree is drawn there; every other column
    // holds strings.
    return (col == JSONAggregationElement.JSON_ATTRIBUTE_COLUMN?
        TreeTableModel.class : String.class);
  }
  
  /**
    * Returns an object from the node.
    * @param node the node specified to get its child
    * @param i the order of the child of the node
    * @return the child node
    */
   @Override
  public Object getChild(Object node, int i) {
    if (node instanceof JSONAggregationElement) {
      return ((JSONAggregationElement) node).getChildAt(i);
    }
    else {
      // Any node that is not a JSONAggregationElement must be a DefaultMutableTreeNode, or the
      // cast fails.
      return ((DefaultMutableTreeNode)node).getChildAt(i);
    }
  }

  /**
   * Sets the parameters to the JSON Structure panel.
   * @param list name and data type of each case-sensitive leaf node
   * @param checkedAttrs list of selected elements for aggregation function
   * @param filter Filter
   */
  public void loadJSONPanel(List<NameValuePair> list, List<JSONAttributeType> checkedAttrs,
      String filter) {
    // IDs restart on every load and are pre-incremented below, so the first created node gets 1.
    int elementId = 0;
    Map<String, JSONAttributeType> caSet = null;
    // caSet stays null when no attributes are checked, and node check states are then left unset.
    if (checkedAttrs != null && !checkedAttrs.isEmpty()) {
      caSet = new HashMap<String, JSONAttributeType>();
      for (JSONAttributeType attribute : checkedAttrs) {
        caSet.put(attribute.getPath(), attribute);
      }
    }
    // Starts at 1 to count the root; incNodeCount adds one per created node.
    nodeCount = 1;
    visibleNodeCount = 1;

    // clear path to node mapping
    pathToNodeMap.clear();
    // JSON Aggregation ID to node mapping
    elementIDToNodeMap.clear();
    
    Map<String, String> allLeafData = new HashMap<String, String>();
    Map<String, AggregationElement> existingData = null;
    String dataType = null;
    JSONAggregationElement rootNode = null;

    // Reuses the existing root and drops its children; the root is registered again because the
    // maps were just cleared.
    if (null != getRoot()) {
      rootNode = (JSONAggregationElement) getRoot();
      rootNode.removeAllChildren();

      if (null == list) {
        rootNode.setRootValue(JSONElement.EMPTY_STRING);
      }
      addToPathToNodeMap(JSONElement.JSON_ROOT_OBJECT_SYMBOL, rootNode);
    } else {
      rootNode = JSONAggregationElement.createRootNode();
    }
    // A null list leaves only the root, marked empty when it existed, and still fires a structure
    // change.
    if (null == list) {
      fireTreeStructureChanged(this, new TreeNode[]{rootNode}, null, null);
      return;
    }
    
    // Keyed by attribute path; if two elements share a path, the later one wins.
    if ((null != _originalAggregationElements)
        && (!_originalAggregationElements.getAggregationElement().isEmpty())) {
      existingData = new HashMap<String, AggregationElement>();
      List<AggregationElement> result = _originalAggregationElements.getAggregationElement();
      for (AggregationElement entry : result) {
        existingData.put(entry.getJSONAttribute().getPath(), entry);
      }
    }
    
    SearchMatcher filterMatcher = null;
    if (filter != null && !filter.isEmpty()) {
      filterMatcher =
          SearchMatcher.getSubstringMatcher(filter,
              true);
    }

    //construct allLeafData here
    NameValuePair pair;
    String key;
    NameValuePair<String> value;
    // The first pass collects every leaf type, so the second pass can look up a type while it
    // creates nodes.
    for (Iterator<NameValuePair> iterator = list.iterator(); iterator.hasNext();) {
      pair = iterator.next();
      key = pair.getName();
      
      // The same filter test is used in both passes, so filtered keys get neither a type entry nor
      // a node.
      if (null != filterMatcher && !filterMatcher.matches(key)) {
        continue;
      }
      
      value = (NameValuePair<String>) pair.getValue();
      allLeafData.put(key, value.getValue());
    }
    JSONAggregationElement lastNode = rootNode;
    JSONAggregationElement currNode = null;
    for (Iterator<NameValuePair> iterator = list.iterator(); iterator.hasNext();) {
      pair = iterator.next();
      key = pair.getName();
      
      if (null != filterMatcher && !filterMatcher.matches(key)) {
        continue;
      }
      
      value = (NameValuePair<String>) pair.getValue();

      currNode = getNodeByPath(key);
      // A path that already has a node only gets its data type updated, so repeated keys never add
      // duplicate nodes.
      if (null != currNode) {
        // update node type
        currNode.setDataType(value.getValue());
        continue;
      }

      // value is like $.FIRST_NAME or $.ADDRESS.PROVINCE
      String[] paths = DatabaseMetadataUtils.getJSONPathElements(key);
      // if the path is $.FIRST_NAME, it may not contain nested element
      int splitIndex = -1;
      StringBuilder parentPath = new StringBuilder();

      // Joins the path segments with "." prefix by prefix; lastNode ends on the deepest existing
      // ancestor, and splitIndex is the first missing segment.
      for (int j = 0; j < paths.length; j++) {
        dataType = paths[j];
        if (j > 0) {
          parentPath.append(".");
        }
        parentPath.append(dataType);
        currNode = getNodeByPath(parentPath.toString());
        if (null != currNode) {
          lastNode = currNode;
        }
        else {
          splitIndex = j;
          break;
        }
      }
      // A splitIndex of -1 means every prefix already exists, so nothing is created.
      if (-1 != splitIndex) {
        StringBuilder fullNameBuilder = new StringBuilder();
        String elementName = null;
        // Rebuilds the path of the existing part, so each new node gets its full path in the map.
        for (int j = 0; j < splitIndex; j++) {
          elementName = paths[j];
          if (j > 0) {
            fullNameBuilder.append(".");
          }
          fullNameBuilder.append(elementName);
        }
        //create subtree
        for (int j = splitIndex; j < paths.length; j++) {
          elementName = paths[j];
          fullNameBuilder.append("." + elementName);
          // JSON:{address:{province:"CA"}}
          currNode = new JSONAggregationElement(elementName, ++elementId);
          // Tracks the longest single segment name, not the longest full path.
          maxStrLength = Math.max(maxStrLength, elementName.length());
          boolean visible = true;
          currNode.setVisible(visible);
          updateVisibleNodeCount(visible);
          lastNode.add(currNode);

          // update path to node map
          addToPathToNodeMap(fullNameBuilder.toString(), currNode);
          // An intermediate node gets a null type unless its own path is also a listed key that
          // passes the filter.
          dataType = allLeafData.get(fullNameBuilder.toString());
          currNode.setDataType(dataType);
          if (null != caSet) {
            JSONAttributeType attr = caSet.get(fullNameBuilder.toString());
            if (null != attr) {
              currNode.setNodeState(TriStateNode.NodeState.YES);
            } else {
              currNode.setNodeState(TriStateNode.NodeState.NO);
            }
          }
          if ((null != existingData) && (!existingData.isEmpty())) {
            //Set aggregation elements
            AggregationElement entry = existingData.get(fullNameBuilder.toString());
            if (null != entry) {
              if (null != entry.getAggregationFunction()) {
                currNode.setFunction(entry.getAggregationFunction());
              }
              if (null != entry.getOutput()) {
                currNode.setOutput(entry.getOutput().getName());
              }
              if (null != entry.getSubGroupBy()) {
                AggregationElement.SubGroupBy.Attributes value1 =
                  entry.getSubGroupBy().getAttributes();
                if (null != value1) {
                  List<JSONAttributeType> subList = value1.getJSONAttribute();
                  if (!subList.isEmpty()) {
                    JSONAttributeType subItem;
                    StringBuilder result = new StringBuilder();
                    for (Iterator<JSONAttributeType> value1Iterator = subList.iterator();
                        value1Iterator.hasNext();) {
                      subItem = value1Iterator.next();
                      // Shows the last path segment of each attribute, joined by commas: "$.A.B"
                      // and "$.C" give "B,C". A path without "." is kept whole, because
                      // lastIndexOf returns -1.
                      if (result.length() > 0) {
                        result.append(",");
                      }
                      int start = subItem.getPath().lastIndexOf(".");
                      result.append(subItem.getPath().substring(start + 1,
                              subItem.getPath().length()));
                    }
                    currNode.setSubGroupBy(result.toString());
                  }
                }
              }
            }
          }
          // The new node becomes the parent of the next segment.
          lastNode = currNode;
          incNodeCount();
        }
      }
    }
    // One structure-changed event is fired after the whole rebuild, not one per node.
    fireTreeStructureChanged(this, new TreeNode[]{rootNode}, null, null);
  }

  /**
   * Gets the node by using specified path.
   * @param jsonPathItem JSON path
   * @return JSONAggregationElement of the node specified by the path
   */
  @Override
  public JSONAggregationElement getNodeByPath(String jsonPathItem) {
    // Assumes that the path map holds only JSONAggregationElement nodes.
    return (JSONAggregationElement)super.getNodeByPath(jsonPathItem);
  }
}
