/*
 * Shows the columns chosen for grouping in a JSON query aggregation as a two-column table of name
 * and data type, and lets the user edit or remove them. Rows come from the parent editor's
 * grouping element: relational attributes first, then JSON attributes, copied into the inner table
 * model on construction and on each reload. Edits go through a dialog that works on that grouping
 * element, with a copy restored on cancel. Removals change the grouping element directly and then
 * reload the model. Both mark the parent's aggregation as dirty.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.utils.SimpleSearchListener;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementExType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchMatcher;

/**
 * Group By Aggregation Table Panel
 *
 */
public class GroupByAggregationTablePanel extends JSONDataMinerTablePanel {

  /**
   * Fills in the hook the base panel calls while building the edit button in its initUI.
   */
  @Override
  protected void setToolTip(JButton editBtn) {
    editBtn.setToolTipText(DialogsLrb.get("JSON_QUERY_AGGREGATION_EDIT_ELEMENT"));
  }

  /**
   * Used to resolve column indices
   */
  public static int NAME = 0;
  /**
   * Column 1 holds the data type header, so PATH addresses the data type column in both the column
   * model and getValueAt.
   */
  public static int PATH = 1;
   
  protected static String[] _colNames = { DataDialogsLrb.get("NAME_COLUMN"), DataDialogsLrb.get("DATATYPE_COLUMN")}; 

  /**
   * PATH_INDEX equals NAME, so choosing the path search category makes the filter match against
   * the name column's text.
   */
  private static final int PATH_INDEX = 0;
  private static final int DATA_TYPE_INDEX = 1;

  private static String title = DialogsLrb.get("JSON_QUERY_AGGREGATION_GROUP_BY_TITLE");

