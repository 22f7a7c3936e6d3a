/*
 * Loads one data profile's statistics table into memory and turns each attribute's row into a
 * table entry and histogram chart models for the statistics viewer. The constructor reads the
 * profile node's saved settings: which statistics were selected and the optional group-by
 * attribute. load() then queries the statistics table and stores each row through addPoint into
 * two maps keyed by attribute name. It builds the table model and attaches a compact graph model
 * to each entry, either a plain histogram or, when grouping, one summed bar per attribute value.
 * createDetailedGraphModel later builds a full chart on demand from the same histogram map, as a
 * 3D grouped chart whose series are colored by generateColors.
 */
package oracle.dmt.dataminer.dprofiler;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphModelProvider;
import oracle.dmt.dataminer.controls.GraphicalPreferencesSettings;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.generated.server.OdmrHistogramPoint;
import oracle.dmt.dataminer.core.model.generated.server.OdmrHistogramPointEx;
import oracle.dmt.dataminer.core.model.generated.server.OdmrHistograms;
import oracle.dmt.dataminer.core.model.generated.server.OdmrHistogramsEx;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.DataProfilePhysicalNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.model.ExploreHistogramElement;
import oracle.dmt.dataminer.utils.ConverterHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.dialog.data.StatisticsSelectionObject;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.jdbc.OracleResultSet;
import oracle.sql.TIMESTAMPTZ;

/**
 * Captures the state of the Data Profile Statistics Viewer. It provides the data to the viewer components
 * and controls its state. Most of the data is static, with the exception of the various graph models.
 */
public class DataProfileStatisticsState implements GraphModelProvider
{
    /**
     * Set to true by load() once the statistics table has been read, even when it held no rows;
     * set to false when the profile has no statistics table name.
     */
    private boolean _loaded;
    /**
     * True after a load whose query returned no rows; in that case neither a table model nor graph
     * models are built.
     */
    private boolean _emptyData;
    private Context _context;
    private DataProfilePhysicalNode _profileNode;
    private DataProfileStatisticsModel _tableModel;
    private boolean showNulls;
    /**
     * Graph style handed to the viewer through getStyleSelection; the constructor replaces this
     * default with the user's graphical preference.
     */
    private String styleSelection = DefaultGraphDataModel.DEFAULT_GRAPH_STYLE;
    /**
     * Depth applied only to detailed charts, because the compact per-row charts are always reset
     * to depth 0. It starts at _DEPTH_RADIUS (50) and the constructor overwrites it from the
     * preferences.
     */
    private int depthRadius = _DEPTH_RADIUS;
    private static int _DEPTH_RADIUS = 50;

    /**
     * Fill color of every single-series chart: the ungrouped histogram and the aggregated group-by
     * bar.
     */
    public final static Color _BASE_CHART_COLOR = new Color(255, 255, 153);
    static String _NONE_ATTRIBUTE =
        DataProfileStatisticsLrb.get("ATTRIBUTE_NONE");
    /**
     * Passed to setLegendSeriesCount on detailed group-by charts.
     */
    private static int _LEGEND_SERIES_COUNT = 20;
    /**
     * First ten series colors for grouped charts; generateColors uses these before any of
     * _EXTRA_COLORS.
     */
    private static Color[] _RESERVED_COLORS =
        { Color.yellow, Color.red, Color.green, Color.blue, Color.cyan,
          Color.magenta, Color.orange, Color.pink, Color.black, Color.gray };
    /**
     * Two rows of ten further colors used after the reserved ones, so generateColors covers up to
     * 10 + 2 × 10 = 30 series from fixed tables.
     */
    private static Color[][] _EXTRA_COLORS =
        { { new Color(255, 226,122), new Color(255, 122,122),
            new Color(122,255,122), new Color(122,122,255),
            new Color(122,255,255), new Color(255,122,255),
            new Color(255,226,122), new Color(255,51,51),
            new Color(51,26,0), Color.lightGray },
          { new Color(255,213,61), new Color(255,61,61),
            new Color(61,255,61), new Color(61,61,255),
            new Color(61,255,255), new Color(255,61,255),
            new Color(255,213,61), new Color(255,112,112),
            new Color(112,112,0), Color.darkGray }
        };
    /**
     * Double-quoted name of the group-by attribute, or the _NO_GROUPING marker when there is none.
     * It is compared against attribute names and histogram keys, so it must be in the same form as
     * those.
     */
    private String groupingAttributName = _NO_GROUPING;

    /** comma, separator, between columns. */
    private static String _comma = ", ";
    /** value when the user did not selected an attribute to group by */
    private static String _NO_GROUPING = "_NO_GROUPING";

    /**
     * Column list for the statistics query, shared by all instances; the static block fills it
     * once and loadStatistics only reads it, so appending to it would change the SELECT
     * everywhere.
     */
    private static StringBuffer _listBuffer  = new StringBuffer();
    private static String _QUERY;
    /**
     * Placeholders in _QUERY that loadStatistics replaces with the column list and the statistics
     * table name.
     */
    private String _attr_list_token = "<attribute_list>";
    private String _table_name_token = "<table_name>";
    /**
     * Statistics selection saved on the profile node, or the default one; it drives the table
     * model, getRowCount and getNumberOfSelectedStats.
     */
    private StatsSelection statsSelection;
    /**
     * Copied from the selection's histogram flag in the constructor; nothing here changes it
     * afterwards.
     */
    private boolean histogramAvalable = true;

    public boolean isHistogramAvalable()
    {
      return histogramAvalable;
    }

    public String getGroupingAttributName()
    {
        return groupingAttributName;
    }

    /**
     * True whenever a group-by attribute was configured, since the constructor stores _NO_GROUPING
     * in every other case.
     */
    public boolean isGroupingBy()
    {
        return !groupingAttributName.equals(_NO_GROUPING);
    }

    public void setStyleSelection(String styleSelection)
    {
        this.styleSelection =  styleSelection;
    }

    /**
     * Affects only detailed charts created after the call; charts already attached to table rows
     * keep depth 0.
     */
    public void setDepthRadius(int depthRadius)
    {
        this.depthRadius = depthRadius;
    }

    /**
     * showNulls is read while load() filters histogram points, so a change takes effect on the
     * next load.
     */
    public void setShowNulls(boolean showNulls)
    {
        this.showNulls = showNulls;
    }

    /**
     * Meaningful only after load(); it is false before any load has run.
     */
    public boolean isEmptyData()
    {
        return _emptyData;
    }

