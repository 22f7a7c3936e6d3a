/*
 * Holds the statistics, histograms and change tracking behind a transformation node's editor, and
 * computes statistics and default bins with SQL over the node's query. Statistics are read once
 * from the node's stored statistics tables into maps keyed by the double-quoted column name, and
 * each gets a brief histogram graph; the table models are built from them. When a transformed
 * column is recorded as changed, a refresh runs aggregate queries over the node's output SQL and
 * parks the results in the refreshed maps. updateRefreshedData then moves those results into the
 * main maps and clears the change mark. The static binning helpers take their own connection, run
 * MIN/MAX, NTILE or GROUP BY queries over the given SQL wrapped as a subquery, and turn the bounds
 * into labelled bins.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphModelProvider;
import oracle.dmt.dataminer.controls.GraphicalPreferencesSettings;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.generated.server.OdmrHistogramPoint;
import oracle.dmt.dataminer.core.model.generated.server.OdmrHistograms;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.dprofiler.DataProfilePanelSettings;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsData;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsLrb;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.dialog.data.StatisticsSelectionObject;
import oracle.dmt.dataminer.workflow.inspect.transformations.TransformationSettingsTableModel;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.ide.Context;
import oracle.ide.config.Preferences;

/**
 * The statistics behind the transformation node editor: the statistics and histograms of the
 * node's columns, which transformed columns were changed since their statistics were computed,
 * the graph models of the histograms, and the default bins of the binning transformations.
 *
 * Statistics of the source columns come from the node's input statistics table and those of
 * the transformed columns from its transformed statistics table, both written when the node ran.
 * A refresh computes the statistics of changed transformed columns again from the node's
 * output query. Statistics are kept under the quoted column name.
 */
public class TransformationStatisticsState implements GraphModelProvider {

    /**
     * Used whenever the profile preferences or a binning give no positive bin count; for example,
     * a binning whose count is null or 0 gets 10 bins.
     */
    public static final int DEFAULT_BIN_COUNT = 10;
    /** Separates the bounds of a range bin label. */
    public static final String DASH = " - ";
    /** Value of the first bin of a numeric or date binning, which has no lower bound. */
    public static final String NO_LOWER_BOUND = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_NO_LOWER_BOUND");
    /** Prefix of the label of the last bin, which has no upper bound. */
    public static final String UPPER_BOUND = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_UPPER_BOUND");
    /** Prefix of the label of the first bin, which has no lower bound. */
    public static final String UNBOUNDED = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_UNBOUNDED");
    /** Bin label kinds: ranges or numbers. */
    public static final String RANGE = XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_LABELS_RANGE");
    public static final String SEQUENCE = XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_LABELS_NUMBER");
    /** What outliers are replaced with: nulls or the edge values. */
    public static final String NULLS = "Nulls";
    public static final String EDGES = "Edges";
    /**
     * Name of the extra entry of a top N binning whose value lists every distinct value with
     * its frequency.
     */
    public static final String LIST_OF_DISTINCT_VALUES = "LIST_OF_DISTINCT_VALUES";

    /**
     * Longest name getReducedName keeps before it cuts the name and appends an ellipsis.
     */
    private static final int MAX_REDUCED_NAME = 30;
    /**
     * Fill of the single data series of every histogram graph that createGraphModel builds.
     */
    private static final Color BASE_CHART_COLOR = new Color(255, 255, 153);

    /**
     * The bars of one column's histogram: each bar is named by its bin and holds the percent of
     * the rows in it.
     */
    public static class AttributeHistogramArray {
        /**
         * Bars stay in the order they are added, which is the left-to-right order createGraphModel
         * draws them in; getBars returns this list itself.
         */
        private final List<NameValuePair<Float>> _bars = new ArrayList<NameValuePair<Float>>();

        /**
         * A null percent is allowed; createGraphModel draws such a bar with height 0.
         */
        public void addBar(String bin, Float percent) {
            _bars.add(new NameValuePair<Float>(bin, percent));
        }

        public List<NameValuePair<Float>> getBars() {
            return _bars;
        }

        public boolean isEmpty() {
            return _bars.isEmpty();
        }
    }

    private final Context _context;
    private final TransformationNode _node;
    private TransformedAttributes _transformedAttributes;
    private Vector<TransformationSourceAttribute> _sourceAttributes;
    private final StatsSelection _statsSelection;
    /**
     * Style and depth come from the graphical preferences given at construction and apply to
     * detailed graphs only; brief graphs force depth 0.
     */
    private final String _styleSelection;
    private final int _depthRadius;
    /**
     * Decides whether the null bar is kept in the graphs built from stored histograms.
     */
    private final boolean _showNulls;
    /**
     * Bin count for refreshed histograms, fixed at construction, so preference changes made later
     * do not reach this instance.
     */
    private final int _numberOfBins;

    /**
     * Current statistics keyed by the double-quoted column name; the input and transformed tables
     * share this map, so a name found in both keeps the last one read.
     */
    private final Map<String, DataProfileStatisticsData> _statistics = new HashMap<String, DataProfileStatisticsData>();
    /**
     * Full histograms as read or refreshed, with the null bar included; nulls are filtered only
     * when a graph is built.
     */
    private final Map<String, AttributeHistogramArray> _histograms = new HashMap<String, AttributeHistogramArray>();
    /**
     * Distinct values with their frequencies, keyed by the name exactly as the caller passed it
     * and not quoted, unlike the maps above.
     */
    private final Map<String, List<NameValuePair>> _distinctValues = new HashMap<String, List<NameValuePair>>();

    /** Transformed columns changed since their statistics were computed, by name. */
    private final Map<String, MapTransformedSource> _modified = new LinkedHashMap<String, MapTransformedSource>();
    /** Statistics computed by a refresh and not yet read back, by quoted name. */
    private final Map<String, DataProfileStatisticsData> _refreshedStatistics = new HashMap<String, DataProfileStatisticsData>();
    /**
     * Histograms matching _refreshedStatistics under the same keys; updateRefreshedData and
     * removeAllData empty both for a column.
     */
    private final Map<String, AttributeHistogramArray> _refreshedHistograms = new HashMap<String, AttributeHistogramArray>();

    /**
     * Settings table model; setDataProfileStatisticsData also feeds new statistics into it while
     * it is set.
     */
    private TransformationSettingsTableModel _tableModel;
    /**
     * True only after a table model build has returned.
     */
    private boolean _loaded;
    /**
     * Makes loadAllStatistics read the tables once, until cleanUp resets it.
     */
    private boolean _statisticsLoaded;

