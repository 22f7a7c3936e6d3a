/*
 * Holds the state behind a single-cluster detail view of a clustering model. It decides whether
 * per-attribute details can be loaded, fetches cluster counts and attribute details through a
 * Clustering object, and builds one histogram chart model per attribute row. load or reload must
 * run first: they set _levelDetails from the model node's options and the database version, then
 * loadClusterNew fills the shared count map, the sorted label list, the filter setting and the
 * table model. Later calls such as setLeafsOnly, getTotalNumberOfModelAttributes and the graph
 * accessors read that state. triggerUpdate notifies the single registered StateChangeListener, if
 * one is set.
 */
package oracle.dmt.dataminer.mviewer.clustering;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphModelProvider;
import oracle.dmt.dataminer.generated.server.DmHistogramBin;
import oracle.dmt.dataminer.generated.server.DmHistograms;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.utils.comparator.LetterNumberComparator;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.navigator.modelnodes.ClusteringModelNode;
import oracle.dmt.dataminer.server.model.Clustering;
import oracle.dmt.dataminer.server.model.ClusteringDetailRowShort;
import oracle.dmt.dataminer.server.model.ClusteringFilterSetting;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

public class SingleClusterViewerState extends BaseViewerState implements GraphModelProvider, ClusterDetails {

  /**
   * Zero keeps labeled charts flat; the compact per-row charts also set depth 0 themselves.
   */
  private static final int _DEPTH_RADIUS = 0; // Do not include depth into the charts
  private static final Color _BASE_CHART_COLOR = new Color(255, 255, 153);

  /**
   * Default precision handed to NumericFormat.format when range labels are built from bin
   * boundaries.
   */
  private static final int PRECISION_LEVEL_OF_HISTOGRAM_LABELS = 5;

  private boolean _loaded;
  private boolean _levelDetails;
  /**
   * Starts true, so the label list first holds only clusters without children.
   */
  private boolean _leafsOnly = true;
  private ClusterDetailsModel _tableModel;
  /**
   * Maps cluster label to its count row; it is taken from the node's cache or fetched from the
   * server, then stored back on the node.
   */
  private Map<String, ClusteringDetailRowShort> _clusterCountsMap;
  private ClusteringFilterSetting _filterSetting;
  private String _clusterLabel;

  /**
   * Keys of either the full count map or its leaf-only subset, sorted with LetterNumberComparator.
   */
  private List<String> _clusterLabels;

  private String _styleSelection;

  private int _depthRadius;
  private int _precisionLevelOfHistogramLabels = PRECISION_LEVEL_OF_HISTOGRAM_LABELS;

  // Whether labels of ranges should be listed as intervals i.e. [20,30) as exact values without any formatting
  private boolean _maxPrecision = false;
  /**
   * Holds one listener only; addStateChangeListener replaces any earlier one.
   */
  private StateChangeListener stateChangeListener;


  public SingleClusterViewerState(Context context) {
    super(context);

    _depthRadius = _DEPTH_RADIUS;
    _styleSelection = DefaultGraphDataModel.DEFAULT_GRAPH_STYLE;

    // Placeholder until loadClusterNew replaces it with the fetched attribute details.
    _tableModel = new ClusterDetailsModel(Boolean.TRUE);
    // Details are assumed available until load or reload checks the model node.
    _levelDetails = true;
  }

  public HelpInfo getHelpInfo() {
    return new HelpInfo("cluster_detail_help");
  }

  /**
   * For k-means, details are skipped when the node's none option is on, or when statistics are off
   * on a 12.2 or later database; for EM they are skipped whenever statistics are off. load never
   * sets _levelDetails back to true. _loaded becomes true even when nothing was fetched, and the
   * node is then given this state.
   */
  public SingleClusterViewerState load(String partitionId) throws Exception {
    assert isClustering() : "Viewer for clustering";
    ClusteringModelNode node = (ClusteringModelNode)context.getNode();
    
    if (isKM()){
      if(node.isKMnoneOptionEnabled()){
        _levelDetails=false;
      }else if(!node.isStatsEnabled() && DbVersionHelper.isDB122Up(connectionManager.getDbVersion()) )
          _levelDetails=false;
    }else if(isEM()){
      if(!node.isStatsEnabled())
        _levelDetails=false;
    }
    
    if(_levelDetails){
        loadClusterNew(false, partitionId);
    }
    _loaded = true;
    
    node.setClusterDetails(this);
    node.setClusterDetailsLoaded();
    return this;
  }