    /**
     * Holds the data that backs the Graph Model instances for all attributes.
     * See createGraphDataModel() methods.
     */
    private static class AttributeHistogramArray
    {
        /* list of bar charts for all attributes */
        ArrayList<NameValuePair> attributeValuesBars = new ArrayList<>();

        /**
         * Empty when the attribute had no histogram points; the graph builders then return the
         * bare initialised model.
         */
        boolean isEmpty()
        {
            return attributeValuesBars.isEmpty();
        }

        /**
         * Collects the distinct grouping values found in every bar, in first-seen order, as the
         * series list when the grouping attribute has no histogram of its own. The map only serves
         * as a seen-set. Example: bar A with points M and F and bar B with points F and U give M,
         * F, U.
         */
        ArrayList<String> getGroupingBarTitles()
        {
          Map map = new HashMap<>();
          ArrayList list = new ArrayList<>();
          Iterator it = attributeValuesBars.iterator();
          while (it.hasNext())
          {
            NameValuePair nameValuePair = (NameValuePair)it.next();
            ArrayList<NameValuePair> dataList = ConverterHelper.objectToNameValuePairList(nameValuePair.getValue());
            for (NameValuePair data: dataList)
            {
              if(null == map.get(data.getName()))
              {
                list.add(data.getName());
                map.put(data.getName(), data.getName());
              }
            }
          }
          return list;
        }

        /**
         * Returns an <code>ArrayList</code> containing the names
         * of all bars.
         * @return
         */
        ArrayList<String> getBarTitles()
        {
            // Titles come back in insertion order, that is, the order in which addPoint first met
            // each attribute value.
            ArrayList list = new ArrayList(attributeValuesBars.size());
            for (int i = 0; i< attributeValuesBars.size(); i++)
            {
                list.add(attributeValuesBars.get(i).getName());
            }
            return list;
        }

        /**
         * Returns the points of the bar with the given title
         * @param barTitle
         * @return
         */
        ArrayList<NameValuePair> getBarArray(String barTitle)
        {
            // Scans every bar and keeps the last match, so the result is null when no bar has this
            // title; the callers here pass titles taken from getBarTitles of the same array.
            NameValuePair bar = null;
            ArrayList a = null;
            for (int i = 0; i< attributeValuesBars.size(); i++)
            {
                bar =  attributeValuesBars.get(i);
                if (barTitle.equals(bar.getName()))
                {
                    a =  ConverterHelper.objectToNameValuePairList(bar.getValue());
                }
            }
            return a;
        }

        /**
         * Adds a data point.The point has an attribute value and an associated
         * occurrence percentage. There may be a number of points with the same
         * attribute value and different percentages (more than one grouping
         * attribute).
         * @param attributeValue
         * @param groupingValue
         * @param attributePercent
         */
        void addPoint(Object attributeValue, String groupingValue,
                      Float attributePercent)
        {
            // Each bar is a NameValuePair whose name is the attribute value as text and whose
            // value is a list of (grouping value, percent) points. This method appends to that
            // list or adds a new bar.
            boolean found = false;
            ArrayList points;
            NameValuePair bar;
            NameValuePair point;
            for (int i = 0; i< attributeValuesBars.size(); i++)
            {
                bar =  attributeValuesBars.get(i);
                // Values are matched by toString(), so a non-null value whose text is "Null" falls
                // into the same bar as real nulls.
                if ( (attributeValue != null && attributeValue.toString().equals(bar.getName())))
                {
                    points =  ConverterHelper.objectToNameValuePairList(bar.getValue());
                    point = new NameValuePair(groupingValue,attributePercent);
                    points.add(point);
                    found = true;
                }
                else if (attributeValue == null && "Null".equals(bar.getName()))
                {
                  // A null attribute value is stored under the literal bar name "Null"; this inner
                  // loop appends the point to the bar with that name.
                  for ( NameValuePair tempbar:attributeValuesBars)
                  {
                    if("Null".equals(tempbar.getName()))
                    {
                      points =  ConverterHelper.objectToNameValuePairList(tempbar.getValue());
                      point = new NameValuePair(groupingValue,attributePercent);
                      points.add(point);
                      found = true;
                    }
                  }
                }
            }
            // No bar matched, so a new bar with a one-point list is appended. Example: a first
            // point (null, "M", 0.05) creates bar "Null" holding [M → 0.05].
            if (!found)
            {
                ArrayList pointList = new ArrayList();
                pointList.add(new NameValuePair(groupingValue,attributePercent));
                String attrVal = (attributeValue!=null)? attributeValue.toString():"Null";
                attributeValuesBars.add(new NameValuePair(attrVal,pointList));
            }
        }
    }

    /**
     * One histogram per attribute name, filled by addPoint during load and read by every graph
     * builder through getHistogram.
     */
    private HashMap<String,AttributeHistogramArray> histograms =
            new HashMap<>();
    /**
     * Map attribute names to data points for all attributes of the
     * current statistics table.
     */
    private HashMap<String,DataProfileStatisticsData> dataPoints =
            new HashMap<>();

    /**
     * Statically constructs and assigns the query used for returning
     * statistics.
     *
     */
    static {
        // Builds the 19 statistics column names as one comma-separated list; _QUERY keeps the
        // placeholders, and loadStatistics substitutes this list and the table name into it on
        // every run.
        _listBuffer.append ("ATTR"            ); //1
        _listBuffer.append (_comma); _listBuffer.append (    "DATA_TYPE"       );
        _listBuffer.append (_comma); _listBuffer.append (    "NULL_PERCENT"    );
        _listBuffer.append (_comma); _listBuffer.append (    "DISTINCT_CNT"    );
        _listBuffer.append (_comma); _listBuffer.append (    "DISTINCT_PERCENT");
        _listBuffer.append (_comma); _listBuffer.append (    "MODE_VALUE"      );
        _listBuffer.append (_comma); _listBuffer.append (    "AVG"             );
        _listBuffer.append (_comma); _listBuffer.append (    "AVG_DATE"        );
        _listBuffer.append (_comma); _listBuffer.append (    "AVG_TS_TZ"       );
        _listBuffer.append (_comma); _listBuffer.append (    "MEDIAN_VAL"      );
        _listBuffer.append (_comma); _listBuffer.append (    "MEDIAN_DATE"     );
        _listBuffer.append (_comma); _listBuffer.append (    "MEDIAN_TS_TZ"    );
        _listBuffer.append (_comma); _listBuffer.append (    "MIN"             );
        _listBuffer.append (_comma); _listBuffer.append (    "MAX"             );
        _listBuffer.append (_comma); _listBuffer.append (    "STD"             );
        _listBuffer.append (_comma); _listBuffer.append (    "VAR"             ); //16
        _listBuffer.append (_comma); _listBuffer.append (    "SKEWNESS"        );
        _listBuffer.append (_comma); _listBuffer.append (    "KURTOSIS"        );
        _listBuffer.append (_comma); _listBuffer.append (    "HISTOGRAMS"      ); //19
        _QUERY =
          "SELECT <attribute_list> from <table_name>";
    }

