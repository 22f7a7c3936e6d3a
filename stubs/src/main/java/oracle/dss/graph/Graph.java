// Stand-in for the chart library (dss): a graph component drawing the grid of data it holds as bars, lines or points.
package oracle.dss.graph;

import oracle.dss.dataView.ComponentHandle;
import oracle.dss.dataView.Titles;
import oracle.dss.util.DataSource;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.SeriesOutOfRangeException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * The data is a grid: data[group][series], with one label per group (the ordinal axis) and one
 * per series (the legend). Graph types: 18 stacked bars, 41..49 lines, 61 scatter (each series
 * holds alternating x and y values), 101..102 box plots (drawn as points), any other clustered
 * bars.
 */
public class Graph extends JComponent {
  public static final int BAR_VERT_STACK = 18;
  public static final int LINE_VERT_ABS = 41;
  public static final int SCATTER = 61;

  private final Runnable repaint = new Runnable() {
    public void run() {
      repaint();
    }
  };

  private Object[] groupLabels = new Object[0];
  private Object[] seriesLabels = new Object[0];
  private Object[][] data = new Object[0][];
  private int graphType;
  private ErrorHandler errorHandler;
  private String noDataErrorText;
  private String stylePath;
  private boolean lineDataLineDisplayed = true;
  private boolean markerDisplayed = true;
  private boolean scatterDataLineDisplayed;
  private boolean graphicAntialiasing = true;
  private int displayGroupsLimit = Integer.MAX_VALUE;
  private int legendSeriesStart;
  private int legendSeriesCount = -1;
  private int depthRadius;
  private int legendScrollbarPresence;
  private int mouseActions;
  private int seriesEffect;
  private int autoLayout;
  private Dimension imageSize;
  private CustomToolTipCallback toolTipCallback;
  private final Map<String, ExceptionalRiser> risers = new HashMap<String, ExceptionalRiser>();
  private final Map<Rectangle, String> hotSpots = new LinkedHashMap<Rectangle, String>();
  private Rectangle legendTitleArea;

  private final Series series = new Series(repaint);
  private final Titles title = new Titles(repaint);
  private final Titles x1Title = new Titles(repaint);
  private final Titles o1Title = new Titles(repaint);
  private final Titles y1Title = new Titles(repaint);
  private final LegendTitle legendTitle = new LegendTitle(repaint);
  private final LegendArea legendArea = new LegendArea(repaint);
  private final Axis x1Axis = new Axis(repaint);
  private final Axis o1Axis = new Axis(repaint);
  private final Axis y1Axis = new Axis(repaint);
  private final Axis y2Axis = new Axis(repaint);
  private final TickLabel o1TickLabel = new TickLabel(repaint);
  private final GraphBackground graphBackground = new GraphBackground(repaint);

  public Graph() {
    setOpaque(true);
    setBackground(Color.white);
    setPreferredSize(new Dimension(300, 300));
    ToolTipManager.sharedInstance().registerComponent(this);
  }

  public Graph(ErrorHandler handler) {
    this();
    errorHandler = handler;
  }

  public Graph(DataSource source) {
    this();
    setGridData(source.getColumnLabels(), source.getRowLabels(), source.getData());
  }

  public Graph(DataSource source, int type) {
    this(source);
    graphType = type;
  }

  // ---- data

  /** Sets the grid: data[group][series]. Returns false (and tells the error handler) when its shape does not fit the labels. */
  public boolean setGridData(Object[] groupLabels, Object[] seriesLabels, Object[][] data) {
    Object[] groups = groupLabels == null ? new Object[0] : groupLabels;
    Object[] names = seriesLabels == null ? new Object[0] : seriesLabels;
    Object[][] grid = data == null ? new Object[0][] : data;
    if (grid.length > groups.length && groups.length > 0) {
      if (errorHandler != null)
        errorHandler.error(new IllegalArgumentException("More data rows than group labels"), "Graph", "setGridData");
      return false;
    }
    this.groupLabels = groups;
    this.seriesLabels = names;
    this.data = grid;
    series.setCount(names.length);
    risers.clear();
    repaint();
    return true;
  }

