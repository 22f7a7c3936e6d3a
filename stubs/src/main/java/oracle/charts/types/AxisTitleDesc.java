// Stand-in for the chart library's axis title description.
package oracle.charts.types;

public class AxisTitleDesc {
  private String title;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
