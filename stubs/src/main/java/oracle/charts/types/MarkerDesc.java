// Stand-in for the chart library's marker description: shape, size and colour of a series' markers.
package oracle.charts.types;

import java.awt.Color;

public class MarkerDesc {
  /** Marker shapes. */
  public static final int SQUARE = 0;
  public static final int CIRCLE = 1;
  public static final int TRIANGLE = 2;
  public static final int DIAMOND = 3;
  public static final int PLUS = 4;

  private int markerType = SQUARE;
  private double markerScale = 1;
  private Color markerColor;

  public int getMarkerType() {
    return markerType;
  }

  public void setMarkerType(int markerType) {
    this.markerType = markerType;
  }

  public double getMarkerScale() {
    return markerScale;
  }

  public void setMarkerScale(double markerScale) {
    this.markerScale = markerScale;
  }

  /** Null to use the series colour. */
  public Color getMarkerColor() {
    return markerColor;
  }

  public void setMarkerColor(Color markerColor) {
    this.markerColor = markerColor;
  }
}
