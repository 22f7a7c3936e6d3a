package oracle.dmt.dataminer.controls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.javatools.ui.checktree.TriStateNode;
import oracle.javatools.ui.search.SearchMatcher;

/**
 * Model for JSON Tree used by Group By
 */
public class JSONStructureGroupByTreeTableModel extends JSONStructureDefaultTreeTableModel
{
  private static String columnName = 
    ControlsLrb.get("JSON_STRUCTURE_COLUMN_ATTRIBUTE_GROUP_BY");
  private static String ADDITIONAL_ATTRIBUTES = 
    ControlsLrb.get("JSON_GROUP_BY_ADDITIONAL_ATTRIBUTES");
  
  protected AttributeType selJSONAttribute;
  /**
   * Null or empty means no additional attributes node is built.
   */
  private List<AttributeExType> reltionalAtrList;
  // List to keep already selected JSON and Relational Group By attributes
  private List<String> previouslySelectedJSONGroupByElements;
  /**
   * Both lists exist only after setGroupingElement. loadJSONPanel calls contains on them, so that
   * call must come first.
   */
  private List<String> previouslySelectedRelationalGroupByElements;
  /**
   * Paths checked in this dialog. loadJSONPanel never clears it, so checks survive rebuilds such
   * as a search. Each path appears at most once.
   */
  private List<String> transientCheckedItems = new ArrayList<String>();
  
  /**
   * Update data model with previously selected Group By Attributes 
   * 
   * @param jsonAttributes previously selected JSON attributes
   * @param relationalAttributes previously selected relational attributes
   */
  public void setGroupingElement(List<JSONAttributeType> jsonAttributes, 
                                 List<AttributeExType> relationalAttributes)
  {
    // Replaced, not merged; null arguments leave the lists empty.
    previouslySelectedJSONGroupByElements = new ArrayList<String>();
    previouslySelectedRelationalGroupByElements = new ArrayList<String>();
    
    if(null != jsonAttributes)
    {
      for (JSONAttributeType attribute : jsonAttributes)
      {
        previouslySelectedJSONGroupByElements.add(attribute.getPath());
      }
    }
    
    if(null != relationalAttributes)
    {
      for (AttributeExType attribute : relationalAttributes)
      {
        previouslySelectedRelationalGroupByElements.add(attribute.getName());
      }
    }
  }
  
  /**
   * Selected rows add their full path; unselected ones remove it.
   */
  @Override
  public void updateTransientData(List<GroupByAttributeSelectionRowData> list)
  {
    for (GroupByAttributeSelectionRowData pair : list)
    {
      String path = pair.getFullPath();
      if(pair.isSelected())
      {
        addToTransientCheckedItems(path);
      }
      else
      {
        removeFromTransientCheckedItems(path);
      }
    }
  }

  private void addToTransientCheckedItems(String path)
  {
    if(!transientCheckedItems.contains(path))
    {
      transientCheckedItems.add(path);
    }
  }
  
  private void removeFromTransientCheckedItems(String path)
  {
    if(transientCheckedItems.contains(path))
    {
      transientCheckedItems.remove(path);
    }
  }
  
  public void setSelJSONAttribute(AttributeType selJSONAttribute)
  {
    this.selJSONAttribute = selJSONAttribute;
  }
  
  public JSONStructureGroupByTreeTableModel()
  {
    // The root starts as a loading placeholder until loadJSONPanel fills it.
    super(JSONElement.createGroupByLoadingNode());
  }
  
  @Override
  public String getColumnName(int pos)
  {
      // Only the attribute column gets the Group By heading.
      return pos == JSONElement.JSON_ATTRIBUTE_COLUMN ? 
              columnName : 
              JSONElement.getColumnName(pos);
  }

