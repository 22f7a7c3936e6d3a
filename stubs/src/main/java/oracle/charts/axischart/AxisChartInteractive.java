// Stand-in for the chart library's axis chart: draws named series as lines or markers on an X and a Y axis.
package oracle.charts.axischart;

import oracle.charts.Chart;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.LineDesc;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.SeriesDesc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The X axis is numeric or made of dates (their milliseconds). A series of graph type 1 is drawn
 * as a line, of type 0 as markers only. The mouse hit tests find the element nearest to a point.
 */
public class AxisChartInteractive extends Chart {
  public static final int MARKER = 0;
  public static final int LINE = 1;

  private static final int HIT = 5;
  private static final Color[] PALETTE = { Color.blue, Color.red, new Color(0, 150, 0), Color.orange, Color.magenta, Color.cyan };

  private static class Series {
    double[] x;
    double[] y;
    int graphType = LINE;
    Color color;
    int width = 1;
    MarkerDesc marker;
    boolean inLegend = true;
  }

  private final Map<String, Series> series = new LinkedHashMap<String, Series>();
  private double xMin, xMax;
  private boolean dateAxis;
  private NumberFormat xFormat = NumberFormat.getInstance();
  private String xTitle, yTitle;
  private NumAxisDesc yAxis = new NumAxisDesc();
  private Color plotBackground = Color.white;
  private String highlightSeries;
  private int highlightIndex = -1;
  private Color highlightColor;
  private String annotationSeries;
  private int annotationIndex = -1;
  private SeriesDesc hovered;
  private Rectangle plot = new Rectangle();

  public AxisChartInteractive() {
  }

  public void setPlotBackground(Color color) {
    plotBackground = color;
  }

  public void setXSeries(double min, double max, NumberFormat format) {
    xMin = min;
    xMax = max;
    xFormat = format;
    dateAxis = false;
  }

  public void setXSeries(Date min, Date max) {
    xMin = min.getTime();
    xMax = max.getTime();
    dateAxis = true;
  }

  public void setYSeries(String name, double[] x, double[] y) throws ChartException {
    if (name == null || x.length != y.length)
      throw new ChartException("A series needs a name and as many X as Y values");
    Series s = series.get(name);
    if (s == null) {
      s = new Series();
      s.color = PALETTE[series.size() % PALETTE.length];
      series.put(name, s);
    }
    s.x = x.clone();
    s.y = y.clone();
    repaint();
  }

  public void setYSeriesSparse(String name, Date[] x, double[] y) throws ChartException {
    double[] xs = new double[x.length];
    for (int i = 0; i < x.length; i++)
      xs[i] = x[i].getTime();
    setYSeries(name, xs, y);
  }

  private Series series(String name) throws ChartException {
    Series s = series.get(name);
    if (s == null)
      throw new ChartException("No series " + name);
    return s;
  }

  public void setSeriesGraphType(String name, int type) throws ChartException {
    series(name).graphType = type;
  }

  public void setSeriesGraphic(String name, MarkerDesc desc) throws ChartException {
    series(name).marker = desc;
    if (desc instanceof LineDesc)
      series(name).width = ((LineDesc) desc).getLineWidth();
  }

  public void setSeriesColor(String name, Color color) throws ChartException {
    series(name).color = color;
  }

  public void setSeriesWidth(String name, int width) throws ChartException {
    series(name).width = width;
  }

  public void setSeriesInLegend(String name, boolean inLegend) throws ChartException {
    series(name).inLegend = inLegend;
  }

  /** axis 1 is the X axis, 2 the Y axis. */
  public void setChartAttributes(int axis, AxisTitleDesc desc) {
    if (axis == 1)
      xTitle = desc.getTitle();
    else
      yTitle = desc.getTitle();
  }

  /** The Y axis' extent and number format. */
  public void setChartAttributes(NumAxisDesc desc) {
    yAxis = desc;
  }

  public void setSeriesHighlight(String name, int index, Color color) {
    highlightSeries = name;
    highlightIndex = index;
    highlightColor = color;
  }