  /**
   * Unlike load, this recomputes _levelDetails in both directions, and for EM it turns details off
   * only on a 12.2 or later database. While the fetch runs, _loaded is false, so setLeafsOnly
   * ignores calls during that time.
   */
  public void reload(boolean isDeployed, String partitionId) throws Exception {
    ClusteringModelNode node = (ClusteringModelNode)context.getNode();
    if (isKM()){
      if(node.isKMnoneOptionEnabled() || (!node.isStatsEnabled() && DbVersionHelper.isDB122Up(connectionManager.getDbVersion())))
        _levelDetails=false;
      else
        _levelDetails=true; 
    }else if (isEM()){
      if (!node.isStatsEnabled()&& DbVersionHelper.isDB122Up(connectionManager.getDbVersion()))
        _levelDetails=false;
      else
        _levelDetails=true;
    }
    
    _loaded = false;
    if(_levelDetails)
        loadClusterNew(isDeployed, partitionId); // load metadata again (if forced)
    _loaded = true;
    
    node.setClusterDetails(this);
    node.setClusterDetailsLoaded();
  }

  /**
   * Gives every table row a compact chart with no labels, title, legend, depth or line, stored on
   * the row so getGraphDataModel can return it by row index.
   */
  private void createAllGraphDataModelsTotalPopulation() throws Exception {
    @SuppressWarnings("unchecked")
    Vector<ClusterDetailsModelRow> vector = _tableModel.getDataVector();
    Iterator<ClusterDetailsModelRow> iter = vector.iterator();
    while (iter.hasNext()) {
      ClusterDetailsModelRow row = iter.next();
      String columnName = row.getFullAttributeName();
      GraphDataModel graphDataModel = createGraphDataModelClusterPopulationGeneric(columnName, false);
      graphDataModel.setTitle(null);
      graphDataModel.setLegendVisible(false);
      graphDataModel.setDepthRadius(0);
      graphDataModel.setLineDataLineDisplayed(false);
      row.setGraphDataModel(graphDataModel);
    }
  }

  public GraphDataModel createGraphDataModelForAttribute(String attrName) throws Exception {
    return createGraphDataModelClusterPopulationGeneric(attrName);
  }

  private GraphDataModel createGraphDataModelClusterPopulationGeneric(String featureName) throws Exception {
    return createGraphDataModelClusterPopulationGeneric(featureName, true);
  }