    /**
     * @param context context
     * @param graphicalPreferences graph preferences
     * @param showNulls whether null bins are shown
     */
    public DataProfileStatisticsState(Context context,
                                      GraphicalPreferencesSettings graphicalPreferences,
                                      boolean showNulls)
    {
        // Checked only when assertions are enabled; the context's node must be a
        // DataProfilePhysicalNode, because the cast below fails otherwise.
        assert context != null : "Context cannot be passed into constructor as a null.";

        this._loaded = false;
        this._context = context;
        this.showNulls  = showNulls;
        // graphicalPreferences must not be null; style and depth are read from it only here.
        this.styleSelection = graphicalPreferences.getGraphStyle();
        this.depthRadius = graphicalPreferences.getRadiusDepthValue();
        Node node = this._context.getNode();
        assert node != null;

        assert node instanceof DataProfilePhysicalNode;
        this._profileNode = (DataProfilePhysicalNode)node;
        DataProfileNodeType repositoryData =
          (DataProfileNodeType)_profileNode.getRepositoryData();
          // A profile saved without a stats selection falls back to the default selection.
          statsSelection = repositoryData.getStatsSelection();
          if (statsSelection == null)
          {
            statsSelection = StatisticsSelectionObject.createDefaultStatsSelection();
          }
          this.histogramAvalable = statsSelection.isHistogram();
          AttributeType att = repositoryData.getDataProfileInput().getGroupByAttribute();
          if (att != null)
          {
            // Prefers the alias over the column name, then wraps it in double quotes; chart titles
            // strip those quotes again with trimDoubleQuotes.
            this.groupingAttributName = att.getAlias() != null? att.getAlias():att.getName();
            this.groupingAttributName = StringUtils.addDoubleQuotes(groupingAttributName);
          }
          else
          {
            this.groupingAttributName = _NO_GROUPING;
          }
          // Falls back to the no-grouping marker if the quoted name ends up null.
          if (this.groupingAttributName == null)
          {
            this.groupingAttributName = _NO_GROUPING;
          }
    }

    /**
     * Passes 18 as the second constructor argument, with a null title, labels and data. The
     * axis labels are then set from the resource bundle.
     */
    private GraphDataModel initGraphModel()
    {
            // Every chart builder starts from this fresh model, so an attribute without histogram
            // data still gets a model with axis titles instead of null.
            GraphDataModel graphDataModel =
                new DefaultGraphDataModel(null, Integer.valueOf(18),
             // column labels
             null,
             // row labels
             null,
             // graph data
             null);
             graphDataModel.setX1(DataProfileStatisticsLrb.get("HISTOGRAM_X_AXIS"), null);
             graphDataModel.setY1(DataProfileStatisticsLrb.get("HISTOGRAM_Y_AXIS"), null);
             return graphDataModel;
    }

    /**
     * May be null, in which case load() queries nothing.
     */
    public String getStatisticalTable()
    {
        return this._profileNode.getStatsTableName();
    }

    public boolean isLoaded()
    {
        return _loaded;
    }

    /**
     * Currently unsused.
     */
    public void close()
    {
    }

    public void load() throws SQLException
    {
        // Without a statistics table name nothing is queried and _loaded becomes false; state
        // built by an earlier load is left as it was.
        String statsTableName = this._profileNode.getStatsTableName();
        if (statsTableName == null)
        {
            _loaded = false;
            return;
        }

        // loadStatistics also fills the histograms and dataPoints maps through addPoint; the graph
        // builders below read those maps, so this call must come first.
        List dataPointList = this.loadStatistics(statsTableName);

        if(!dataPointList.isEmpty())
        {
          // The table model must exist before the create-all methods run, because they iterate its
          // data vector and attach a graph model to each entry.
          this._tableModel = new DataProfileStatisticsModel(dataPointList,statsSelection);
          if (groupingAttributName.equals(_NO_GROUPING))
          {
            this.createAllGraphDataModelsTotalPopulation();
          }
          else
          {
            this.createAllGraphDataModelsGroupBy(groupingAttributName);
          }
          this._emptyData = false;
        }
        else
        {
          // With no rows _tableModel keeps its earlier value, so getGraphDataModel returns null
          // only if no earlier load built one.
          this._emptyData = true;
        }
        // Reached for both empty and non-empty results; an SQLException from loadStatistics skips
        // it and leaves _loaded unchanged.
        _loaded = true;
    }

