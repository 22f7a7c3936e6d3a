package oracle.dmt.dataminer.teditor.ai;

import java.util.Map;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.cf.Statistics;

/**
 * Custom {@link SimpleBaseTableModel} extension for attribute importance statistics.
 */
class AttrsTableModelEx extends SimpleBaseTableModel
{
  // Column index constants.
  static final int ATTRIBUTE  = 0;
  static final int DATA_TYPE  = 1;
  static final int RANK = 2;
  static final int IMPORTANCE = 3;
  
  // Internal list of associated column labels.
  private static final String[] COLUMNS;

  // Static initializer block for columns array.
  static
  {
    // Labels must stay in the same order as the column index constants above.
    COLUMNS =
      new String[]{DialogsLrb.get(DialogsLrb.AI_EDITOR_TABLE_COL_NAME),
                   DialogsLrb.get(DialogsLrb.AI_EDITOR_TABLE_COL_TYPE),
                   DialogsLrb.get(DialogsLrb.AI_EDITOR_TABLE_COL_RANK),
                   DialogsLrb.get(DialogsLrb.AI_EDITOR_TABLE_COL_IMPORTANCE)};
  }
  private Map<String, Statistics> statisticLookupMap = null;

  public AttrsTableModelEx()
  {
    // A null map means data is not yet loaded, which gives zero rows.
    this(null);
  }

  public AttrsTableModelEx(Map<String, Statistics> statisticLookupMap)
  {
    this.statisticLookupMap = statisticLookupMap;

    // Set up column identifiers to display columns in the table as per built in super model.
    setColumnIdentifiers(COLUMNS);
  }


  /**
   * Returns the number of rows in this data table.
   *
   * @return The row count
   */
  public int getRowCount()
  {
    // The row count is zero until a statistics map has been supplied.
    return (statisticLookupMap != null) ? statisticLookupMap.size() : 0;
  }

  public Object getValueAt(int row, int column)
  {
    // Placeholder text used while no map is set.
    if (statisticLookupMap == null)
      return CommonLrb.get("LOADING");

    // Get keys of the underlying data map (internally sorted by name).
    Object[] keys = statisticLookupMap.keySet().toArray();
    Object rv = null;
    
    if (keys.length > 0)
    {
      Statistics statistics = statisticLookupMap.get(keys[row]);

      switch (column)
      {
      case ATTRIBUTE:
        rv = keys[row];
        break;
      case DATA_TYPE:
        // The type comes from the statistics object, not from the viewer's attribute type map.
        if (statistics != null)
          rv = statistics.getType();
        break;
      case RANK:
        if (statistics != null)
          rv = statistics.getRank();
        break;
      case IMPORTANCE:
        if (statistics != null)
          rv = statistics.getImportance();
        break;
      };
    }
    return rv;
  }
}