  private GraphDataModel createGraphDataModelClusterPopulationGeneric(String attrName, 
    boolean isLabeled) throws Exception {
    
    GraphDataModel graphDataModel = new DefaultGraphDataModel(null, 18, null, null, null);

    DmHistograms histograms = _tableModel.getClusterDetailRow(attrName).getHistogram();
    int total = 0;
    // An attribute with no bins gets an empty chart model rather than an error.
    if((histograms == null) || histograms.length() == 0){
        return graphDataModel;
    }
    
    int length = histograms.length();

    // create and fill in graph data
    int dataRows = 1;   // must be 1 for one dimension
    // One slot per bin in a single data series, so the matrix is bins by one.
    Object[][] data = new Object[length][dataRows];
    Object[] xLabels = new Object[length]; // quality of attribute range (e.g.,
    // (NULL)NONE, LOW, HIGH)
    String[] yLabels = new String[dataRows]; // attribute names

    for (int i = 0; i < dataRows; i++) { // loop over number of data rows (of
      // segments)

      yLabels[i] = isLabeled ? ClusterLrb.get("HISTOGRAM_Y_AXIS") : "";

      // calculate total count for a given Histogram
      for (int j = 0; j < length; j++) {
        DmHistogramBin bin = histograms.getElement(j);
        // The summed count is used only to turn k-means counts into shares.
        total += bin.getCount().intValue();
      }

      for (int j = 0; j < length; j++) {
        DmHistogramBin bin = histograms.getElement(j);

        BigDecimal count = bin.getCount();
        BigDecimal high = bin.getUpperBound();
        BigDecimal low = bin.getLowerBound();
        int binPK = bin.getBinId().intValue(); // critical attribute: this is
        // the primary key (PK) of
        // the bin (histogram element)

        if (binPK > length) {
          // Bin ids are 1-based positions; any id above the bin count is clamped into the last
          // slot.
          binPK = length;
        }

        // generate label
        String label = null;

        // A range label is built from the boundaries only when both are present; with
        // _maxPrecision the bin's own label is kept instead.
        if ((high != null) && (low != null)) {
          if (_maxPrecision) {
            label = bin.getLabel();
          } else {
            label = formatLabelFromBoundaries(low, high);
          }
        } else {
          label = bin.getLabel();
        }

        // assign to the graph data matrix
        // However, bins are not completely ordered (25689, 2569, 256, ...,
        // 2, 25)
        // Thus, need to use primary key (PK) of each individual bin element
        if (this.isKM()) {
          // Counts become percentages of the total, e.g. counts 3 and 1 give 75 and 25; when the
          // total is zero, each count is only multiplied by 100.
          if (total == 0) {
            data[binPK - 1][i] = count.doubleValue() * 100;
          } else {
            data[binPK - 1][i] = count.doubleValue() / (double)total * 100;
          }
        } else {
          // histogram value must be converted to percents
          data[binPK - 1][i] = count.doubleValue() * 100;
        }
        // Unlabeled charts get blank axis labels, which keeps the per-row charts compact.
        xLabels[binPK - 1] = isLabeled ? label : "";
      }
    }

    graphDataModel.addColumnLabels(xLabels);

    graphDataModel.addRowLabels(yLabels);

    graphDataModel.addRowColors(new Color[]{_BASE_CHART_COLOR});

    graphDataModel.addGraphData(data);

    // Only labeled charts take the configured depth; unlabeled ones keep whatever depth the caller
    // sets.
    if (isLabeled) {
      graphDataModel.setDepthRadius(_depthRadius);
    }
    graphDataModel.setLegendVisible(false);
    graphDataModel.setLineDataLineDisplayed(false);
    return graphDataModel;
  }


  /**
   * Formats label in the format start : end based on the bin's boundaries.
   */

  private String formatLabelFromBoundaries(BigDecimal low, BigDecimal high) {
    // Both bounds are formatted by NumericFormat at _precisionLevelOfHistogramLabels and joined as
    // begin : end.
    double startBin = (low).doubleValue();
    double endBin = (high).doubleValue();
    String beginString = "" + NumericFormat.format(startBin, true, this._precisionLevelOfHistogramLabels);
    String endString = "" + NumericFormat.format(endBin, true, this._precisionLevelOfHistogramLabels);
    return beginString + " : " + endString;
  }

  public GraphDataModel getGraphDataModel(int rowIndex) {
    if (_tableModel == null)
      return null;
    // rowIndex indexes the table model's data vector; null is returned only when no table model
    // exists.
    return ((ClusterDetailsModelRow)_tableModel.getDataVector().get(rowIndex)).getGraphDataModel();
  }


  public String getStyleSelection() {
    return _styleSelection;
  }

  @SuppressWarnings("unchecked")
  private Map<String, ClusteringDetailRowShort> getMap() {
    // The node caches the map by user and model name, so states for the same model share one
    // fetch.
    return ((ClusteringModelNode)context.getNode()).getClusterCountsMap(getUserName(), 
                                                                                                               getModelName());
  }
  private void setMap(Map<String, ClusteringDetailRowShort> map) {
    
    ClusteringModelNode clusteringModelNode = (ClusteringModelNode)context.getNode();
    clusteringModelNode.setClusterCountsMap(getUserName(), getModelName(), map);
  }