    /**
     * Runs the statistics query and converts each row, one per attribute, into typed values for
     * addPoint. The returned list is a copy of every data point in the map, which includes points
     * from earlier loads unless clear() was called.
     */
    private List<DataProfileStatisticsData> loadStatistics(String statsTableName) throws SQLException
    {
        List<DataProfileStatisticsData> result = null ;
        List<DataProfileStatisticsData> dataPoints = null ;
        Float temporaryPercent = null ;
        Object temporaryAvg = null ;
        Object medianValue = null;
        Object temporaryStd = null ;
        Object temporaryVar = null ;
        Object temporarySkewness = null ;
        Object temporaryKurtosis = null ;
        String temporaryMethod = null;
        String query_sel = null;
        Object temporaryNullPercent = null;
        String temporaryDataType = null;

        SQLHelper conn = new SQLHelper();
        // Decided once, before the loop, so every row's HISTOGRAMS column is read with the same
        // object type.
        boolean isExtendedTypeEnabled = SQLHelper.isExtendedTypeEnabled(_context);
        try
        {
            // The resulting SELECT lists the 19 columns from the static block and reads from the
            // given statistics table.
            query_sel = _QUERY;
            query_sel = StringUtils.getReplacedString(query_sel,
                                                               _attr_list_token,
                                                               _listBuffer.toString());
            query_sel = StringUtils.getReplacedString(query_sel,
                                                               _table_name_token,
                                                               statsTableName);
            // The query runs on the connection that ConnectionFolder returns for this context.
            conn.conn = ConnectionFolder.getConnection(this._context);
            conn.pstmt = conn.conn.prepareStatement(query_sel);
            conn.rs = conn.pstmt.executeQuery();

            while (conn.rs.next())
            {
                String temporaryAttribute = conn.rs.getString("ATTR");
                temporaryDataType = conn.rs.getString("DATA_TYPE");
                temporaryNullPercent = conn.rs.getObject("NULL_PERCENT");
                Object temporaryDistinctCount = conn.rs.getObject("DISTINCT_CNT");
                Object temporaryDistinctPercent = conn.rs.getObject("DISTINCT_PERCENT");
                String temporaryMostFrequent = conn.rs.getString("MODE_VALUE");

                temporaryAvg = conn.rs.getObject("AVG");
                java.sql.Timestamp temporaryAvgDate = conn.rs.getTimestamp("AVG_DATE");
                // Zone-aware averages come back as Oracle TIMESTAMPTZ values; the timestamp is
                // converted on this connection and the calendar's zone is set from the region name
                // that TimeUtils reads from the value's bytes.
                TIMESTAMPTZ  temporaryAvgTSTZ = ((OracleResultSet)conn.rs).getTIMESTAMPTZ("AVG_TS_TZ");
                GregorianCalendar cal = null; 
                if (temporaryAvgTSTZ!=null)
                {
                  byte[] zoneBytes = temporaryAvgTSTZ.toBytes();
                  java.sql.Timestamp ts = temporaryAvgTSTZ.timestampValue(conn.conn);
                  cal = new GregorianCalendar();
                  cal.setTime(ts);
                  cal.setTimeZone(TimeUtils.toTimeZoneFromZoneId(TimeUtils.GMT +TimeUtils.getRegionName(zoneBytes)));
                }
                // The median follows the same pattern as the average: a numeric column, a date or
                // timestamp column, and a zone-aware timestamp column.
                medianValue = conn.rs.getObject("MEDIAN_VAL");
                Timestamp medianValDate = conn.rs.getTimestamp("MEDIAN_DATE");
                TIMESTAMPTZ  medianTSTZ = ((OracleResultSet)conn.rs).getTIMESTAMPTZ("MEDIAN_TS_TZ");
                GregorianCalendar cal2 = null;
                if (medianTSTZ!=null)
                {
                  byte[] zoneBytes2 = medianTSTZ.toBytes();
                  java.sql.Timestamp ts = medianTSTZ.timestampValue(conn.conn);
                  cal2 = new GregorianCalendar();
                  cal2.setTime(ts);
                  cal2.setTimeZone(TimeUtils.toTimeZoneFromZoneId(TimeUtils.GMT +TimeUtils.getRegionName(zoneBytes2)));

                }

                // MIN and MAX are read as strings, so they serve numeric, text and date attributes
                // alike without conversion.
                temporaryMethod = "MIN";
                String temporaryMin = conn.rs.getString(temporaryMethod);
                temporaryMethod = "MAX";
                String temporaryMax = conn.rs.getString(temporaryMethod);

                temporaryStd = conn.rs.getObject(
                                                                  "STD");
                temporaryVar = conn.rs.getObject(
                                                                  "VAR");
                temporarySkewness = conn.rs.getObject(
                                                                       "SKEWNESS");
                temporaryKurtosis = conn.rs.getObject(
                                                                       "KURTOSIS");

                //adding get stat_hist.
                List  exploreHistogramElements = null;
                // Both branches yield the same ExploreHistogramElement list; they differ only in
                // which generated type the HISTOGRAMS column is mapped to.
                if (isExtendedTypeEnabled)
                {
                  OdmrHistogramsEx odmrHistograms =
                  (OdmrHistogramsEx)((OracleResultSet)conn.rs).
                  getORAData("HISTOGRAMS",
                  OdmrHistogramsEx.getORADataFactory());
                  exploreHistogramElements = createHistogramsFromOdmrHistogramsEx(odmrHistograms);
                }
                else
                {
                  OdmrHistograms  odmrHistograms =
                  (OdmrHistograms)((OracleResultSet)conn.rs).
                  getORAData("HISTOGRAMS",
                  OdmrHistograms.getORADataFactory());
                  exploreHistogramElements = createHistogramsFromOdmrHistograms(odmrHistograms);
                }

                // The numeric columns are cast to BigDecimal, so the driver must return these
                // NUMBER values as BigDecimal; nulls stay null instead of becoming 0.
                Double temporaryNullPercentDouble = temporaryNullPercent == null ? null : Double.valueOf(((BigDecimal)temporaryNullPercent).doubleValue());
                Integer temporaryDistinctCountDouble = temporaryDistinctCount == null ? null : Integer.valueOf(((BigDecimal)temporaryDistinctCount).intValue());
                Double temporaryDistinctPercentDouble = temporaryDistinctPercent == null ? null : Double.valueOf(((BigDecimal)temporaryDistinctPercent).doubleValue());
                Double temporaryAvgDouble = temporaryAvg == null ? null : Double.valueOf(((BigDecimal)temporaryAvg).doubleValue());
                java.util.Date temporaryAvgDateDate = null;
                // A date average is kept only for timestamp data types, as a Timestamp, or for
                // DATE, as a plain Date; for any other data type it is dropped.
                if (null != temporaryAvgDate)
                {
                  if (DatabaseMetadataUtils.isTimestamp(temporaryDataType))
                  {
                    temporaryAvgDateDate = new Timestamp(temporaryAvgDate.getTime());
                  }
                  else if (temporaryDataType.equals("DATE"))
                  {
                    temporaryAvgDateDate = new Date(temporaryAvgDate.getTime());
                  }
                }

                Double temporaryMedianValDouble = medianValue == null ? null : Double.valueOf(((BigDecimal)medianValue).doubleValue());
                java.util.Date medianValDateDate = null;
                if (medianValDate != null)
                {
                  if (DatabaseMetadataUtils.isTimestamp(temporaryDataType))
                  {
                    medianValDateDate = new Timestamp(medianValDate.getTime());
                  }
                  else if (temporaryDataType.equals("DATE"))
                  {
                    medianValDateDate = new Date(medianValDate.getTime());
                  }
                }
                // Picks one median in fixed order: numeric value, then date or timestamp, then the
                // zone-aware calendar, else null. Example: a DATE column with MEDIAN_VAL null and
                // MEDIAN_DATE set yields a Date.
                Object medianValDouble = null;
                if (temporaryMedianValDouble != null)
                {
                  medianValDouble = temporaryMedianValDouble;
                }
                else if (medianValDateDate != null)
                {
                  medianValDouble = medianValDateDate;
                }
                else if (cal2 != null)
                {
                  medianValDouble = cal2;
                }

                // The average uses the same precedence, so avg may end up a Double, a Date or
                // Timestamp, a GregorianCalendar, or null.
                Object temporaryAvgValue = null;
                if (temporaryAvgDouble != null)
                {
                  temporaryAvgValue = temporaryAvgDouble;
                }
                else if (temporaryAvgDateDate != null)
                {
                  temporaryAvgValue = temporaryAvgDateDate;
                }
                else if (cal != null)
                {
                  temporaryAvgValue = cal;
                }


                // Stores the row in dataPoints and its histogram points in histograms, both keyed
                // by the ATTR value.
                this.addPoint(temporaryAttribute,
                        temporaryDataType,
                        temporaryNullPercentDouble,
                        temporaryDistinctCountDouble,
                        temporaryDistinctPercentDouble,
                        temporaryMostFrequent,
                        temporaryAvgValue,
                        medianValDouble,
                        temporaryMin,
                        temporaryMax,
                        temporaryStd == null ? null : Double.valueOf(((BigDecimal)temporaryStd).doubleValue()),
                        temporaryVar == null ? null : Double.valueOf(((BigDecimal)temporaryVar).doubleValue()),
                        temporarySkewness == null ? null : Double.valueOf(((BigDecimal)temporarySkewness).doubleValue()),
                        temporaryKurtosis == null ? null : Double.valueOf(((BigDecimal)temporaryKurtosis).doubleValue()),
                        exploreHistogramElements
                        );

            }

            // Rows arrive in query order, but this list follows the HashMap's iteration order, so
            // table order is not row order.
            dataPoints = this.getPoints();

        } finally
        {
            // The helper is closed whether the loop completes or an SQLException is thrown; the
            // exception still propagates to load().
            conn.close();
        }

        return dataPoints;

    }

