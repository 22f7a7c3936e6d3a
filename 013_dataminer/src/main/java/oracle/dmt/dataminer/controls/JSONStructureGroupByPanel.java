package oracle.dmt.dataminer.controls;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.dialog.jsonQuery.AddGroupByColumnPanel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;

/*
 * GUI for selection of JSON Columns in Group By 
 */
public class JSONStructureGroupByPanel extends JSONStructurePanel
{
  /**
   * Set by setEnclosingPanel. Selection handling and addRelationalAttributes dereference it, so
   * that call must come before any checkbox change.
   */
  protected AddGroupByColumnPanel enclosingPanel;
  /**
   * Group By attributes chosen before this dialog opened. Either list may be null, and
   * setPanelTitle counts only these, not checks made here.
   */
  protected List<JSONAttributeType> jsonGrpByAttributes;
  protected List<AttributeExType> relationalGrpByAttrs;
  protected JSONPeerObserver dataPeerObserver;
  
  /**
   * Text shown on the tree root once loading finishes.
   */
  private String AVAILABLE_ATTRIBUTES = ControlsLrb.get("JSON_GROUP_BY_AVAILABLE_ATTRIBUTES");

  /**
   * The model must receive the saved selections here before the tree loads, because loadJSONPanel
   * calls contains on the lists that setGroupingElement creates.
   */
  public void setEnclosingPanel(AddGroupByColumnPanel enclosingPanel) 
  {
    this.enclosingPanel = enclosingPanel;
    
    // Set up an observer
    registerDataPeerObserver(enclosingPanel);
    
    // Update selected JSON attribute(s) in the data model
    JSONStructureGroupByTreeTableModel model = 
      (JSONStructureGroupByTreeTableModel) jsonTree.getTreeModel();
    // Null lists become empty lists in the model.
    model.setGroupingElement(jsonGrpByAttributes, relationalGrpByAttrs);
    
    // Update data model with relational attributes for display in 
    // the JSON Structure->Grouping Columns, "Available Attributes" tree.
    addRelationalAttributes(model);
  }

  /**
   * Supplies the relational columns listed under the additional attributes node. A null or empty
   * list leaves that node out.
   */
  protected void addRelationalAttributes(JSONStructureGroupByTreeTableModel model)
  {
    model.setAdditionalData(
      enclosingPanel.getJSONQueryEditorPanel().getAvailRelationalAttributes());
  }
  
  @Override
  protected void createJSONTree()
  {
    // Every cast of getTreeModel to JSONStructureGroupByTreeTableModel in this class relies on
    // this tree type.
    jsonTree = new JSONStructureGroupByTreeTable();
  }

  public void registerDataPeerObserver(JSONPeerObserver dataPeerObserver)
  {
    this.dataPeerObserver = dataPeerObserver;
  }

  @Override
  protected void setPanelTitle()
  {
    // nodeCount includes the root. For example, 8 nodes with 2 saved JSON and 1 saved relational
    // column give args {3, 7}.
    int nodeCount = 
      ((JSONStructureGroupByTreeTableModel)jsonTree.getTreeModel()).getNodeCount();
    // If only the root is present, nothing is loaded, so the title is cleared.
    if(1 < nodeCount) // don't count root node
    {
      int columnsSelected = 0;
      if(null != jsonGrpByAttributes)
      {
        columnsSelected += jsonGrpByAttributes.size();
      }
      if(null != relationalGrpByAttrs)
      {
        columnsSelected += relationalGrpByAttrs.size();
      }
      Object[] args = {columnsSelected, nodeCount - 1}; // don't count root node
      String message = MessageFormat.format(titleTemplate, args);
      titleLabel.setText(message);
    }
    else
    {
      // Cancel Title
      titleLabel.setText(JSONElement.EMPTY_STRING);
    }
  }
  
  /**
   * The selected count comes from the caller. The title is set even when only the root exists,
   * giving a total of 0.
   */
  public void updatePanelTitle(int columnsSelected)
  {
    int nodeCount = 
      ((JSONStructureGroupByTreeTableModel)jsonTree.getTreeModel()).getNodeCount();
    Object[] args = {
      columnsSelected, 
      nodeCount - 1 // don't count root node
    }; 
    String message = MessageFormat.format(titleTemplate, args);
    titleLabel.setText(message);
  }