  public void setSeriesUnHighlight() {
    highlightSeries = null;
    highlightIndex = -1;
  }

  /** Shows the element's values next to it. */
  public void setSeriesAnnotation(String name, int index) {
    annotationSeries = name;
    annotationIndex = index;
  }

  public void setSeriesAnnotationRemove() {
    annotationSeries = null;
    annotationIndex = -1;
  }

  /** The element nearest to the point (within a few pixels). */
  public SeriesDesc getSeriesIndexDesc(int px, int py) throws ChartException {
    SeriesDesc hit = hit(px, py);
    if (hit == null)
      throw new ChartException("No series element at " + px + "," + py);
    return hit;
  }

  /** Whether the point is on an element other than the one it was last on; that element becomes the current one. */
  public boolean getSeriesElementEntered(int px, int py) throws ChartException {
    SeriesDesc hit = hit(px, py);
    boolean entered = hit != null && !same(hit, hovered);
    if (entered)
      hovered = hit;
    return entered;
  }

  /** Whether the point has left the current element. */
  public boolean getSeriesElementExited(int px, int py) throws ChartException {
    if (hovered == null)
      return false;
    SeriesDesc hit = hit(px, py);
    if (same(hit, hovered))
      return false;
    hovered = null;
    return true;
  }

  private static boolean same(SeriesDesc a, SeriesDesc b) {
    return a != null && b != null && a.getSeriesName().equals(b.getSeriesName()) && a.getSeriesIndex() == b.getSeriesIndex();
  }

  private SeriesDesc hit(int px, int py) {
    SeriesDesc best = null;
    double bestDist = HIT;
    for (Map.Entry<String, Series> e : series.entrySet()) {
      Series s = e.getValue();
      for (int i = 0; s.x != null && i < s.x.length; i++) {
        double d = Math.hypot(toX(s.x[i]) - px, toY(s.y[i]) - py);
        if (d <= bestDist) {
          bestDist = d;
          best = new SeriesDesc(e.getKey(), i);
        }
      }
    }
    return best;
  }

  private double yMin() {
    if (yAxis.getExtentMin() != null)
      return yAxis.getExtentMin();
    double m = Double.MAX_VALUE;
    for (Series s : series.values())
      for (double v : s.y)
        m = Math.min(m, v);
    return m == Double.MAX_VALUE ? 0 : m;
  }

  private double yMax() {
    if (yAxis.getExtentMax() != null)
      return yAxis.getExtentMax();
    double m = -Double.MAX_VALUE;
    for (Series s : series.values())
      for (double v : s.y)
        m = Math.max(m, v);
    return m == -Double.MAX_VALUE ? 1 : m;
  }

  private double toX(double v) {
    double span = xMax - xMin == 0 ? 1 : xMax - xMin;
    return plot.x + (v - xMin) / span * plot.width;
  }

  private double toY(double v) {
    double lo = yMin(), hi = yMax();
    double span = hi - lo == 0 ? 1 : hi - lo;
    return plot.y + plot.height - (v - lo) / span * plot.height;
  }

  private String xLabel(double v) {
    return dateAxis ? DateFormat.getDateInstance(DateFormat.SHORT).format(new Date((long) v)) : xFormat.format(v);
  }

  private String yLabel(double v) {
    NumberFormat f = yAxis.getNumberFormat() != null ? yAxis.getNumberFormat() : NumberFormat.getInstance();
    return f.format(v);
  }