    /**
     * Reads style and depth from the graphical preferences, and null display and bin count from
     * the data profile preferences, all once here.
     */
    public TransformationStatisticsState(Context context, GraphicalPreferencesSettings graphicalPreferences,
                                         TransformationNode node, TransformedAttributes transformedAttributes,
                                         Vector<TransformationSourceAttribute> sourceAttributes) {
        _context = context;
        _node = node;
        _transformedAttributes = transformedAttributes;
        _sourceAttributes = sourceAttributes;
        StatsSelection selection = getNodeType().getStatsSelection();
        // The node's own statistics choice wins; without one a default selection is used, so
        // _statsSelection is never null.
        _statsSelection = (selection != null) ? selection : StatisticsSelectionObject.createDefaultStatsSelection();
        _styleSelection = graphicalPreferences.getGraphStyle();
        _depthRadius = graphicalPreferences.getRadiusDepthValue();
        DataProfilePanelSettings profileSettings = DataProfilePanelSettings.getInstance(Preferences.getPreferences());
        _showNulls = profileSettings.isShowNulls();
        // A non-positive preference falls back to DEFAULT_BIN_COUNT; for example, a stored 0 gives
        // 10 bins.
        _numberOfBins = (profileSettings.getNumberOfBins() > 0) ? profileSettings.getNumberOfBins() : DEFAULT_BIN_COUNT;
    }

    private TransformationNodeType getNodeType() {
        // The node's data must be a TransformationNodeType; every getter that uses this method
        // depends on that cast.
        return (TransformationNodeType)_node.getData();
    }

    public Context getContext() {
        return _context;
    }

    public TransformationNode getTransformationNode() {
        return _node;
    }

    public TransformedAttributes getTransformedAttributes() {
        return _transformedAttributes;
    }

    public void setTransformationSourceAttributes(Vector<TransformationSourceAttribute> sourceAttributes) {
        _sourceAttributes = sourceAttributes;
    }

    public StatsSelection getStatsSelection() {
        return _statsSelection;
    }

    /**
     * True once the node ran, which wrote its input statistics table.
     */
    public boolean hasInputStatisticTable() {
        // Both the table reference and its name must be set; a reference with a null name counts
        // as no table.
        return getNodeType().getInputStatisticTable() != null && getNodeType().getInputStatisticTable().getName() != null;
    }

    @Override
    public String getStyleSelection() {
        return _styleSelection;
    }

    public int getDepthRadius() {
        return _depthRadius;
    }

    public boolean isShowNulls() {
        return _showNulls;
    }

    public int getRowCount() {
        BigInteger rows = _statsSelection.getRowcount();
        // A missing row count reads as 0.
        return (rows != null) ? rows.intValue() : 0;
    }

    public boolean isSampledData() {
        // Without sample settings the data counts as full, so this returns false.
        return getNodeType().getSampleSettings() != null && !getNodeType().getSampleSettings().isUseFullData();
    }

    /**
     * The number of statistics the selection computes, the histogram included.
     */
    public int getNumberOfSelectedStats() {
        StatsSelection s = _statsSelection;
        // Twelve flags in all; each true flag adds one, so a selection of avg, min and max counts
        // 3.
        boolean[] flags = { s.isAvg(), s.isHistogram(), s.isKurtosis(), s.isMax(), s.isMin(), s.isMedian(),
                            s.isPercentdistinct(), s.isPercentnull(), s.isSkewness(), s.isStd(), s.isVar(),
                            s.isMode() };
        int count = 0;
        for (boolean flag : flags) {
            if (flag) {
                count++;
            }
        }
        return count;
    }

    /**
     * The name in double quotes, as statistics are kept; a quoted name is returned as it is.
     */
    public static String getQuotedName(String name) {
        if (name == null) {
            return null;
        }
        // For example, AGE becomes "AGE" and "AGE" stays as it is, so quoting twice is harmless
        // and the map keys stay consistent.
        return StringUtils.isDoubleQuotedString(name) ? name : StringUtils.addDoubleQuotes(name);
    }

    /**
     * A name short enough for a table column: names longer than 30 characters are cut and end
     * with an ellipsis.
     */
    public static String getReducedName(String name) {
        if (name == null || name.length() <= MAX_REDUCED_NAME) {
            return name;
        }
        // A 35-character name keeps its first 30 characters plus three dots, 33 characters in all.
        return name.substring(0, MAX_REDUCED_NAME) + "...";
    }

    public TransformationSourceAttribute findTransformationSourceColumn(String name) {
        if (name == null || _sourceAttributes == null) {
            return null;
        }
        for (TransformationSourceAttribute attr : _sourceAttributes) {
            // Output attributes extend source attributes and may share the vector, so they are
            // skipped here; the match is exact and case sensitive, and the first match wins.
            if (!(attr instanceof TransformationOutputAttribute) && attr.getName().equals(name)) {
                return attr;
            }
        }
        return null;
    }

