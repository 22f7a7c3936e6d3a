// Stand-in for the chart library (dss): the legend of a graph.
package oracle.dss.graph;

public class LegendArea {
  public static final int LAP_RIGHT = 0;
  public static final int LAP_BOTTOM = 1;

  private boolean visible = true;
  private int automaticPlacement = 1;
  private int position = LAP_RIGHT;
  private final Runnable changed;

  public LegendArea(Runnable changed) {
    this.changed = changed;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    changed.run();
  }

  public int getAutomaticPlacement() {
    return automaticPlacement;
  }

  public void setAutomaticPlacement(int automaticPlacement) {
    this.automaticPlacement = automaticPlacement;
  }

  /** LAP_RIGHT or LAP_BOTTOM. */
  public int getPosition() {
    return position;
  }

  /**
   * The stub Graph ignores this and draws the legend at the right, while the library honours
   * LAP_BOTTOM.
   */
  public void setPosition(int position) {
    this.position = position;
    changed.run();
  }
}