  public int getRowCount()
  {
    // Row count as recorded in the saved statistics selection, not counted from the statistics
    // table.
    return statsSelection.getRowcount().intValue();
  }


  public boolean isSampledData()
  {
    // Sampled whenever the profile's sample settings do not use the full data.
    DataNodeType dataNodeType = _profileNode.getRepositoryData();
    DataProfileNodeType node = (DataProfileNodeType)dataNodeType;
    return ! node.getSampleSettings().isUseFullData();
  }


  /**
   * Converts each histogram point into an ExploreHistogramElement, skipping points whose attribute
   * value equals NULL_BINS unless showNulls is set; a null histograms object yields an empty list.
   */
  private List<ExploreHistogramElement> createHistogramsFromOdmrHistograms(OdmrHistograms odmrHistograms) throws SQLException
  {
    List<ExploreHistogramElement> exploreHistogramElements = new ArrayList();
    if (odmrHistograms != null)
    {
      for (int i=0; i<odmrHistograms.length();i++)
      {
        OdmrHistogramPoint odmrHistogramPoint = odmrHistograms.getElement(i);
        if (showNulls || !odmrHistogramPoint.getAttributeValue().equals(NULL_BINS))
        exploreHistogramElements.add(new ExploreHistogramElement(odmrHistogramPoint));
      }
    }
    return exploreHistogramElements;
  }

  /**
   * Same filtering as createHistogramsFromOdmrHistograms, for the extended point type.
   */
  private List<ExploreHistogramElement> createHistogramsFromOdmrHistogramsEx(OdmrHistogramsEx odmrHistogramsEx) throws SQLException
  {
    List<ExploreHistogramElement> exploreHistogramElements = new ArrayList();
    if (odmrHistogramsEx != null)
    {
      for (int i=0; i<odmrHistogramsEx.length();i++)
      {
        OdmrHistogramPointEx odmrHistogramPointEx = odmrHistogramsEx.getElement(i);
        if (showNulls || !odmrHistogramPointEx.getAttributeValue().equals(NULL_BINS))
        exploreHistogramElements.add(new ExploreHistogramElement(odmrHistogramPointEx));
      }
    }
    return exploreHistogramElements;
  }


    /**
     * Returns the data to populate the viewer table.
     * @return
     */
    public DataProfileStatisticsModel getTableModel()
    {
        // Null until a load returns rows.
        return this._tableModel;
    }

    /**
     * Returns the Graph Model used to represent an attribute's histogram.
     */
    @Override
    public GraphDataModel getGraphDataModel(int attributeNo)
    {
        // Before a load that found rows there is no table model, so no graph is available.
        if (_tableModel == null)
        {
            return null;
        }
        // attributeNo indexes the table model's data vector; the model returned is the compact one
        // attached by the create-all methods during load.
        DataProfileStatisticsData point = (DataProfileStatisticsData)
             _tableModel.getDataVector().get(attributeNo);
        return point.getGraphDataModel();
    }

    @Override
    public String getStyleSelection()
    {
        return styleSelection;
    }

    public int getDepthRadius()
    {
        return this.depthRadius;
    }

    /**
     * Creates a GraphDataModel that is part of the state of the viewer.
     * The Graph Model will represent the histogram(s) of one of the
     * attributes chosen by the user.
     *
     * @param attribute
     * @return
     */
    public GraphDataModel createDetailedGraphModel(String attribute)
    {
        // Example: grouping by REGION and asking for REGION gives the plain histogram, while
        // asking for AGE gives the grouped 3D chart.
        GraphDataModel model = null;
        /** If not grouping by or grouping by is attribute under
         * consideration just create simple graph model */
        if ( (groupingAttributName != null) &&
             ( ! groupingAttributName.equals(_NO_GROUPING)) &&
             !attribute.equals(groupingAttributName) )
        {
            model = createGraphDataModelGroupBy(groupingAttributName, attribute);
        }
        else
        {
            model = createGraphDataModelTotalPopulation(attribute);
        }
        return model;
    }

    /**
     * Create a GraphDataModel for each attribute when grouping by is not
     * active.
     */
    private void createAllGraphDataModelsTotalPopulation()
    {
        String attribute;
        GraphDataModel model;
        /* create a Graph Data Model for each attribute*/
        Vector<DataProfileStatisticsData> statisticsDataVector = this._tableModel.getDataVector();
        // Each compact model has title, legend, depth and line display switched off, overriding
        // the title and depth the generic builder set.
        for (DataProfileStatisticsData data: statisticsDataVector)
        {
            attribute = data.getName();
            model = this.createGraphDataModelTotalPopulationGeneric(attribute);
            model.setTitle(null);
            model.setLegendVisible(false);
            model.setDepthRadius(0);
            model.setLineDataLineDisplayed(false);
            data.setGraphDataModel(model);
        }
    }

   /**
         * Create a simple histogram whithout grouping on attribute(s).
         * This is produced in one of the following cases:
         *<ul><li>one dimensional histogram</li><li>two dimensional
         means grouping by some non numeric attribute where the nominal values
         of the attribute under consideration are represented ordered on the
         x axis.</li></ul>
         */
    GraphDataModel createGraphDataModelTotalPopulation(String attribute)
    {
      return createGraphDataModelTotalPopulationGeneric(attribute);
    }