  @Override
  protected void drawChart(Graphics2D g, int top) {
    int fh = g.getFontMetrics().getHeight();
    int left = 60, bottom = 2 * fh + 10;
    plot = new Rectangle(left, top + 4, Math.max(10, getWidth() - left - 16), Math.max(10, getHeight() - top - 4 - bottom));
    g.setColor(plotBackground);
    g.fill(plot);
    g.setColor(Color.gray);
    g.draw(plot);
    double lo = yMin(), hi = yMax();
    for (int i = 0; i <= 4; i++) {
      double yv = lo + (hi - lo) * i / 4, xv = xMin + (xMax - xMin) * i / 4;
      int yy = (int) toY(yv), xx = (int) toX(xv);
      g.setColor(Color.lightGray);
      g.drawLine(plot.x, yy, plot.x + plot.width, yy);
      g.setColor(Color.darkGray);
      String yl = yLabel(yv), xl = xLabel(xv);
      g.drawString(yl, plot.x - g.getFontMetrics().stringWidth(yl) - 4, yy + fh / 3);
      g.drawString(xl, xx - g.getFontMetrics().stringWidth(xl) / 2, plot.y + plot.height + fh);
    }
    if (xTitle != null)
      g.drawString(xTitle, plot.x + (plot.width - g.getFontMetrics().stringWidth(xTitle)) / 2, plot.y + plot.height + 2 * fh + 4);
    if (yTitle != null) {
      Graphics2D r = (Graphics2D) g.create();
      r.rotate(-Math.PI / 2);
      r.drawString(yTitle, -(plot.y + (plot.height + r.getFontMetrics().stringWidth(yTitle)) / 2), fh);
      r.dispose();
    }
    Graphics2D clip = (Graphics2D) g.create();
    clip.clip(plot);
    for (Map.Entry<String, Series> e : series.entrySet())
      drawSeries(clip, e.getKey(), e.getValue());
    clip.dispose();
  }

  private void drawSeries(Graphics2D g, String name, Series s) {
    if (s.x == null || s.x.length == 0)
      return;
    g.setColor(s.color);
    if (s.graphType == LINE) {
      Path2D.Double path = new Path2D.Double();
      path.moveTo(toX(s.x[0]), toY(s.y[0]));
      for (int i = 1; i < s.x.length; i++)
        path.lineTo(toX(s.x[i]), toY(s.y[i]));
      g.setStroke(new BasicStroke(s.width));
      g.draw(path);
      g.setStroke(new BasicStroke(1));
    }
    if (s.graphType == MARKER || s.marker instanceof LineDesc)
      for (int i = 0; i < s.x.length; i++)
        drawMarker(g, s, toX(s.x[i]), toY(s.y[i]));
    if (name.equals(highlightSeries) && highlightIndex >= 0 && highlightIndex < s.x.length) {
      g.setColor(highlightColor);
      g.drawOval((int) toX(s.x[highlightIndex]) - 5, (int) toY(s.y[highlightIndex]) - 5, 10, 10);
    }
    if (name.equals(annotationSeries) && annotationIndex >= 0 && annotationIndex < s.x.length) {
      String text = name + ": " + xLabel(s.x[annotationIndex]) + ", " + yLabel(s.y[annotationIndex]);
      g.setColor(Color.black);
      g.drawString(text, (int) toX(s.x[annotationIndex]) + 6, (int) toY(s.y[annotationIndex]) - 6);
    }
  }

  private void drawMarker(Graphics2D g, Series s, double cx, double cy) {
    MarkerDesc m = s.marker;
    double size = 6 * (m == null ? 1 : m.getMarkerScale());
    if (size <= 0)
      return;
    g.setColor(m != null && m.getMarkerColor() != null ? m.getMarkerColor() : s.color);
    int x = (int) (cx - size / 2), y = (int) (cy - size / 2), d = (int) Math.max(1, size);
    switch (m == null ? MarkerDesc.SQUARE : m.getMarkerType()) {
      case MarkerDesc.CIRCLE:
        g.fillOval(x, y, d, d);
        break;
      case MarkerDesc.TRIANGLE:
        g.fillPolygon(new int[] { (int) cx, x + d, x }, new int[] { y, y + d, y + d }, 3);
        break;
      case MarkerDesc.DIAMOND:
        g.fillPolygon(new int[] { (int) cx, x + d, (int) cx, x }, new int[] { y, (int) cy, y + d, (int) cy }, 4);
        break;
      case MarkerDesc.PLUS:
        g.drawLine(x, (int) cy, x + d, (int) cy);
        g.drawLine((int) cx, y, (int) cx, y + d);
        break;
      default:
        g.fillRect(x, y, d, d);
    }
  }
}