  /** Sets the data from rows {group, series, value}, groups and series in their first order. */
  public void setTabularData(List data) {
    List<Object> groups = new ArrayList<Object>(), names = new ArrayList<Object>();
    Map<List<Object>, Object> values = new HashMap<List<Object>, Object>();
    for (Object o : data) {
      Object[] row = (Object[]) o;
      if (!groups.contains(row[0]))
        groups.add(row[0]);
      if (!names.contains(row[1]))
        names.add(row[1]);
      List<Object> key = new ArrayList<Object>();
      key.add(row[0]);
      key.add(row[1]);
      values.put(key, row.length > 2 ? row[2] : null);
    }
    Object[][] grid = new Object[groups.size()][names.size()];
    for (int g = 0; g < groups.size(); g++)
      for (int s = 0; s < names.size(); s++) {
        List<Object> key = new ArrayList<Object>();
        key.add(groups.get(g));
        key.add(names.get(s));
        grid[g][s] = values.get(key);
      }
    setGridData(groups.toArray(), names.toArray(), grid);
  }

  public void setNoDataErrorText(String text) {
    noDataErrorText = text;
    repaint();
  }

  public int getGraphType() {
    return graphType;
  }

  public void setGraphType(int graphType) {
    this.graphType = graphType;
    repaint();
  }

  public Series getSeries() {
    return series;
  }

  /** The bar of the group and series, to be drawn in its own colour; null when out of range. */
  public ExceptionalRiser createExceptionalRiser(int group, int seriesIndex) {
    if (group < 0 || group >= data.length || seriesIndex < 0 || seriesIndex >= seriesLabels.length)
      return null;
    ExceptionalRiser r = new ExceptionalRiser();
    risers.put(group + "," + seriesIndex, r);
    return r;
  }

  // ---- parts

  public Titles getTitle() {
    return title;
  }

  public Titles getX1Title() {
    return x1Title;
  }

  public Titles getO1Title() {
    return o1Title;
  }

  public Titles getY1Title() {
    return y1Title;
  }

  public LegendTitle getLegendTitle() {
    return legendTitle;
  }

  public LegendArea getLegendArea() {
    return legendArea;
  }

  public Axis getX1Axis() {
    return x1Axis;
  }

  public Axis getO1Axis() {
    return o1Axis;
  }

  public Axis getY1Axis() {
    return y1Axis;
  }

  /**
   * This stub only returns this axis and never draws it, unlike the library's Graph, which draws a
   * second Y axis on dual-Y graph types.
   */
  public Axis getY2Axis() {
    return y2Axis;
  }

  public TickLabel getO1TickLabel() {
    return o1TickLabel;
  }

  public GraphBackground getGraphBackground() {
    return graphBackground;
  }

  // ---- settings

  public void setLineDataLineDisplayed(boolean displayed) {
    lineDataLineDisplayed = displayed;
    repaint();
  }

  public void setMarkerDisplayed(boolean displayed) {
    markerDisplayed = displayed;
    repaint();
  }

  public void setScatterDataLineDisplayed(boolean displayed) {
    scatterDataLineDisplayed = displayed;
    repaint();
  }

  public void setGraphicAntialiasing(boolean antialiasing) {
    graphicAntialiasing = antialiasing;
  }

  /** At most this many groups are drawn. */
  public void setDisplayGroupsLimit(int limit) {
    displayGroupsLimit = limit;
    repaint();
  }

  /** The legend lists the series from start on. */
  public void setLegendSeriesStart(int start) {
    legendSeriesStart = start;
    repaint();
  }

  /** The legend lists this many series (negative: all). */
  public void setLegendSeriesCount(int count) {
    legendSeriesCount = count;
    repaint();
  }

