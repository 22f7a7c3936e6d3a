/*
 * Backs a table with one row per entry in the statistics map, showing each test result's name,
 * area under the ROC curve, four accuracy values, algorithm, optional build and test row counts,
 * and creation date. The constructor builds the header labels and assigns column positions through
 * two overridable hooks, so a subclass can insert columns. getValueAt matches the requested column
 * against the index getters rather than the fields, so overriding the getters is enough to
 * renumber the columns. Accuracy cells are read from the result's ROC point list at positions
 * stored in its StatisticsData.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;

public class ROCTableModel extends SimpleBaseTableModel {
	/**
	 * Counter shared by the initializers below: it leaves the fixed columns at 0 through 6 and
	 * start at 7, where updateColumnIndices continues numbering.
	 */
	private int start = 0;
	private int MODEL = start++;
	private int AREA_UNDER_CURVE = start++;
	private int MAX_OVERALL = start++;
	private int MAX_AVG = start++;
	private int CUSTOM = start++;
	private int CURRENT = start++;
	private int ALGORITHM = start++;
	/**
	 * The optional columns stay -1, which matches no real column, until updateColumnIndices
	 * assigns them.
	 */
	private int BUILD_ROWS = -1;
	private int TEST_ROWS = -1;
	private int CREATION_DATE = -1;
	protected String[] _columnNames;
	protected Map<String, StatisticsData> _statData;
	protected Map<String, List<ROCData>> _rocData;
	
	public ROCTableModel(Map<String, StatisticsData> statData, Map<String, List<ROCData>> rocData, boolean hasBuildRows) {
		_statData = statData;
		_rocData = rocData;
		
		// Both hooks are virtual and run before any subclass field initializers; the header array
		// and the index numbering must list the columns in the same order.
		createColumns(hasBuildRows);
		updateColumnIndices(hasBuildRows);
		setColumnIdentifiers(_columnNames);
		
		// One row per statistics entry; a null map fails here.
		setRowCount(_statData.size());
	}

	public int getMODEL() {
		return MODEL;
	}

	public int getAREA_UNDER_CURVE() {
		return AREA_UNDER_CURVE;
	}

	public int getMAX_OVERALL() {
		return MAX_OVERALL;
	}
	
	public int getMAX_AVG() {
		return MAX_AVG;
	}

	public int getCUSTOM() {
		return CUSTOM;
	}
	
	public int getCURRENT() {
		return CURRENT;
	}
	
	public int getALGORITHM() {
		return ALGORITHM;
	}

	public int getBUILD_ROWS() {
		return BUILD_ROWS;
	}

	public int getTEST_ROWS() {
		return TEST_ROWS;
	}

	public int getCREATION_DATE() {
		return CREATION_DATE;
	}
	
	protected void createColumns(boolean hasBuildRows) {
		if (hasBuildRows) {
			_columnNames = new String[] { 
				TestViewerLrb.get("RESULT_NAME"), 
				TestViewerLrb.get("AREA_UNDER_CURVE"), 
				TestViewerLrb.get("MAX_OVERALL_ACCURACY_COL"), 
				TestViewerLrb.get("MAX_AVG_ACCURACY_COL"), 
				TestViewerLrb.get("CUSTOM_ACCURACY_COL"), 
				TestViewerLrb.get("CURRENT_ACCURACY_COL"), 
				TestViewerLrb.get("ALGORITHM"), 
				TestViewerLrb.get("BUILD_ROWS"), 
				TestViewerLrb.get("TEST_ROWS"), 
				TestViewerLrb.get("CREATION_DATE")
			};
		} else {
			_columnNames = new String[] { 
				TestViewerLrb.get("RESULT_NAME"),
				TestViewerLrb.get("AREA_UNDER_CURVE"), 
				TestViewerLrb.get("MAX_OVERALL_ACCURACY_COL"), 
				TestViewerLrb.get("MAX_AVG_ACCURACY_COL"), 
				TestViewerLrb.get("CUSTOM_ACCURACY_COL"), 
				TestViewerLrb.get("CURRENT_ACCURACY_COL"), 
				TestViewerLrb.get("ALGORITHM"), 
				TestViewerLrb.get("CREATION_DATE")
			};
		}
	}
	
	/**
	 * With build rows the positions become 7, 8 and 9; without them, creation date takes 7,
	 * matching the header arrays built in createColumns.
	 */
	protected void updateColumnIndices(boolean hasBuildRows) {
		if (hasBuildRows) {
			BUILD_ROWS = start++;
			TEST_ROWS = start++;
			CREATION_DATE = start++;
		} else {
			CREATION_DATE = start++;
		}
	}

	public Object getValueAt(int row, int column) {
		// Rows follow the statistics map's key iteration order, and the array is rebuilt on each
		// call, so that order must stay stable while the table is shown.
		Object[] keys =  _statData.keySet().toArray();

		// Every statistics key needs a list in the ROC map; an empty list makes each accuracy
		// column show 0.0 instead of indexing into it.
		List rocList = _rocData.get(keys[row]);
		boolean hasRocData = rocList.size() > 0;
		int buildRows= 0;
		
		if (column == getMODEL()) {
			return keys[row];
		} else if (column == getAREA_UNDER_CURVE()) {
			return _statData.get(keys[row]).getAreaUnderCurve();
		} else if (column == getMAX_OVERALL()) {
			// The stored index selects a point in this result's ROC list, e.g. index 12 reads the
			// accuracy of the list's 13th entry.
			int maxOverallAccuracyIdx = _statData.get(keys[row]).getMaxOverallAccuracyIdx();
			return hasRocData ?((ROCData)rocList.get(maxOverallAccuracyIdx)).getAccuracy() : 0.0;
		} else if (column == getMAX_AVG()) {
			int maxAvgAccuracyIdx = _statData.get(keys[row]).getMaxAvgAccuracyIdx();
			return hasRocData ?((ROCData)rocList.get(maxAvgAccuracyIdx)).getAvgAccuracy() : 0.0;
		} else if (column == getCUSTOM()) {
			int customAccuracyIdx = _statData.get(keys[row]).getCustomAccuracyIdx();
			// A negative index yields 0.0 without touching the list.
			if (customAccuracyIdx >= 0) {
				return hasRocData ?((ROCData)rocList.get(customAccuracyIdx)).getAccuracy() : 0.0;
			} else {
				// not available
				return 0.0;
			}
		} else if (column == getCURRENT()) {
			int modelAccuracyIdx = _statData.get(keys[row]).getModelAccuracyIdx();
			return hasRocData ?((ROCData)rocList.get(modelAccuracyIdx)).getAccuracy() : 0.0;
		} else if (column == getALGORITHM()) {
			return _statData.get(keys[row]).getAlgorithm();
		} else if (column == getCREATION_DATE()) {
			return _statData.get(keys[row]).getCreationDate();
		} else if(column == getBUILD_ROWS()){
			return _statData.get(keys[row]).getBuildRows();
		} else if(column == getTEST_ROWS()){
			return _statData.get(keys[row]).getTestRows();
		}

		// Reached for any column that no getter matches.
		return "Undefined";
	}

}