    public TransformationOutputAttribute findTransformedColumn(String name) {
        if (name == null || _transformedAttributes == null) {
            return null;
        }
        for (MapTransformedSource mts : _transformedAttributes.getMapTransformedSourceType()) {
            // The transformed column is the key of each MapTransformedSource; entries without a
            // key are passed over.
            if (mts.getKey() != null && mts.getKey().getName().equals(name)) {
                return mts.getKey();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ statistics

    /**
     * Reads the statistics of the given table and, when the node has one, of its transformed
     * statistics table; the histograms are kept for the graphs.
     */
    public List<DataProfileStatisticsData> loadAllStatistics(String tableName) throws SQLException {
        // Only the first call reads; later calls return the cached statistics, even for a
        // different tableName.
        if (!_statisticsLoaded) {
            readStatisticsTable(tableName);
            if (getNodeType().getTransformedStatisticTable() != null &&
                getNodeType().getTransformedStatisticTable().getName() != null) {
                // Read second, so a column found in both tables ends up with its transformed
                // statistics.
                readStatisticsTable(getNodeType().getTransformedStatisticTable().getName());
            }
            _statisticsLoaded = true;
        }
        // Returns a new list on each call, in no fixed order because the map is a HashMap.
        return new ArrayList<DataProfileStatisticsData>(_statistics.values());
    }

    private void readStatisticsTable(String tableName) throws SQLException {
        // The table name is concatenated into the statement, so it must be a name the connected
        // schema resolves.
        String sql = "SELECT ATTR, DATA_TYPE, NULL_PERCENT, DISTINCT_CNT, DISTINCT_PERCENT, MODE_VALUE, AVG, " +
            "MEDIAN_VAL, MIN, MAX, STD, VAR, SKEWNESS, KURTOSIS, HISTOGRAMS FROM " + tableName;
        // The connection comes from the context's connection folder and is closed in the finally
        // block, whatever the query does.
        Connection conn = ConnectionFolder.getConnection(_context);
        try (PreparedStatement ps = conn.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                // ATTR is quoted, so lookups by the plain or the quoted name find the same entry.
                String name = getQuotedName(rs.getString("ATTR"));
                DataProfileStatisticsData data =
                    new DataProfileStatisticsData(name, rs.getString("DATA_TYPE"), toDouble(rs.getObject("NULL_PERCENT")),
                                                  toInteger(rs.getObject("DISTINCT_CNT")),
                                                  toDouble(rs.getObject("DISTINCT_PERCENT")), rs.getString("MODE_VALUE"),
                                                  toDouble(rs.getObject("AVG")), toDouble(rs.getObject("MEDIAN_VAL")),
                                                  rs.getString("MIN"), rs.getString("MAX"), toDouble(rs.getObject("STD")),
                                                  toDouble(rs.getObject("VAR")), toDouble(rs.getObject("SKEWNESS")),
                                                  toDouble(rs.getObject("KURTOSIS")));
                AttributeHistogramArray histogram = new AttributeHistogramArray();
                // A null HISTOGRAMS value gives an empty histogram, which is still stored so the
                // column has a graph.
                OdmrHistograms points = OdmrHistograms.from(rs.getObject("HISTOGRAMS"));
                if (points != null) {
                    for (int i = 0; i < points.length(); i++) {
                        OdmrHistogramPoint point = points.getElement(i);
                        // A point without a percent becomes a bar with a null value instead of
                        // being dropped.
                        Float percent = (point.getAttributePercent() != null) ?
                                        point.getAttributePercent().floatValue() : null;
                        // Bin names lose their surrounding single quotes, so they compare equal to
                        // the trimmed null label that getNullsFilteredHistogram uses.
                        histogram.addBar(StringUtils.trimSingleQuotes(point.getAttributeValue()), percent);
                    }
                }
                // The unfiltered histogram is kept; only the brief graph below drops the null bar
                // when nulls are hidden.
                _histograms.put(name, histogram);
                data.setGraphDataModel(createBriefRefreshedGraphModel(_showNulls ? histogram :
                                                                      getNullsFilteredHistogram(histogram)));
                _statistics.put(name, data);
            }
        } finally {
            conn.close();
        }
    }

    private static Double toDouble(Object value) {
        // Any value that is not a Number, null included, gives null; a BigDecimal 12.5 gives 12.5.
        return (value instanceof Number) ? Double.valueOf(((Number)value).doubleValue()) : null;
    }

    private static Integer toInteger(Object value) {
        // Truncates toward zero, so 12.7 gives 12.
        return (value instanceof Number) ? Integer.valueOf(((Number)value).intValue()) : null;
    }

    public DataProfileStatisticsData getDataProfileStatisticsData(String name) {
        // Quotes the name first, so "AGE" and AGE find the same entry.
        return _statistics.get(getQuotedName(name));
    }

    public void setDataProfileStatisticsData(DataProfileStatisticsData data) {
        if (data != null) {
            // Replaces any earlier statistics under that quoted name.
            _statistics.put(getQuotedName(data.getName()), data);
            if (_tableModel != null) {
                // Keeps an open table in step with the map.
                _tableModel.addDataItem(data);
            }
        }
    }

    public void setDataProfileStatisticsData(List<DataProfileStatisticsData> data) {
        if (data != null) {
            for (DataProfileStatisticsData item : data) {
                setDataProfileStatisticsData(item);
            }
        }
    }

    public Double getStd(TransformationSourceAttribute attribute) {
        // attribute must not be null; a column without statistics gives null.
        DataProfileStatisticsData data = getDataProfileStatisticsData(attribute.getName());
        return (data != null) ? data.getStd() : null;
    }

    public Object getAvg(TransformationSourceAttribute attribute) {
        DataProfileStatisticsData data = getDataProfileStatisticsData(attribute.getName());
        return (data != null) ? data.getAvg() : null;
    }

    public Double getMin(String name) {
        DataProfileStatisticsData data = getDataProfileStatisticsData(name);
        // MIN and MAX are stored as strings; a value that is not a number, such as a date, gives
        // null, while " 3.5 " gives 3.5.
        return (data != null) ? parseDouble(data.getMin()) : null;
    }

    public Double getMax(String name) {
        DataProfileStatisticsData data = getDataProfileStatisticsData(name);
        return (data != null) ? parseDouble(data.getMax()) : null;
    }

    private static Double parseDouble(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * What replaces the missing values of a column by default: the mode of a character column,
     * the average of a numeric or date column, or without statistics a default of the type.
     */
    public Object getMissingValuesDefaultReplacementValue(TransformationSourceAttribute attribute) {
        // A temporary model with no source columns, no filter and category 0 is built only to
        // apply its replacement rule to the current statistics.
        TransformationSettingsTableModel model =
            new TransformationSettingsTableModel(_statsSelection, _transformedAttributes,
                                                 new Vector<TransformationSourceAttribute>(), getStatisticsList(), null, 0);
        return model.getMissingValuesReplacementValue(attribute);
    }

    private List<DataProfileStatisticsData> getStatisticsList() {
        return new ArrayList<DataProfileStatisticsData>(_statistics.values());
    }

    /**
     * The distinct values of a column, as the last top N binning found them.
     */
    public List<String> getDistinctValues(String name) {
        // Looked up by the name as given; a name that was never stored gives null, not an empty
        // list.
        List<NameValuePair> pairs = _distinctValues.get(name);
        if (pairs == null) {
            return null;
        }
        List<String> values = new ArrayList<String>();
        for (NameValuePair pair : pairs) {
            values.add(pair.getName());
        }
        return values;
    }

    /**
     * The frequencies of the distinct values, in the order of getDistinctValues.
     */
    public List<Integer> getFrequencies(String name) {
        List<NameValuePair> pairs = _distinctValues.get(name);
        if (pairs == null) {
            return null;
        }
        List<Integer> frequencies = new ArrayList<Integer>();
        for (NameValuePair pair : pairs) {
            // A frequency that is not a Number adds a null entry, so the list stays aligned with
            // getDistinctValues.
            frequencies.add((pair.getValue() instanceof Number) ? ((Number)pair.getValue()).intValue() : null);
        }
        return frequencies;
    }

    public void setDistinctValuesFrequencies(String name, List<NameValuePair> valuesFrequencies) {
        // Replaces any list stored under that name with the caller's list.
        _distinctValues.put(name, valuesFrequencies);
    }

    // ------------------------------------------------------------------ table models

    /**
     * Builds the table model of the node's columns without statistics columns; statistics are
     * still read when the node ran, for the mini histograms and the transformation defaults.
     */
    public void loadBaseModel(String filter, int category) throws SQLException {
        // Without an input statistics table no statistics are read and the model gets null.
        List<DataProfileStatisticsData> stats = hasInputStatisticTable() ?
                                                loadAllStatistics(getNodeType().getInputStatisticTable().getName()) : null;
        _tableModel =
            new TransformationSettingsTableModel(_statsSelection, _transformedAttributes, _sourceAttributes, stats, filter,
                                                 category);
        _loaded = true;
    }

    /**
     * Builds the table model of the node's columns with a column for each selected statistic.
     */
    public void loadExtendedModel(String filter, int category) throws SQLException {
        // Cleared first, so a read that fails leaves isLoaded false.
        _loaded = false;
        if (!hasInputStatisticTable()) {
            // A node that never ran has no statistics to show, so the plain model is built
            // instead.
            loadBaseModel(filter, category);
            return;
        }
        List<DataProfileStatisticsData> stats = loadAllStatistics(getNodeType().getInputStatisticTable().getName());
        _tableModel =
            new ExtendedTransformationSettingsTableModel(_statsSelection, _transformedAttributes, _sourceAttributes, stats,
                                                         filter, category);
        _loaded = true;
    }

    public boolean isLoaded() {
        return _loaded;
    }

    public TransformationSettingsTableModel getTableModel() {
        return _tableModel;
    }

    public void setTableModel(TransformationSettingsTableModel model) {
        _tableModel = model;
    }

    /**
     * The mini histogram of a row of the table.
     */
    @Override
    public GraphDataModel getGraphDataModel(int row) {
        // Rows outside the model, or no model at all, give null instead of an exception.
        if (_tableModel == null || row < 0 || row >= _tableModel.getRowCount()) {
            return null;
        }
        DataProfileStatisticsData data = _tableModel.getDataProfileStatisticsData(row);
        // The graph attached when the statistics were read or set; statistics without one give
        // null.
        return (data != null) ? data.getGraphDataModel() : null;
    }

    /**
     * Forgets what the state holds.
     */
    public void cleanUp() {
        _statistics.clear();
        _histograms.clear();
        _distinctValues.clear();
        _refreshedStatistics.clear();
        _refreshedHistograms.clear();
        _modified.clear();
        // The flags below are reset as well, so the next load reads the statistics tables again.
        _tableModel = null;
        _loaded = false;
        _statisticsLoaded = false;
    }

    // ------------------------------------------------------------------ changes and refresh

    /**
     * Records a transformed column whose statistics no longer match its transformation.
     */
    public void addToModifiedList(MapTransformedSource mts) {
        if (mts != null && mts.getKey() != null) {
            // Keyed by the plain name of the transformed column; recording the same column again
            // replaces the entry but keeps its first position in the LinkedHashMap.
            _modified.put(mts.getKey().getName(), mts);
        }
    }

    public boolean isModified(String name) {
        return _modified.containsKey(name);
    }

    /**
     * True when the column was changed and its statistics were not computed since.
     */
    public boolean needsRefresh(String name) {
        // Same test as isModified, with an explicit null guard.
        return name != null && _modified.containsKey(name);
    }

    public boolean isUpToDate() {
        // True when no transformed column is waiting for a refresh.
        return _modified.isEmpty();
    }

    /**
     * Forgets the statistics and histogram of a column.
     */
    public void removeAllData(String name) {
        // Only the four statistics maps are cleared; the column keeps any change mark and its
        // distinct values.
        String quoted = getQuotedName(name);
        _statistics.remove(quoted);
        _histograms.remove(quoted);
        _refreshedStatistics.remove(quoted);
        _refreshedHistograms.remove(quoted);
    }

    /**
     * Computes the statistics of every changed column again.
     * @return false when no column needed it
     */
    public boolean refreshAllStatistics() throws SQLException {
        if (isUpToDate()) {
            // Returns false without running any query when nothing is recorded as changed.
            return false;
        }
        // Copied because updateRefreshedData removes names from _modified while this list is
        // walked.
        List<String> names = new ArrayList<String>(_modified.keySet());
        refreshSelectedColumnsStatistics(names);
        Map<String, AttributeHistogramArray> histograms = new HashMap<String, AttributeHistogramArray>();
        Map<String, AttributeHistogramArray> detailed = new HashMap<String, AttributeHistogramArray>();
        Map<String, DataProfileStatisticsData> stats = new HashMap<String, DataProfileStatisticsData>();
        // Statistics are keyed by data.getName(), which computeStatistics sets to the quoted name,
        // so the lookups in updateRefreshedDataWiz match.
        for (DataProfileStatisticsData data : loadColumnRefreshedStatistics(histograms, detailed, names)) {
            stats.put(data.getName(), data);
        }
        // Moves each column's refreshed results into the main maps and drops its change mark, so
        // isUpToDate becomes true once every column is moved.
        updateRefreshedDataWiz(names, detailed, stats);
        return true;
    }

    public void refreshSingleColumnStatistics(String name) throws SQLException {
        List<String> names = new ArrayList<String>();
        names.add(name);
        // Only computes the statistics; the caller reads them with loadColumnRefreshedStatistics
        // and keeps them with updateRefreshedData, which clears the change mark.
        refreshSelectedColumnsStatistics(names);
    }

    /**
     * Computes the statistics and histograms of the columns from the node's output query; they
     * are read with loadColumnRefreshedStatistics.
     */
    public void refreshSelectedColumnsStatistics(List<String> names) throws SQLException {
        // The node's output query; every statistic below is computed over it, wrapped as a
        // subquery.
        String sql = _node.getInputSQL(false, true);
        ConnectionManager cm = ConnectionFolder.getConnectionFolder(_context);
        Connection conn = cm.getConnection();
        try {
            for (String name : names) {
                // Decides between the equal width histogram of a numeric column and the top values
                // histogram.
                String dataType = getColumnDataType(name);
                // Columns are computed one at a time; if one fails, the columns before it keep
                // their refreshed results and the rest are not computed.
                ColumnStatistics stats = computeStatistics(conn, sql, name, dataType, _numberOfBins);
                // Both maps are keyed by the quoted name, the key that
                // loadColumnRefreshedStatistics reads.
                _refreshedStatistics.put(getQuotedName(name), stats.data);
                _refreshedHistograms.put(getQuotedName(name), stats.histogram);
            }
        } finally {
            // Closed even when a query throws.
            conn.close();
        }
    }

    private String getColumnDataType(String name) {
        TransformationOutputAttribute output = findTransformedColumn(name);
        // A transformed column's own type is preferred over a source column with the same name.
        if (output != null) {
            return output.getDataType();
        }
        TransformationSourceAttribute source = findTransformationSourceColumn(name);
        // An unknown column is treated as VARCHAR2, which is not numeric, so it gets a top values
        // histogram.
        return (source != null) ? source.getDataType() : "VARCHAR2";
    }

    /**
     * The statistics the last refresh computed for the columns; their histograms are put into
     * both maps under the quoted column name.
     */
    public List<DataProfileStatisticsData> loadColumnRefreshedStatistics(Map<String, AttributeHistogramArray> histograms,
                                                                         Map<String, AttributeHistogramArray> detailedHistograms,
                                                                         List<String> names) {
        List<DataProfileStatisticsData> result = new ArrayList<DataProfileStatisticsData>();
        for (String name : names) {
            String quoted = getQuotedName(name);
            DataProfileStatisticsData data = _refreshedStatistics.get(quoted);
            if (data == null) {
                // Columns that were not refreshed are skipped, so the result may be shorter than
                // names.
                continue;
            }
            result.add(data);
            AttributeHistogramArray histogram = _refreshedHistograms.get(quoted);
            if (histogram != null) {
                // Each of the two maps gets the same histogram object under the quoted name.
                histograms.put(quoted, histogram);
                detailedHistograms.put(quoted, histogram);
            }
        }
        return result;
    }

    /**
     * Keeps the refreshed statistics and histogram of a column; its statistics are current again.
     */
    public void updateRefreshedData(String name, AttributeHistogramArray histogram, DataProfileStatisticsData data) {
        String quoted = getQuotedName(name);
        // A null histogram or null statistics leave the existing entry in place, yet the column is
        // still marked current below.
        if (histogram != null) {
            _histograms.put(quoted, histogram);
        }
        if (data != null) {
            _statistics.put(quoted, data);
        }
        _refreshedStatistics.remove(quoted);
        _refreshedHistograms.remove(quoted);
        // Removed by the name as given, which matches the plain name that addToModifiedList
        // stores.
        _modified.remove(name);
    }

    public void updateRefreshedDataWiz(List<String> names, Map<String, AttributeHistogramArray> histograms,
                                       Map<String, DataProfileStatisticsData> statistics) {
        for (String name : names) {
            // Both maps are looked up by quoted name, the keys that loadColumnRefreshedStatistics
            // and refreshAllStatistics put.
            updateRefreshedData(name, histograms.get(getQuotedName(name)), statistics.get(getQuotedName(name)));
        }
    }

    // ------------------------------------------------------------------ graphs

    /**
     * The histogram without its bar of null values.
     */
    public AttributeHistogramArray getNullsFilteredHistogram(AttributeHistogramArray histogram) {
        AttributeHistogramArray filtered = new AttributeHistogramArray();
        if (histogram == null) {
            // A null histogram gives an empty one, never null.
            return filtered;
        }
        // The null label is trimmed the same way as the bin names read from the statistics table,
        // so the two compare equal.
        String nullBin = StringUtils.trimSingleQuotes(NULL_BINS);
        for (NameValuePair<Float> bar : histogram.getBars()) {
            // Bars without a name are dropped along with the null bar.
            if (bar.getName() != null && !bar.getName().equals(nullBin)) {
                filtered.addBar(bar.getName(), bar.getValue());
            }
        }
        return filtered;
    }

    /**
     * The graph of a column's histogram as the statistics of the node show it.
     */
    public GraphDataModel createDetailedGraphModel(String name) {
        AttributeHistogramArray histogram = _histograms.get(getQuotedName(name));
        // Nulls are hidden only when the preference says so; a column without a histogram gets an
        // empty graph.
        if (histogram != null && !_showNulls) {
            histogram = getNullsFilteredHistogram(histogram);
        }
        return createDetailedRefreshedGraphModel(name, histogram);
    }

    /**
     * The graph of a histogram with title, axis titles and depth.
     */
    public GraphDataModel createDetailedRefreshedGraphModel(String name, AttributeHistogramArray histogram) {
        GraphDataModel model = createGraphModel(histogram);
        // The title shows the name without double quotes, so "AGE" shows as AGE.
        model.setTitle(StringUtils.trimDoubleQuotes(name));
        model.setDepthRadius(_depthRadius);
        model.setStyleSelection(_styleSelection);
        return model;
    }

    /**
     * The small graph of a histogram that a table cell shows: no title, legend or depth.
     */
    public GraphDataModel createBriefRefreshedGraphModel(AttributeHistogramArray histogram) {
        // Shares the axes and data of the detailed graph, then strips what a table cell has no
        // room for.
        GraphDataModel model = createGraphModel(histogram);
        model.setTitle(null);
        model.setDepthRadius(0);
        model.setLineDataLineDisplayed(false);
        return model;
    }

    private GraphDataModel createGraphModel(AttributeHistogramArray histogram) {
        // Each call builds a new model; the axis titles are looked up by key and the legend is
        // turned off.
        GraphDataModel model = new DefaultGraphDataModel(null, Integer.valueOf(18), null, null, null);
        model.setX1(DataProfileStatisticsLrb.get("HISTOGRAM_X_AXIS"), null);
        model.setY1(DataProfileStatisticsLrb.get("HISTOGRAM_Y_AXIS"), null);
        model.setLegendVisible(false);
        if (histogram == null || histogram.isEmpty()) {
            // A missing or empty histogram gives a model without data, so callers never get null.
            return model;
        }
        List<NameValuePair<Float>> bars = histogram.getBars();
        // One data series in which each bar is a column; three bars give a 3 by 1 array and three
        // column labels.
        Object[][] data = new Object[bars.size()][1];
        Object[] columnLabels = new Object[bars.size()];
        for (int i = 0; i < bars.size(); i++) {
            columnLabels[i] = bars.get(i).getName();
            // A null percent is drawn as 0.
            data[i][0] = (bars.get(i).getValue() != null) ? bars.get(i).getValue() : Float.valueOf(0);
        }
        model.addColumnLabels(columnLabels);
        model.addRowLabels(new String[] { DataProfileStatisticsLrb.get("HISTOGRAM_Y_AXIS") });
        model.addRowColors(new Color[] { BASE_CHART_COLOR });
        model.addGraphData(data);
        return model;
    }

    // ------------------------------------------------------------------ computing statistics

    private static class ColumnStatistics {
        /**
         * Pairs a column's computed statistics with its histogram.
         */
        DataProfileStatisticsData data;
        AttributeHistogramArray histogram;
    }

    private static String column(String name) {
        // Every generated statement refers to the column by its quoted name.
        return getQuotedName(name);
    }

    private static String from(String sql) {
        // Wraps the query as a derived table aliased T_; the trailing space lets a WHERE clause
        // follow directly.
        return " FROM (" + sql + ") T_ ";
    }

    /**
     * Counts, distincts, mode, minimum and maximum of any column; average, median, deviation,
     * variance, skewness and kurtosis of a numeric one; and its histogram: equal width bins of a
     * numeric column, the most frequent values of another one, and a bin of the nulls.
     */
    private static ColumnStatistics computeStatistics(Connection conn, String sql, String name, String dataType,
                                                      int bins) throws SQLException {
        String c = column(name);
        boolean numeric = DatabaseMetadataUtils.isNumericType(dataType);
        long total;
        long nonNull;
        int distinct;
        String min;
        String max;
        // One pass gives the row count, the non-null count, the distinct count, and MIN and MAX
        // read as strings, so text and date columns also get bounds.
        try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*), COUNT(" + c + "), COUNT(DISTINCT " + c +
                                                          "), MIN(" + c + "), MAX(" + c + ")" + from(sql));
             ResultSet rs = ps.executeQuery()) {
            // An aggregate without GROUP BY always returns one row.
            rs.next();
            total = rs.getLong(1);
            nonNull = rs.getLong(2);
            distinct = rs.getInt(3);
            min = rs.getString(4);
            max = rs.getString(5);
        }
        String mode = null;
        // Finds the most frequent non-null value; ties go to the smallest value through the second
        // ORDER BY key.
        try (PreparedStatement ps = conn.prepareStatement("SELECT " + c + ", COUNT(*) CNT_" + from(sql) + "WHERE " + c +
                                                          " IS NOT NULL GROUP BY " + c + " ORDER BY CNT_ DESC, " + c);
             ResultSet rs = ps.executeQuery()) {
            if (rs.next()) {
                mode = rs.getString(1);
            }
        }
        Double avg = null, median = null, std = null, var = null, skewness = null, kurtosis = null;
        // Moments are computed only for a numeric column with at least one non-null value.
        if (numeric && nonNull > 0) {
            try (PreparedStatement ps = conn.prepareStatement("SELECT AVG(" + c + "), MEDIAN(" + c + "), STDDEV_SAMP(" +
                                                              c + "), VAR_SAMP(" + c + ")" + from(sql));
                 ResultSet rs = ps.executeQuery()) {
                rs.next();
                avg = toDouble(rs.getObject(1));
                median = toDouble(rs.getObject(2));
                std = toDouble(rs.getObject(3));
                var = toDouble(rs.getObject(4));
            }
            // Skewness and kurtosis need a deviation above 0; a constant column or a single value
            // leaves them null and avoids a division by zero.
            if (std != null && std.doubleValue() > 0) {
                try (PreparedStatement ps = conn.prepareStatement("SELECT AVG(POWER(" + c + " - ?, 3)), AVG(POWER(" + c +
                                                                  " - ?, 4))" + from(sql) + "WHERE " + c + " IS NOT NULL")) {
                    // The average is bound twice, once for each placeholder.
                    ps.setDouble(1, avg);
                    ps.setDouble(2, avg);
                    try (ResultSet rs = ps.executeQuery()) {
                        rs.next();
                        double m3 = rs.getDouble(1);
                        double m4 = rs.getDouble(2);
                        // Third and fourth central moments divided by powers of the sample
                        // deviation; kurtosis subtracts 3. For 1, 2, 3: avg 2, std 1, m3 0, m4
                        // 2/3, so skewness 0 and kurtosis about -2.33.
                        skewness = m3 / Math.pow(std, 3);
                        kurtosis = m4 / Math.pow(std, 4) - 3;
                    }
                }
            }
        }
        ColumnStatistics result = new ColumnStatistics();
        // 200 rows with 150 non-null give 25.0; no rows give null.
        Double nullPercent = (total > 0) ? (100.0 * (total - nonNull)) / total : null;
        // Taken relative to the non-null rows: 30 distinct values among 150 give 20.0.
        Double distinctPercent = (nonNull > 0) ? (100.0 * distinct) / nonNull : null;
        result.data =
            new DataProfileStatisticsData(getQuotedName(name), dataType, nullPercent, distinct, distinctPercent, mode, avg,
                                          median, min, max, std, var, skewness, kurtosis);
        result.histogram = new AttributeHistogramArray();
        if (total == 0) {
            // A query without rows keeps its statistics with an empty histogram.
            return result;
        }
        if (numeric && nonNull > 0) {
            // The numeric histogram reuses the equal width bins of the default binning, cut into
            // the given number of bins.
            Vector<NameValuePair> edges = equalWidthBins(conn, sql, name, bins);
            addNumericBars(conn, sql, name, edges, total, result.histogram);
        } else if (nonNull > 0) {
            long counted = 0;
            try (PreparedStatement ps = conn.prepareStatement("SELECT " + c + ", COUNT(*) CNT_" + from(sql) + "WHERE " +
                                                              c + " IS NOT NULL GROUP BY " + c +
                                                              " ORDER BY CNT_ DESC, " + c);
                 ResultSet rs = ps.executeQuery()) {
                // At most bins values become bars, and percentages are of all rows, nulls
                // included.
                int n = 0;
                while (rs.next() && n++ < bins) {
                    long count = rs.getLong(2);
                    counted += count;
                    result.histogram.addBar(rs.getString(1), (float)(100.0 * count / total));
                }
            }
            // The remaining values share one bar: 100 rows, 90 non-null, and top values covering
            // 70 rows give that bar 20 percent.
            if (counted < nonNull) {
                result.histogram.addBar(TransformationNode.DATAPROFILE_OTHER_LABEL,
                                        (float)(100.0 * (nonNull - counted) / total));
            }
        }
        // The null bar comes last, under the trimmed label that getNullsFilteredHistogram removes;
        // 10 nulls in 100 rows give 10 percent.
        if (total > nonNull) {
            result.histogram.addBar(StringUtils.trimSingleQuotes(NULL_BINS), (float)(100.0 * (total - nonNull) / total));
        }
        return result;
    }

    /**
     * One bar per bin of an equal width binning: the first bin takes every value up to its upper
     * bound, the last every value above its lower bound.
     */
    private static void addNumericBars(Connection conn, String sql, String name, Vector<NameValuePair> bins, long total,
                                       AttributeHistogramArray histogram) throws SQLException {
        String c = column(name);
        List<Double> lowers = new ArrayList<Double>();
        // Entry 0 is the NO_LOWER_BOUND bin, so the lower bounds start at entry 1.
        for (int i = 1; i < bins.size(); i++) {
            lowers.add(Double.valueOf(bins.get(i).getValue().toString()));
        }
        StringBuilder caseClause = new StringBuilder("CASE ");
        // The WHEN clauses run from the highest bound down, so a value gets the highest bin whose
        // bound it exceeds, else 0. With bounds 25, 50, 75, the value 60 gets 2, 50 gets 1 and 10
        // gets 0.
        for (int i = lowers.size() - 1; i >= 0; i--) {
            caseClause.append("WHEN ").append(c).append(" > ? THEN ").append(i + 1).append(' ');
        }
        caseClause.append("ELSE 0 END");
        long[] counts = new long[bins.size()];
        // Grouping by the CASE result gives one count for each bin that has rows; bins without
        // rows keep their count of 0.
        try (PreparedStatement ps = conn.prepareStatement("SELECT BIN_, COUNT(*) FROM (SELECT " + caseClause + " BIN_" +
                                                          from(sql) + "WHERE " + c + " IS NOT NULL) B_ GROUP BY BIN_")) {
            int p = 1;
            for (int round = 0; round < 1; round++) {
                // Parameters are bound in the same descending order as the WHEN clauses, so
                // placeholder k holds the bound of clause k.
                for (int i = lowers.size() - 1; i >= 0; i--) {
                    ps.setDouble(p++, lowers.get(i));
                }
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The bin number indexes counts directly; it ranges from 0 to the number of
                    // lower bounds, one less than bins.size().
                    counts[rs.getInt(1)] = rs.getLong(2);
                }
            }
        }
        for (int i = 0; i < bins.size(); i++) {
            // Percent of all rows, nulls included, so these bars plus the null bar total 100.
            histogram.addBar(bins.get(i).getName(), (float)(100.0 * counts[i] / total));
        }
    }

