/*
 * Presents a list of name/value pairs as a two-column table, with the name in the first column and
 * the value in the second. Column headers are read from the resource bundle, and rows are read
 * straight from the list given to the constructor.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;

public class ClusterComponentDataTableModel extends
  ODMrTableModel<NameValuePair> {

  //Columns-Strings
  private static final String[] columns = {
    ComponentLrb.get("CLUSTER_COMPONENT_DATA_TABLE_COLUMN_VALUE"),
    ComponentLrb.get("CLUSTER_COMPONENT_DATA_TABLE_COLUMN_SUBNAME")
};
  //Column-IDs
  public static final int _COLUMN_VALUE = 0;
  public static final int _COLUMN_FREQUENCY = 1;

  /**
   * Constructor taking the tableData as List<NameValuePair> and pass the models column-array
   * to the ODMTableModel.
   * @param tableData
   */
  public ClusterComponentDataTableModel(List<NameValuePair> tableData) {
    super(columns, tableData);
  }

  /**
   * the value-display depending on the column-values.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    // These checks run only when assertions are enabled; otherwise an out-of-range row index
    // reaches the list lookup below.
    assert columnIndex >= 0 && columnIndex < getColumnCount() : "column out of bounds!";
    assert rowIndex >= 0 && rowIndex < getRowCount() : "row out of bounds!";

    NameValuePair cl = srcData.get(rowIndex);
    Object obj = null;
    switch (columnIndex) {
    case _COLUMN_VALUE:
      obj = cl.getName();
      break;
    case _COLUMN_FREQUENCY:
      obj = cl.getValue();
      break;
    default:
      assert false: "Out of bounds column when accessing cluster details";
    }
    // A null name or value shows as an empty cell rather than null. With assertions off, a column
    // other than 0 or 1 also yields "".
    return (obj != null) ? obj : "";
  }
}
