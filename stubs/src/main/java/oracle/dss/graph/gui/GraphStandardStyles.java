// Stand-in for the chart library (dss): the standard graph style names.
package oracle.dss.graph.gui;

public final class GraphStandardStyles {
  public static final String DEFAULT_STYLE_PATH = "default";

  private GraphStandardStyles() {
  }
}
