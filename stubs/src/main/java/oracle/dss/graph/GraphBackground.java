// Stand-in for the chart library (dss): the background of a graph's plot area.
package oracle.dss.graph;

import java.awt.Color;

public class GraphBackground {
  private Color background = Color.white;
  private final Runnable changed;

  public GraphBackground(Runnable changed) {
    this.changed = changed;
  }

  public Color getBackground() {
    return background;
  }

  public void setBackground(Color background) {
    this.background = background;
    changed.run();
  }
}
