/*
 * Holds the data and display settings for one graph: title, graph type, column and row labels, row
 * colors and marker shapes or types, a list of data rows, axis titles with min/max bounds, time
 * points, and legend and style options. Constructors fill the lists from arrays, add methods
 * append to them and clear methods empty them. Getters return new arrays built from the lists.
 * getGraphData builds a new outer array but hands back the stored row arrays themselves. getStyle
 * turns the chosen style name into a resource path through the static GRAPH_STYLES table and falls
 * back to the library's default path.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dss.graph.gui.GraphStandardStyles;

public class DefaultGraphDataModel implements GraphDataModel {
  /**
   * Both constants are read with the same key, so they always hold the same string.
   */
  public static final String HISTOGRAM_DEFAULT_STYLE_PATH = 
      ControlsLrb.get("HISTOGRAM_NAUTICAL_STYLE_PATH");
  public static final String DEFAULT_GRAPH_STYLE = 
      ControlsLrb.get("HISTOGRAM_NAUTICAL_STYLE_PATH");
  /**
   * The typed zero-length array makes toArray return a Color[] rather than an Object[]; for a
   * non-empty list toArray allocates a new array of the right size.
   */
  private static final Color[] EMPTY_COLOR_ARRAY = new Color[0];
  private String _title;
  private String comment;
  private ArrayList<Object> _columnLabels = new ArrayList();
  private ArrayList<Object> _rowLabels = new ArrayList();
  /**
   * The twelve-argument constructor replaces this list with the caller's list. Later add and clear
   * calls then act on that caller's list, and if null was passed, getRowColors, addRowColors,
   * clearRowColors and clear throw NullPointerException.
   */
  private List<Color> _rowColors = new ArrayList();
  private ArrayList<Object> _rowMarkerShapes = new ArrayList();
  private ArrayList<Object> _rowMarkerTypes = new ArrayList();
  private ArrayList<Object[]> _graphData = new ArrayList();
  private Integer _graphType;
  private String _x1Title = null;
  private String _y1Title = null;
  /**
   * Minimum bounds start at a boxed 0.0, while the maximum bounds below start as null.
   */
  private Object _x1MinValue = 0.0D;
  private Object _y1MinValue = 0.0D;
  private Object _x1MaxValue = null;
  private Object _y1MaxValue = null;
  private boolean _scatterDataLineDisplayed = true;
  private Date[][] _timePoints;
  private Color[][] _rowColors2;
  private boolean _borderTransparent = true;
  private boolean _legendVisible = false;
  private Integer legendSeriesCount;
  private Integer legendSeriesStart;
  private Integer depthRadius = Integer.valueOf(0);
  private String styleSelection;
  private boolean lineDataLineDisplayed = true;
  
  /**
   * Runs the five-argument constructor first, then appends the marker shapes; a null array is
   * skipped.
   */
  public DefaultGraphDataModel(String title, Integer graphType, Object[] columnLabels, Object[] rowLabels, Object[] rowMarkerShapes, Object[][] graphData)
  {
    this(title, graphType, columnLabels, rowLabels, graphData);
    if (rowMarkerShapes != null) {
      _rowMarkerShapes.addAll(Arrays.asList(rowMarkerShapes));
    }
  }
  
  /**
   * A null array leaves its list empty. Each element of graphData is one row and is stored by
   * reference, not copied.
   */
  public DefaultGraphDataModel(String title, Integer graphType, Object[] columnLabels, Object[] rowLabels, Object[][] graphData)
  {
    _title = title;
    _graphType = graphType;
    if (columnLabels != null) {
      _columnLabels.addAll(Arrays.asList(columnLabels));
    }
    if (rowLabels != null) {
      _rowLabels.addAll(Arrays.asList(rowLabels));
    }
    if (graphData != null) {
      _graphData.addAll(Arrays.asList(graphData));
    }
  }
  
  /**
   * This constructor sets no column labels or marker shapes. It overwrites the 0.0 minimum
   * defaults with xmin and ymin, even when they are null.
   */
  public DefaultGraphDataModel(String title, Integer graphType, Object[] rowLabels, List<Color> rowColors, Date[][] timePoints, Object[][] graphData, String xTitle, String yTitle, Object xmin, Object xmax, Object ymin, Object ymax)
  {
    _title = title;
    _graphType = graphType;
    if (rowLabels != null) {
      _rowLabels.addAll(Arrays.asList(rowLabels));
    }
    if (graphData != null) {
      _graphData.addAll(Arrays.asList(graphData));
    }
    _rowColors = rowColors;
    _timePoints = timePoints;
    _x1MinValue = xmin;
    _x1MaxValue = xmax;
    _y1MinValue = ymin;
    _y1MaxValue = ymax;
    _x1Title = xTitle;
    _y1Title = yTitle;
  }
  
  public String getTitle()
  {
    return _title;
  }
  
  public Object[] getColumnLabels()
  {
    return _columnLabels.toArray();
  }
  
  public Object[] getRowLabels()
  {
    return _rowLabels.toArray();
  }
  
  public Object[] getRowMarkerShapes()
  {
    return _rowMarkerShapes.toArray();
  }
  
  public Object[] getRowMarkerTypes()
  {
    return _rowMarkerTypes.toArray();
  }
  
  /**
   * The outer array has the same length as the list, but each entry is the stored row itself, so
   * writing into a returned row changes the model's data.
   */
  public Object[][] getGraphData()
  {
    Object[][] result = new Object[_graphData.size()][];
    int i = 0;
    Iterator iterator = _graphData.iterator();
    while (iterator.hasNext())
    {
      Object[] array = (Object[])iterator.next();
      result[(i++)] = array;
    }
    return result;
  }
  
  public Integer getGraphType()
  {
    return _graphType;
  }
  
  public void setTitle(String title)
  {
    _title = title;
  }
  
  /**
   * Unlike the constructors, the add methods do not skip null; a null argument makes Arrays.asList
   * throw NullPointerException.
   */
  public void addColumnLabels(Object[] columnLabels)
  {
    _columnLabels.addAll(Arrays.asList(columnLabels));
  }
  
  public void addRowLabels(Object[] rowLabels)
  {
    _rowLabels.addAll(Arrays.asList(rowLabels));
  }
  
  public void addRowMarkerShapes(Object[] rowMarkerShapes)
  {
    _rowMarkerShapes.addAll(Arrays.asList(rowMarkerShapes));
  }
  
  public void addRowMarkerTypes(Object[] rowMarkerTypes)
  {
    _rowMarkerTypes.addAll(Arrays.asList(rowMarkerTypes));
  }
  
  public void addGraphData(Object[][] graphData)
  {
    _graphData.addAll(Arrays.asList(graphData));
  }
  
  public void setGraphType(Integer graphType)
  {
    _graphType = graphType;
  }
  
  public String getX1Title()
  {
    return _x1Title;
  }
  
  public String getY1Title()
  {
    return _y1Title;
  }
  
  public Object maxX1Value()
  {
    return _x1MaxValue;
  }
  
  public Object maxY1Value()
  {
    return _y1MaxValue;
  }
  
  public Object minX1Value()
  {
    return _x1MinValue;
  }
  
  public Object minY1Value()
  {
    return _y1MinValue;
  }
  
  /**
   * This two-argument form changes only the title and the upper bound and keeps the current
   * minimum. The three-argument overload below sets all three.
   */
  public void setX1(String title, Object upper)
  {
    _x1Title = title;
    _x1MaxValue = upper;
  }
  
  public void setY1(String title, Object upper)
  {
    _y1Title = title;
    _y1MaxValue = upper;
  }
  
  public void setX1(String _x1Title, Object _x1MinValue, Object _x1MaxValue)
  {
    this._x1Title = _x1Title;
    this._x1MinValue = _x1MinValue;
    this._x1MaxValue = _x1MaxValue;
  }
  
  public void setY1(String _y1Title, Object _y1MinValue, Object _y1MaxValue)
  {
    this._y1Title = _y1Title;
    this._y1MinValue = _y1MinValue;
    this._y1MaxValue = _y1MaxValue;
  }
  
  public void setScatterDataLineDisplayed(boolean _scatterDataLineDisplayed)
  {
    this._scatterDataLineDisplayed = _scatterDataLineDisplayed;
  }
  
  /**
   * Empties the column labels, row labels, row colors, graph data and marker shapes. Marker types,
   * title, axis settings, time points, the second color grid and the legend and style options are
   * left as they are.
   */
  public void clear()
  {
    clearColumnLabels();
    clearRowLabels();
    clearRowColors();
    clearGraphData();
    clearRowMarkerShapes();
  }
  
  public void clearColumnLabels()
  {
    _columnLabels.clear();
  }
  
  public void clearRowLabels()
  {
    _rowLabels.clear();
  }
  
  public void clearRowColors()
  {
    _rowColors.clear();
  }
  
  public void clearGraphData()
  {
    _graphData.clear();
  }
  
  public void clearRowMarkerShapes()
  {
    _rowMarkerShapes.clear();
  }
  
  public Color[] getRowColors()
  {
    return _rowColors.toArray(EMPTY_COLOR_ARRAY);
  }
  
  public void addRowColors(Color[] colors)
  {
    _rowColors.addAll(Arrays.asList(colors));
  }
  
  public Color[][] getRowColors2()
  {
    return _rowColors2;
  }
  
  /**
   * Despite the name, this replaces any earlier grid rather than appending to it, and it keeps the
   * caller's array reference.
   */
  public void addRowColors2(Color[][] rowColors2)
  {
    _rowColors2 = rowColors2;
  }
  
  public boolean isScatterDataLineDisplayed()
  {
    return _scatterDataLineDisplayed;
  }
  
  public Date[][] getTimePoints()
  {
    return _timePoints;
  }
  
  public void setTimePoints(Date[][] timePoints)
  {
    _timePoints = timePoints;
  }
  
  public void setBorderTransparent(boolean borderTransparent)
  {
    _borderTransparent = borderTransparent;
  }
  
  public boolean isBorderTransparent()
  {
    return _borderTransparent;
  }
  
  public void setLegendVisible(boolean visible)
  {
    _legendVisible = visible;
  }
  
  public boolean isLegendVisible()
  {
    return _legendVisible;
  }
  
  public void setLegendSeriesCount(Integer legendSeriesCount)
  {
    this.legendSeriesCount = legendSeriesCount;
  }
  
  public Integer getLegendSeriesCount()
  {
    return legendSeriesCount;
  }
  
  public void setDepthRadius(Integer depthRadius)
  {
    this.depthRadius = depthRadius;
  }
  
  public Integer getDepthRadius()
  {
    return depthRadius;
  }
  
  public void setStyleSelection(String styleSelection)
  {
    this.styleSelection = styleSelection;
  }
  
  public String getStyleSelection()
  {
    return styleSelection;
  }
  
  /**
   * If styleSelection is null, or is not a key in GRAPH_STYLES, the result is
   * GraphStandardStyles.DEFAULT_STYLE_PATH. Otherwise the mapped resource path is returned.
   */
  public String getStyle()
  {
    String styleSel = null;
    if (styleSelection != null) {
      styleSel = GRAPH_STYLES.get(styleSelection);
    }
    return styleSel != null ? styleSel : GraphStandardStyles.DEFAULT_STYLE_PATH;
  }
  
  /**
   * Keys are strings looked up through ControlsLrb and values are style resource paths. Several
   * keys map to the same path. If two lookups return the same key string, the later put wins.
   */
  public static final HashMap<String, String> GRAPH_STYLES = new HashMap();
  static
  {
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_DEFAULT_STYLE_PATH"), GraphStandardStyles.DEFAULT_STYLE_PATH);
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_BLACKWHITE_STYLE_PATH"), "/oracle/dss/graph/styles/blackwhite.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_REGATTA_STYLE_PATH"), "/oracle/dss/graph/styles/regatta_simple.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_AUTUMN_STYLE_PATH"), "/oracle/dss/graph/styles/autumn_simple.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_FINANCIAL_STYLE_PATH"), "/oracle/dss/graph/styles/financial.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_CORPORATE_STYLE_PATH"), "/oracle/dss/graph/styles/executive.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_EXECUTIVE_STYLE_PATH"), "/oracle/dss/graph/styles/executive.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_EARTH_STYLE_PATH"), "/oracle/dss/graph/styles/earth.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_PROJECTION_STYLE_PATH"), "/oracle/dss/graph/styles/projection.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_APRIL_STYLE_PATH"), "/oracle/dss/graph/styles/april.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_COMET_STYLE_PATH"), "/oracle/dss/graph/styles/comet.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_CONFETTI_STYLE_PATH"), "/oracle/dss/graph/styles/confetti.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_SOUTHWEST_STYLE_PATH"), "/oracle/dss/graph/styles/confetti.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_NAUTICAL_STYLE_PATH"), "/oracle/dss/graph/styles/nautical.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_GLASS_STYLE_PATH"), "/oracle/dss/graph/styles/glass.xml");
    GRAPH_STYLES.put(ControlsLrb.get("HISTOGRAM_TRANSPARENT_STYLE_PATH"), "/oracle/dss/graph/styles/transparent.xml");
  }
  
  public void setLineDataLineDisplayed(boolean lineDataLineDisplayed)
  {
    this.lineDataLineDisplayed = lineDataLineDisplayed;
  }
  
  public boolean isLineDataLineDisplayed()
  {
    return lineDataLineDisplayed;
  }
  
  public void setLegendSeriesStart(Integer legendSeriesStart)
  {
    this.legendSeriesStart = legendSeriesStart;
  }
  
  public Integer getLegendSeriesStart()
  {
    return legendSeriesStart;
  }
  
  public void setComment(String comment)
  {
    this.comment = comment;
  }
  
  public String getComment()
  {
    return comment;
  }
  
  /**
   * Returns an empty string whatever the model holds.
   */
  public String toString()
  {
    return "";
  }
}