    // ------------------------------------------------------------------ default bins

    /**
     * The default bins of a binning of a source column of the node.
     */
    public Vector<NameValuePair> generateDefaultBinsXform(String name, String dataType,
                                                          TransformationType.Binning binning) throws Exception {
        // Bins over the node's output query, the same query a refresh uses.
        return generateDefaultBins(ConnectionFolder.getConnectionFolder(_context), _node.getInputSQL(false, true), name,
                                   dataType, binning);
    }

    /**
     * The default bins of a binning over the rows of a query. Numeric and date binnings give a
     * first entry with the value NO_LOWER_BOUND followed by one entry per lower bound, each named
     * by its range; a top N binning gives one entry per most frequent value, holding the values of
     * its bin, and an entry LIST_OF_DISTINCT_VALUES holding every value with its frequency.
     */
    public static Vector<NameValuePair> generateDefaultBins(ConnectionManager cm, String sql, String name, String dataType,
                                                            TransformationType.Binning binning) throws Exception {
        // Each call takes its own connection from the manager and closes it in the finally block.
        Connection conn = cm.getConnection();
        try {
            // The first binning kind that is set decides; when none is set the result is an empty
            // vector.
            if (binning.getEqualWidth() != null) {
                return equalWidthBins(conn, sql, name, binCount(binning.getEqualWidth().getBinCount()));
            }
            if (binning.getQuantile() != null) {
                return quantileBins(conn, sql, name, binCount(binning.getQuantile().getBinCount()));
            }
            if (binning.getTopN() != null) {
                return topNBins(conn, sql, name, binCount(binning.getTopN().getBinCount()));
            }
            if (binning.getDateEqualWidth() != null) {
                // Date and timestamp binnings differ only in the format of their bounds.
                return dateEqualWidthBins(conn, sql, name, binCount(binning.getDateEqualWidth().getBinCount()),
                                          TimeUtils.getShortSimpleDateFormatZoneRFC2());
            }
            if (binning.getTimestampEqualWidth() != null) {
                return dateEqualWidthBins(conn, sql, name, binCount(binning.getTimestampEqualWidth().getBinCount()),
                                          TimeUtils.getShortSimpleDateFormatZoneRFCTZ());
            }
            return new Vector<NameValuePair>();
        } finally {
            conn.close();
        }
    }

