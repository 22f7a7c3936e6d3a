/*
 * Presents an anomaly node's apply-output columns as a grid with three columns: function, output
 * column name and parameters. The constructor copies each element of the schema list into its own
 * vector, so columns added to that list later are not seen until a new model is built. Row count
 * and data vector come from that vector. Each cell is computed on request from its row's output
 * column through the dynamic apply helpers.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly;

import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicAnomalyApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionLrb;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;

public class AnomalyPredictionsTableModel extends SimpleBaseTableModel
{
  /**
   * Headers are looked up once from the prediction bundle, when the class is initialized.
   */
  private static String[] _columnNames = {
    PredictionLrb.get("PREDICTION_OUTPUT_FUNCTION_COLUMN_NAME"),
    PredictionLrb.get("PREDICTION_OUTPUT_COLUMN_COLUMN_NAME"),
    PredictionLrb.get("PREDICTION_OUTPUT_PARAMETER_COLUMN_NAME")};

  private Vector<DynamicApplyOutputColumnType> _srcData = new Vector<DynamicApplyOutputColumnType>();

  /**
   * Column indexes are assigned in declaration order from this counter: FUNCTION 0, COLUMN 1,
   * PARAMETER 2. Reordering the declarations reorders the columns, and the header array must
   * follow the same order.
   */
  protected static int _COL_INDEX = 0;
  public static final int FUNCTION = _COL_INDEX++;
  public static final int COLUMN = _COL_INDEX++;
  public static final int PARAMETER = _COL_INDEX++;

  public AnomalyPredictionsTableModel(DynamicApplyOutputColumns dynamicApplyOutputColumns)
  {
      for (DynamicApplyOutputColumnType dynamicApplyOutputColumnType : (List<DynamicApplyOutputColumnType>) (List) dynamicApplyOutputColumns.getDynamicApplyOutputColumn()) {
          _srcData.add(dynamicApplyOutputColumnType);
      }
      // Row count, identifiers and column count are also set on the base model, while getRowCount
      // below answers directly from _srcData.
      setRowCount(_srcData.size());
      setColumnIdentifiers(getColumnNames());
      setColumnCount(getColumnNames().length);
  }

  protected String[] getColumnNames()
  {
      return _columnNames;
  }

  @Override
  public int getRowCount()
  {
   return _srcData!=null ? _srcData.size() : 0;
  }

  @Override
  public Vector getDataVector()
  {
   return _srcData;
  }

  @Override
  public Object getValueAt(int row, int column)
  {
      if (_srcData.isEmpty())
      { return ""; }
      // A row past the end yields an empty string instead of failing, as does any row of an empty
      // model.
      if (row >= _srcData.size()) { return ""; }

      DynamicApplyOutputColumnType outputColumnNode = _srcData.get(row);

      String val = null;
      if (column == FUNCTION) {
          val = DynamicApplyHelper.getUIFunctionName(DynamicApplyHelper.getPredictionFunction(outputColumnNode));
      } else if (column == COLUMN) {
          val = DynamicApplyHelper.getPredictionFunctionOutput(outputColumnNode);
      } else if (column == PARAMETER) {
          // The cell text is the toString of whatever parameter object the anomaly helper returns.
          val = DynamicAnomalyApplyHelper.getAnomalyFunctionParameters(outputColumnNode).toString();
      } else
      {
          assert (false) : "Out of bounds column when accessing items";
      }

      // A null from any helper, or an unknown column when assertions are off, shows as an empty
      // string.
      return val != null ? val : "";
  }
}