    /**
     * Create a graph representing a histogram of one attribute grouped by another
     * where the grouping attribute is simple and stable. The result is represented
     * in a 3D chart.
     */
    GraphDataModel createGraphDataModelGroupBy(String groupingName,
                                                String attribute)
    {
        return createGraphDataModelGroupByGeneric(groupingName, attribute);
    }

 /**
         * This will produce histograms for non numeric attributes, as well as those
         * where we have doubts(user can override our judgement) about the nominal
         *  values of the attribute under consideration.
         * In this case we are ignoring the grouping option
         */
        GraphDataModel createGraphDataModelTotalPopulationGeneric(String attribute)
        {
            // createXLabels is fixed at true, so the title, depth, column labels and y-axis row
            // label are always set below.
            boolean createXLabels = true;
            /* get the attribute for which we need the histogram. */
            AttributeHistogramArray attributeBars = this.getHistogram(attribute);

            Object[][] graphData;
            Object[] columnLabels;
            String[] rowLabels;
            int barCount, attrValuesCount;
            GraphDataModel graphDataModel = null;

            graphDataModel = this.initGraphModel();
            // An attribute without histogram points, or unknown to the map, gets the initialised
            // but data-less model.
            if ( (attributeBars == null) || (attributeBars.isEmpty()))
            {
                return graphDataModel;
            }
            /* get all bars for the attribute */
            List barTitles = attributeBars.getBarTitles();
            if (barTitles.isEmpty())
            {
                return graphDataModel;
            }
            // Builds a one-series chart with barCount columns and one row. Example: bars A and B
            // with percents 0.4 and 0.6 give graphData [[0.4],[0.6]] and column labels A, B.
            barCount = barTitles.size();
            attrValuesCount = 1;

            graphData = new Object[barCount][attrValuesCount];
            columnLabels = new Object[barCount];
            rowLabels = new String[attrValuesCount];

            /* Iterate on the groups and set the values*/
            for (int j=0;j<attrValuesCount;j++)
            {
                rowLabels[j] =(createXLabels ?
                               DataProfileStatisticsLrb.get(
                               "HISTOGRAM_Y_AXIS") : "");
                for (int k = 0; k< barCount; k++)
                {
                    /* get a bar, pertaining to a value of the attribute under consideration */
                    Object bar = barTitles.get(k);
                    // Only the first point of each bar is charted; further points for the same
                    // attribute value are ignored here.
                    NameValuePair point = attributeBars.getBarArray(bar.toString()).get(j); // assume only one value
                    Object value = point.getValue();
                    // Checked only when assertions are enabled; otherwise a non-numeric value is
                    // passed to the chart as it is.
                    assert (value instanceof Number):"Wrong data for this graph";
                    graphData[k][j] = point.getValue();
                    columnLabels[k] = (createXLabels?bar:"");
                }

            }

            graphDataModel.addColumnLabels(columnLabels);
            graphDataModel.addRowLabels(rowLabels);
            graphDataModel.addRowColors(new Color[] {_BASE_CHART_COLOR});
            graphDataModel.addGraphData(graphData);
            if (createXLabels)
            {
                // The title drops the double quotes that may surround the attribute name.
                graphDataModel.setTitle(StringUtils.trimDoubleQuotes(attribute));
                graphDataModel.setDepthRadius(this.depthRadius);
            }
            // A single series gets no legend.
            graphDataModel.setLegendVisible(false);
            return graphDataModel;
        }

        /**
         * Create a Graph Data Model for each attribute when grouping by is active.
         * @param grouping
         */
        private void createAllGraphDataModelsGroupBy(String grouping)
        {
            String attribute;
            GraphDataModel graphDataModel;
            /* create a Graph Data Model for each attribute*/
            Vector<DataProfileStatisticsData> statisticsDataVector = this._tableModel.getDataVector();
            for (DataProfileStatisticsData data: statisticsDataVector)
            {
                attribute = data.getName();
                // The grouping attribute gets a plain histogram; every other attribute gets one
                // bar per value whose height sums its grouped percentages.
                if (attribute.equals(grouping))
                {
                    graphDataModel = this.createGraphDataModelTotalPopulationGeneric(attribute);
                }
                else
                {
                    graphDataModel = this.createAggregatedGraphDataModelGroupByGeneric(grouping, attribute);
                }
                // Same compact settings as in the ungrouped case, so table cells look alike in
                // both modes.
                graphDataModel.setTitle(null);
                graphDataModel.setLegendVisible(false);
                graphDataModel.setDepthRadius(0);
                graphDataModel.setLineDataLineDisplayed(false);
                data.setGraphDataModel(graphDataModel);
            }
        }

