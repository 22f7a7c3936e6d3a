// Stand-in for the chart library (dss): the fill effect of a graph part.
package oracle.dss.graph;

public class SFX {
  public static final int FT_PATTERN = 0;
  public static final int FT_COLOR = 1;

  private int fillType = FT_PATTERN;

  public int getFillType() {
    return fillType;
  }

  public void setFillType(int fillType) {
    this.fillType = fillType;
  }
}
