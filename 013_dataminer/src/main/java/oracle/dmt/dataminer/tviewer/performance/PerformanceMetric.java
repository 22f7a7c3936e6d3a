/*
 * Holds the metrics of one test result for the performance view: a colour, an algorithm name, a
 * creation date, and a set of BigDecimal figures, each with a plain getter and setter. Three of
 * the figures each feed two different table columns, as PerformanceTableModel shows. toArray
 * flattens the result name and the numeric figures into one row of objects. That row has five, six
 * or seven entries, depending on whether the mean actual value and the test row count are set.
 * Color, build rows, algorithm and creation date are stored here but never appear in that row.
 */
package oracle.dmt.dataminer.tviewer.performance;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

import oracle.dmt.dataminer.repository.TestResult;

/**
 * @hidden
 */
public class PerformanceMetric {
  
  /**
   * Must be non-null before toArray is called, because every branch of toArray calls toString on
   * it.
   */
  private TestResult testResult;
  private Color color;
  private BigDecimal predConfidence;
  /**
   * Read by PerformanceTableModel for both the AVG_ACCURACY_COL and ROOT_MEAN_SQRT_ERROR columns.
   */
  private BigDecimal avgAccuracyOrRoorMeanSqrtErr;
  /**
   * Read for both the OVERALL_ACCURACY_COL and MEAN_ABSOLUTE_ERROR columns.
   */
  private BigDecimal overallAccuracyOrMeanAbsErr;
  /**
   * Read for both the COST and MEAN_PREDICTED_VALUE columns.
   */
  private BigDecimal costOrMeanPredictValue;
  private BigDecimal meanActualValue;
  /**
   * Kept as BigDecimal, but the table model turns it into an Integer for display, while toArray
   * turns it into a double.
   */
  private BigDecimal testRows;
  private BigDecimal buildRows;
  private String algorithm;
  private Date creationDate;
  
  /**
   * @hidden
   */
  public void setTestResult(TestResult testResult) {
    this.testResult = testResult;
  }
  
  /**
   * @hidden
   */
  public TestResult getTestResult() {
    return testResult;
  }
  
  /**
   * @hidden
   */    
  public void setColor(Color color) {
    this.color = color;
  }
  
  /**
   * @hidden
   */    
  public Color getColor() {
    return color;
  }
  
  /**
   * @hidden
   */  
  public void setPredConfidence(BigDecimal predConfidence) {
    this.predConfidence = predConfidence;
  }
  
  /**
   * @hidden
   */  
  public BigDecimal getPredConfidence() {
    return predConfidence;
  }
  
  /**
   * @hidden
   */  
  public void setAvgAccuracyOrRoorMeanSqrtErr(BigDecimal avgAccuracyOrRoorMeanSqrtErr) {
    this.avgAccuracyOrRoorMeanSqrtErr = avgAccuracyOrRoorMeanSqrtErr;
  }
  
  /**
   * @hidden
   */  
  public BigDecimal getAvgAccuracyOrRoorMeanSqrtErr() {
    return avgAccuracyOrRoorMeanSqrtErr;
  }
  
  /**
   * @hidden
   */  
  public void setOverallAccuracyOrMeanAbsErr(BigDecimal overallAccuracyOrMeanAbsErr) {
    this.overallAccuracyOrMeanAbsErr = overallAccuracyOrMeanAbsErr;
  }
  
  /**
   * @hidden
   */  
  public BigDecimal getOverallAccuracyOrMeanAbsErr() {
    return overallAccuracyOrMeanAbsErr;
  }
  
  /**
   * @hidden
   */  
  public void setCostOrMeanPredictValue(BigDecimal costOrMeanPredictValue) {
    this.costOrMeanPredictValue = costOrMeanPredictValue;
  }
  
  /**
   * @hidden
   */  
  public BigDecimal getCostOrMeanPredictValue() {
    return costOrMeanPredictValue;
  }
  
  /**
   * @hidden
   */  
  public void setMeanActualValue(BigDecimal meanActualValue) {
    this.meanActualValue = meanActualValue;
  }
  