  /**
   * The value is only stored and the legend here never scrolls, whereas the library uses it to
   * decide when the legend gets a scrollbar.
   */
  public void setLegendScrollbarPresence(int presence) {
    legendScrollbarPresence = presence;
  }

  /** Depth of the 3D look; the stand-in draws flat. */
  public void setDepthRadius(int radius) {
    depthRadius = radius;
  }

  /** The style file; the stand-in keeps its own look. */
  public void setStylePath(String path) {
    stylePath = path;
  }

  public String getStylePath() {
    return stylePath;
  }

  /**
   * The value is only stored and nothing in this stub reads it, while in the library it sets how
   * the graph responds to the mouse.
   */
  public void setMouseActions(int actions) {
    mouseActions = actions;
  }

  /**
   * The value is only stored: each series is still filled with one flat colour, whereas the
   * library applies the effect when drawing series.
   */
  public void setSeriesEffect(int effect) {
    seriesEffect = effect;
  }

  /**
   * The value is only stored and never read here, unlike the library, where the mode controls
   * automatic layout.
   */
  public void setAutoLayout(int mode) {
    autoLayout = mode;
  }

  /** The layout is worked out on every paint. */
  public void doAutoLayout(int mode) {
    // The mode argument is ignored and only a repaint is scheduled, unlike the library, which lays
    // the graph out by the given mode.
    repaint();
  }

  public void setCustomToolTipCallback(CustomToolTipCallback callback) {
    toolTipCallback = callback;
  }

  // ---- export

  public void setImageSize(Dimension size) {
    imageSize = size;
  }

  public boolean exportToPNG(OutputStream out) {
    try {
      exportToPNGWithException(out);
      return true;
    } catch (IOException e) {
      if (errorHandler != null)
        errorHandler.error(e, "Graph", "exportToPNG");
      return false;
    }
  }

  public void exportToPNGWithException(OutputStream out) throws IOException {
    Dimension size = imageSize != null ? imageSize : getWidth() > 0 ? getSize() : getPreferredSize();
    BufferedImage image = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    draw(g, size.width, size.height);
    g.dispose();
    ImageIO.write(image, "png", out);
  }