        /**
         * Create a graph representing a histogram of one attribute grouped by another
         * where the grouping attribute is simple and stable. The result is represented
         * in a 3D chart.
         * @param grouping
         * @param attribute
         */
        private GraphDataModel createGraphDataModelGroupByGeneric(String grouping,
                                                        String attribute)
        {
            boolean createXLabels = true;
            /* get the attribute for which we need the histogram. */
            AttributeHistogramArray attributeBars = this.getHistogram(attribute);

            Object[][] graphData;
            Object[] columnLabels;
            String[] rowLabels;
            int barCount, attrValuesCount;
            GraphDataModel graphDataModel = null;

            graphDataModel = this.initGraphModel();
            if ( (attributeBars == null) || (attributeBars.isEmpty()))
            {
                return graphDataModel;
            }
            /* get all bars for the attribute */
            List barTitles = attributeBars.getBarTitles();
            // Columns are the attribute's values and rows (series) are the grouping values, so the
            // matrix is barCount × number of grouping values.
            barCount = barTitles.size();

            /* get all histogram bars for the grouping attribute. The assumpion is that
               all attributes have histogram bars of the same type and size, equal to
               the number of label values for the grouping attribute. */
            AttributeHistogramArray groupingBars = this.getHistogram(grouping);
            ArrayList<String> groupValues = null;
            if( (groupingBars == null) || groupingBars.isEmpty())
            {
                /* this example is when some attribute is grouped by a high sparsity attribute
                   such as time stamp. What happens then is that the grouping attribute
                   does not produce a histogram during statistics collection. In this instance
                   we use our own groupingBars.*/
                groupValues = attributeBars.getGroupingBarTitles();
            }
            else
            {
                groupValues = groupingBars.getBarTitles();
            }
            attrValuesCount = groupValues.size();

            graphData = new Object[barCount][attrValuesCount];
            columnLabels = new Object[barCount];
            rowLabels = new String[attrValuesCount];

            // initialize with zero
            for (int k = 0; k< barCount; k++)
            {
                for (int j=0;j<attrValuesCount;j++)
                {
                    graphData[k][j] = (float)0;
                }
            }

            /* Iterate on the bars and set the values*/
            for (int k = 0; k< barTitles.size(); k++)
            {
                /* get a bar, pertaining to a value of the attribute under consideration */
                Object bar = barTitles.get(k);
                columnLabels[k] = (createXLabels?bar:"");
                ArrayList<NameValuePair> points = attributeBars.getBarArray(bar.toString());
                for (int j=0;j<points.size();j++)
                {
                    NameValuePair point = points.get(j);
                    // Each point's grouping name is looked up first wrapped in single quotes, then
                    // as is, so either form of the group titles matches. Example: group titles 'M'
                    // and 'F' with point name M find index 0 via "'M'". Points matching neither
                    // form are left out.
                    int index = groupValues.indexOf("'"+point.getName()+"'");
                    if ( index == (-1))
                    {
                        index = groupValues.indexOf(point.getName());
                    }
                    if (index != (-1))
                    {
                        graphData[k][index] = point.getValue();
                    }
                }
            }

            for (int j=0;j<attrValuesCount;j++)
            {
                // Series labels follow the order of groupValues, matching the row indices filled
                // above.
                rowLabels[j] =(createXLabels ? groupValues.get(j) : "");
            }
            // One color per series; see generateColors for how many come from the fixed tables.
            Color[] colors = generateColors(rowLabels.length);
            graphDataModel.addColumnLabels(columnLabels);
            graphDataModel.addRowLabels(rowLabels);
            graphDataModel.addRowColors(colors);
            graphDataModel.addGraphData(graphData);
            if (createXLabels)
            {
                // Example: AGE grouped by REGION is titled AGE, the TITLE_HISTOGRAM_BY resource
                // text, then REGION, each without double quotes.
                graphDataModel.setTitle(StringUtils.trimDoubleQuotes(attribute) +" "+
                                    DataProfileStatisticsLrb.get(
                                    "TITLE_HISTOGRAM_BY") +" "+
                                    StringUtils.trimDoubleQuotes(grouping));
                // Several series are shown, so the legend is switched on and capped at
                // _LEGEND_SERIES_COUNT entries.
                graphDataModel.setLegendVisible(true);
                graphDataModel.setLegendSeriesCount(_LEGEND_SERIES_COUNT);
                graphDataModel.setDepthRadius(this.depthRadius);

            }

            return graphDataModel;
        }

        /**
         * Creates a single bar (for an attribute) so that we get an aggregated GraphDataModel.
         * We will use this GraphDataModel for the viewer table in the left panel.
         * @param grouping
         * @param attribute
         * @return
         */
        private GraphDataModel createAggregatedGraphDataModelGroupByGeneric(String grouping,
                                                        String attribute)
        {
            int i;
            float percent;

            /* get the attribute for which we need the histogram. */
            AttributeHistogramArray attributeBars = this.getHistogram(attribute);

            Object[][] graphData;
            Object[] columnLabels;
            String[] rowLabels;
            int barCount, attrValuesCount;
            GraphDataModel graphDataModel = null;

            graphDataModel = this.initGraphModel();
            if ( (attributeBars == null) || (attributeBars.isEmpty()))
            {
                return graphDataModel;
            }
            /* get all bars for the attribute */
            List barTitles = attributeBars.getBarTitles();
            barCount = barTitles.size();

            /* get all histogram bars for the grouping attribute. The assumpion is that
               all attributes have histogram bars of the same type and size, equal to
               the number of label values for the grouping attribute. */
            AttributeHistogramArray groupingBars = this.getHistogram(grouping);
            ArrayList<String> groupValues = null;
            if( (groupingBars == null) || groupingBars.isEmpty())
            {
                /* this example is when some attribute is grouped by a high sparsity attribute
                   such as time stamp. What happens then is that the grouping attribute
                   does not produce a histogram during statistics collection. In this instance
                   we use our own groupingBars.*/
                groupValues = attributeBars.getGroupingBarTitles();
            }
            else
            {
                groupValues = groupingBars.getBarTitles();
            }
            // A single series: each attribute value becomes one bar holding the sum of its
            // percentages over the grouping values found in groupValues.
            attrValuesCount = 1;

            graphData = new Object[barCount][attrValuesCount];
            columnLabels = new Object[barCount];
            rowLabels = new String[attrValuesCount];

            /* initialize with zero*/
            for (i = 0; i< barCount; i++)
            {
                graphData[i][0] = new Double(0);
            }

            /* Iterate on the bars and set the values*/
            for (i = 0; i< barTitles.size(); i++)
            {
                /* get a bar, pertaining to a value of the attribute under consideration */
                Object bar = barTitles.get(i);
                ArrayList<NameValuePair> points = attributeBars.getBarArray(bar.toString());
                Float sum = new Float(0f);
                for (int k = 0; k<points.size(); k++)
                {
                    NameValuePair point = points.get(k);
                    // Same quoted-then-plain lookup as the 3D chart; points whose grouping value
                    // matches neither form are not summed. Example: points M 0.1, F 0.2 and X 0.05
                    // with groups M and F give 0.3.
                    int index = groupValues.indexOf("'"+point.getName()+"'");
                    if ( index == (-1))
                    {
                        index = groupValues.indexOf(point.getName());
                    }
                    if (index != (-1))
                    {
                        // addPoint stores each percentage as a Float, which is what this cast
                        // expects.
                        percent = ((Float)point.getValue()).floatValue();
                        sum = Float.valueOf(sum.floatValue() + percent);
                    }
                }
                graphData[i][0] = sum;
            }

            // Column labels are blanked so the compact table-cell chart shows no value names.
            for (i=0;i<barCount;i++)
            {
                columnLabels[i] = "";
            }

            graphDataModel.addColumnLabels(columnLabels);
            // rowLabels holds a single null entry, since it is never filled.
            graphDataModel.addRowLabels(rowLabels);
            graphDataModel.addGraphData(graphData);
            graphDataModel.addRowColors(new Color[] {this._BASE_CHART_COLOR});

            return graphDataModel;
        }

        public void clear()
        {
            // Empties both maps but leaves _tableModel, _loaded and the graph models already
            // attached to table rows untouched.
            if (histograms != null)
            {
                histograms.clear();
            }
            if (dataPoints != null)
            {
                dataPoints.clear();
            }
        }

