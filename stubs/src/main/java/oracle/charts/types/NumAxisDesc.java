// Stand-in for the chart library's numeric axis description: the extent and number format of the Y axis.
package oracle.charts.types;

import java.text.NumberFormat;

public class NumAxisDesc {
  private Double extentMin;
  private Double extentMax;
  private NumberFormat numberFormat;

  /** Null when the extent follows the data. */
  public Double getExtentMin() {
    return extentMin;
  }

  public void setExtentMin(double extentMin) {
    this.extentMin = extentMin;
  }

  public Double getExtentMax() {
    return extentMax;
  }

  public void setExtentMax(double extentMax) {
    this.extentMax = extentMax;
  }

  public NumberFormat getNumberFormat() {
    return numberFormat;
  }

  public void setNumberFormat(NumberFormat numberFormat) {
    this.numberFormat = numberFormat;
  }
}