  /**
   * Constructs a new JSONStructureGroupByPanel.
   * 
   * @param context Context
   * @param jsonDataColumn data node providing the JSON column
   * @param srcAttribute the source attribute for this step of JSON structure
   * @param destAttribute attribute specified for this step of JSON structure
   * @param jsonAttributes previously selected JSON Group By attributes
   * @param relationalAttributes previously selected relational Group By attributes
   * @param multipleAttributes flag indicating that multiple attributes can be selected
   */
  public JSONStructureGroupByPanel(Context context, 
                                   AbstractDataNode jsonDataColumn,
                                   AttributeType srcAttribute,
                                   JSONColumnsType.Attribute destAttribute,
                                   List<JSONAttributeType> jsonAttributes,
                                   List<AttributeExType> relationalAttributes,
                                   boolean multipleAttributes)
  {
    // The lists are kept as passed, not copied, and are handed to the model in setEnclosingPanel.
    super(context, jsonDataColumn, srcAttribute, destAttribute, multipleAttributes);
    
    // Save previously selected JSON and Relational Attributes for Group By,
    // in order to check them, these will be used later when JSON Tree is constructed
    jsonGrpByAttributes = jsonAttributes;
    relationalGrpByAttrs = relationalAttributes;
  }
  
  /**
   * Receives checked and unchecked elements alike. False entries still produce rows so the
   * enclosing panel and the transient set can drop them. JSON elements become JSONAttributeType
   * rows, relational ones AttributeExType rows.
   */
  @Override
  public void jsonAttrSelectionChanged2(Map<JSONElement, Boolean> selectedAttributes)
  {
    JSONStructureDefaultTreeTableModel model = 
      (JSONStructureDefaultTreeTableModel) jsonTree.getTreeModel();
    // We need to convert the JSON Path name to the name supported in the 
    // database
    List<GroupByAttributeSelectionRowData> rowDataList = 
      new ArrayList<GroupByAttributeSelectionRowData>();
    
    for (JSONElement jsonAttribute : selectedAttributes.keySet())
    {
      GroupByAttributeSelectionRowData rowData = null;
      String jsonPath = model.getJSONElementPathByID(jsonAttribute.getElementID());
      if(jsonAttribute.isJson())
      {
        JSONAttributeType jsonDescriptor = new JSONAttributeType();
        jsonDescriptor.setPath(jsonPath);
        
        // convert JSON path to supported Oracle Column Name 
        String dbCompliantName = 
          jsonPath.substring(jsonPath.lastIndexOf(".") + 1, jsonPath.length());
        // remove quotes for non-compliant identifier
        dbCompliantName = StringUtils.trimDoubleQuotes(dbCompliantName);
        // For example, path $.order."ship date" gives "ship date" after the last dot, then ship
        // date without quotes, then SHIPDATE after upper-casing and removing whitespace. A path
        // with no dot is used whole.
        dbCompliantName = dbCompliantName.toUpperCase().replaceAll("\\s+", "");
        jsonDescriptor.setDataType((String)jsonAttribute.getValue(JSONElement.JSON_DATA_COLUMN));
        
        // if array type, mark for unnest 
        if(0 == jsonDescriptor.getDataType().compareToIgnoreCase("ARRAY"))
        {
          // ARRAY in any letter case marks the attribute for unnesting; other types leave unnest
          // unset.
          jsonDescriptor.setUnnest(Boolean.TRUE);
        }
        
        // Convert to corresponding database type & assign.
        jsonDescriptor.setDBDataType(
          DatabaseMetadataUtils.convertJSONAttrType(
            (String)jsonAttribute.getValue(JSONElement.JSON_DATA_COLUMN)));

        // Generate DB name for JSON attributes.
        jsonDescriptor.setDBName(
          enclosingPanel.getJSONQueryEditorPanel().getNameGenerator().GenerateName(dbCompliantName,
                                                                                   jsonDescriptor.getPath()));
        jsonDescriptor.setStatus(AttributeStatus.VALID);

        // generate names for the parent JSON hierarchy
        addParentJSONJSONAttributesTypeElements(jsonAttribute);
        
        // prepare return GroupBy struct; Remember to track unchecked items also!
        rowData = new GroupByAttributeSelectionRowData(jsonDescriptor, 
          selectedAttributes.get(jsonAttribute).booleanValue());
      }
      else
      {
        // Create Relational Attribute
        AttributeExType relationalAttribute = new AttributeExType();
        // The tree path of a relational element is its column name.
        relationalAttribute.setName(jsonPath);
        
        // Generate DB name for columns; use it as alias when it differs.
        String name = enclosingPanel.getJSONQueryEditorPanel().getNameGenerator().GenerateName(jsonPath, 
                                                                                               jsonPath);
        // The alias is set only when the generated name differs from the column name.
        if(0 != jsonPath.compareTo(name))
        {
          relationalAttribute.setAlias(name);
        }
        // Assign data type and status, new Data Type = same as datatype
        relationalAttribute.setDataType(jsonAttribute.getDataType());
        relationalAttribute.setNewDataType(jsonAttribute.getDataType());
        relationalAttribute.setStatus(AttributeStatus.VALID);

        // prepare return GroupBy struct, Remember to track unchecked items also!
        rowData = new GroupByAttributeSelectionRowData(relationalAttribute, 
          selectedAttributes.get(jsonAttribute).booleanValue());
      }
      // Rows follow the map's iteration order. After the enclosing panel reloads, the same rows
      // update the model's transient set, so a rebuilt tree keeps these checks.
      rowDataList.add(rowData);
    }
    
    // Update AddGroupByColumnPanel
    enclosingPanel.reload(rowDataList);
    
    // Keep track of selected items to update it on reselection of this window
    model.updateTransientData(rowDataList);
  }

