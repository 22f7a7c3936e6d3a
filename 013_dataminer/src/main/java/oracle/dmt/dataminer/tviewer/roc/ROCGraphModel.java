package oracle.dmt.dataminer.tviewer.roc;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.tviewer.TestViewerLrb;

/**
 * Model for graph used to represent the ROC curve and other metadata values
 */
public class ROCGraphModel {

	private Map<String, List<ROCData>> _rocData;
	private Map<String, StatisticsData> _statData;

	private Object[][] _graphData;
	private Object[] _graphRowLabel;
	private Object[] _graphColLabel;

	public ROCGraphModel(Map<String, List<ROCData>> rocData, Map<String, StatisticsData> statData) {
		this._rocData = rocData;
		this._statData = statData;
	}

	/**
	 * Creates graph's data where each column is one series holding alternating
	 * {False Positive Fraction, True Positive Fraction} values:
	 * - ROC Data Points, one column per class
	 * - then for every class: Max Overall Accuracy, Max Avg Accuracy,
	 *   Custom Accuracy and Model Accuracy, one column each
	 */
	public void load() {

		// An empty ROC map yields zero-length data, row label and column label arrays.
		int numberClasses = _rocData.size();
		// find the longest array in the ROC data
		int maxColumnSize = 0;
		for (String key : _rocData.keySet()) {
			int targetROClength = _rocData.get(key).size();
			if (maxColumnSize < targetROClength) {
				maxColumnSize = targetROClength;
			}
		}
		// Each point takes two rows (FPF then TPF), and each class takes five series: its ROC
		// curve plus four accuracy points. Example: 3 classes with a longest list of 10 points
		// gives 20 rows by 15 columns.
		_graphData = new Object[maxColumnSize * 2][numberClasses * 5];
		_graphRowLabel = new Object[numberClasses * 5];

		// create data points for roc curves
		// ROC Data Points for every class
		int columnCounter = 0;
		// Both loops walk the same unmodified key set, so ROC series come first and accuracy
		// groups follow in the same class order.
		for (String key : _rocData.keySet()) {
			int pointcounter = 0;
			List<ROCData> rocList = _rocData.get(key);
			// Shorter lists leave their trailing rows null.
			for (int column = 0; column < rocList.size(); column++) {
				// collect false positive fraction and true positive fraction
				_graphData[pointcounter++][columnCounter] = rocList.get(column).getFalsePositivesFraction();
				_graphData[pointcounter++][columnCounter] = rocList.get(column).getTruePositivesFraction();
			}
			_graphRowLabel[columnCounter] = TestViewerLrb.get("ROC_GRAPH_DATA_ROC") + " " + key;
			columnCounter++;
		}

		// create data points for accuracies
		for (String key : _rocData.keySet()) {
			int pointcounter;
			List<ROCData> rocList = _rocData.get(key);
			// Every ROC key needs a statistics entry whose indices fall within that class's ROC
			// list; otherwise lookups below throw.
			StatisticsData statList = _statData.get(key);

			// Max Overall Accuracy
			pointcounter = 0;
			// Accuracy series fill only rows 0 and 1; later rows stay null.
			_graphData[pointcounter++][columnCounter] = rocList.get(statList.getMaxOverallAccuracyIdx())
					.getFalsePositivesFraction();
			_graphData[pointcounter++][columnCounter] = rocList.get(statList.getMaxOverallAccuracyIdx())
					.getTruePositivesFraction();
			_graphRowLabel[columnCounter] = TestViewerLrb.get("ROC_GRAPH_DATA_MAX_OVERALL_ACC") + " " + key;
			columnCounter++;

			// Max Avg Accuracy
			pointcounter = 0;
			_graphData[pointcounter++][columnCounter] = rocList.get(statList.getMaxAvgAccuracyIdx())
					.getFalsePositivesFraction();
			_graphData[pointcounter++][columnCounter] = rocList.get(statList.getMaxAvgAccuracyIdx())
					.getTruePositivesFraction();
			_graphRowLabel[columnCounter] = TestViewerLrb.get("ROC_GRAPH_DATA_MAX_AVG_ACC") + " " + key;
			columnCounter++;

			// Custom Accuracy
			pointcounter = 0;
			_graphData[pointcounter++][columnCounter] = rocList.get(statList.getCustomAccuracyIdx())
					.getFalsePositivesFraction();
			_graphData[pointcounter++][columnCounter] = rocList.get(statList.getCustomAccuracyIdx())
					.getTruePositivesFraction();
			_graphRowLabel[columnCounter] = TestViewerLrb.get("ROC_GRAPH_DATA_CUSTOM_ACC") + " " + key;
			columnCounter++;

			// Model Accuracy
			pointcounter = 0;
			_graphData[pointcounter++][columnCounter] = rocList.get(statList.getModelAccuracyIdx())
					.getFalsePositivesFraction();
			_graphData[pointcounter++][columnCounter] = rocList.get(statList.getModelAccuracyIdx())
					.getTruePositivesFraction();
			_graphRowLabel[columnCounter] = TestViewerLrb.get("ROC_GRAPH_DATA_MODEL_ACC") + " " + key;
			columnCounter++;
		}

		// create columns label
		_graphColLabel = new Object[maxColumnSize * 2];
		// One blank label per row.
		for (int i = 0; i < _graphColLabel.length; i++) {
			_graphColLabel[i] = "";
		}
	}

	public Object[][] getGraphData() {
		return _graphData;
	}

	public Object[] getGraphRowLabel() {
		return _graphRowLabel;
	}

	public Object[] getGraphColLabel() {
		return _graphColLabel;
	}	

}