    private static int binCount(BigInteger count) {
        // Null, zero or negative counts give DEFAULT_BIN_COUNT.
        return (count != null && count.intValue() > 0) ? count.intValue() : DEFAULT_BIN_COUNT;
    }

    /**
     * Names the bins from their lower bounds the way the custom binning shows them.
     */
    private static Vector<NameValuePair> namedBins(List<String> lowerBounds) {
        Vector<NameValuePair> bins = new Vector<NameValuePair>();
        // No bounds, as for a column with only nulls, give no bins.
        if (lowerBounds.isEmpty()) {
            return bins;
        }
        // The first bin has the value NO_LOWER_BOUND and is labelled by the first bound.
        bins.add(new NameValuePair<Object>(UNBOUNDED + lowerBounds.get(0), NO_LOWER_BOUND, 0));
        for (int i = 0; i < lowerBounds.size(); i++) {
            // Middle bins read lower - next lower, and the last reads UPPER_BOUND with its bound.
            // Bounds 25, 50, 75 give four bins: up to 25, 25 - 50, 50 - 75, and from 75.
            String label = (i < lowerBounds.size() - 1) ? lowerBounds.get(i) + DASH + lowerBounds.get(i + 1) :
                           UPPER_BOUND + lowerBounds.get(i);
            bins.add(new NameValuePair<Object>(label, lowerBounds.get(i), i + 1));
        }
        return bins;
    }