  /**
   * Builds JSON attribute descriptors for the given element and each of its
   * ancestors up to the root, generating a DB name for each of them.
   * 
   * @param jsonAttribute last selected attribute
   */
  private void addParentJSONJSONAttributesTypeElements(JSONElement jsonAttribute) 
  {
    // get path in the form of a chain
    JSONStructureGroupByTreeTableModel model = 
      (JSONStructureGroupByTreeTableModel) jsonTree.getTreeModel();
    JSONElement rootNode = (JSONElement)model.getRoot();
    JSONElement node = jsonAttribute;
    
    do
    {
      // Stops at the root or at a node without a parent, so the root never gets a descriptor. For
      // a node three levels below the root, descriptors are built for it and its two ancestors.
      if(null == node || node.equals(rootNode))
      {
        break;
      }
      
      JSONAttributeType jsonDescriptor = new JSONAttributeType();
      // convert JSON path to supported Oracle Column Name and
      // retrieve its reference from the tree model
      String path = model.getJSONElementPathByID(node.getElementID());
      jsonDescriptor.setPath(path);
      
      String dbCompliantName = 
        path.substring(path.lastIndexOf(".") + 1,
          path.length());
      // remove quotes for non-compliant identifier
      dbCompliantName = StringUtils.trimDoubleQuotes(dbCompliantName);
      dbCompliantName = 
          dbCompliantName.toUpperCase().replaceAll("\\s+", "");
      
      jsonDescriptor.setDataType((String)node.getValue(JSONElement.JSON_DATA_COLUMN));

      // if array type, mark for unnest 
      if(0 == jsonDescriptor.getDataType().compareToIgnoreCase("ARRAY"))
      {
        jsonDescriptor.setUnnest(Boolean.TRUE);
      }
    
      // Convert to corresponding database type & assign.
      jsonDescriptor.setDBDataType(
        DatabaseMetadataUtils.convertJSONAttrType(
          (String)node.getValue(JSONElement.JSON_DATA_COLUMN)));

      // Generate DB name for JSON attributes.
      jsonDescriptor.setDBName(
        enclosingPanel.getJSONQueryEditorPanel().getNameGenerator().GenerateName(dbCompliantName,
                                                                                 jsonDescriptor.getPath()));
      jsonDescriptor.setStatus(AttributeStatus.VALID);

      // Moves one level up; the loop only ends through the break above.
      node = (JSONElement) node.getParent();
    }
    while(true);
  }
  
  @Override
  public void reload()
  {
    // Nothing is loaded until a JSON attribute is selected. Components stay disabled until done()
    // re-enables them.
    if (selJSONAttribute != null)
    {
      //disable the UI components first
      enableComponents(false);

      // re-load data in the background
      new LoadUIData().execute();
    }
  }

  @Override
  protected JSONStructureDefaultTreeTableModel loadJSONPanel(String searchInput)
  {
    JSONStructureGroupByTreeTableModel model = 
      (JSONStructureGroupByTreeTableModel) jsonTree.getTreeModel();
    // Rebuilds the existing model in place from dataGuideInfo, which LoadUIData fills.
    model.loadJSONPanel(dataGuideInfo, searchInput);

    return model;
  }

  /**
   * doInBackground fills dataGuideInfo from the column's data guide; done applies the result to
   * the tree and reports failures.
   */
  protected class LoadUIData extends LoadUI
  {
    protected LoadUIData()
    {
      super();
    }