  @Override
  public void valueForPathChanged(TreePath path, Object newValue)
  {
    super.valueForPathChanged(path, newValue);
    // The base class has already applied the change. newValue must be a list of TriStateNode, or
    // the cast fails.
    List<TriStateNode> stateNodes = (List<TriStateNode>)newValue;
    Map<JSONElement, Boolean> changes = new HashMap<JSONElement, Boolean>();

    for (TriStateNode node : stateNodes)
    {
      JSONElement anElement = (JSONElement) node;
      
      // notify the listener only about primitive types selection changes
      String type = anElement.getDataType();
      // only Primitive & supported data types, i.e. Valid data types
      if (DatabaseMetadataUtils.isPrimitiveJSONType(type) ||
          DatabaseMetadataUtils.isDataTypeSupported(type))
      {
        // Any state other than NO counts as selected.
        boolean selected = anElement.getNodeState() != TriStateNode.NodeState.NO;
        changes.put(anElement, selected);
      }
    }
    // The listener must be set. It receives an empty map when no changed node has a valid type.
    jsonSelectionChangelistener.jsonAttrSelectionChanged2(changes);
  }

  public void setAdditionalData(List<AttributeExType> reltionalAtrList)
  {
    this.reltionalAtrList = reltionalAtrList;
  }

