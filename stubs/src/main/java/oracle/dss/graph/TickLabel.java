// Stand-in for the chart library (dss): the tick labels of an axis.
package oracle.dss.graph;

public class TickLabel {
  private int textRotation;
  private final Runnable changed;

  public TickLabel(Runnable changed) {
    this.changed = changed;
  }

  public int getTextRotation() {
    return textRotation;
  }

  /** 0 or 90 (degrees, drawn upwards). */
  public void setTextRotation(int textRotation) {
    this.textRotation = textRotation;
    changed.run();
  }
}