    private static Vector<NameValuePair> equalWidthBins(Connection conn, String sql, String name,
                                                        int count) throws SQLException {
        String c = column(name);
        List<String> bounds = new ArrayList<String>();
        try (PreparedStatement ps = conn.prepareStatement("SELECT MIN(" + c + "), MAX(" + c + ")" + from(sql));
             ResultSet rs = ps.executeQuery()) {
            // Only a column with a non-null value gets bounds; otherwise the list stays empty and
            // no bins come back.
            if (rs.next() && rs.getObject(1) != null) {
                BigDecimal min = new BigDecimal(rs.getString(1));
                BigDecimal max = new BigDecimal(rs.getString(2));
                // The width keeps 16 significant digits; min 0, max 100 and count 4 give 25, and
                // the loop below gives 25, 50, 75.
                BigDecimal width = max.subtract(min).divide(BigDecimal.valueOf(count), MathContext.DECIMAL64);
                for (int i = 1; i < count; i++) {
                    // stripTrailingZeros and toPlainString give labels such as 25 instead of 25.00
                    // or 2.5E+1.
                    bounds.add(min.add(width.multiply(BigDecimal.valueOf(i))).stripTrailingZeros().toPlainString());
                }
                // A count of 1 gives no inner bound, so the maximum is used and namedBins makes
                // two bins.
                if (bounds.isEmpty()) {
                    bounds.add(max.stripTrailingZeros().toPlainString());
                }
            }
        }
        // Removes repeats, as when min equals max and every bound is the same.
        return namedBins(dedupe(bounds));
    }

