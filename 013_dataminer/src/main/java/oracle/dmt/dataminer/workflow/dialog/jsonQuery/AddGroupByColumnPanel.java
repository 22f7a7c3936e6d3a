/*
 * Dialog panel that edits the group-by attribute list of one grouping element in a JSON query
 * aggregation. The upper area hosts a JSON structure tree built from the data guide of the query's
 * JSON source column, and the lower table lists the attributes currently chosen. The table first
 * shows a one-row loading placeholder, is filled from the grouping element when
 * updateJsonStructureTree is called, and is then kept in step with checkbox changes through
 * reload. Nothing is written back to the grouping element until doWork, which rebuilds its
 * attribute lists from the table rows.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.GroupByAttributeSelectionRowData;
import oracle.dmt.dataminer.controls.JSONPeerObserver;
import oracle.dmt.dataminer.controls.JSONStructureGroupByPanel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataGuideProvider;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementExType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;

public class AddGroupByColumnPanel extends DialogDisplayer<AbstractNode>
  implements JSONPeerObserver {
  /**
   * Editor that supplies the query node and the JSON source column; it must be set before initUI
   * runs, because initUI reads both from it.
   */
  protected JSONQueryEditorPanel _parent;
  protected JSONStructureGroupByPanel jsonStructurePanel;
  /**
   * Grouping element being edited; it is read to seed the tree and the table and is replaced only
   * in doWork. It stays null when the two-argument constructor is used.
   */
  private GroupingElementExType originalGroupingElement;
  private static String _SELECTED_ATTRIBUTES_GRID_TITLE =
    ControlsLrb.get("JSON_QUERY_AGGREGATION_ADD_GTROUP_BY_SELECTED_TITLE");
  
  private static String loadingDataMessage = DialogsLrb.get("JSON_QUERY_AGGREGATION_LOADING_MESSAGE");
  /**
   * Column positions in the selected-attributes table; they follow the order of _colNames, so the
   * path is column 0 and the data type is column 1.
   */
  protected static int PATH_INDEX = 0;
  protected static int DATA_TYPE_INDEX = 1;
  protected static String[] _colNames =
  { DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_COL_NAME"),
    DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_COL_TYPE")
  };
  
  /**
   * Header for the single column of the loading placeholder model.
   */
  protected static String[] _colNamesLoading =
  { DialogsLrb.get("JSON_QUERY_AGGREGATION_LOADING_STATUS")
  };
  
  protected DataMinerTablePanel dataMinerTablePanel1;
  protected JPanel jPanel1;

  /**
   * Builds no UI; a caller of this constructor must set _parent and call initUIComponents, initRes
   * and initUI itself, as the four-argument constructor does.
   */
  public AddGroupByColumnPanel(Context context,
                               AbstractDataNode workflowNode) {
    super(context, workflowNode);
  }

  public AddGroupByColumnPanel(Context context,
                               AbstractDataNode workflowNode, JSONQueryEditorPanel parent
  , Object node
  ) {
    super(context, workflowNode);
    assert (context != null) : "Context must not be null.";
    // Assertions run only when enabled; otherwise a node of another type fails at the cast below
    // with a ClassCastException.
    assert (node instanceof GroupingElementExType) ;
    this._parent = parent;
    this.originalGroupingElement = (GroupingElementExType)node;
    // Order matters: the components must exist before initUI adds the tree to jPanel1 and
    // configures dataMinerTablePanel1.
    initUIComponents();
    initRes();
    initUI();
  }

  protected void initUIComponents() {
    initComponents();
  }
  
  @Override
  public void initRes() {
  }

  private void initComponents() {
    dataMinerTablePanel1 = new DataMinerTablePanel();
    jPanel1 = new JPanel();
    jPanel1.setLayout(new BorderLayout());
    // Stacks jPanel1, which holds the tree, above the table. Both stretch without limit, with
    // preferred heights of 283 and 152 pixels and a preferred table width of 400.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addComponent(dataMinerTablePanel1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(dataMinerTablePanel1, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
        )
      );
  }
  @Override
  protected String getDialogTitle() {
    return DialogsLrb.get("JSON_QUERY_AGGREGATION_ADD_GTROUP_BY_DLG_TITLE");
  }

  @Override
  protected String getHelpTopic() {
    return "jsqon_query_aggregation_add_group_by";
  }

  @Override
  public void initUI(){
    // The query node's parent is cast to DataGuideProvider to get the data guide, which is wrapped
    // with the source column's name in a new Attribute for the tree.
    JSONQueryNode jsonQueryNode = _parent.getData();
    DataGuideProvider dataGuideProvider = (DataGuideProvider)(jsonQueryNode.findParentNode());
    AttributeType jsonSourceColumn = _parent.getJSONSourceColumn();
    DataGuideInfoType jsonDataGuideInfo = dataGuideProvider.getJSONAttrDataGuideInfoType(jsonSourceColumn);
    JSONColumnsType.Attribute jsonAttributeSelected = new JSONColumnsType.Attribute();
    jsonAttributeSelected.setName(jsonSourceColumn.getName());
    jsonAttributeSelected.setDataGuideInfo(jsonDataGuideInfo);
    GroupingElementExType.Attributes groupByAttributes = originalGroupingElement.getAttributes();
    // When the grouping element has no attributes yet, empty lists are passed, so the tree gets no
    // preselected JSON or relational attributes.
    jsonStructurePanel = new JSONStructureGroupByPanel(getContext(), jsonQueryNode, jsonSourceColumn
                                             , jsonAttributeSelected
                                             , groupByAttributes != null ? groupByAttributes.getJSONAttribute() : new ArrayList<JSONAttributeType>()
                                             , groupByAttributes != null ? groupByAttributes.getAttribute() : new ArrayList<AttributeExType>()
                                             , true);
    jPanel1.add(jsonStructurePanel, BorderLayout.CENTER);
    jsonStructurePanel.setEnclosingPanel(this);
    JToggleButton jsonPathToggle = new JToggleButton(DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_SHOW_PATH")
                                    , DataMinerIcons.get(Icons.SHOW_JSON_PATH));
    jsonPathToggle.setToolTipText(DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_SHOW_PATH_TOOLTIP"));
    // Starts selected to match the table model's default of showing full paths.
    jsonPathToggle.setSelected(true);
    jsonPathToggle.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JToggleButton b = (JToggleButton)e.getSource();
        showJSONPaths(b.isSelected());
      }
    });
    // Installs only the loading placeholder; the real model comes later from
    // loadSelectedAttributesTable.
    setupSelectedAttributesTable();    
    dataMinerTablePanel1.addControlBarComponents(jsonPathToggle);
  }
  
  /**
   * Relies on the selected-attributes model having already replaced the loading placeholder, since
   * the table's model is cast to it.
   */
  protected void showJSONPaths(final boolean selected)
  {
    ((SelectedAttributesTableModel)dataMinerTablePanel1.getTable().getModel()).showFullPath(selected);
  }

  public void setupSelectedAttributesTable()
  {
    dataMinerTablePanel1.removeSearchField();
    dataMinerTablePanel1.getTable().setFillsViewportHeight(true);
    dataMinerTablePanel1.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    dataMinerTablePanel1.getTable().setShowGrid(true);
    dataMinerTablePanel1.getTable().setShowHorizontalLines(true);
    dataMinerTablePanel1.getTable().setShowVerticalLines(true);
    dataMinerTablePanel1.getTable().setFixedColumns(0);
    // reset the model
    LoadingDataModel rData = new LoadingDataModel();
    dataMinerTablePanel1.getTable().setModel(rData);    
    dataMinerTablePanel1.getTable().setSorted(true);
    dataMinerTablePanel1.getTable().setColumnSelectorAvailable(true);
    dataMinerTablePanel1.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // The title stays blank until updateTitle sets the count.
    dataMinerTablePanel1.setTitle("");
  }
  
  /**
   * Rebuilds the table from the grouping element's saved attributes, JSON attributes first and
   * then relational ones, each row marked selected. With no attributes the table is empty and the
   * title ends in 0.
   */
  public void loadSelectedAttributesTable()
  {
    GroupingElementExType.Attributes jsonAttributes = originalGroupingElement.getAttributes();
    List<GroupByAttributeSelectionRowData> srcData = new ArrayList<GroupByAttributeSelectionRowData>();
    if(jsonAttributes!=null)
    {
      for(JSONAttributeType jsonAttr : jsonAttributes.getJSONAttribute())
      {
        GroupByAttributeSelectionRowData item = new GroupByAttributeSelectionRowData(jsonAttr, true);
        srcData.add(item);
      }
      for(AttributeExType attr : jsonAttributes.getAttribute())
      {
        GroupByAttributeSelectionRowData item = new GroupByAttributeSelectionRowData(attr, true);
        srcData.add(item);
      }
    }
    SelectedAttributesTableModel weightDataModel = new SelectedAttributesTableModel(srcData);
    dataMinerTablePanel1.getTable().setModel(weightDataModel);
    dataMinerTablePanel1.getTable().setSorted(true);
    // Sets preferred widths of 200 pixels for the path column and 90 for the type column.
    TableColumnModel columnModel = dataMinerTablePanel1.getTable().getFullColumnModel();
    TableColumn nameColumn = columnModel.getColumn(PATH_INDEX);
    nameColumn.setPreferredWidth(200);
    TableColumn typeColumn = columnModel.getColumn(DATA_TYPE_INDEX);
    typeColumn.setPreferredWidth(90);
    updateTitle(weightDataModel);
  }
  
  /**
   * The title is the localized prefix followed by the row count; for example, three rows give the
   * prefix plus "3". The tree panel is given the same count.
   */
  protected void updateTitle(SelectedAttributesTableModel weightDataModel)
  {
    List<GroupByAttributeSelectionRowData> srcData = weightDataModel.getSrcData();
    int numOfSelectedAttributes = srcData.size();
    String title = _SELECTED_ATTRIBUTES_GRID_TITLE + numOfSelectedAttributes;
    dataMinerTablePanel1.setTitle(title);
    jsonStructurePanel.updatePanelTitle(numOfSelectedAttributes);
  }
  
  /**
   * Merges checkbox changes, keyed by full path, into the current rows. For example, rows [a, b]
   * with changes {b deselected, c selected} give [a, c], and a change {a selected} keeps the
   * existing row a just once.
   */
  public void reload(List<GroupByAttributeSelectionRowData> changedData)
  {
    Map<String, GroupByAttributeSelectionRowData> checkboxChangedData = new HashMap<String, GroupByAttributeSelectionRowData>();
    for(GroupByAttributeSelectionRowData rd : changedData)
    {
      checkboxChangedData.put(rd.getFullPath(), rd);
    }
    Map<String, Boolean> coveredAttributes = new HashMap<String, Boolean>();
    List<GroupByAttributeSelectionRowData> newList = new ArrayList<GroupByAttributeSelectionRowData>();
    SelectedAttributesTableModel gridDataModel = (SelectedAttributesTableModel)dataMinerTablePanel1.getTable().getModel();
    for(GroupByAttributeSelectionRowData weightRowData : gridDataModel.getSrcData())
    {
      // Rows with no change or with a change to selected are kept; coveredAttributes keeps a path
      // from being added twice.
      GroupByAttributeSelectionRowData newlySelectedRd = checkboxChangedData.get(weightRowData.getFullPath());
      if(newlySelectedRd==null || newlySelectedRd.isSelected())
      {
        if(null == coveredAttributes.get(weightRowData.getFullPath()))
        {
          newList.add(weightRowData);
          coveredAttributes.put(weightRowData.getFullPath(), weightRowData.isSelected());          
        }
      }else if(!newlySelectedRd.isSelected())
      {
        // A deselected path drops the row and leaves the map, so the second loop cannot add it
        // back.
        checkboxChangedData.remove(weightRowData.getFullPath());
      }
    }
    // Appends newly selected paths that are not already in the table. The HashMap gives no fixed
    // order, so the order of these appended rows can vary.
    if(!checkboxChangedData.isEmpty())
    {
      for(GroupByAttributeSelectionRowData rd : checkboxChangedData.values())
      {
        if(rd.isSelected() && null == coveredAttributes.get(rd.getFullPath()))
        {
          newList.add(rd);
          coveredAttributes.put(rd.getFullPath(), rd.isSelected());          
        }
      }
    }
    gridDataModel.setSrcData(newList);
    updateTitle(gridDataModel);
  }

  public JSONQueryEditorPanel getJSONQueryEditorPanel()
  {
    return _parent;
  }

  /**
   * Saves the table into the grouping element, sorting each row by isJSON into the JSON list or
   * the relational list, and always reports success.
   */
  @Override
  protected boolean doWork() {
    // A fresh Attributes object drops the previous selection, so the saved lists hold exactly the
    // table rows, in model order.
    originalGroupingElement.setAttributes(new GroupingElementExType.Attributes());
    List<AttributeExType> _list = originalGroupingElement.getAttributes().getAttribute();
    List<JSONAttributeType> _jsonList = originalGroupingElement.getAttributes().getJSONAttribute();
    SelectedAttributesTableModel gridDataModel = (SelectedAttributesTableModel)dataMinerTablePanel1.getTable().getModel();
    for(GroupByAttributeSelectionRowData weightRowData : gridDataModel.getSrcData())
    {
      if(weightRowData.isJSON())
      {
        JSONAttributeType jsonAttr = weightRowData.createJSONAttributeType();
        _jsonList.add(jsonAttr);
      }else
      {
        AttributeExType attr = weightRowData.createAttributeExType();
        _list.add(attr);
      }
    }
    return true;
  }
  
  /**
   * Observer callback that loads the table. loadSelectedAttributesTable is dispatched dynamically,
   * so a subclass's override runs here.
   */
  @Override
  public void updateJsonStructureTree() 
  {
    loadSelectedAttributesTable();
  }

  /**
   * Two-column model over a list of row data, showing either the full or the short path plus the
   * data type.
   */
  class SelectedAttributesTableModel extends SimpleBaseTableModel
  {
    private List<GroupByAttributeSelectionRowData> srcData;
    public void setSrcData(List<GroupByAttributeSelectionRowData> srcData)
    {
      this.srcData = srcData;
      // The row count must match the list size, because getValueAt indexes srcData by row.
      this.setRowCount(srcData.size());
      this.fireTableDataChanged();
    }
    /**
     * @return the srcData
     */
    public List<GroupByAttributeSelectionRowData> getSrcData() {
      return srcData;
    }
    /**
     * Defaults to full paths, matching the toggle's initial selected state.
     */
    private boolean _showFullPath = true;
    SelectedAttributesTableModel(List<GroupByAttributeSelectionRowData> srcData)
    {
      this.srcData = srcData;
      this.setColumnIdentifiers(_colNames);
      this.setRowCount(srcData.size());
    }
    
    public void showFullPath(boolean showFullPath)
    {
      this._showFullPath = showFullPath;
      this.fireTableDataChanged();
    }
  
    public String getColumnName(int column)
    {
      return _colNames[column];
    }

    public Object getValueAt(int row, int column)
    {
      // An empty or missing list yields null for every cell.
      if(srcData==null || srcData.isEmpty())  return null;
      GroupByAttributeSelectionRowData weightRowData = srcData.get(row);
      if(column == PATH_INDEX)
      {
        if(_showFullPath)
          return weightRowData.getFullPath();
        else
          return weightRowData.getShortPath();
      }
      // Any column other than the path column returns the data type.
      return weightRowData.getDataType();
    }
  }

  /**
   * Placeholder model in which every cell returns the loading message.
   */
  class LoadingDataModel extends SimpleBaseTableModel
  {
    public LoadingDataModel()
    {
      this.setColumnIdentifiers(_colNamesLoading);
      this.setRowCount(1);
    }

    public String getColumnName(int column)
    {
      return _colNamesLoading[column];
    }

    public Object getValueAt(int row, int column)
    {
      return loadingDataMessage;
    }
  }
}
