/*
 * Table model whose rows are PerformanceMetric objects and whose columns are chosen by header
 * text, not by position. The column names given to the constructor decide which columns appear and
 * in what order. For each cell, getValueAt compares the header at that column index with localized
 * resource strings and calls the matching getter. Several headers share one metric field, and
 * numeric values are turned into Double, or Integer for row counts, through NumberUtils.
 */
package oracle.dmt.dataminer.tviewer.performance;

import java.util.List;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.utils.res.NumberUtils;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;

/**
 * @hidden
 */
class PerformanceTableModel extends ODMrTableModel<PerformanceMetric> {
  /**
   * Kept alongside the copy passed to the superclass because getValueAt dispatches on these exact
   * strings. A header must equal the localized resource text to be matched.
   */
  private String[] columnNames;

  public PerformanceTableModel(String[] columnNames) {
    super(columnNames);
    
    this.columnNames = columnNames;
  }
  
  public PerformanceTableModel(String[] columnNames, List<PerformanceMetric> data) {
    super(columnNames, data);
    
    this.columnNames = columnNames;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // srcData is the list held by the superclass, so rowIndex must be a valid index into it.
    PerformanceMetric metric = srcData.get(rowIndex);
    
    if (columnNames[columnIndex].equals(CommonLrb.get("NAME"))) {
      // Calls toString on the test result, so a metric without one fails on this column.
      return metric.getTestResult().toString();
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("ALGORITHM"))) {
      return metric.getAlgorithm();
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("CREATION_DATE"))) {
      return metric.getCreationDate();
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("PREDICTIVE_CONFIDENCE_COL"))) {
      return NumberUtils.toDouble(metric.getPredConfidence());
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("OVERALL_ACCURACY_COL"))) {
      return NumberUtils.toDouble(metric.getOverallAccuracyOrMeanAbsErr());
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("AVG_ACCURACY_COL"))) {
      return NumberUtils.toDouble(metric.getAvgAccuracyOrRoorMeanSqrtErr());
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("COST"))) {
      // COST and MEAN_PREDICTED_VALUE both read the same field, so whichever header is present
      // shows that one value.
      return NumberUtils.toDouble(metric.getCostOrMeanPredictValue());
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("MEAN_PREDICTED_VALUE"))) {
      return NumberUtils.toDouble(metric.getCostOrMeanPredictValue());
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("MEAN_ACTUAL_VALUE"))) {
      return NumberUtils.toDouble(metric.getMeanActualValue());
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("MEAN_ABSOLUTE_ERROR"))) {
      return NumberUtils.toDouble(metric.getOverallAccuracyOrMeanAbsErr());
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("ROOT_MEAN_SQRT_ERROR"))) {
      return NumberUtils.toDouble(metric.getAvgAccuracyOrRoorMeanSqrtErr());
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("BUILD_ROWS"))) {
      // Row counts are shown as Integer rather than Double.
      return NumberUtils.toInteger(metric.getBuildRows());
    }
    else if (columnNames[columnIndex].equals(TestViewerLrb.get("TEST_ROWS"))) {
      return NumberUtils.toInteger(metric.getTestRows());
    }
    else {
      // A header that matches no known resource string shows the literal text "Undefined" instead
      // of raising an error.
      return "Undefined";
    }
  }
}