  // ---- drawing

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      draw(g2, getWidth(), getHeight());
    } finally {
      g2.dispose();
    }
  }

  private boolean isLine() {
    return graphType >= 41 && graphType <= 49;
  }

  private static Double value(Object o) {
    if (o instanceof Number)
      return ((Number) o).doubleValue();
    try {
      return o == null ? null : Double.valueOf(o.toString());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private Color color(int s) {
    try {
      return series.getColor(s);
    } catch (SeriesOutOfRangeException e) {
      return Color.gray;
    }
  }

  private void draw(Graphics2D g, int width, int height) {
    if (graphicAntialiasing)
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    hotSpots.clear();
    legendTitleArea = null;
    g.setColor(getBackground());
    g.fillRect(0, 0, width, height);
    FontMetrics fm = g.getFontMetrics();
    int fh = fm.getHeight();
    int top = 4;
    if (title.isVisible() && !title.getText().isEmpty()) {
      g.setColor(Color.black);
      g.drawString(title.getText(), (width - fm.stringWidth(title.getText())) / 2, top + fm.getAscent());
      top += fh + 4;
    }
    int groups = Math.min(data.length, displayGroupsLimit);
    if (groups == 0 || seriesLabels.length == 0) {
      if (noDataErrorText != null) {
        g.setColor(Color.darkGray);
        g.drawString(noDataErrorText, (width - fm.stringWidth(noDataErrorText)) / 2, height / 2);
      }
      return;
    }
    int right = width - 8;
    if (legendArea.isVisible())
      right = drawLegend(g, width, top);
    boolean rotated = o1TickLabel.getTextRotation() != 0;
    int labelSpace = rotated ? Math.min(height / 3, maxLabelWidth(fm) + 4) : fh;
    int bottom = height - 4 - (o1Axis.isVisible() || x1Axis.isVisible() ? labelSpace : 0);
    if (x1Title.isVisible() || o1Title.isVisible())
      bottom -= fh;
    int left = y1Axis.isVisible() ? 50 : 8;
    if (y1Title.isVisible())
      left += fh;
    Rectangle plot = new Rectangle(left, top + 4, Math.max(10, right - left), Math.max(10, bottom - top - 8));
    g.setColor(graphBackground.getBackground());
    g.fill(plot);
    g.setColor(Color.gray);
    g.draw(plot);

    double[] yRange = yRange(groups);
    if (y1Axis.isVisible())
      for (int i = 0; i <= 4; i++) {
        double v = yRange[0] + (yRange[1] - yRange[0]) * i / 4;
        int y = (int) (plot.y + plot.height - (v - yRange[0]) / (yRange[1] - yRange[0]) * plot.height);
        g.setColor(Color.lightGray);
        g.drawLine(plot.x, y, plot.x + plot.width, y);
        g.setColor(Color.darkGray);
        String text = format(v);
        g.drawString(text, plot.x - fm.stringWidth(text) - 4, y + fm.getAscent() / 2);
      }
    g.setColor(Color.darkGray);
    if (x1Title.isVisible() || o1Title.isVisible()) {
      String t = x1Title.isVisible() ? x1Title.getText() : o1Title.getText();
      g.drawString(t, plot.x + (plot.width - fm.stringWidth(t)) / 2, height - 4 - fm.getDescent());
    }
    if (y1Title.isVisible()) {
      Graphics2D r = (Graphics2D) g.create();
      r.rotate(-Math.PI / 2);
      r.drawString(y1Title.getText(), -(plot.y + (plot.height + fm.stringWidth(y1Title.getText())) / 2), fh);
      r.dispose();
    }

    if (graphType == SCATTER)
      drawScatter(g, plot, groups, yRange);
    else
      drawGroups(g, plot, groups, yRange, rotated, fm);
  }

  private int maxLabelWidth(FontMetrics fm) {
    int w = 0;
    for (Object l : groupLabels)
      w = Math.max(w, fm.stringWidth(String.valueOf(l)));
    return w;
  }

  private int drawLegend(Graphics2D g, int width, int top) {
    FontMetrics fm = g.getFontMetrics();
    int first = Math.max(0, legendSeriesStart);
    int last = legendSeriesCount < 0 ? seriesLabels.length : Math.min(seriesLabels.length, first + legendSeriesCount);
    int w = 0;
    for (int s = first; s < last; s++)
      w = Math.max(w, fm.stringWidth(String.valueOf(seriesLabels[s])));
    if (legendTitle.isVisible())
      w = Math.max(w, fm.stringWidth(legendTitle.getText()) - 14);
    w = Math.min(w + 22, width / 3);
    int x = width - w - 4, y = top + 4;
    if (legendTitle.isVisible()) {
      g.setColor(Color.black);
      g.drawString(legendTitle.getText(), x, y + fm.getAscent());
      legendTitleArea = new Rectangle(x, y, w, fm.getHeight());
      y += fm.getHeight();
    }
    for (int s = first; s < last; s++) {
      g.setColor(color(s));
      g.fillRect(x, y + 3, 10, 10);
      g.setColor(Color.black);
      g.drawString(String.valueOf(seriesLabels[s]), x + 14, y + fm.getAscent());
      y += fm.getHeight();
    }
    return x - 8;
  }

  private double[] yRange(int groups) {
    double lo = 0, hi = 0;
    boolean stacked = graphType == BAR_VERT_STACK;
    for (int gi = 0; gi < groups; gi++) {
      double sum = 0;
      for (int s = 0; data[gi] != null && s < data[gi].length; s++) {
        if (graphType == SCATTER && gi % 2 == 0)
          continue;
        Double v = value(data[gi][s]);
        if (v == null)
          continue;
        sum += v;
        lo = Math.min(lo, stacked ? sum : v);
        hi = Math.max(hi, stacked ? sum : v);
      }
    }
    if (!y1Axis.isAxisMinAutoScaled())
      lo = y1Axis.getAxisMinValue();
    if (!y1Axis.isAxisMaxAutoScaled())
      hi = y1Axis.getAxisMaxValue();
    if (hi <= lo)
      hi = lo + 1;
    return new double[] { lo, hi };
  }

  private static String format(double v) {
    return Math.abs(v) >= 100 || v == Math.rint(v) ? String.valueOf(Math.round(v)) : String.format("%.2f", v);
  }

  private void drawGroups(Graphics2D g, Rectangle plot, int groups, double[] yRange, boolean rotated, FontMetrics fm) {
    double slot = plot.width / (double) groups;
    int n = seriesLabels.length;
    boolean bars = !isLine() && graphType != 101 && graphType != 102;
    boolean stacked = graphType == BAR_VERT_STACK;
    double scale = plot.height / (yRange[1] - yRange[0]);
    int zero = (int) (plot.y + plot.height - (Math.max(0, yRange[0]) - yRange[0]) * scale);
    for (int gi = 0; gi < groups; gi++) {
      double base = 0;
      for (int s = 0; s < n; s++) {
        Double v = data[gi] != null && s < data[gi].length ? value(data[gi][s]) : null;
        if (v == null)
          continue;
        ExceptionalRiser r = risers.get(gi + "," + s);
        Color c = r != null && r.getSFX().getFillType() == SFX.FT_COLOR && r.getFillColor() != null ? r.getFillColor() : color(s);
        int cx = (int) (plot.x + slot * gi + slot / 2);
        int y = (int) (plot.y + plot.height - ((stacked ? base + v : v) - yRange[0]) * scale);
        Rectangle spot;
        if (bars) {
          double bw = stacked ? slot * 0.7 : slot * 0.8 / n;
          int bx = (int) (stacked ? plot.x + slot * gi + slot * 0.15 : plot.x + slot * gi + slot * 0.1 + bw * s);
          int yb = stacked ? (int) (plot.y + plot.height - (base - yRange[0]) * scale) : zero;
          spot = new Rectangle(bx, Math.min(y, yb), Math.max(1, (int) bw), Math.max(1, Math.abs(yb - y)));
          g.setColor(c);
          g.fill(spot);
        } else {
          spot = new Rectangle(cx - 3, y - 3, 6, 6);
          g.setColor(c);
          if (markerDisplayed || !lineDataLineDisplayed || !isLine())
            g.fill(spot);
        }
        base += v;
        hotSpots.put(spot, seriesLabels[s] + ", " + groupLabels[gi] + ": " + format(v));
      }
    }
    if (isLine() && lineDataLineDisplayed)
      for (int s = 0; s < n; s++) {
        Path2D.Double path = null;
        for (int gi = 0; gi < groups; gi++) {
          Double v = data[gi] != null && s < data[gi].length ? value(data[gi][s]) : null;
          if (v == null)
            continue;
          double x = plot.x + slot * gi + slot / 2, y = plot.y + plot.height - (v - yRange[0]) * scale;
          if (path == null) {
            path = new Path2D.Double();
            path.moveTo(x, y);
          } else
            path.lineTo(x, y);
        }
        if (path != null) {
          g.setColor(color(s));
          try {
            g.setStroke(new BasicStroke(series.getLineWidth(s)));
          } catch (SeriesOutOfRangeException e) {
            g.setStroke(new BasicStroke(1));
          }
          g.draw(path);
        }
      }
    g.setStroke(new BasicStroke(1));
    if (o1Axis.isVisible()) {
      g.setColor(Color.darkGray);
      // crowded labels: every step-th group is labelled
      int step = Math.max(1, (int) Math.ceil((rotated ? fm.getHeight() : maxLabelWidth(fm) + 4) / slot));
      for (int gi = 0; gi < groups; gi += step) {
        String label = String.valueOf(groupLabels.length > gi ? groupLabels[gi] : "");
        int cx = (int) (plot.x + slot * gi + slot / 2);
        if (rotated) {
          Graphics2D r = (Graphics2D) g.create();
          r.translate(cx + fm.getAscent() / 2, plot.y + plot.height + 4 + fm.stringWidth(label));
          r.rotate(-Math.PI / 2);
          r.drawString(label, 0, 0);
          r.dispose();
        } else
          g.drawString(label, cx - fm.stringWidth(label) / 2, plot.y + plot.height + fm.getAscent() + 2);
      }
    }
  }

  private void drawScatter(Graphics2D g, Rectangle plot, int groups, double[] yRange) {
    double xlo = Double.MAX_VALUE, xhi = -Double.MAX_VALUE;
    for (int gi = 0; gi + 1 < groups; gi += 2)
      for (int s = 0; data[gi] != null && s < data[gi].length; s++) {
        Double x = value(data[gi][s]);
        if (x != null) {
          xlo = Math.min(xlo, x);
          xhi = Math.max(xhi, x);
        }
      }
    if (!x1Axis.isAxisMinAutoScaled())
      xlo = x1Axis.getAxisMinValue();
    if (!x1Axis.isAxisMaxAutoScaled())
      xhi = x1Axis.getAxisMaxValue();
    if (xlo == Double.MAX_VALUE)
      return;
    if (xhi <= xlo)
      xhi = xlo + 1;
    if (x1Axis.isVisible()) {
      FontMetrics fm = g.getFontMetrics();
      for (int i = 0; i <= 4; i++) {
        String text = format(xlo + (xhi - xlo) * i / 4);
        int x = plot.x + plot.width * i / 4;
        g.setColor(Color.lightGray);
        g.drawLine(x, plot.y, x, plot.y + plot.height);
        g.setColor(Color.darkGray);
        g.drawString(text, x - fm.stringWidth(text) / 2, plot.y + plot.height + fm.getAscent() + 2);
      }
    }
    for (int s = 0; s < seriesLabels.length; s++) {
      Path2D.Double path = null;
      g.setColor(color(s));
      for (int gi = 0; gi + 1 < groups; gi += 2) {
        Double x = s < data[gi].length ? value(data[gi][s]) : null, y = s < data[gi + 1].length ? value(data[gi + 1][s]) : null;
        if (x == null || y == null)
          continue;
        double px = plot.x + (x - xlo) / (xhi - xlo) * plot.width;
        double py = plot.y + plot.height - (y - yRange[0]) / (yRange[1] - yRange[0]) * plot.height;
        Rectangle spot = new Rectangle((int) px - 3, (int) py - 3, 6, 6);
        if (markerDisplayed)
          g.fill(spot);
        hotSpots.put(spot, seriesLabels[s] + ": " + format(x) + ", " + format(y));
        if (path == null) {
          path = new Path2D.Double();
          path.moveTo(px, py);
        } else
          path.lineTo(px, py);
      }
      if (path != null && scatterDataLineDisplayed)
        g.draw(path);
    }
  }

  @Override
  public String getToolTipText(MouseEvent event) {
    String text = null;
    Object component = this;
    if (legendTitleArea != null && legendTitleArea.contains(event.getPoint())) {
      text = legendTitle.getText();
      component = legendTitle;
    } else
      for (Map.Entry<Rectangle, String> spot : hotSpots.entrySet())
        if (spot.getKey().contains(event.getPoint()))
          text = spot.getValue();
    if (toolTipCallback == null || text == null)
      return text;
    final Object part = component;
    return toolTipCallback.getToolTipText(text, new ComponentHandle() {
      public Object getComponent() {
        return part;
      }
    });
  }
}
