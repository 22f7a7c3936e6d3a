/*
 * Extends the ROC result table with a tuning column at position 1, shifting every later column
 * right by one. Header labels come from the overridden createColumns, which the superclass
 * constructor calls. Column positions come from this class's own fields, which are initialized
 * only after that constructor returns, so the inherited index hook is disabled and
 * updateColumnIndices2 numbers the optional columns afterwards. Because the superclass's
 * getValueAt compares against the overridden getters, most cells are delegated to it unchanged,
 * and the tuning cell is resolved from the TuneState by the result's name.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.workflow.dialog.test.TuneState;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;

public class ROCTuneTableModel extends ROCTableModel  {
	/**
	 * Localized labels for the tuning cell, fetched once when the class loads.
	 */
	private final static String TUNE_NONE = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_NONE");
	private final static String TUNE_BENEFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_BENEFIT");
	private final static String TUNE_COST = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_COST");
	private final static String TUNE_ROC = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_ROC");
	private final static String TUNE_LIFT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_LIFT");
	private final static String TUNE_PROFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_PROFIT");
	
	/**
	 * A counter separate from the superclass's: after these initializers MODEL is 0, TUNE is 1,
	 * the fixed columns are 2 through 7, and _start is 8.
	 */
	private int _start = 0;
	private int MODEL = _start++;
	private int TUNE = _start++;
	private int AREA_UNDER_CURVE = _start++;
	private int MAX_OVERALL = _start++;
	private int MAX_AVG = _start++;
	private int CUSTOM = _start++;
	private int CURRENT = _start++;
	private int ALGORITHM = _start++;
	private int BUILD_ROWS = -1;
	private int TEST_ROWS = -1;
	private int CREATION_DATE = -1;
	/**
	 * Answers which tuning kind each result name uses; it is set only after super() returns.
	 */
	private TuneState _tuneState;
	
	public ROCTuneTableModel(TuneState state, Map<String, StatisticsData> statData, Map<String, List<ROCData>> rocData, boolean hasBuildRows) {
		super(statData, rocData, hasBuildRows);
		// This must run after super() so that _start and the index fields are already initialized.
		// With build rows, build rows, test rows and creation date become 8, 9 and 10. Without
		// them, creation date becomes 8.
		updateColumnIndices2(hasBuildRows);
		_tuneState = state;
	}

	public int getMODEL() {
		return MODEL;
	}

	public int getTUNE() {
		return TUNE;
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

	/**
	 * Left empty because anything assigned here during super() would be overwritten by this
	 * class's field initializers, which run afterwards and reset _start to 0 and the optional
	 * indices to -1.
	 */
	@Override
	protected void updateColumnIndices(boolean hasBuildRows) {
		// ignore default behavior
	}

	
	/**
	 * Must run exactly once, after field initialization; a second call would advance _start and
	 * move the optional columns past the end of the header array.
	 */
	private void updateColumnIndices2(boolean hasBuildRows) {
		if (hasBuildRows) {
			BUILD_ROWS = _start++;
			TEST_ROWS = _start++;
		}
		CREATION_DATE = _start++;
	}

	/**
	 * Called from the superclass constructor; the arrays insert the tune label second and
	 * otherwise match the superclass layout, giving 11 or 9 columns.
	 */
	@Override
	protected void createColumns(boolean hasBuildRows) {
		if (hasBuildRows) {
			_columnNames = new String[] { 
				TestViewerLrb.get("RESULT_NAME"), 
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE"), 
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
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE"), 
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
	
	public Object getValueAt(int row, int column) {
		
		// Each branch passes the same index on, because the superclass dispatches through the
		// overridden getters; e.g. column 2 reaches its area-under-curve branch since
		// getAREA_UNDER_CURVE() returns 2 here.
		if (column == getMODEL()) {
			return super.getValueAt(row, getMODEL());
		} else if (column == getAREA_UNDER_CURVE()) {
			return super.getValueAt(row, getAREA_UNDER_CURVE());
		} else if (column == getMAX_OVERALL()) {
			return super.getValueAt(row, getMAX_OVERALL());
		} else if (column == getMAX_AVG()) {
			return super.getValueAt(row, getMAX_AVG());
		} else if (column == getCUSTOM()) {
			return super.getValueAt(row, getCUSTOM());
		} else if (column == getCURRENT()) {
			return super.getValueAt(row, getCURRENT());
		} else if (column == getALGORITHM()) {
			return super.getValueAt(row, getALGORITHM());
		} else if (column == getCREATION_DATE()) {
			return super.getValueAt(row, getCREATION_DATE());
		} else if (column == getTUNE()) {
			
			// A null statistics map, or a name that none of the predicates accept, leaves the cell
			// null.
			if (_statData != null) {
				// The row's result name is the key at the same position in the map's iteration
				// order that the superclass uses for the other cells.
				String s = (String) _statData.keySet().toArray()[row];
				// The checks run in this order and the first true one wins, so a name that passes
				// several shows the earliest label.
				if (_tuneState.isTuningNone(s)) {
					return TUNE_NONE;
				} else if (_tuneState.isTuningBenefit(s)) {
					return TUNE_BENEFIT;
				} else if (_tuneState.isTuningCost(s)) {
					return TUNE_COST;
				} else if (_tuneState.isTuningCustomROC(s)) {
					return TUNE_ROC;
				} else if (_tuneState.isTuningCustomLift(s)) {
					return TUNE_LIFT;
				} else if (_tuneState.isTuningCustomProfit(s)) {
					return TUNE_PROFIT;
				}
			}
		}
		else if ((_columnNames[column].equals(TestViewerLrb.get("BUILD_ROWS")) ||  
				 _columnNames[column].equals(TestViewerLrb.get("TEST_ROWS")))) {
			// The superclass compares against getBUILD_ROWS and getTEST_ROWS, this class's indices.
			return super.getValueAt(row, column);
		}
	
		// Unmatched columns return null here, unlike the superclass's Undefined; build and test
		// row cells are found just above by comparing header labels, and a column past the header
		// array's end throws there before reaching this line.
		return null;
	}
}
