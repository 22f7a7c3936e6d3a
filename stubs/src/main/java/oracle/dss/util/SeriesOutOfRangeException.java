// Stand-in for the chart library (dss): a series index out of range.
package oracle.dss.util;

public class SeriesOutOfRangeException extends Exception {
  public SeriesOutOfRangeException(int series, int count) {
    super("Series " + series + " is out of range (" + count + " series)");
  }
}