        public DataProfileStatisticsData getDataPoint(String attributeName)
        {
            if (null == this.dataPoints)
            {
                return null;
            }
            // Null when the attribute was never added; names must match exactly, including any
            // quotes.
            return this.dataPoints.get(attributeName);
        }

        public List<DataProfileStatisticsData> getPoints()
        {
            if (null == this.dataPoints)
            {
                return new LinkedList();
            }
            // A new list on each call, so callers can change it without touching the map; order
            // follows the HashMap.
            List data = new ArrayList();
            data.addAll(dataPoints.values());
            return data;
        }

        /**
         * Adds a number of statistics for an attribute of the statistocs table.
         */
        public void addPoint(String attributeName,
                             String dataType,
                             Double nullPercent,
                             Integer distinctCount,
                             Double distinctPercent,
                             String mostFrequent,
                             Object avg,
                             Object median,
                             String min,
                             String max,
                             Double std,
                             Double var,
                             Double skewness,
                             Double kurtosis,
                             List<ExploreHistogramElement> histogramElements)
        {
            // Only the first row for a name creates its statistics; a later row with the same name
            // keeps the earlier statistics but still adds its histogram points below.
            if (null == this.dataPoints.get(attributeName))
            {
                this.dataPoints.put(attributeName,
                                    new DataProfileStatisticsData(attributeName,
                                                                  dataType,
                                                                  nullPercent,
                                                                  distinctCount,
                                                                  distinctPercent,
                                                                  mostFrequent,
                                                                  avg,
                                                                  median,
                                                                  min,
                                                                  max,
                                                                  std,
                                                                  var,
                                                                  skewness,
                                                                  kurtosis));
            }

            // The histogram entry is created even when the element list is empty, so getHistogram
            // then returns an empty array and the builders return the bare model.
            AttributeHistogramArray point = this.histograms.get(attributeName);
            if (point == null)
            {
                point = new AttributeHistogramArray();
                this.histograms.put(attributeName,point);
            }

            for(ExploreHistogramElement nvp:histogramElements)
            {
               // Points without a grouping value are tagged with the _NO_GROUPING marker, changing
               // the element itself, so ungrouped points share one grouping name.
               if (null == nvp.getGroupingAttributeValue())
               {
                 nvp.setGroupingAttributeValue(DataProfileStatisticsState._NO_GROUPING);
               }
               point.addPoint(nvp.getAttributeValue(),
                              nvp.getGroupingAttributeValue(),
                              nvp.getAttributePercent());
            }
        }

        /**
         * Returns a histogram that contains the information for an all data points for an
         * attribute. These data points have different values for the grouping attribute
         * selected by the user.
         * @param attribute
         * @return
         */
        AttributeHistogramArray getHistogram(String attribute)
        {
            if (this.histograms == null)
            {
                return null;
            }
            return this.histograms.get(attribute);
        }

        /**
         * Generates colors for current scenario. The part of colors can be generated by
         * {@link #_EXTRA_COLORS(Color[][])} which proved to generate colors to differentiate
         * majority of cases. But rare number of series might lead to hard to differential
         * shade colors. For such rare case system generates random colors. System generates
         * random colors from the point, when it is sure that previouse colors generator can
         * not be used.
         * @param count
         * @return
         */
        private Color[] generateColors(int count)
        {
            int i;
            // Above 30 series (10 reserved plus two rows of 10) all colors are generated instead
            // of taken from the tables.
            if( count > (_RESERVED_COLORS.length + 2 * _EXTRA_COLORS[0].length))
            {
                return generateRandomColors(count);
            }
            else
            {
                Color[] colors = new Color[count];
                // Example: 8 series take the first 8 reserved colors; 15 take all 10 reserved plus
                // 5 from the first extra row; 25 take 10 reserved, the whole first row and 5 from
                // the second.
                if (count <= _RESERVED_COLORS.length)
                {
                    System.arraycopy(_RESERVED_COLORS, 0, colors, 0, count);
                }
                else
                {
                    System.arraycopy(_RESERVED_COLORS, 0, colors,
                                     0, _RESERVED_COLORS.length);
                    i = _RESERVED_COLORS.length;
                    count -= i;

                    if (count < _EXTRA_COLORS[0].length)
                    {
                        System.arraycopy(_EXTRA_COLORS[0], 0, colors, i, count);
                    }
                    else
                    {
                        System.arraycopy(_EXTRA_COLORS[0], 0, colors, i, _EXTRA_COLORS[0].length);
                        i += _EXTRA_COLORS[0].length;
                        count -= _EXTRA_COLORS[0].length;
                        System.arraycopy(_EXTRA_COLORS[1], 0, colors, i, count);
                    }
                }
                return colors;
            }
        }

        private Color[] generateRandomColors(int count)
        {
            Color[] colors = new Color[count];
            // n becomes the smallest value from 3 upward whose cube reaches count, and step is 255
            // / n. Example: 40 series give n = 4, since 27 < 40 ≤ 64, and step 63.
            int n = 2;
            do
            {
              n++;
            }
            while (!(java.lang.Math.pow(n,3) >= count));
            int step = 255 / n;
            int r = 255;
            int g = 0;
            int b = 255;
            int i = 0;
            // Walks a grid of colors with red falling from 255, green rising from 0 and blue
            // falling from 255 in steps of step, filling the array in that order until the last
            // slot is reached.
            while (r >= 0)
            {
              while ( g <= 255)
              {
                while ( b >= 0)
                {
                  colors[i++] = new Color(r, g,b);
                  if ( i == (count - 1))
                  {
                    colors[i] = colors[0];
                    return colors;
                  }
                  b = b - step;
                }
                b = 255;
                g = g + step;
              }
              g = 0;
              r = r - step;
            }
            return colors;
        }

        public int getNumberOfSelectedStats()
        {
          // Counts the eleven selection flags checked below, so the result lies between 0 and 11.
          int result = 0;
          if (statsSelection.isAvg())
          {
            result++;
          }
          if (statsSelection.isHistogram())
          {
            result++;
          }
          if (statsSelection.isKurtosis())
          {
            result++;
          }
          if (statsSelection.isMax())
          {
            result++;
          }
          if (statsSelection.isMin())
          {
            result++;
          }
          if (statsSelection.isMedian())
          {
            result++;
          }
          if (statsSelection.isPercentdistinct())
          {
            result++;
          }
          if (statsSelection.isPercentnull())
          {
            result++;
          }
          if (statsSelection.isSkewness())
          {
            result++;
          }
          if (statsSelection.isStd())
          {
            result++;
          }
          if (statsSelection.isVar())
          {
            result++;
          }
          return result;
        }

}
