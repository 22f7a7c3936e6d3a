// Stand-in for the chart library (dss): the look of a graph's series (colour, line width, markers).
package oracle.dss.graph;

import oracle.dss.util.SeriesOutOfRangeException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class Series {
  private static final Color[] PALETTE = { new Color(51, 102, 204), new Color(220, 57, 18), new Color(255, 153, 0),
    new Color(16, 150, 24), new Color(153, 0, 153), new Color(0, 153, 198), new Color(221, 68, 119),
    new Color(102, 170, 0), new Color(184, 46, 46), new Color(49, 99, 149) };

  private static class Look {
    Color color;
    int lineWidth = 1;
    int markerShape;
    int markerType;
  }

  private final List<Look> looks = new ArrayList<Look>();
  private final Runnable changed;

  public Series(Runnable changed) {
    this.changed = changed;
  }

  /** Keeps one look per series; new series get the next palette colour. */
  void setCount(int count) {
    while (looks.size() < count) {
      Look l = new Look();
      l.color = PALETTE[looks.size() % PALETTE.length];
      looks.add(l);
    }
    while (looks.size() > count)
      looks.remove(looks.size() - 1);
  }

  int getCount() {
    return looks.size();
  }

  private Look look(int series) throws SeriesOutOfRangeException {
    if (series < 0 || series >= looks.size())
      throw new SeriesOutOfRangeException(series, looks.size());
    return looks.get(series);
  }

  public Color getColor(int series) throws SeriesOutOfRangeException {
    return look(series).color;
  }

  public void setColor(Color color, int series) throws SeriesOutOfRangeException {
    look(series).color = color;
    changed.run();
  }

  public int getLineWidth(int series) throws SeriesOutOfRangeException {
    return look(series).lineWidth;
  }

  public void setLineWidth(int width, int series) throws SeriesOutOfRangeException {
    look(series).lineWidth = width;
    changed.run();
  }

  public int getMarkerShape(int series) throws SeriesOutOfRangeException {
    return look(series).markerShape;
  }

  public void setMarkerShape(int shape, int series) throws SeriesOutOfRangeException {
    look(series).markerShape = shape;
    changed.run();
  }

  public int getMarkerType(int series) throws SeriesOutOfRangeException {
    return look(series).markerType;
  }

  public void setMarkerType(int type, int series) throws SeriesOutOfRangeException {
    look(series).markerType = type;
    changed.run();
  }
}