  /**
   * On the first call the count map comes from the node cache, or from the server and is then
   * cached, after which labels are built and the first one selected. Later calls refetch counts
   * only when isDeployed, keeping the current label if it is still present. Attribute details are
   * always refetched with the current filter, replacing the table model and all row charts.
   */
  private void loadClusterNew(boolean isDeployed, String partitionId) throws Exception {

    List details = new ArrayList<>(0);
    Clustering cl = getClustering();
    // The partition must be set before any fetch so counts and details come from the same
    // partition.
    cl.setPartitionId(partitionId);
    if (_clusterCountsMap == null) {
      // check cache
      _clusterCountsMap = getMap();
      if (_clusterCountsMap == null) {
        _clusterCountsMap = cl.getTotalNumberOfModelAttributesPerCluster2();
        setMap(_clusterCountsMap);
      }
      loadClusterMapFromCacheNew();
      selectInitialClusterToLoadFirstInList();
    } else if (isDeployed) {
        _clusterCountsMap = cl.getTotalNumberOfModelAttributesPerCluster2();
        setMap(_clusterCountsMap);
        reloadClusterMapFromCacheNew();
    }

    details = cl.getModelAttributeDetails(_filterSetting);
    _tableModel = new ClusterDetailsModel(details);
    createAllGraphDataModelsTotalPopulation();
  }

  /**
   * Picks the entry with the smallest attribute count; on ties the first met in map iteration
   * order wins, e.g. counts 12, 5, 5 select the first 5. An empty map gives ID 0 and label "".
   * _filterSetting must already exist.
   */
  public void selectInitialClusterToLoadByCountNew() {
    // Find the cluster with the lowest attribute count
    Collection<ClusteringDetailRowShort> collection = _clusterCountsMap.values();
    String initialClusterToLoadLabel = "";
    int initialClusterToLoadID = 0;
    boolean firstIndex = true;

    int lowestCount = 0;
    for (ClusteringDetailRowShort cdrs : collection) {
      if (firstIndex) {
        firstIndex = false;
        lowestCount = cdrs.getAttributeCount();
        initialClusterToLoadID = cdrs.getId();
        initialClusterToLoadLabel = cdrs.getClusterId();
      } else if (cdrs.getAttributeCount() < lowestCount) {
        lowestCount = cdrs.getAttributeCount();
        initialClusterToLoadLabel = cdrs.getClusterId();
        initialClusterToLoadID = cdrs.getId();
      }
    }

    // Set the filter so that the desired (smallest) cluster is loaded first
    _filterSetting.setClusterId(initialClusterToLoadID);
    _clusterLabel = initialClusterToLoadLabel;
  }

  /**
   * The first sorted label becomes current and its numeric id goes into the filter, which is
   * created if missing; a null or empty list gives label "" and leaves the filter untouched.
   */
  public void selectInitialClusterToLoadFirstInList() {
    if ((_clusterLabels != null) && (_clusterLabels.size() > 0)) {
      _clusterLabel = _clusterLabels.get(0);
      ClusteringDetailRowShort cdrs = _clusterCountsMap.get(_clusterLabel);
      if (_filterSetting == null) {
        _filterSetting = new ClusteringFilterSetting();
      }
      _filterSetting.setClusterId(cdrs.getId());
    } else {
      _clusterLabel = "";
    }
  }

  public void clearRows() {
    _tableModel.clearRows();
  }

  public boolean isLoaded() {
    return _loaded;
  }

  public boolean getLevelDetails() {
    return _levelDetails;
  }

  public void setCluster_id(Integer clusterID) {
    // Requires a filter setting, from setFilterSetting or from selecting the initial cluster.
    _filterSetting.setClusterId(clusterID);
  }

  public Integer getCluster_id() {
    return _filterSetting.getClusterId();
  }

  public ClusterDetailsModel getTableModel() {
    return _tableModel;
  }

  public int getDepthRadius() {
    return _depthRadius;
  }

  public void setFetchSize(Integer fetchSize) {
    _filterSetting.setFetchSize(fetchSize);
  }

  public Map<String, ClusteringDetailRowShort> getClusterLabelToIDMap() {
    return _clusterCountsMap;
  }

  /**
   * Ignored before loading completes; a real toggle rebuilds the labels and moves the selection if
   * the current label is no longer visible.
   */
  public void setLeafsOnly(boolean leafsOnly) {
    if (!isLoaded())
      return;

    if (_leafsOnly != leafsOnly) {
      _leafsOnly = leafsOnly;
      reloadClusterMapFromCacheNew();
      resetClusterIDIfNotInMapping();
    }
  }

