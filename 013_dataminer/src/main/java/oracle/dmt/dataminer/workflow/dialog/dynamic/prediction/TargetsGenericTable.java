/*
 * Shows the list of targets in a Swing table. Editing is limited to the selected row, and three
 * columns get tooltips. Both overrides work in model coordinates, so they stay correct when the
 * view is sorted or its columns are moved. Columns are found by their localized header text rather
 * than by position.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.table.TableModel;

import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.javatools.ui.table.GenericTable;

/**
 * A <code>GenericTable</code> used to display the list of targets.
 */
public class TargetsGenericTable extends GenericTable
{
  /**
   * Localized multi-select text, loaded once. A mining-type cell holding this exact value gets the
   * same text back as its tooltip.
   */
  private static final String MULTI_SELECT_RES =
    DynamicNodesLrb.get("BUILD_DATA_USAGE_MULTI_SELECT");
  
  @Override
  public boolean editCellAt(int row, int column, EventObject event)
  {
    // Once a row is selected, only that row may be edited
    int selRowModel = getSelectedRowInModel();
    // -1 means no row is selected, so any cell may be edited.
    if (selRowModel == -1)
      return super.editCellAt(row, column, event);
    else if (selRowModel != convertRowIndexToModel(row))
      return false;
    else
      return super.editCellAt(row, column, event);
  }
  
  /**
   * Specialized to display tooltips for the mining type, attribute and
   * data type columns.
   */
  @Override
  public String getToolTipText(MouseEvent e)
  {
    String tipText = null;
    int col = columnAtPoint(e.getPoint());
    int row = rowAtPoint(e.getPoint());
    
    // A point below the last row gives -1, and then there is no tooltip.
    if (row < 0) return null;
    
    // Rows and columns are converted because the view order can differ from the model after
    // sorting or column moves.
    int colModel = convertColumnIndexToModel(col);
    int rowModel = convertRowIndexToModel(row);
    TableModel tm = getModel();
    String colName = tm.getColumnName(colModel);

    // The column is matched by its localized header name, so the header strings must match the
    // resource values exactly.
    if (colName.equals(DynamicNodesLrb.get("BUILD_DATA_USAGE_MINING_TYPE")))
    {
      String val = (String) tm.getValueAt(rowModel, colModel);
      // Raw model values are compared to untranslated literals, which is why this line is marked
      // to skip translation.
      if (val.equals("Categorical")) // NLS_IGNORE
        tipText = DynamicNodesLrb.get("BUILD_DATA_USAGE_MINING_TYPE_CAT");
      else if (val.equals("Numerical")) // NLS_IGNORE
        tipText = DynamicNodesLrb.get("BUILD_DATA_USAGE_MINING_TYPE_NUM");
      else if (val.equals(MULTI_SELECT_RES))
        tipText = DynamicNodesLrb.get("BUILD_DATA_USAGE_MULTI_SELECT");
      
      // A note that the mining type is not editable is added after the type's tooltip.
      if (!tm.isCellEditable(rowModel, colModel))
      {
        tipText = tipText + " " +
          DynamicNodesLrb.get("DATA_USAGE_NOT_EDITABLE");
      }
    }
    else if (colName.equals(DynamicNodesLrb.get("BUILD_DATA_USAGE_ATTRS")))
    {
      // The attribute cell's own text becomes its tooltip.
      tipText = (String) tm.getValueAt(rowModel, colModel);
    }
    else if (colName.equals(PredictionLrb.get(
      "PREDICTION_TABLE_MODEL_COLUMN_DATA_TYPE")))
    {
      tipText = (String) tm.getValueAt(rowModel, colModel);
    }
    // Stays null for any other column, so Swing shows no tooltip there.
    return tipText;
  }
}