  @Override
  public void initUI() {
    // The base initUI must run first because it creates the add and edit buttons that
    // addControlBarComponents puts on the control bar.
    super.initUI();
    addControlBarComponents();
    getTable().setFillsViewportHeight(true);
    getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    getTable().setShowGrid(true);
    getTable().setShowHorizontalLines(true);
    getTable().setShowVerticalLines(true);
    getTable().setFixedColumns(0);

    GroupByTableModel tableModel = new GroupByTableModel();

    getTable().setModel(tableModel);

    getTable().setSorted(true);

    getTable().setColumnSelectorAvailable(true);

    getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    TableColumnModel columnModel = getTable().getFullColumnModel();

    columnModel.getColumn(NAME).setPreferredWidth(200);
    columnModel.getColumn(PATH).setPreferredWidth(90);
    // Only the name column gets the renderer, so only it shows the valid or warning icon.
    columnModel.getColumn(NAME).setCellRenderer(new JSONDataMinerTablePanel.CustomCellRenderer(NAME));

    getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

      public void valueChanged(ListSelectionEvent e) {
        // Uses model indices, so the remove button reflects the selection even while the table is
        // sorted or filtered.
        int[] selectedCols = getTable().getSelectedRowsInModel();

        if (selectedCols != null && selectedCols.length > 0) {
          enableRemoveButton(true);
        } else {
          enableRemoveButton(false);
        }
      }
    });

    // Search and edit stay disabled until a JSON source column exists; reload re-checks this, but
    // neither place disables them again.
    if (_parent.getJSONSourceColumn() != null) {
      enableControls(true);
    }
    
    configureSearchField();
  }

  /* (non-Javadoc)
   * @see oracle.dmt.dataminer.workflow.dialog.jsonQuery.JSONDataMinerTablePanel#configureSearchField()
   */
  @Override
  protected void configureSearchField() {
    getSearchField().setPrompt(DialogsLrb.get("JSON_DATA_AGGREGATION_SEARCH_CATEGORY_PROMPT"));
    SearchCategory sc1 = new SearchCategory(DataDialogsLrb.get("JSON_DATA_GUDE_SEARCH_CATEGORY_PATH"));
    getSearchField().addCategory(sc1);
    getSearchField().addCategory(new SearchCategory(DataDialogsLrb.get("JSON_DATA_GUDE_SEARCH_CATEGORY_TYPE")));
    getSearchField().setSelectedCategory((sc1));
    RowFilter<GroupByTableModel, Integer> filter = new RowFilter<GroupByTableModel, Integer>() {
      @Override
      public boolean include(Entry<? extends GroupByTableModel, ? extends Integer> entry) {
        // A label that matches neither category leaves -1, which falls into the data type branches
        // below, just as the type category does.
        int searchColIndex = -1;
        String label = getSearchField().getSelectedCategory().getLabel();
        if (label.equals(DataDialogsLrb.get("JSON_DATA_GUDE_SEARCH_CATEGORY_PATH"))) {
          searchColIndex = PATH_INDEX;
        } else if (label.equals(DataDialogsLrb.get("JSON_DATA_GUDE_SEARCH_CATEGORY_TYPE"))) {
          searchColIndex = DATA_TYPE_INDEX;
        }
        SearchMatcher matcher = SearchMatcher.getSubstringMatcher(getSearchField().getText(), true);
        int columnCount = 0;
        int columnIndex = 0;
        Integer identifier = entry.getIdentifier();
        // The entry identifier is the model row index, so getRowData returns the element itself
        // rather than the sorted view row.
        Object data = entry.getModel().getRowData(identifier);

        String stringVal = "";
        if (data instanceof JSONAttributeType) {
          JSONAttributeType jsonDataRole = (JSONAttributeType) data;
          if (searchColIndex == NAME) {
            if (isShowPath()) {
              stringVal = jsonDataRole.getPath();
            } else {
              String path = jsonDataRole.getPath();
              // Keeps only the text after the last dot, as getValueAt does when paths are hidden,
              // for example "a.b.c" gives "c"; a path with no dot gives lastIndexOf -1, so the
              // whole path is used.
              stringVal = path.substring(path.lastIndexOf(".") + 1, path.length());
            }
          } else {
            stringVal = jsonDataRole.getDataType();
          }

        } else if (data instanceof AttributeExType) {
          AttributeExType relDataRole = (AttributeExType) data;

          if (searchColIndex == NAME) {
            stringVal = relDataRole.getName();
          } else {
            // A relational attribute's new data type takes precedence over its original one,
            // matching what the table displays.
            stringVal = relDataRole.getNewDataType() != null ? relDataRole.getNewDataType() : relDataRole.getDataType();
          }
        }

        // Elements of any other type keep the empty string, and the matcher decides whether that
        // matches the current text.
        boolean bIncluded = matcher.matches(stringVal);

        return bIncluded;
      }
    };
    getSearchField().addSearchListener(new SimpleSearchListener(getTable(), filter, 0));
  }

  @SuppressWarnings("unchecked")
  public void reload() {
    ((GroupByTableModel) getTable().getModel()).reload();
    // Reload only ever enables the controls; it never turns them off when the source column is
    // gone.
    if (_parent.getJSONSourceColumn() != null) {
      enableControls(true);
    }
  }

  @Override
  protected boolean isValidElement(int i) {
    // The row is passed straight to getRowData, which indexes the model's list.
    Object generalDataRole =  ((GroupByTableModel) getTable().getModel()).getRowData(i);

    if (generalDataRole instanceof JSONAttributeType) {
      return isValidJSONAttributeType( (JSONAttributeType) generalDataRole );
    } else if (generalDataRole instanceof AttributeExType) {
      AttributeExType relAttrib = (AttributeExType) generalDataRole;
      // A relational attribute counts as valid only when its status equals VALID.
      return relAttrib.getStatus().equals(AttributeStatus.VALID);
    }

    return false;
  }

  private void enableControls(boolean flag) {
    getSearchField().setEnabled(flag);
    // Relies on the edit button existing, which holds here because showEditButton returns true.
    enableEditBtn(flag);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void showJSONPaths() {
    ((GroupByTableModel) getTable().getModel()).showFullPath();
  }

  @Override
  public String getTableTitle() {
    return title;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void editAction(ActionEvent ae) {
    // The copy must be taken before the dialog runs, since the dialog edits the live grouping
    // element in place.
    JSONQueryNode model = _parent.getData();

    // store the original results, so that we can roll back if the user cancels.
    GroupingElementExType origState = (GroupingElementExType) MetaDataHelper.copyMetadataObject(_parent.getGroupingElement());

    // The dialog is handed a grouping element whose Attributes container is never null, so it can
    // add to it directly.
    if (null == _parent.getGroupingElement().getAttributes())
      _parent.getGroupingElement().setAttributes( new GroupingElementExType.Attributes());

    AddGroupByColumnPanel dialog = new AddGroupByColumnPanel(_context, model, _parent, _parent.getGroupingElement());

    if(dialog.showAsDialog(this)) {
      ((GroupByTableModel) getTable().getModel()).reload();
      _parent.setAggregDirty(true);
    } else {
      // On cancel the copy replaces the grouping element, but the table model is not reloaded
      // here.
      _parent.setGroupingElement(origState);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void removeAction(ActionEvent ae) {
    List attributesToRemove = new ArrayList();
    List jsonAttributesToRemove = new ArrayList();
    GroupByTableModel tableModel = (GroupByTableModel) getTable().getModel();
    // Model indices are needed because getRowData indexes the model's list, not the sorted view.
    int[] selecteRows = getTable().getSelectedRowsInModel();
    for( int index = 0; index < selecteRows.length; index++){
      Object elementToRemove = tableModel.getRowData(selecteRows[index]);
      if(elementToRemove instanceof AttributeExType) {
        attributesToRemove.add((AttributeExType)elementToRemove);
      }else if(elementToRemove instanceof JSONAttributeType){
        jsonAttributesToRemove.add((JSONAttributeType)elementToRemove);
      }
    }
    if(!attributesToRemove.isEmpty())
      _parent.getGroupingElement().getAttributes().getAttribute().removeAll(attributesToRemove);
    if(!jsonAttributesToRemove.isEmpty())
      _parent.getGroupingElement().getAttributes().getJSONAttribute().removeAll(jsonAttributesToRemove);
    // The model must be rebuilt from the changed grouping element, because its row list is a
    // snapshot taken at the last load.
    tableModel.reload();
    _parent.setAggregDirty(true);
  }

  @Override
  protected boolean showAddButton() {
    // The add button is never created for this panel; the edit dialog is the only way to add
    // group-by columns.
    return false;
  }

  @Override
  protected boolean showEditButton() {
    return true;
  }

  @SuppressWarnings("serial")
  class GroupByTableModel extends SimpleBaseTableModel {

    /**
     * Holds the rows in display order: every relational attribute, then every JSON attribute; row
     * indices in the model point into this list.
     */
    private List<Object> allGroupByColumns = new ArrayList<Object>();
    /**
     * Stays null when the parent offers no relational attributes, which is why the loops below
     * test it before use.
     */
    private Map<String, AttributeExType> mapNameAttr;

    GroupByTableModel() {
      // The grouping element may be null, or may lack Attributes, in which case the table starts
      // with zero rows.
      setColumnIdentifiers(_colNames);
      createRelAttrMap();

      if (null != _parent.getGroupingElement() && null!= _parent.getGroupingElement().getAttributes()) {
        for (AttributeExType attDataRole : _parent.getGroupingElement().getAttributes().getAttribute()) {
          if (mapNameAttr != null) {
            AttributeExType map = mapNameAttr.get(attDataRole.getName());
          }
        }
        allGroupByColumns.addAll(_parent.getGroupingElement().getAttributes().getAttribute());
        allGroupByColumns.addAll(_parent.getGroupingElement().getAttributes().getJSONAttribute());
      }
      setRowCount(allGroupByColumns.size());
      // The count must be set before the title is built, because getTableHeaderText appends
      // numberOfAttributes; for example three rows give the title text followed by "3".
      numberOfAttributes = allGroupByColumns.size();
      GroupByAggregationTablePanel.this.setTitle(getTableHeaderText());
    }

    private void createRelAttrMap() {
      // The map is only rebuilt when the list is non-empty; otherwise any map from an earlier call
      // is kept.
      if (!_parent.getAvailRelationalAttributes().isEmpty()) {
        mapNameAttr = new HashMap<String, AttributeExType>();
        for (AttributeExType relAttrib : _parent.getAvailRelationalAttributes()) {
          mapNameAttr.put(relAttrib.getName(), relAttrib);
        }
      }
    }

    public void reload(){
      // Clears and refills the list rather than creating a new model, so the table keeps its
      // sorter, renderer and column widths.
      allGroupByColumns.clear();
      createRelAttrMap();

      if (null != _parent.getGroupingElement() && null != _parent.getGroupingElement().getAttributes()) {
        for (AttributeExType attDataRole : _parent.getGroupingElement().getAttributes().getAttribute()) {
          if (mapNameAttr != null) {
            AttributeExType attrRel = mapNameAttr.get(attDataRole.getName());
          }
        }
        allGroupByColumns.addAll(_parent.getGroupingElement().getAttributes().getAttribute());
        allGroupByColumns.addAll(_parent.getGroupingElement().getAttributes().getJSONAttribute());
      }
      setRowCount(allGroupByColumns.size());
      // Fired after setRowCount so listeners see the new row contents as well as the new size.
      fireTableDataChanged();
      numberOfAttributes = allGroupByColumns.size();
      GroupByAggregationTablePanel.this.setTitle(getTableHeaderText());
    }

    @Override
    public String getColumnName(int column) {
      // Column names come from the shared static array, so the model and the panel's column
      // indices agree.
      return _colNames[column];
    }

    /**
     * Returns the actual instance of the element on the given row.
     *
     * @param row - row to be found
     */
    public Object getRowData(int row) {
      // Throws IndexOutOfBoundsException for a row outside the current list, for example after a
      // reload that shrank it.
      return allGroupByColumns.get(row);
    }

    @Override
    public Object getValueAt(int row, int column) {
      Object result = null;
      Object object = allGroupByColumns.get(row);

      if (object instanceof JSONAttributeType) {
        JSONAttributeType jsonAttrType = (JSONAttributeType) object;
        if (column == NAME) {
          if(isShowPath()){
            return jsonAttrType.getPath();
          }else{
            String path  = jsonAttrType.getPath();            
            return path.substring(path.lastIndexOf(".") + 1, path.length());            
          }
        } else {
          return jsonAttrType.getDataType();
        }
      } else if (object instanceof AttributeExType) {
        AttributeExType attrib = (AttributeExType) object;
        if (column == NAME) {
          return attrib.getName();
        } else {
          // Shows the relational attribute's new data type when one is set, otherwise its original
          // type.
          return attrib.getNewDataType() != null ? attrib.getNewDataType() : attrib.getDataType();
        }
      }

      // Only reached for a row that is neither a JSON nor a relational attribute, and then the
      // cell is null.
      return result;
    }

    public void showFullPath() {
      fireTableDataChanged();
    }

  }

}