  private void resetClusterIDIfNotInMapping() {
    Map<String, ClusteringDetailRowShort> map = (_leafsOnly) ? getLeafsOnlyMap(_clusterCountsMap) : _clusterCountsMap;

    // E.g. switching to leaves only while a parent cluster is selected moves the selection to the
    // first leaf label.
    if (map.get(_clusterLabel) == null) {
      selectInitialClusterToLoadFirstInList();
    }
  }

  // this is only called when the clusterCountsMap is first populated
  private void loadClusterMapFromCacheNew() {
    Map<String, ClusteringDetailRowShort> map = (_leafsOnly) ? getLeafsOnlyMap(_clusterCountsMap) : _clusterCountsMap;

    _clusterLabels = new ArrayList<String>(map.keySet());
    Collections.sort(_clusterLabels, LetterNumberComparator.getComparator());
  }

  // Allows for switching between all clusters and leaf clusters on the fly
  private void reloadClusterMapFromCacheNew() {
    // The label is kept when it is in the full map, otherwise replaced by the first entry of the
    // previous list, before the list is rebuilt for the new mode.
    ClusteringDetailRowShort cdrs = _clusterCountsMap.get(_clusterLabel);
    _clusterLabel = (cdrs != null) ? cdrs.getClusterId() : _clusterLabels.get(0);
    Map<String, ClusteringDetailRowShort> map = (_leafsOnly) ? getLeafsOnlyMap(_clusterCountsMap) : _clusterCountsMap;
    _clusterLabels = new ArrayList<String>(map.keySet());
    Collections.sort(_clusterLabels, LetterNumberComparator.getComparator());
    // A label still null, e.g. a row without a cluster id, falls back to the first entry of the
    // rebuilt list.
    if (_clusterLabel == null) {
      _clusterLabel = _clusterLabels.get(0);
    }
  }

  public boolean isLeafsOnly() {
    return _leafsOnly;
  }

  public void setClusterLabel(String clusterLabel) {
    this._clusterLabel = clusterLabel;
  }

  public String getClusterLabel() {
    return _clusterLabel;
  }

  public Object[] getClusterLabels() {
    // Builds a new array on every call; the label list exists only after the first loadClusterNew.
    return _clusterLabels.toArray(new Object[_clusterLabels.size()]);
  }

  public void setFilterSetting(ClusteringFilterSetting filterSetting) {
    _filterSetting = filterSetting;
  }

  public ClusteringFilterSetting getFilterSetting() {
    return _filterSetting;
  }

  /**
   * Returns the attribute count of the row whose cluster id string equals the filter's numeric id
   * as text, e.g. id 7 matches "7"; null when no filter id is set or no row matches.
   */
  public Integer getTotalNumberOfModelAttributes() {

    Integer currentID = getCluster_id();

    Integer totalNumberOfModelAttributes = null;

    Collection<ClusteringDetailRowShort> collection = _clusterCountsMap.values();

    for (ClusteringDetailRowShort cdrs : collection) {
      String cdrsID = cdrs.getClusterId();

      // avoid NullPointerException
      if (currentID != null) {
        if (cdrsID.equals(currentID.toString())) {
          totalNumberOfModelAttributes = cdrs.getAttributeCount();
          break;
        }
      }

    }

    return totalNumberOfModelAttributes;
  }

  public void addStateChangeListener(StateChangeListener handler) {
    stateChangeListener = handler;
  }

  public void triggerUpdate() {
    if (stateChangeListener != null) {
      stateChangeListener.stateChanged();
    }
  }

  @SuppressWarnings("unchecked")
  private Map<String, ClusteringDetailRowShort> getLeafsOnlyMap(Map<String, ClusteringDetailRowShort> map) {
    // Leaves are rows without children; a new HashMap is built, so the full map stays unchanged
    // and order is lost, which is why callers sort the keys afterwards.
    Map<String, ClusteringDetailRowShort> leafsOnlyMap = new HashMap<String, ClusteringDetailRowShort>();

    for (Map.Entry entry : map.entrySet()) {
      String clusterLabel = (String)entry.getKey();
      ClusteringDetailRowShort cdrs = (ClusteringDetailRowShort)entry.getValue();

      if (!cdrs.hasChildren()) {
        leafsOnlyMap.put(clusterLabel, cdrs);
      }
    }
    return leafsOnlyMap;
  }

}
