// Stand-in for the chart library (dss): an axis of a graph: its range and whether it shows.
package oracle.dss.graph;

public class Axis {
  private boolean visible = true;
  private boolean minAutoScaled = true;
  private boolean maxAutoScaled = true;
  private double minValue;
  private double maxValue;
  private final Runnable changed;

  public Axis(Runnable changed) {
    this.changed = changed;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    changed.run();
  }

  public boolean isAxisMinAutoScaled() {
    return minAutoScaled;
  }

  public void setAxisMinAutoScaled(boolean auto) {
    minAutoScaled = auto;
    changed.run();
  }

  public boolean isAxisMaxAutoScaled() {
    return maxAutoScaled;
  }

  public void setAxisMaxAutoScaled(boolean auto) {
    maxAutoScaled = auto;
    changed.run();
  }

  public double getAxisMinValue() {
    return minValue;
  }

  public void setAxisMinValue(double value) {
    minValue = value;
    changed.run();
  }

  public double getAxisMaxValue() {
    return maxValue;
  }

  public void setAxisMaxValue(double value) {
    maxValue = value;
    changed.run();
  }
}
