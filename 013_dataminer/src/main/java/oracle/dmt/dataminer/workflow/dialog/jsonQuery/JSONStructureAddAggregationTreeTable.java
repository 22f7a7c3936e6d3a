package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.dmt.dataminer.controls.JSONStructureTreeTable;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType.AggregationElement;

/**
 * The treeTable of JSON data structure for Aggregation Functions.
 */
public class JSONStructureAddAggregationTreeTable extends JSONStructureTreeTable {
  /**
   * Holds one listener only; addSelectionChangeListener replaces any earlier one instead of adding
   * to a list.
   */
  private JSONAddAggregationSelectionChange listener;

  /**
   * Constructs the treeTable with the tree model.
   */
  public JSONStructureAddAggregationTreeTable() {
    super(new JSONStructureAddAggregationTreeTableModel());
    this.setCheckBoxesEnabled(false);
    // Only one tree node can be selected at a time, while the table rows below allow several
    // intervals to be selected.
    this.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    this.getTree().setEditable(true);
    this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }
  
  /**
   * Returns a Renderer instance that can set data on the UI.
   */
  @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    if (column == JSONAggregationElement.JSON_SUBGROUP_BY_COLUMN) {
      return super.getCellRenderer(row, column);
    }
    return super.getCellRenderer(row, column);
  }
  
  /**
   * Returns a CellEditor instance to handle the editable properties.
   */
  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    if (column == JSONAggregationElement.JSON_SUBGROUP_BY_COLUMN) {
      return super.getCellEditor(row, column);
    }
    return super.getCellEditor(row, column);
  }

  /**
   * Sets the listener notified when the tree selection changes.
   * 
   * @param listener a listener for the tree
   */
  public void addSelectionChangeListener(JSONAddAggregationSelectionChange listener) {
    // Overwrites the previous listener, and null removes notification.
    this.listener = listener;
  }
  
  /**
   * Returns whether each element in the treeTable can be edited or changed.
   * 
   * @param row the value to specify a row
   * @param column the value to specify a column
   * @return true if the cell can be edited
   */
  @Override
  public boolean isCellEditable(int row, int column) {
    // The attribute (tree) column is always editable, whatever the node.
    if (column == JSONAggregationElement.JSON_ATTRIBUTE_COLUMN) {
      return true;
    }
    
    if ((column == JSONAggregationElement.JSON_SUBGROUP_BY_COLUMN)
        || (column == JSONAggregationElement.JSON_FUNCTION_COLUMN)) {
      TreePath path = getTree().getPathForRow(row);
      if (path != null) {
        JSONAggregationElement selectedNode =
          (JSONAggregationElement)path.getLastPathComponent();
        JSONStructureAddAggregationTreeTableModel model =
          (JSONStructureAddAggregationTreeTableModel)(getTree().getModel());
        
        // Without aggregation elements, neither the function nor the sub group by column can be
        // edited.
        if (null == model.getAggregationElements()) {
          return false;
        }
        
        String jsonPath = model.getJSONElementPathByID(selectedNode.getElementID());
        List<AggregationElement> result = model.getAggregationElements().getAggregationElement();
        boolean isFunction = false;
        // The node counts as a function node when its JSON path matches the attribute path of any
        // aggregation element.
        for (AggregationElement entry : result) {
          if (entry.getJSONAttribute().getPath().equals(jsonPath)) {
            isFunction = true;
            break;
          }
        }
        
        // Sub group by is editable only for nodes that already have an aggregation element; the
        // function column skips this check.
        if ((!isFunction) && (column == JSONAggregationElement.JSON_SUBGROUP_BY_COLUMN)) {
          return false;
        }
        
        // Only primitive JSON types are editable in these columns, so object and array nodes stay
        // read-only.
        if (DatabaseMetadataUtils.isPrimitiveJSONType(selectedNode.getDataType())) {
          return true;
        }
      }
    }
    
    return false;
  }
  
  /**
   * Callback when the tree selection has changed.
   * 
   * @param event the mouse event identifying context of the action
   */
  @Override
  protected void selectionChanged(MouseEvent event) {
    // Only left-button clicks notify the listener.
    if (!SwingUtilities.isLeftMouseButton(event)) {
        return;
    }

    if (listener != null) {
        listener.selectionChanged();
    }
  }

}
