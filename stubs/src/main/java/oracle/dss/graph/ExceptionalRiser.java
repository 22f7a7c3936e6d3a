// Stand-in for the chart library (dss): one bar of a graph drawn in its own colour.
package oracle.dss.graph;

import java.awt.Color;

public class ExceptionalRiser {
  private final SFX sfx = new SFX();
  private Color fillColor;

  /** The colour is used when the fill type is SFX.FT_COLOR. */
  public SFX getSFX() {
    return sfx;
  }

  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }
}