  public void loadJSONPanel(List<NameValuePair> dataGuideInfo,
                            String searchInput)
  {
    // Element IDs restart at 1 on every load, and nodeCount restarts at 1 to count the root.
    int elemenatIDCount = 0;
    
    // remove existing nodes from the path-to-id mappings
    nodeCount = 1;
    visibleNodeCount = 1;
    pathToNodeMap.clear();
    elementIDToNodeMap.clear();
    if(null != getRoot())
    {
      ((JSONElement)getRoot()).removeAllChildren();
    }

    // load dataGuide info
    Map<String, String> aDataTypesMap = new HashMap<String, String>();
    JSONElement aRoot = (JSONElement) getRoot();
    addToPathToNodeMap(aRoot.toString(), aRoot);
    
    // A null or empty search keeps every item; otherwise items are kept by substring match.
    SearchMatcher matcher = searchInput != null && !searchInput.isEmpty() ?
      SearchMatcher.getSubstringMatcher(searchInput, true) : null;
    /*
     * Step 1: First, to generate Relational Attributes node for Additional Attributes
     */
    if(null != reltionalAtrList && !reltionalAtrList.isEmpty())
    {
      // node grouping the relational "additional attributes"
      JSONElement rAttributes = new JSONElement(ADDITIONAL_ATTRIBUTES, ++elemenatIDCount);
      // The group node is added even when the search matches none of its items, and it is not
      // counted in nodeCount.
      aRoot.add(rAttributes);

      // process additional attributes
      for (AttributeExType aItem : reltionalAtrList)
      {
        if(matcher == null || matcher.matches(aItem.getName()))
        {
          JSONElement aElement = new JSONElement(aItem.getName(), ++elemenatIDCount);
          rAttributes.add(aElement);
          aElement.setDataType(aItem.getNewDataType());
          // This is for relational attributes visibility
          aElement.setJson(false);
          // A node starts checked if it was saved before or checked earlier in this dialog.
          if(previouslySelectedRelationalGroupByElements.contains(aElement.toString()))
          {
            aElement.setNodeState(TriStateNode.NodeState.YES);
          }
          else if(transientCheckedItems.contains(aElement.toString()))
          {
            aElement.setNodeState(TriStateNode.NodeState.YES);
          }
          else
          {
            aElement.setNodeState(TriStateNode.NodeState.NO);
          }
          
          addToPathToNodeMap(aItem.getName(), aElement);
          incNodeCount();
        }
      }
    }

    /*
     * Step 2: Second, to generate dataGuide (JSON) Attributes node
     */
    // Node for the selected JSON column
    JSONElement parentNode = new JSONElement(selJSONAttribute.getName(), ++elemenatIDCount);
    // selJSONAttribute must be set before loading; its name labels the node holding all data guide
    // paths.
    aRoot.add(parentNode);
    // dataGuide symbol to be added for root children
    addToPathToNodeMap(JSONElement.JSON_ROOT_OBJECT_SYMBOL, parentNode);
    incNodeCount();

    // list the data guide from list
    for (NameValuePair valuePair : dataGuideInfo)
    {
      // Types for every kept path are collected up front, so a node created for a parent segment
      // gets its type even when the parent's own entry comes later.
      String attrPath = valuePair.getName();
      if(matcher != null && !matcher.matches(attrPath))
        continue;
      // create data type map
      aDataTypesMap.put(attrPath, (String) ((NameValuePair) valuePair.getValue()).getValue());
    }

    // aParentNode carries over between entries and is reset by the prefix walk below.
    JSONElement aParentNode = parentNode;
    for (NameValuePair valuePair : dataGuideInfo)
    {
      String attrPath = valuePair.getName();
      if(matcher != null && !matcher.matches(attrPath))
        continue;
      // name and data type of this path
      NameValuePair rightElem = (NameValuePair)valuePair.getValue();
      // Get the JSON Element that corresponds to this path from the tree
      JSONElement node = getNodeByPath(attrPath);
      // if node is already present
      if(node != null)
      {
        // A node created earlier as a parent segment only gets its type updated.
        String type = (String) rightElem.getValue();
        // update data type
        node.setDataType(type);
      }
      else
      {
        // Get the hierarchy sequence of attribute 
        String[] paths = DatabaseMetadataUtils.getJSONPathElements(attrPath);

        StringBuilder path =  new StringBuilder();
        int startIdx = -1;

        // Finds the first missing prefix. For example, with elements [x, a, b] where x and x.a
        // exist, startIdx becomes 2 and aParentNode is the x.a node.
        for(int idx = 0; idx < paths.length; idx++)
        {
          if(idx > 0)
            path.append(".");
          path.append(paths[idx]);

          node =  getNodeByPath(path.toString());
          if(node != null)
          {
            aParentNode = node;
            continue;
          }
          startIdx = idx;
          break;
        }

        if(-1 != startIdx)
        {
          // update the parent hierarchy. 
          // (startIdx > 0), node found at [0, startIdx-1] + current path
          StringBuilder parentPath = new StringBuilder();
          for(int idx = 0; idx < startIdx; idx++)
          {
            String value = paths[idx];
            if(idx > 0)
              parentPath.append(".");
            parentPath.append(value);
          }

          // append rest of the JSON objects
          for(int idx = startIdx; idx < paths.length; idx++)
          {
            String value = paths[idx];

            // Create the parent path
            parentPath.append("." + value);

            // We need to create the missing hierarchy (node, dataType)
            JSONElement anElement = new JSONElement(value, ++elemenatIDCount);

            // Need update max length string
            maxStrLength = Math.max(maxStrLength, value.length());
            // A new node's visibility follows its parent's showChidren.
            boolean isVisible = aParentNode.showChidren();
            anElement.setVisible(isVisible);
            updateVisibleNodeCount(isVisible);
            aParentNode.add(anElement);
            addToPathToNodeMap(parentPath.toString(), anElement);
            
            // update type
            String aDataType = aDataTypesMap.get(parentPath.toString());
            anElement.setDataType(aDataType);
            
            // Only an exact ARRAY match marks the node as unnested.
            if("ARRAY".equals(aDataType))
            {
              anElement.setUnnested(Boolean.TRUE);
            }
            
            // Now mark items already selected by user earlier
            String jsonPath = getJSONElementPathByID(anElement.getElementID());
            // Saved and transient selections are matched on the path looked up by element ID.
            if(previouslySelectedJSONGroupByElements.contains(jsonPath))
            {
              anElement.setNodeState(TriStateNode.NodeState.YES);
            }
            else if(transientCheckedItems.contains(jsonPath))
            {
              anElement.setNodeState(TriStateNode.NodeState.YES);
            }
            else
            {
              anElement.setNodeState(TriStateNode.NodeState.NO);
            }

            // The new node becomes the parent for the next segment.
            aParentNode = anElement;
            incNodeCount();
          }
        }
      }
    }
    
    // Tell listeners that the root node has been structurally changed.
    fireTreeStructureChanged(this, new TreeNode[] {aRoot}, null, null);
  }
}
