// Stand-in for the chart library's line description: a line series with markers at its points.
package oracle.charts.types;

public class LineDesc extends MarkerDesc {
  private int lineWidth = 1;

  public int getLineWidth() {
    return lineWidth;
  }

  public void setLineWidth(int lineWidth) {
    this.lineWidth = lineWidth;
  }
}
