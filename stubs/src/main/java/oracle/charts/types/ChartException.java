// Stand-in for the chart library's exception.
package oracle.charts.types;

public class ChartException extends Exception {
  public ChartException(String message) {
    super(message);
  }
}