  /**
   * @hidden
   */  
  public BigDecimal getMeanActualValue() {
    return meanActualValue;
  }  
  
  /**
   * @hidden
   */  
  public void setTestRows(BigDecimal testRows) {
    this.testRows = testRows;
  }
  
  /**
   * @hidden
   */  
  public BigDecimal getTestRows() {
    return testRows;
  }
  
  /**
   * @hidden
   */  
  public void setBuildRows(BigDecimal buildRows) {
    this.buildRows = buildRows;
  }
  
  /**
   * @hidden
   */  
  public BigDecimal getBuildRows() {
    return buildRows;
  }

  /**
   * @hidden
   */  
  public void setAlgorithm(String algorithm) {
    this.algorithm = algorithm;
  }

  /**
   * @hidden
   */  
  public String getAlgorithm() {
    return algorithm;
  }  

  /**
   * @hidden
   */  
  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }

  /**
   * @hidden
   */  
  public Date getCreationDate() {
    return creationDate;
  }  
    
  /**
   * @hidden
   */
  public Object[] toArray() {
    // if mean actual value = null and test rows = null
    if (meanActualValue == null && testRows == null) {
      // The first five slots are the same in every branch: the name, then predictive confidence,
      // overall accuracy, average accuracy and cost. Each BigDecimal becomes a boxed double, and a
      // null figure stays null in its slot.
      return new Object[] {
          testResult.toString(),
          predConfidence == null ? null : predConfidence.doubleValue(),
          overallAccuracyOrMeanAbsErr == null ? null : overallAccuracyOrMeanAbsErr.doubleValue(),
          avgAccuracyOrRoorMeanSqrtErr == null ? null : avgAccuracyOrRoorMeanSqrtErr.doubleValue(),
          costOrMeanPredictValue == null ? null : costOrMeanPredictValue.doubleValue()
      };
    }
    else if (meanActualValue != null && testRows == null) {
      // Six entries, where the sixth is the mean actual value. The sixth slot means something
      // different in the next branch, so a reader of the array must know which fields were set.
      return new Object[] {
          testResult.toString(),
          predConfidence == null ? null : predConfidence.doubleValue(),
          overallAccuracyOrMeanAbsErr == null ? null : overallAccuracyOrMeanAbsErr.doubleValue(),
          avgAccuracyOrRoorMeanSqrtErr == null ? null : avgAccuracyOrRoorMeanSqrtErr.doubleValue(),
          costOrMeanPredictValue == null ? null : costOrMeanPredictValue.doubleValue(),
          meanActualValue == null ? null : meanActualValue.doubleValue()             
      };
    }
    else if (meanActualValue == null && testRows != null) {
      // Six entries, where the sixth is the test row count. For example, confidence 0.85 and 1000
      // test rows with no mean actual value gives {name, 0.85, …, 1000.0}.
      return new Object[] {
          testResult.toString(),
          predConfidence == null ? null : predConfidence.doubleValue(),
          overallAccuracyOrMeanAbsErr == null ? null : overallAccuracyOrMeanAbsErr.doubleValue(),
          avgAccuracyOrRoorMeanSqrtErr == null ? null : avgAccuracyOrRoorMeanSqrtErr.doubleValue(),
          costOrMeanPredictValue == null ? null : costOrMeanPredictValue.doubleValue(),
          testRows == null ? null : testRows.doubleValue()
      };
    }
    else {
      // Reached only when both optional fields are set, giving seven entries with the mean actual
      // value before the test rows.
      return new Object[] {
          testResult.toString(),
          predConfidence == null ? null : predConfidence.doubleValue(),
          overallAccuracyOrMeanAbsErr == null ? null : overallAccuracyOrMeanAbsErr.doubleValue(),
          avgAccuracyOrRoorMeanSqrtErr == null ? null : avgAccuracyOrRoorMeanSqrtErr.doubleValue(),
          costOrMeanPredictValue == null ? null : costOrMeanPredictValue.doubleValue(),
          meanActualValue == null ? null : meanActualValue.doubleValue(),
          testRows == null ? null : testRows.doubleValue()
      };
    }
  }
}
