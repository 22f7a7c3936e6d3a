/*
 * Shows the node's dynamic apply output columns in a three-column table of function, output column
 * name and parameters. The constructor copies the entries into _srcData once, so later additions
 * to the node's list appear only in a newly built model. Each cell is worked out on demand from
 * the stored entry through DynamicApplyHelper, and the parameter column also uses the cluster id
 * list passed in.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.cluster;

import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionLrb;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;

/**
 * Table model for the cluster table
 *
 */
public class ClusterPredictionsTableModel extends SimpleBaseTableModel {
	/**
	 * Resolved once when the class loads, so a later locale change does not relabel these headers.
	 */
	private static String[] _columnNames =
	{ 
		PredictionLrb.get("PREDICTION_OUTPUT_FUNCTION_COLUMN_NAME"),
		PredictionLrb.get("PREDICTION_OUTPUT_COLUMN_COLUMN_NAME"),
		PredictionLrb.get("PREDICTION_OUTPUT_PARAMETER_COLUMN_NAME") 
	};
	
	/**
	 * The counter assigns FUNCTION = 0, COLUMN = 1 and PARAMETER = 2 in declaration order,
	 * matching the order of _columnNames.
	 */
	protected static int _COL_INDEX = 0;
	public static final int FUNCTION = _COL_INDEX++;
	public static final int COLUMN = _COL_INDEX++;
	public static final int PARAMETER = _COL_INDEX++;

	public ClusterPredictionsTableModel(DynamicApplyOutputColumns dynamicApplyOutputColumns, Vector<Object> clusterIds) {
		this.clusterIds = clusterIds;
		for (DynamicApplyOutputColumnType entry : dynamicApplyOutputColumns.getDynamicApplyOutputColumn()) {
			_srcData.add(entry);
		}

		// Sets the row count and headers from the copied entries; this model keeps its own row
		// list in _srcData.
		setRowCount(_srcData.size());
		setColumnIdentifiers(getColumnNames());
		setColumnCount((getColumnNames().length));

	}

	protected String[] getColumnNames() {
		return _columnNames;
	}

	@Override
	public int getRowCount() {
		// _srcData is null only while the superclass constructor runs, before this class's field
		// initializers; the check reports 0 rows then.
		return ((_srcData != null) ? _srcData.size() : 0);
	}

	@Override
	public Vector getDataVector() {
		return this._srcData;
	}


	@Override
	public Object getValueAt(int row, int col) {
		// An empty table or a row past the end gives an empty cell instead of an exception.
		if (_srcData.isEmpty())
			return "";
		else if (row >= _srcData.size())
			return "";
		DynamicApplyOutputColumnType dOCT = _srcData.get(row);
		String retString = null;
		if(col == FUNCTION){
            String apFunc = DynamicApplyHelper.getPredictionFunction(dOCT);
            retString = DynamicApplyHelper.getUIFunctionName(apFunc);
        }else if(col == COLUMN){
            retString = DynamicApplyHelper.getPredictionFunctionOutput(dOCT);
        }else if(col == PARAMETER){
            // The cluster id list is handed to the parameter builder together with the entry.
            retString = DynamicApplyHelper.getPredictionFunctionParameters(dOCT, null, null, clusterIds).toString();
        }else{
              assert false : "Out of bounds column when accessing items";
        }
        
		// A null result shows as an empty cell.
		return (retString != null ? retString : "");
	}

	
	private Vector<DynamicApplyOutputColumnType> _srcData = new Vector<DynamicApplyOutputColumnType>();
	private Vector<Object> clusterIds;
}
