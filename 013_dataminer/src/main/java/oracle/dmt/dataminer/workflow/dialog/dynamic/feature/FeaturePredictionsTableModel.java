/*
 * Shows a node's apply output columns as a table with function, output column and parameter
 * columns. The constructor copies each entry of the given list into its own vector and keeps the
 * feature ids for the parameter text. getValueAt reads each cell from a row's entry through
 * DynamicApplyHelper. Later changes to the source list show only after a new model is built.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.feature;

import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionLrb;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;

public class FeaturePredictionsTableModel extends SimpleBaseTableModel
{
  private static String[] _columnNames =
  {
      PredictionLrb.get("PREDICTION_OUTPUT_FUNCTION_COLUMN_NAME"),
      PredictionLrb.get("PREDICTION_OUTPUT_COLUMN_COLUMN_NAME"),
      PredictionLrb.get("PREDICTION_OUTPUT_PARAMETER_COLUMN_NAME")
  };

  /**
   * Indices are assigned in declaration order during class initialization: FUNCTION is 0, COLUMN
   * is 1 and PARAMETER is 2, which leaves this field at 3.
   */
  protected static int _COL_INDEX = 0;
  public static final int FUNCTION = _COL_INDEX++;
  public static final int COLUMN = _COL_INDEX++;
  public static final int PARAMETER = _COL_INDEX++;
  
  private Vector<DynamicApplyOutputColumnType> _srcData = new Vector<>();
  private Vector<Object> features;

  public FeaturePredictionsTableModel(DynamicApplyOutputColumns dynamicApplyOutputColumns,
                                      Vector<Object> ftr) 
  {
    features = ftr;
    for (DynamicApplyOutputColumnType t : (List<DynamicApplyOutputColumnType>) (List) dynamicApplyOutputColumns.getDynamicApplyOutputColumn()) {
      _srcData.add(t);
    }
    setRowCount(_srcData.size());
    setColumnIdentifiers(getColumnNames());
    setColumnCount(getColumnNames().length);
    
  }

  protected String[] getColumnNames() 
  {
    return _columnNames;
  }
  
  /**
   * Instance field initializers run only after the superclass constructor returns, so _srcData is
   * null for any call made before then. In that case the check returns 0.
   */
  @Override
  public int getRowCount() 
  {
    return _srcData != null ? _srcData.size() : 0;
  }

  @Override
  public Vector getDataVector() 
  {
    return _srcData;
  }

  /**
   * An empty model or a row past the end returns an empty string. A negative row still reaches
   * Vector.get and throws.
   */
  @Override
  public Object getValueAt(int row, int column) 
  {
    if (_srcData.isEmpty())
      return "";

    if (row >= _srcData.size())
      return "";
    
    DynamicApplyOutputColumnType rowData = _srcData.get(row);
    String columnValue = null;

    if (column==FUNCTION) {
      String functionString = DynamicApplyHelper.getPredictionFunction(rowData);
      columnValue = DynamicApplyHelper.getUIFunctionName(functionString);
    } else if (column==COLUMN) {
      columnValue = DynamicApplyHelper.getPredictionFunctionOutput(rowData);
    } else if (column==PARAMETER) {
      // Only this column uses the feature ids.
      columnValue = DynamicApplyHelper.getPredictionFunctionParameters(rowData, null, null, features).toString();
    } else {
      // With assertions disabled, an unknown column falls through and returns an empty string.
      assert(false) : "Out of bounds column when accessing items";
    }
    return columnValue!=null ? columnValue : "";
  }
}
