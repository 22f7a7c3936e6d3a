// Stand-in for the chart library's series description: which series and element a point hits.
package oracle.charts.types;

public class SeriesDesc {
  private final String seriesName;
  private final int seriesIndex;

  public SeriesDesc(String seriesName, int seriesIndex) {
    this.seriesName = seriesName;
    this.seriesIndex = seriesIndex;
  }

  public String getSeriesName() {
    return seriesName;
  }

  /** The index of the element within the series. */
  public int getSeriesIndex() {
    return seriesIndex;
  }
}
