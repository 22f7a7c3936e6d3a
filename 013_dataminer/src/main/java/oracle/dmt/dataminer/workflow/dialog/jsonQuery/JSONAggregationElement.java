/*
 * Tree table row for the Add Aggregation panel, extending a JSON structure element with function,
 * output and sub group by columns after the attribute and data type columns. The three extra cells
 * start as empty strings, and the setters write into them by column index. Static factories build
 * the root row and a placeholder row that shows a loading message.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.JSONElement;

/**
 * The model for the "Add Aggregation" panel tree table.
 */
public class JSONAggregationElement extends JSONElement {

  /**
   * Used to resolve the column indices for "Add Aggregation" tree table
   */
  public static int JSON_FUNCTION_COLUMN = 2;
  /**
   * Indices 0 and 1 are the attribute and data type columns, whose names come from the controls
   * resources.
   */
  public static int JSON_OUTPUT_COLUMN = 3;
  public static int JSON_SUBGROUP_BY_COLUMN = 4;

  /**
   * Matches the five entries of _columnNames.
   */
  public static int JSON_ADD_AGGREGATION_TABLE_COL_COUNT = 5;

  private static String[] _columnNames =
    { ControlsLrb.get("JSON_STRUCTURE_COLUMN_ATTRIBUTE"), ControlsLrb.get("JSON_STRUCTURE_COLUMN_DATA_TYPE"), DialogsLrb.get("JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_FUNCTION"), 
      DialogsLrb.get("JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_OUTPUT"), DialogsLrb.get("JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_SUB_GROUP_BY") };

  public JSONAggregationElement(Object value, int lvl) {
    super(value, lvl);
  }

  @Override
  protected void initilizeValuesMap() {
    // Values are keyed by column name, so each index is first turned into its name; only the three
    // aggregation columns are seeded here.
    _values.put(getColumnNamesList()[JSON_FUNCTION_COLUMN], EMPTY_STRING);
    _values.put(getColumnNamesList()[JSON_OUTPUT_COLUMN], EMPTY_STRING);
    _values.put(getColumnNamesList()[JSON_SUBGROUP_BY_COLUMN], EMPTY_STRING);
  }

  public static JSONAggregationElement createRootNode() {
    // The root sits at level 0 and carries the JSON root symbol as its value.
    return new JSONAggregationElement(JSON_ROOT_OBJECT_SYMBOL, 0);
  }

  public static JSONAggregationElement createLoadingAggregationData() {
    // A level 0 row whose value is the loading message, used while the aggregation data is not yet
    // available.
    return new JSONAggregationElement(DialogsLrb.get("JSON_ADD_AGGREGATION_LOADING_MESSAGE"), 0);
  }
  

  /**
   * Provides the "Add Aggregation" column names list.
   */
  @Override
  protected String[] getColumnNamesList() {
    return _columnNames;
  }

  public static int getColumnCount() {
    return _columnNames.length;
  }

  public static String getColumnName(int columnIndex) {
    return _columnNames[columnIndex];
  }

  public void setFunction(Object value) {
    // Goes through setValue with the column index, which stores the value under that column's
    // name.
    setValue(value, JSON_FUNCTION_COLUMN);
  }

  public void setOutput(Object value) {
    setValue(value, JSON_OUTPUT_COLUMN);
  }

  public void setSubGroupBy(Object value) {
    setValue(value, JSON_SUBGROUP_BY_COLUMN);
 }
  

}
