package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JTabbedPane;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataGuideProvider;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementExType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONFilterType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RelationalAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Data Miner UI: JSON Query Data Node Editor Panel class.
 *
 */
public class JSONQueryEditorPanel extends DialogDisplayer<JSONQueryNode> {

  protected Logger theLogger = Logger.getLogger(this.getClass().getName());

  private AttributeType _JSONSourceColumn = null;
  private String _relationalDataSource = null;

  private RelationalAttributesType _relationalAttributes = null;

  private JSONFilterType _JSONGlobalFilterSettings = null;

  private Map<String, DataGuideType> _dataGuideMap = new HashMap<String, DataGuideType>();
  private Map<String, List<Object>> _cacheDataMap = new HashMap<String, List<Object>>();

  private JSONQueryNode.ColumnNameGenerator _nameGenerator = null;

  private JSONPanel _JSONPanel;
  private AdditionalOutputPanel _AdditionalOutputPanel;
  private AggregationPanel _AggregationPanel;
  private PreviewPanel _PreviewPanel;

  //Indicates the tab views are changed by user editing. These is used to check if the JSON query is modified by user.
  private boolean _JSONDirty = false;
  private boolean _relationalDirty = false;
  private boolean _aggregDirty = false;
  private boolean _JSONFilterDirty = false;
  private boolean _previewDirty = false;

  private Date last_updated = null;

  //Indices into the cached data list kept per JSON source column.
  private static int JSON_DATA_IDX = 0;
  private static int AGGREGATE_DATA_FUNC_IDX = 1;
  private static int AGGREGATE_DATA_GROUPBY_IDX = 2;
  private static int FILTER_DATA_IDX = 3;

  public JSONQueryEditorPanel(Context context, JSONQueryNode node,
                              AbstractDataNode outputNode) {
    super(context, node);
    assert context != null : "Context must not be null.";
    assert node != null : "JSONQueryNode must not be null.";

    context.setProperty("JSONQueryNode", node);

    JSONQueryNodeType data = (JSONQueryNodeType) node.getData();

    //Initialize the global JSON Filter settings.
    _JSONGlobalFilterSettings = new JSONFilterType();
    if (data.getJSONFilters() != null) {
      _JSONGlobalFilterSettings.setMatch(data.getJSONFilters().getMatch());
      _JSONGlobalFilterSettings.setUseBy(data.getJSONFilters().getUseBy());
    } else {
      _JSONGlobalFilterSettings.setMatch("All");
      _JSONGlobalFilterSettings.setUseBy("All");
    }

    // The node is validated here only when it has a parent and its status is neither READY nor
    // COMPLETE.
    if (node.findParentNode() != null && data.getStatus() != NodeStatusType.READY &&
        data.getStatus() != NodeStatusType.COMPLETE) {
      node.validate(false);
    }

    JSONAttributesType JSONAttributes = data.getJSONAttributes();
    JSONAttributesType attributes = null;
    RelationalAttributesType attributesRel = null;
    AggregationElementsExType agg = null;
    GroupingElementExType groupBy = null;
    JSONFilterType filter = null;

    if (JSONAttributes != null && JSONAttributes.getSource() != null ) {
      AttributeType inputColumn = new AttributeType();
      inputColumn.setName(JSONAttributes.getSource());
      inputColumn.setDataType(JSONAttributes.getDataType());

      // The source column must be set before the setters below, because they store values only
      // under the current source column's name and drop them when it is null.
      setJSONSourceColumn(inputColumn);

      // Each setter here marks its tab dirty, so isDirty() is already true after construction
      // whenever the node had a JSON source column.
      attributes = (JSONAttributesType)MetaDataHelper.copyMetadataObject(data.getJSONAttributes());
      setJSONAttributes(attributes);

      agg = (AggregationElementsExType)MetaDataHelper.copyMetadataObject(data.getAggregationElements());
      setAggregationElements(agg);

      groupBy = (GroupingElementExType)MetaDataHelper.copyMetadataObject(data.getGroupingElement());
      setGroupingElement(groupBy);
    }
    // Runs even with no source column; then setJSONFilters only copies match and useBy into the
    // global settings already filled in above.
    if (data.getJSONFilters() != null) {
      filter = (JSONFilterType)MetaDataHelper.copyMetadataObject(data.getJSONFilters());
      setJSONFilters(filter);
    }

    if (data.getRelationalAttributes() != null) {
      attributesRel = (RelationalAttributesType)MetaDataHelper.copyMetadataObject(data.getRelationalAttributes());
      setRelationalAttributes(attributesRel);
    }
    // This replaces the generator built in setJSONSourceColumn, which was made before the
    // attributes, aggregation and grouping were stored and so saw the defaults from initCacheData.
    _nameGenerator = new JSONQueryNode.ColumnNameGenerator(_context, attributes, attributesRel,
                                                           agg, groupBy);

    // The first source node's default name is used; the field stays null when there are no source
    // nodes.
    if (node.findSourceNodes() != null && !node.findSourceNodes().isEmpty()) {
      _relationalDataSource = node.findSourceNodes().get(0).getDefaultName();
    }

    // initComponents must run before initUI, because finish() adds the tabs to the jTabbedPane
    // created there.
    initComponents();
    initRes();
    initUI();
  }