    private static Vector<NameValuePair> quantileBins(Connection conn, String sql, String name,
                                                      int count) throws SQLException {
        String c = column(name);
        List<String> bounds = new ArrayList<String>();
        // NTILE splits the non-null values into count groups of nearly equal size, and each
        // group's maximum is its upper bound.
        try (PreparedStatement ps = conn.prepareStatement("SELECT MAX(V_) FROM (SELECT " + c + " V_, NTILE(" + count +
                                                          ") OVER (ORDER BY " + c + ") Q_" + from(sql) + "WHERE " +
                                                          c + " IS NOT NULL) B_ GROUP BY Q_ ORDER BY Q_");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                // The values must parse as numbers.
                bounds.add(new BigDecimal(rs.getString(1)).stripTrailingZeros().toPlainString());
            }
        }
        // the last quantile's upper bound is the maximum, which no bin starts at
        if (bounds.size() > 1) {
            // Values 1 to 8 with count 4 give maxima 2, 4, 6, 8; 8 is dropped, leaving 2, 4, 6. A
            // single group keeps its only bound.
            bounds.remove(bounds.size() - 1);
        }
        return namedBins(dedupe(bounds));
    }

    private static List<String> dedupe(List<String> bounds) {
        List<String> result = new ArrayList<String>();
        for (String bound : bounds) {
            // Keeps the first occurrence of each bound and their order.
            if (!result.contains(bound)) {
                result.add(bound);
            }
        }
        return result;
    }

    private static Vector<NameValuePair> topNBins(Connection conn, String sql, String name, int count) throws SQLException {
        String c = column(name);
        Vector<NameValuePair> bins = new Vector<NameValuePair>();
        List<NameValuePair> frequencies = new ArrayList<NameValuePair>();
        // Every distinct non-null value, most frequent first, with ties ordered by value.
        try (PreparedStatement ps = conn.prepareStatement("SELECT " + c + ", COUNT(*) CNT_" + from(sql) + "WHERE " + c +
                                                          " IS NOT NULL GROUP BY " + c + " ORDER BY CNT_ DESC, " + c);
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                String value = rs.getString(1);
                Integer frequency = Integer.valueOf(rs.getInt(2));
                frequencies.add(new NameValuePair<Integer>(value, frequency));
                // Only the first count values become bins, but every value is recorded in
                // frequencies.
                if (bins.size() < count) {
                    List<String> values = new ArrayList<String>();
                    values.add(value);
                    // Each bin is named by its value and holds a list with that one value.
                    bins.add(new NameValuePair<Object>(value, values, frequency.intValue()));
                }
            }
        }
        // Always appended last, even when the column has no values, so callers that want only bins
        // must skip it, as generateGraphBins does.
        bins.add(new NameValuePair<Object>(LIST_OF_DISTINCT_VALUES, frequencies));
        return bins;
    }

    private static Vector<NameValuePair> dateEqualWidthBins(Connection conn, String sql, String name, int count,
                                                            SimpleDateFormat format) throws SQLException {
        String c = column(name);
        List<String> bounds = new ArrayList<String>();
        try (PreparedStatement ps = conn.prepareStatement("SELECT MIN(" + c + "), MAX(" + c + ")" + from(sql));
             ResultSet rs = ps.executeQuery()) {
            // A null minimum means there are no non-null dates, so no bins.
            if (rs.next() && rs.getTimestamp(1) != null) {
                long min = rs.getTimestamp(1).getTime();
                long max = rs.getTimestamp(2).getTime();
                // Width in milliseconds, truncated; a span of 10 days with count 4 puts a bound
                // every 2.5 days.
                long width = (max - min) / count;
                for (int i = 1; i < count; i++) {
                    bounds.add(format.format(new java.util.Date(min + width * i)));
                }
                if (bounds.isEmpty()) {
                    // A count of 1 gives no inner bound, so the maximum is used.
                    bounds.add(format.format(new java.util.Date(max)));
                }
            }
        }
        return namedBins(dedupe(bounds));
    }

    /**
     * The bins the graphs of several columns use, by column name: for a numeric column the
     * qualifier "eqw" followed by the upper bounds of equal width bins, for a date column the
     * upper bounds, for another column its most frequent values. A null label adds no bin.
     */
    public static Map<String, List<NameValuePair>> generateGraphBins(ConnectionManager cm, String sql, List<String> names,
                                                                     List<String> types, List<Integer> binCounts,
                                                                     String nullsLabel,
                                                                     String otherLabel) throws Exception {
        Map<String, List<NameValuePair>> result = new HashMap<String, List<NameValuePair>>();
        // One connection serves every column and is closed in the finally block.
        Connection conn = cm.getConnection();
        try {
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                String type = types.get(i);
                // Null or non-positive counts fall back to DEFAULT_BIN_COUNT.
                int count = (binCounts.get(i) != null && binCounts.get(i) > 0) ? binCounts.get(i) : DEFAULT_BIN_COUNT;
                List<NameValuePair> bins = new ArrayList<NameValuePair>();
                if (DatabaseMetadataUtils.isNumericType(type)) {
                    // Numeric lists start with an entry whose value is eqw, ahead of the numbered
                    // bounds.
                    bins.add(new NameValuePair<Object>("", "eqw"));
                    Vector<NameValuePair> eqw = equalWidthBins(conn, sql, name, count);
                    // Skips the NO_LOWER_BOUND entry and numbers the bounds from 1; each lower
                    // bound of the binning serves as the upper bound of a graph bin.
                    for (int b = 1; b < eqw.size(); b++) {
                        bins.add(new NameValuePair<Object>(String.valueOf(b), eqw.get(b).getValue()));
                    }
                    // The column's maximum closes the last bin.
                    addMaximum(conn, sql, name, bins, null);
                } else if (DatabaseMetadataUtils.isDateType(type) || DatabaseMetadataUtils.isTimestampDerived(type)) {
                    // Date bounds use a pattern chosen by the column's type, not the format of the
                    // binning dialog.
                    SimpleDateFormat format = graphDateFormat(type);
                    Vector<NameValuePair> dates = dateEqualWidthBins(conn, sql, name, count, format);
                    for (int b = 1; b < dates.size(); b++) {
                        bins.add(new NameValuePair<Object>(String.valueOf(b), dates.get(b).getValue()));
                    }
                    addMaximum(conn, sql, name, bins, format);
                } else {
                    Vector<NameValuePair> top = topNBins(conn, sql, name, count);
                    for (NameValuePair bin : top) {
                        // The entry with the frequency list is not a bin.
                        if (!LIST_OF_DISTINCT_VALUES.equals(bin.getName())) {
                            bins.add(new NameValuePair<Object>(bin.getName(), bin.getName()));
                        }
                    }
                    // Other and null bins are added only when their label is given.
                    if (otherLabel != null) {
                        bins.add(new NameValuePair<Object>(otherLabel, otherLabel));
                    }
                }
                if (nullsLabel != null) {
                    bins.add(new NameValuePair<Object>(nullsLabel, nullsLabel));
                }
                result.put(name, bins);
            }
        } finally {
            conn.close();
        }
        return result;
    }

    /**
     * The format of the date bounds the graphs convert back, by the column's type.
     */
    private static SimpleDateFormat graphDateFormat(String type) {
        // DATE and TIMESTAMP get their own patterns; any other date or timestamp type gets a
        // pattern with a zone offset.
        if ("DATE".equals(type)) {
            return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        }
        if ("TIMESTAMP".equals(type)) {
            return new SimpleDateFormat("dd-MMM-yy hh:mm:ss.SSS a", Locale.ENGLISH);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss XXX");
    }

    /**
     * The last upper bound of the graph bins is the column's maximum.
     */
    private static void addMaximum(Connection conn, String sql, String name, List<NameValuePair> bins,
                                   SimpleDateFormat dateFormat) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("SELECT MAX(" + column(name) + ")" + from(sql));
             ResultSet rs = ps.executeQuery()) {
            // A column with only nulls adds nothing.
            if (rs.next() && rs.getObject(1) != null) {
                String max = (dateFormat != null) ? dateFormat.format(rs.getTimestamp(1)) :
                             new BigDecimal(rs.getString(1)).stripTrailingZeros().toPlainString();
                // The key is the number after the existing bins: with bounds 1 to 3 a numeric list
                // holds 4 entries, counting eqw, so the maximum gets 4; a date list holds 3, so it
                // gets 3 + 1.
                bins.add(new NameValuePair<Object>(String.valueOf((dateFormat != null) ? bins.size() + 1 : bins.size()), max));
            }
        }
    }
}