    @Override
    protected Boolean doInBackground() throws Exception
    {
      // Always TRUE. Success or failure travels in _success and _ex, which done() checks.
      Boolean result = Boolean.TRUE;
      showTree();

      try
      {
        // Retrieve DataGuideInfo from editedJSONColumn.dataGuideInfo
        DataGuideInfoType aDataGuideInfo = editedJSONColumn.getDataGuideInfo();
        if (null != aDataGuideInfo)
        {
          // Check whether a system or custom dataguide is used.
          if (null != aDataGuideInfo.getSystem())
          {
            // Retrieve dataguide from database table
            String aDataGuideTable = aDataGuideInfo.getSystem().getDataGuideTable();
            // Replaced with an empty list first, so if neither a cached guide nor a table name
            // exists, the tree loads with no JSON attributes.
            dataGuideInfo = new ArrayList<NameValuePair>();
            // Add dataguide to memory from database table, if not available already
            if (null == aDataGuideInfo.getSystem().getDataGuide() &&
                null != aDataGuideTable)
            {
              // Loads from the data guide table only when no guide is cached. Otherwise the cached
              // items are converted below.
              DatabaseMetadataUtils.loadDataGuide(getContext(), 
                                                  dataGuideInfo,
                                                  aDataGuideTable);
              
              aDataGuideInfo.getSystem().setDataGuide(dataGuide);
            }
            // Add retrieved dataguide data to memory, if already available
            else if (null != aDataGuideInfo.getSystem().getDataGuide())
            {
              List<oracle.dmt.dataminer.workflow.xmlschema.DataGuideType.Item> items =
                  aDataGuideInfo.getSystem().getDataGuide().getItem();
              for (oracle.dmt.dataminer.workflow.xmlschema.DataGuideType.Item anItem : items)
              {
                String aPath = anItem.getPath();
                String aDataType = anItem.getType();
                // Name is the last path segment without its final character
                String aName = null;
                int aLastIndx = aPath.lastIndexOf(".");
                // A path without a dot leaves the name null.
                if(aLastIndx != -1)
                  aName = aPath.substring(aLastIndx + 1, aPath.length() - 1);
                NameValuePair anAttribute = new NameValuePair(aName, aDataType);
                // This is the entry shape loadJSONPanel reads: the name is the path, and the value
                // is a pair of name and data type.
                NameValuePair anElement = new NameValuePair(aPath, anAttribute);
                dataGuideInfo.add(anElement);
              }
            }
          }
          // Query for user-generated dataGuide
          else if (null != aDataGuideInfo.getCustom())
          {
            // Check if user dataguide is available in editedJSONColumn.dataGuideInfo
            if (null != aDataGuideInfo.getCustom().getDataGuide())
            {
              // Replaced only when a custom guide exists; otherwise the previous dataGuideInfo is
              // kept.
              dataGuideInfo = new ArrayList<NameValuePair>();
              List<oracle.dmt.dataminer.workflow.xmlschema.DataGuideType.Item> items =
                  aDataGuideInfo.getCustom().getDataGuide().getItem();
              for (oracle.dmt.dataminer.workflow.xmlschema.DataGuideType.Item anItem : items)
              {
                String aPath = anItem.getPath();
                String aDataType = anItem.getType();
                // Name is the last path segment without its final character
                String aName = null;
                int aLastIndx = aPath.lastIndexOf(".");
                if(aLastIndx != -1)
                  aName = aPath.substring(aLastIndx + 1, aPath.length() - 1);
                NameValuePair anAttribute = new NameValuePair(aName, aDataType);
                NameValuePair anElement = new NameValuePair(aPath, anAttribute);
                dataGuideInfo.add(anElement);
              }
            }
          }
        }
        else
        {
          assert false : "Incorrect invocation: Data guide has to be available!";
        }
        _success = true;
      }
      catch(Exception ex)
      {
        // Any failure is kept for done() instead of propagating.
        _ex = ex;
        _success = false;
      }

      return result;
    }

    @Override
    protected void done()
    {
      JSONStructureGroupByTreeTableModel model = 
        (JSONStructureGroupByTreeTableModel) 
          jsonTree.getTree().getModel();
      JSONElement rootNode = (JSONElement) model.getRoot();
      // Root text and visibility are set before the success check, so they apply even when loading
      // failed.
      model.setSelJSONAttribute(selJSONAttribute);
      // Set the node name and display root to true just to refresh as all other
      // display is handled by data model passed to the tree
      rootNode.setRootValue(AVAILABLE_ATTRIBUTES);
      jsonTree.getTree().setRootVisible(true);
      // Re-enables what reload() disabled, on success and failure alike.
      enableComponents(true);
      
      if(_success && _ex == null)
      {
        updateTreeSize();
        jsonTree.expandAll(true);
        
        // Without an observer, the title is not refreshed and the search field is left as it was.
        // The observer refresh runs before the title is computed.
        if(null != dataPeerObserver)
        {
          // Let the observer refresh against the loaded tree
          dataPeerObserver.updateJsonStructureTree();
          setPanelTitle();
          searchField.setEnabled(true); // enable search field now
        }
        updateUI();
      }
      else
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                            _ex,
          ControlsLrb.get("JSON_GUIDE_LOADING_FAILURE_TITLE"),
          ControlsLrb.get("JSON_GUIDE_LOADING_FAILURE_MESSAGE"),
          null);
    }
  }
}