  @Override
  public void initRes() {
  }

  @Override
  public void initUI() {
    HelpUtils.setHelpID(this, getHelpTopic());

    final class Initialization extends ProgressRunnable {
      JSONQueryEditorPanel _parent = null;
      Initialization(JSONQueryEditorPanel parent) {
        _parent = parent;
      }

      @Override
      protected Object doWork() throws Exception {
        _JSONPanel = new JSONPanel(_context, _parent);
        _AdditionalOutputPanel = new AdditionalOutputPanel(_context, _parent);
        _AggregationPanel = new AggregationPanel(_context, _parent);

        //Initialize the preview panel which will start database connection. This connection will be closed when user
        //apply the JSON query changes through the doWork function. It will also be closed when user cancel the JSON query
        //configuration through doCancel and onFailure functions.
        _PreviewPanel = new PreviewPanel(_context, _parent);

        return null;
      }

      protected void finish(Object result) {
        jTabbedPane.add(SOURCE_TAB, _JSONPanel);
        jTabbedPane.add(ADDITIONAL_TAB, _AdditionalOutputPanel);
        jTabbedPane.add(AGGREG_TAB, _AggregationPanel);
        jTabbedPane.add(PREVIEW_TAB, _PreviewPanel);
        // The three listeners are registered only here, once every panel has been built.
        _PreviewPanel.addNameChangeListener(_JSONPanel);
        _PreviewPanel.addNameChangeListener(_AdditionalOutputPanel);
        _PreviewPanel.addNameChangeListener(_AggregationPanel);
      }
    }
    Initialization init = new Initialization(this);
    init.setTitle(DialogsLrb.get("EDIT_DIALOG_TITLE"));
    init.setMessage(DialogsLrb.get("JSON_QUERY_LOADING"));
    // The loading cannot be cancelled, so all four panels are built before the dialog is used
    // unless start() throws, and then the error is logged and shown.
    init.setCancelable(false);
    try {
      init.start(true);
    } catch (ProgressException e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, ERROR_TITLE, DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null);
    }
  }

  /**
   * Checks if data guide information is available for the source JSON attribute set.
   * @return true if JSON data guide information is available for the source JSON attribute set; false otherwise
   */
  public boolean isDataGuideAvailable() {
    // Unlike getDataGuide, this asks the parent every time and does not use or fill _dataGuideMap.
    DataGuideType dg = null;
    if (_JSONSourceColumn != null) {
      DataGuideProvider parent = (DataGuideProvider)getData().findParentNode();
      if (parent != null) {
        dg = parent.getJSONAttrDataGuide(_JSONSourceColumn, null);
      }
    }
    return dg != null;
  }

  /**
   * Get the data guide information for the source JSON attribute set.
   * @return JSON data guide information; null if no data guide information is generated.
   */
  public DataGuideType getDataGuide() {
    DataGuideType dg = null;
    if (_JSONSourceColumn != null) {
      dg = _dataGuideMap.get(_JSONSourceColumn.getName());

      // Only non-null data guides are cached, so a column with no data guide is looked up again on
      // every call.
      if (dg == null) {
        DataGuideProvider parent = (DataGuideProvider)getData().findParentNode();
        if (parent != null) {
          dg = parent.getJSONAttrDataGuide(_JSONSourceColumn, null);
          if (dg != null) {
           _dataGuideMap.put(_JSONSourceColumn.getName(), dg);
          }
        }
      }
    }
    return dg;
  }

  public JSONQueryNode.ColumnNameGenerator getNameGenerator() {
    return _nameGenerator;
  }

  public Date getLastUpdatedTime() {
    return last_updated;
  }

  public void setJSONDirty(boolean isDirty) {
    // The timestamp changes on every call, including when the flag is cleared.
    _JSONDirty = isDirty;
    last_updated = new Date();
  }

  public boolean isJSONDirty() {
   return _JSONDirty;
  }

  public void setRelationalDirty(boolean isDirty) {
    _relationalDirty = isDirty;
    last_updated = new Date();
  }

  public boolean isRelationalDirty() {
    return _relationalDirty;
  }

  public void setAggregDirty(boolean isDirty) {
    _aggregDirty = isDirty;
    last_updated = new Date();
  }

  public boolean isAggregDirty() {
    return _aggregDirty;
  }

  public void setJSONFilterDirty(boolean isDirty) {
    _JSONFilterDirty = isDirty;
    last_updated = new Date();
  }

  public boolean isJSONFilterDirty() {
    return _JSONFilterDirty;
  }

  public void setPreviewDirty(boolean isDirty) {
    _previewDirty = isDirty;
    last_updated = new Date();
  }

  public boolean isPreviewDirty() {
    return _previewDirty;
  }

  /**
   * Gets the current JSON source column which is used by the additional output
   * @return JSON source column
   */
  public AttributeType getJSONSourceColumn() {
    return _JSONSourceColumn;
  }

  public void setJSONSourceColumn(AttributeType JSONSourceColumn) {
    _JSONSourceColumn = JSONSourceColumn;
    //Save the source column into the context
    if (_JSONSourceColumn != null ){
        getContext().setProperty("JSONSourceColumn", JSONSourceColumn);
      // Rebuilt from the cache entry of the newly selected column, which initCacheData fills with
      // defaults if the column is new.
      _nameGenerator = new JSONQueryNode.ColumnNameGenerator(_context, getJSONAttributes(), getRelationalAttributes(),
                                                             getAggregationElements(), getGroupingElement());
    }
  }

  public String getRelationalDataSource() {
    return _relationalDataSource;
  }

  /**
   * Requires a non-null _JSONSourceColumn; every caller checks this before calling.
   */
  private List<Object> initCacheData() {
    List<Object> JSONDataList = new ArrayList<Object>();

    //Initialize for JSON attributes, aggregation, grouping-by and filter.
    JSONAttributesType JSONAttr = new JSONAttributesType();
    JSONAttr.setSource(_JSONSourceColumn.getName());
    JSONAttr.setDataType(_JSONSourceColumn.getDataType());
    // List.add(index, ...) only works while the index equals the current size, so the four adds
    // must stay in index order 0, 1, 2, 3; reordering them throws IndexOutOfBoundsException.
    JSONDataList.add(JSON_DATA_IDX, JSONAttr);

    AggregationElementsExType aggregElement = new AggregationElementsExType();
    JSONDataList.add(AGGREGATE_DATA_FUNC_IDX, aggregElement);

    GroupingElementExType groupbyElement = new GroupingElementExType();
    JSONDataList.add(AGGREGATE_DATA_GROUPBY_IDX, groupbyElement);

    JSONFilterType JSONFilter = new JSONFilterType();
    //Initialized the new filter with the global settings. This can be changed per filter list.
    JSONFilter.setMatch(_JSONGlobalFilterSettings.getMatch());
    JSONFilter.setUseBy(_JSONGlobalFilterSettings.getUseBy());
    JSONDataList.add(FILTER_DATA_IDX, JSONFilter);

    return JSONDataList;
  }

  /**
   * Gets the cached valid JSONAttributesType object. This is used by the source and
   * filter tab. Note that different JSON source column has different cached JSONAttributesType.
   * The returned value could be null if there is no JSON source column selected.
   */
  public JSONAttributesType getJSONAttributes() {
    JSONAttributesType JSONAttr = null;
    if (_JSONSourceColumn != null) {
      // Cache entries are keyed by source column name, so edits made for one column are kept when
      // another is selected and come back when it is selected again. A missing entry is created
      // with defaults on first read.
      List<Object> JSONDataObj = _cacheDataMap.get(_JSONSourceColumn.getName());
      if (JSONDataObj == null) {
        JSONDataObj = initCacheData();
        _cacheDataMap.put(_JSONSourceColumn.getName(), JSONDataObj);
      }
      JSONAttr = (JSONAttributesType)JSONDataObj.get(JSON_DATA_IDX);
    }
    return JSONAttr;
  }

  /**
   * Caches the JSONAttributesType object. This is used by the source and
   * filter panel. Note that the cached JSONAttributesType object has the
   * same JSON source column as the selected one. This function does not
   * validate the object too.
   * @param JSONAtt
   */
  public void setJSONAttributes(JSONAttributesType JSONAtt) {
    if (_JSONSourceColumn != null) {
      List<Object> JSONDataObj = _cacheDataMap.get(_JSONSourceColumn.getName());
      if (JSONDataObj == null) {
        JSONDataObj = initCacheData();
        _cacheDataMap.put(_JSONSourceColumn.getName(), JSONDataObj);
      }
      JSONDataObj.set(JSON_DATA_IDX, JSONAtt);
      setJSONDirty(true);
    }
  }

  /**
   * Get JSONFilterType object. This is used by the filter panel.
   * If there is no JSON source column selected, a new object with the global settings is returned.
   */
  public JSONFilterType getJSONFilters() {

    JSONFilterType filter = null;
    if (_JSONSourceColumn != null) {
      List<Object> JSONDataObj = _cacheDataMap.get(_JSONSourceColumn.getName());
      if (JSONDataObj == null) {
        JSONDataObj = initCacheData();
        _cacheDataMap.put(_JSONSourceColumn.getName(), JSONDataObj);
      }
      filter = (JSONFilterType)JSONDataObj.get(FILTER_DATA_IDX);

    } else {
      // A new object is returned on each call while no source column is selected, so changes to it
      // are kept only if passed back to setJSONFilters, and then only match and useBy.
      filter = new JSONFilterType();
      filter.setMatch(_JSONGlobalFilterSettings.getMatch());
      filter.setUseBy(_JSONGlobalFilterSettings.getUseBy());
    }
    return filter;
  }

  /**
   * Caches the JSONFilterType object. This is used by the filter panel. This
   * function does not validate the filter list count.
   * @param filter
   */
  public void setJSONFilters(JSONFilterType filter){
    // Unlike the other setters, this one marks the filter tab dirty even with no source column
    // selected.
    if (_JSONSourceColumn != null) {
      List<Object> JSONDataObj = _cacheDataMap.get(_JSONSourceColumn.getName());
      if (JSONDataObj == null) {
        JSONDataObj = initCacheData();
        _cacheDataMap.put(_JSONSourceColumn.getName(), JSONDataObj);
      }
      JSONDataObj.set(FILTER_DATA_IDX, filter);
    } else {
      _JSONGlobalFilterSettings.setMatch(filter.getMatch());
      _JSONGlobalFilterSettings.setUseBy(filter.getUseBy());
    }
    setJSONFilterDirty(true);
  }

  /**
   * Get the RelationalAttributesType object. This is used by additional output panel.
   */
  public RelationalAttributesType getRelationalAttributes() {
    return _relationalAttributes;
  }

  /**
   * Caches the RelationalAttributesType object. This is used by the additional output panel.
   * @param relationalAtt
   */
  public void setRelationalAttributes(RelationalAttributesType relationalAtt) {
    _relationalAttributes = relationalAtt;
    setRelationalDirty(true);
  }

  public AggregationElementsExType getAggregationElements() {
    AggregationElementsExType agg = null;
    if (_JSONSourceColumn != null) {
      List<Object> JSONDataObj = _cacheDataMap.get(_JSONSourceColumn.getName());
      if (JSONDataObj == null) {
        JSONDataObj = initCacheData();
        _cacheDataMap.put(_JSONSourceColumn.getName(), JSONDataObj);
      }
      agg = (AggregationElementsExType)JSONDataObj.get(AGGREGATE_DATA_FUNC_IDX);
    }
    return agg;
  }

  public void setAggregationElements(AggregationElementsExType agg) {
    if (_JSONSourceColumn != null) {
      List<Object> JSONDataObj = _cacheDataMap.get(_JSONSourceColumn.getName());
      if (JSONDataObj == null) {
        JSONDataObj = initCacheData();
        _cacheDataMap.put(_JSONSourceColumn.getName(), JSONDataObj);
      }
      JSONDataObj.set(AGGREGATE_DATA_FUNC_IDX, agg);
      // Both aggregation functions and grouping mark the same aggregation dirty flag.
      setAggregDirty(true);
    }
  }

  public GroupingElementExType getGroupingElement() {
    GroupingElementExType groupby = null;
    if (_JSONSourceColumn != null) {
      List<Object> JSONDataObj = _cacheDataMap.get(_JSONSourceColumn.getName());
      if (JSONDataObj == null) {
        JSONDataObj = initCacheData();
        _cacheDataMap.put(_JSONSourceColumn.getName(), JSONDataObj);
      }
      groupby = (GroupingElementExType)JSONDataObj.get(AGGREGATE_DATA_GROUPBY_IDX);
    }
    return groupby;
  }

  public void setGroupingElement(GroupingElementExType groupby) {
    if (_JSONSourceColumn != null) {
      List<Object> JSONDataObj = _cacheDataMap.get(_JSONSourceColumn.getName());
      if (JSONDataObj == null) {
        JSONDataObj = initCacheData();
        _cacheDataMap.put(_JSONSourceColumn.getName(), JSONDataObj);
      }
      JSONDataObj.set(AGGREGATE_DATA_GROUPBY_IDX, groupby);
      setAggregDirty(true);
    }
  }

  public List<AttributeExType> getAvailRelationalAttributes() {
    DataProvider parent = (DataProvider)getData().findParentNode();
    List<AttributeExType> attrs = new ArrayList<AttributeExType>();

    if (parent != null) {
      for (AttributeType attr : (List<AttributeType>) (List) parent.getAttributes().getAttribute()) {
        String dataType = DatabaseMetadataUtils.getJSONDataType(attr.getDataType(),
                                                                attr.getDataTypeQualifier());
        //Exclude the JSON type attributes from the list.
        if (!DatabaseMetadataUtils.isJSONTypeSupported(dataType)) {
          AttributeExType attrnew = new AttributeExType();
          attrnew.setName((attr.getAlias() != null)? attr.getAlias() : attr.getName());
          attrnew.setDataType(attr.getDataType());
          attrnew.setNewDataType(attr.getDataType());
          attrnew.setStatus(attr.getStatus());
          attrnew.setAlias(null);
          attrs.add(attrnew);
        }
      }
    }
    return attrs;
  }

  public boolean isDirty() {
    return isJSONDirty() || isRelationalDirty() || isAggregDirty() ||
           isJSONFilterDirty() || isPreviewDirty();
  }

  /**
   * Generate JSON Stacked query for the current JSON query node edits.
   * @return SQL stacked query for this node.
   */
  public String getJSONQuery() {
    // Built from the entries of the currently selected source column only.
    return getData().getStackSQLExpression(getJSONAttributes(),
                                           getRelationalAttributes(),
                                           getAggregationElements(),
                                           getGroupingElement(),
                                           getJSONFilters());
  }

  private void initComponents() {
    jTabbedPane = new JTabbedPane();
    jTabbedPane.setName("jTabbedPane");

    GroupLayout groupLayout = new GroupLayout(this);
    setLayout(groupLayout);

    // The tab pane prefers 776 by 576 pixels, grows without limit, and keeps the default container
    // gaps on each side.
    groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addContainerGap().addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 776, Short.MAX_VALUE).addContainerGap()));
    groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addContainerGap().addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE).addContainerGap()));
  }

  /**
   * These resource strings are resolved once, when the class is loaded.
   */
  private static String SOURCE_TAB = DialogsLrb.get("JSON_QUERY_SOURCE_TAB");
  private static String ADDITIONAL_TAB= DialogsLrb.get("JSON_QUERY_ADDITIONAL_TAB");
  private static String AGGREG_TAB = DialogsLrb.get("JSON_QUERY_AGGREG_TAB");
  private static String PREVIEW_TAB = DialogsLrb.get("JSON_QUERY_PREVIEW_TAB");

  public static String ERROR_TITLE = DialogsLrb.get("ERROR_TITLE");
  public static String AGGREGATION_ERROR_OUTPUT = DialogsLrb.get("JSON_ADD_AGGREGATION_ERROR_OUTPUT");
  public static String AGGREGATION_ERROR_FUNCTION = DialogsLrb.get("JSON_ADD_AGGREGATION_ERROR_FUNCTION");
  public static String FILTER_EXCEED_LIMIT_ERROR = DialogsLrb.get("JSON_FILTER_EXCEED_LIMIT_ERROR");

  private JTabbedPane jTabbedPane;

  @Override
  protected void doCancel() {
    super.doCancel();
    //Close the preview panel database connection.
    if (_PreviewPanel != null && _PreviewPanel.getPreviewDataPanel() != null) {
       _PreviewPanel.getPreviewDataPanel().getState().getResultSetModel().closeConnection();
    }
  }

  @Override
  protected void onFailure(Exception e) {
    super.onFailure(e);
    //Close the preview panel database connection.
    if (_PreviewPanel != null && _PreviewPanel.getPreviewDataPanel() != null) {
      _PreviewPanel.getPreviewDataPanel().getState().getResultSetModel().closeConnection();
    }
  }



  @Override
  protected boolean doWork() {
    boolean result = true;
    String errorOutputText = null;
    Cursor cachedCursor = null;
    if(isDirty()) {

      // The filter definition, built with the match-all or match-any setting, is limited to 4000
      // characters. This return and the one below happen before the preview connection is closed
      // at the end of the method.
      if (JSONQueryNode.getFilterDefinition(getJSONFilters(), ServerConstants.JSONFilterMatchSetting.isMatchAll(getJSONFilters().getMatch())).length() > 4000) {
        //The filter definition is too long
        MessageDialog.error(Ide.getMainWindow(), FILTER_EXCEED_LIMIT_ERROR, ERROR_TITLE, null);
        return false;
      }
      //validate the aggregation elements which comes from both the source tab table and the aggregation tab table.
      if (getAggregationElements() != null) {
         // The scan stops at the first element with no output or no function, and the output is
         // checked first, so only one message is shown.
         for (AggregationElementsExType.AggregationElement e : (List<AggregationElementsExType.AggregationElement>) (List) getAggregationElements().getAggregationElement()) {
           if (e.getOutput() == null) {
             errorOutputText = AGGREGATION_ERROR_OUTPUT;
             result = false;
             break;
           } else if (e.getAggregationFunction() == null) {
             errorOutputText = AGGREGATION_ERROR_FUNCTION;
             result = false;
             break;
           }
         }
        //Pop up an dialog with error message
        if (null != errorOutputText) {
          MessageDialog.error(Ide.getMainWindow(), errorOutputText, ERROR_TITLE, null);
          return false;
        }
      }

      Throwable t = null;

      //Obtain parent window
      cachedCursor = UITools.getParentWindow(this).getCursor();
      //Set current cursor to wait cursor
      UITools.getParentWindow(this).setCursor(new Cursor(Cursor.WAIT_CURSOR));

      List<Property> properties = new ArrayList<Property>();
      try {
        // Only non-null values become properties. With none, no transaction is begun and the node
        // is not validated.
        if (getJSONAttributes() != null) {
          properties.add(new Property("jsonAttributes", null, getJSONAttributes(), null, null));
        }
        if (getRelationalAttributes() != null) {
          properties.add(new Property("relationalAttributes", null, getRelationalAttributes(), null, null));
        }
        if (getAggregationElements() != null) {
          properties.add(new Property("aggregationElements", null, getAggregationElements(), null, null));
        }
        if (getGroupingElement() != null) {
          properties.add(new Property("groupingElement", null, getGroupingElement(), null, null));
        }
        if (getJSONFilters() != null) {
          properties.add(new Property("jsonFilters", null, getJSONFilters(), null, null));
        }

        if (!properties.isEmpty()) {
          JSONQueryNode node = getData();

          CommandProcessor.getInstance().beginTrans(DialogsLrb.get("JSON_QUERY_EDIT_TRANSACTION_NAME"));
          //OdmrSDMUndoFilter.prepareUndoPropertyList also sets the transaction label string
          ((OdmrSDMUndoFilter) getData().getUndoFilter()).prepareUndoPropertyList(node, getContext(), properties);

          // The node is validated before endTrans, inside the same transaction as the property
          // changes.
          node.validate(true);
          CommandProcessor.getInstance().endTrans();
        }
      } catch (Exception e) {
        result = false;
        // abortTrans is called only when the properties list is non-empty, the same condition
        // under which beginTrans was reached.
        if (!properties.isEmpty()){
          CommandProcessor.getInstance().abortTrans();
        }
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"),
                                            DialogsLrb.get("JSON_QUERY_EDIT_ERROR_MESG"), null);
      } finally {
        if ( cachedCursor != null ) {
          //Reset the cursor to the cached cursor
          UITools.getParentWindow(this).setCursor(cachedCursor);
        }
      }
    }

    //Close the preview panel database connection.
    if (_PreviewPanel != null && _PreviewPanel.getPreviewDataPanel() != null) {
       _PreviewPanel.getPreviewDataPanel().getState().getResultSetModel().closeConnection();
    }
    return result;
  }

  @Override
  protected String getDialogTitle() {
    return DialogsLrb.get("EDIT_DIALOG_TITLE");
  }

  @Override
  protected String getHelpTopic() {
    return "json_query_editor";
  }
}
