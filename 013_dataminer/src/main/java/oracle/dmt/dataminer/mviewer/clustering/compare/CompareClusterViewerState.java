/*
 * Backs a view that compares two clusters of a clustering model attribute by attribute. load or
 * reload fills the cluster map, taken from the node's per-user, per-model cache or else queried
 * from the model, picks two default cluster labels and fetches comparison rows for them;
 * loadDataUI must run afterwards to wrap those rows in a table model and attach a small histogram
 * graph to each row. The cluster map, the two selected labels and the sorted label list are shared
 * state that renaming and the leaf-only switch keep in step. Renaming sends a CASE expression
 * mapping every cluster id to its name to dbms_data_mining.alter_reverse_expression.
 */
package oracle.dmt.dataminer.mviewer.clustering.compare;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphModelProvider;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clus.compare.CompareClustersModelRow;
import oracle.dmt.dataminer.generated.server.DmHistogramBin;
import oracle.dmt.dataminer.generated.server.DmHistograms;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.utils.comparator.LetterNumberComparator;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.modelnodes.ClusteringModelNode;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.model.Clustering;
import oracle.dmt.dataminer.server.model.ClusteringDetailRowShort;
import oracle.dmt.dataminer.server.model.ClusteringFilterSetting;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.util.Version;
import oracle.jdbc.OraclePreparedStatement;

public class CompareClusterViewerState 
  extends BaseViewerState 
  implements GraphModelProvider
{
  /**
   * Two-series palette used when both clusters have a histogram: index 0 (red) for the first
   * cluster, index 1 (blue) for the second.
   */
  static final Color[] colors = new Color[] { Color.RED, Color.BLUE };
  /**
   * One-series palette used when only the first cluster has a histogram.
   */
  static final Color[] color = new Color[] { Color.RED };

  private static final int _DEPTH_RADIUS = 0;
  private static ModelViewerPreferenceSettings preferences = 
    ModelViewerPreferenceSettings.getInstance();
  /**
   * Applied only to graphs built with labels, through createGraphDataModelForAttribute.
   */
  private int _depthRadius;
  /**
   * Cleared while data is being fetched and set again when load or reload returns, even if
   * fetching was skipped.
   */
  private boolean _loaded;
  /**
   * When false, load and reload skip fetching comparison data entirely.
   */
  private boolean _levelDetails = true;
  /**
   * Map keys of the two compared clusters; clusterLabel2 stays null when fewer than two clusters
   * qualify.
   */
  private String  clusterLabel1 = null;
  private String  clusterLabel2 = null;
  /**
   * When true, only clusters without children are listed and picked as defaults.
   */
  private boolean _leafsOnly = true;
  /**
   * When true, bin labels come straight from the server instead of being formatted from the bin
   * bounds.
   */
  private boolean _maxPrecision =false;
  private int _precisionLevelOfHistogramLabels;
  /**
   * Keyed by cluster label; each row carries the cluster id, attribute count and whether the
   * cluster has children.
   */
  private Map<String, ClusteringDetailRowShort> _clusterCountsMap ;
   private List<String> _clusterLabels;
  private ClusteringFilterSetting _filterSetting;
  private GenericBaseTableModel _tableModel;
  /**
   * Rows from the last fetch; null makes loadDataUI show the empty "not enough clusters" table.
   */
  private List<CompareClustersModelRow> compareClustersData;
  private Version version;

  // ALTER_REVERSE_EXPRESSION
  
  public static final String alter_reverse_expression_cluster_id = 
    "when value = [CLUSTER_ID] then "; // spaces are important
  /**
   * Branch value for the renamed cluster; [NEW_NAME] receives the new name with quotes doubled, so
   * O'Neil becomes 'O''Neil'.
   */
  public static final String alter_reverse_expression_case_rename =
    "'[NEW_NAME]'\n"; // new line is important
  /**
   * Branch value for every other cluster, restating its current name so it is kept.
   */
  public static final String alter_reverse_expression_case_keep_old = 
    "'[OLD_NAME]'\n"; // new line is important
  /**
   * Closes the CASE; ids matched by no branch fall back to their numeric value as text.
   */
  public static final String alter_reverse_expression_case_end =
    "                else TO_CHAR(value) end"; // spaces are important
    
    
  // spaces and new lines are important

  public static final String alter_reverse_expression_final =
    "BEGIN\n" +
    "  dbms_data_mining.alter_reverse_expression(\n" +
    " :MODEL_NAME, :CASE_STATEMENT);\n" +
    "END;\n";

  /**
   * Label precision defaults to 5; the database version is cached for the version checks in load
   * and reload.
   */
  public CompareClusterViewerState(Context context) {
    super(context);
    _precisionLevelOfHistogramLabels = 5;
    version = connectionManager.getDbVersion();

  }

  public HelpInfo getHelpInfo() {
    return new HelpInfo("cluster_compare_help");
  }

   /**
    * Rebuilds the label list from the full map or its leaf-only subset and sorts it with
    * LetterNumberComparator; a null map throws NullPointerException here.
    */
   public void loadClusterLabelsNew() {
     Map<String,ClusteringDetailRowShort> loadMap = _leafsOnly ? getLeafsOnlyMap(_clusterCountsMap): _clusterCountsMap  ;
     _clusterLabels = new ArrayList<String>(loadMap.keySet());
    Collections.sort(_clusterLabels,LetterNumberComparator.getComparator());
   }

  /**
   * Builds a new map of the entries whose row has no children; the given map is left untouched.
   */
  private Map<String,ClusteringDetailRowShort> getLeafsOnlyMap(Map<String,ClusteringDetailRowShort> map)  {
    Map<String,ClusteringDetailRowShort> filtered = new HashMap<String,ClusteringDetailRowShort> ();
      Iterator it = map.entrySet().iterator();
       while (it.hasNext()) {
               Map.Entry pairs = (Map.Entry)it.next();
               String key = (String)pairs.getKey();
               ClusteringDetailRowShort row= (ClusteringDetailRowShort)pairs.getValue();
               if (!row.hasChildren())
                 filtered.put(key,row);
           }
    return filtered;
  }  


   /**
    * After renaming we have to change name of Cluster in _clusterCountsMap
    * @param newName
    * @param currentName 
    */
   public void reloadClusterLabelsNew(String newName, String currentName) {
     // Re-keys the entry from currentName to newName, then rebuilds the sorted label list so the
     // new name takes its place in order.
     ClusteringDetailRowShort row = new ClusteringDetailRowShort(_clusterCountsMap.get(currentName));
     _clusterCountsMap.remove(currentName);
     _clusterCountsMap.put(newName,row);
     loadClusterLabelsNew();
     // clusterLabel1 must be non-null here, while clusterLabel2 is checked because it can be null.
     if (clusterLabel1.equals(currentName)) clusterLabel1=newName;
     if ((clusterLabel2!= null) && clusterLabel2.equals(currentName)) clusterLabel2=newName;
   }

  /**
   * Only re-sorts the labels from the current map; nothing is refetched.
   */
  public void reloadClusterCacheNew() {
     loadClusterLabelsNew();
  }


  /**
   * May return null when the node holds no map for this user and model; callers treat that as a
   * cache miss.
   */
  private Map<String,ClusteringDetailRowShort> getMap() {
    return ((ClusteringModelNode) context.getNode()).getClusterCountsMap(getUserName(),getModelName());
  }
  
  private void setMap(Map<String,ClusteringDetailRowShort> map) {
    ((ClusteringModelNode) context.getNode())
                                       .setClusterCountsMap(getUserName(),getModelName(),map);
  }

  /**
   * Fetch sequence: ensure the cluster map, optionally reset the filter and default labels,
   * rebuild the label list, then query comparison rows for the two selected clusters.
   */
  private void loadDataNew(boolean setDefaultCluster, String partitionId, boolean force) throws ODMrDAOException {

    assert isClustering(): "Only for clustering models";

    Clustering model = getModel();
    model.setPartitionId(partitionId);
    
    // A non-empty partition or force bypasses the node cache and queries the model directly; the
    // result is not written back to the node.
    if (_clusterCountsMap == null || StringUtils.isNotEmpty(partitionId)|| force) {
     _clusterCountsMap = getMap();
      if ((_clusterCountsMap == null) || ((partitionId != null) && !"".equals(partitionId)) || force)
        _clusterCountsMap = model.getTotalNumberOfModelAttributesPerCluster2();
    }

    // if we have to load default clusters, a partition is given or loading is forced => load default clusters.
    if (setDefaultCluster || ((partitionId != null) && !"".equals(partitionId)) || force) {
       _filterSetting = new ClusteringFilterSetting();
      _filterSetting.setFetchSize(preferences.getFetchSizeClusteringModel());
      loadDefaultClustersNew();
    }
    loadClusterLabelsNew();
    // A null clusterLabel2 yields a null id from getClusterIdNew; the fetch size caps the number
    // of rows returned.
    compareClustersData = model.getDivergenceHistogramCentroid(getClusterIdNew(clusterLabel1),clusterLabel1 ,
                                                           getClusterIdNew(clusterLabel2),clusterLabel2 ,
                                                            _filterSetting.getFetchSize());
  }
  
  /**
   * Makes sure a cluster map is present, swaps in a new table model built from the last fetched
   * rows, then attaches a compact graph to each row.
   */
  public void loadDataUI(boolean checkCache) throws SQLException {
    
      if (isKM()) {
        if (_clusterCountsMap == null) {
          _clusterCountsMap = getMap();

          if (_clusterCountsMap == null) {
            setMap(_clusterCountsMap);
          }
        }
      } else if (isOC()) {
        if (_clusterCountsMap == null) {
          _clusterCountsMap = getMap();
          if (_clusterCountsMap == null) {
            setMap(_clusterCountsMap);
          }
        }
      } else if (isEM()) {
        if (_clusterCountsMap == null) {
         _clusterCountsMap = getMap();
          if (_clusterCountsMap == null) {
            setMap(_clusterCountsMap);
          }
        }
      } else {
          assert(false): getClass().getName() + " not loaded.";
      }

      // The old model is cleared before being replaced.
      if (_tableModel instanceof ClusterCompareTableModel) 
        ((ClusterCompareTableModel) _tableModel).clear();
      
      if ((compareClustersData!= null))  {
            _tableModel = new ClusterCompareTableModel(compareClustersData,clusterLabel1, clusterLabel2);
    
      }
      else
        _tableModel = new EmptyClusterCompareTableModel();

      // Must follow the table-model assignment, since graphs are built from that model's rows.
      createAllGraphDataModelsTotalPopulation();
  }

  /**
   * Takes the first two qualifying labels in the map's iteration order, which is not the sorted
   * label order. Example: with iteration order A (has children), B, C in leaf-only mode, label 1
   * is B and label 2 is C; with one qualifying cluster label 2 stays null.
   */
  private void loadDefaultClustersNew() {
    clusterLabel1 = null;
    clusterLabel2 = null;
    Iterator<String> iter = _clusterCountsMap.keySet().iterator();    
    while (iter.hasNext() && ((clusterLabel1 == null) || clusterLabel2 == null)) {
      String label = iter.next();
      ClusteringDetailRowShort row = _clusterCountsMap.get(label);
      if (_leafsOnly) {
          if (!row.hasChildren()) {
              if (clusterLabel1 == null)
                clusterLabel1 = label;
              else if (clusterLabel2 == null)
                clusterLabel2 = label;
             }
       } else {
           if (clusterLabel1 == null)
             clusterLabel1 = label;
           else if (clusterLabel2 == null)
             clusterLabel2 = label;
        }
      }
  }


  public CompareClusterViewerState load(String partitionId, boolean force) throws ODMrDAOException {
    assert isClustering(): "For clustering only";

    ClusteringModelNode node = (ClusteringModelNode)context.getNode();

    // K-Means: off when the "none" option is enabled, otherwise on if statistics are enabled or
    // the database is older than 12.2. EM follows the statistics flag; other algorithms keep the
    // current value, true by default.
    if (isKM())
      _levelDetails = (node.isKMnoneOptionEnabled()) ? false : (node.isStatsEnabled() || !DbVersionHelper.isDB122Up(version));
    else if(isEM()) 
      _levelDetails = node.isStatsEnabled();
      
    // Both catches rethrow unchanged, so on failure _loaded stays false.
    try {
      if (_levelDetails) {
        _loaded = false;
        loadDataNew(true,partitionId,force);
      }
    } catch (ODMrDAOException ex) {
      throw ex;
    } catch (OutOfMemoryError e) {
      throw e;
    }
    _loaded = true;
    return this;
  }

  /**
   * Refetches for a partition while keeping the current labels and filter; on 12.2+ databases
   * details are switched off if the "none" option is on or statistics are disabled, and nothing
   * here switches them back on.
   */
  public void reload(String partitionId) throws ODMrDAOException, SQLException {
    if  (DbVersionHelper.isDB122Up(version)) {
      ClusteringModelNode node = (ClusteringModelNode)context.getNode();
      if (node.isKMnoneOptionEnabled() ||
          !node.isStatsEnabled())
        _levelDetails = false;
    }
    
    if (_levelDetails) {
        _loaded = false;
        loadDataNew(false,partitionId,false);
    }
    _loaded = true;
  }

  @Override
  public GraphDataModel getGraphDataModel(int attributeIndex) {
    // does not make sense for this viewerstate
    return null;
  }

  /**
   * Return the current visual style. The current viewerstate does not
   * use visual styles.
   * @return null
   */
  @Override
  public String getStyleSelection() {
    return null;
  }

  public boolean isLoaded() {
    return _loaded;
  }

  public boolean getLevelDetails() {
   return _levelDetails;
  }

  public Version getDbVersion() {
  return version;
 }

  public GenericBaseTableModel getTableModel() {
    return _tableModel;
  }

  public void setFilterSetting(ClusteringFilterSetting filterSetting) {
    this._filterSetting = filterSetting;
    }

  public ClusteringFilterSetting getFilterSetting() {
    return this._filterSetting;
   }



  /**
   * Builds an unlabelled graph per table row with title, legend, depth and data line removed, and
   * stores it on the row.
   */
  private void createAllGraphDataModelsTotalPopulation() throws SQLException {
    if (_tableModel instanceof EmptyClusterCompareTableModel)       
      return;
    for (CompareClustersModelRow row : ((ClusterCompareTableModel) _tableModel).getSrcData()) {      
      GraphDataModel model  =
        createGraphDataModelClusterPopulationGeneric(row.getFullAttributeName(),false);
      model.setTitle(null);
      model.setLegendVisible(false);
      model.setDepthRadius(0);
      model.setLineDataLineDisplayed(false);
      row.setGraphDataModel(model);
    }
  }

  /**
   * Labelled variant used for a single attribute: bin labels, title and depth radius are kept.
   */
  public GraphDataModel createGraphDataModelForAttribute(String attrValue) throws Exception {
    return createGraphDataModelClusterPopulationGeneric(attrValue, true);
    }

  /**
   * Converts the two clusters' histograms for one attribute into a bins-by-series grid of
   * percentages.
   */
  private GraphDataModel createGraphDataModelClusterPopulationGeneric(String attrNameValue,
                                                                      boolean drawLabels) throws SQLException {
    if (_tableModel instanceof EmptyClusterCompareTableModel)   
      return null;
    
    

    final GraphDataModel histogrammModel = new DefaultGraphDataModel(null, 20, null, null, null);

    // Looks up the comparison row by its full attribute name.
    CompareClustersModelRow attrModelRow = ((ClusterCompareTableModel) _tableModel).getClusterDetailRow(attrNameValue);
    
    DmHistograms cluster1Histogrm = attrModelRow.getFirstClusterHistogram();
    DmHistograms cluster2Histogrm = attrModelRow.getSecondClusterHistogram();

    // Both histograms empty: returns a model with no data rather than null.
    if (((cluster1Histogrm == null) || (cluster1Histogrm.length() == 0)) &&
      ((cluster2Histogrm == null) || (cluster2Histogrm.length() == 0))
      ) {
      return histogrammModel;
    }

    // Only non-empty histograms become series, so series 0 is the second cluster when the first
    // has no bins.
    List<DmHistograms> clusterHistograms = new ArrayList<DmHistograms>();
    if ((cluster1Histogrm != null) && (cluster1Histogrm.length() > 0))
      clusterHistograms.add(cluster1Histogrm);
    if ((cluster2Histogrm != null) && (cluster2Histogrm.length() > 0))
      clusterHistograms.add(cluster2Histogrm);      

    int activeBinsCount = 0;
    // The bin count is the largest among the present histograms. Each series is read for its
    // own bins only.
    for (DmHistograms h : clusterHistograms)
      activeBinsCount = Math.max(activeBinsCount, h.length());
    
    int numberOfSeries  = clusterHistograms.size();

    
    // One row per bin, one column per series.
    Object[][] graphData = new Object[activeBinsCount][numberOfSeries];
    Object[] columnLabels = new Object[activeBinsCount];
    String[] rowLabels = new String[numberOfSeries];

    // Each series is titled with the label of the cluster whose histogram it holds.
    boolean firstPresent = (cluster1Histogrm != null) && (cluster1Histogrm.length() > 0);
    // Series 0 is titled with clusterLabel1, or clusterLabel2 when the first histogram is absent.
    rowLabels[0] = CompareClustersLrb.get("COMPARE_CLUSTERS_DETAIL_SERIES") + (firstPresent ? clusterLabel1 : clusterLabel2);
    if (numberOfSeries>1)
      rowLabels[1] = CompareClustersLrb .get("COMPARE_CLUSTERS_DETAIL_SERIES") + clusterLabel2;    
      
    for (int seriesId=0;seriesId< numberOfSeries ; seriesId++) {
      DmHistograms histograms = clusterHistograms.get(seriesId);      
      // The series total is the denominator for K-Means and EM percentages; e.g. counts 10, 30 and
      // 60 sum to 100.
      int clusterActivePopulation = 0;
      for(int i=0 ; i< histograms.length() ; i++){
        clusterActivePopulation+=histograms.getElement(i).getCount().intValue();
      }
      for (int binId = 0; binId < histograms.length(); binId++) {

        DmHistogramBin histBin = histograms.getElement(binId);

        BigDecimal binCount = histBin.getCount();
        BigDecimal upper_bound = histBin.getUpperBound();
        BigDecimal lower_bound = histBin.getLowerBound();
        // Bin ids are 1-based and index the grid as bin_id - 1; ids above the bin count are pulled
        // into the last slot.
        int bin_id = histBin.getBinId().intValue();
        // the number of bins returned exceeds the requested number

        if (bin_id > activeBinsCount)
          bin_id = activeBinsCount;
  
        // With both bounds present the label is "lower : upper" unless max precision is on;
        // otherwise the server label is used.
        String label = "";

        if (upper_bound != null && lower_bound != null) {
          if (_maxPrecision) 
            label = histBin.getLabel();
          else
            label = formatLabelFromBoundaries(lower_bound, upper_bound);
        }
       else 
            label = histBin.getLabel();


        // Algorithms other than K-Means and EM get count times 100; K-Means and EM get the share
        // of the series total, so 30 of 100 gives 30.0, and a zero total falls back to count times
        // 100.
        if (!isKM() && !isEM()) {
          graphData[bin_id - 1][seriesId] = binCount.doubleValue()*100;
        } else {
          if (clusterActivePopulation == 0) {
            graphData[bin_id - 1][seriesId] = binCount.doubleValue() * 100;
          } else {
            graphData[bin_id - 1][seriesId] = (binCount.doubleValue() / clusterActivePopulation * 100);
           }                   
        }
        // Unlabelled graphs get blank column labels.
        columnLabels[bin_id - 1] = (drawLabels) ? label : "";
      }
    }
    
    histogrammModel.addColumnLabels(columnLabels);
    histogrammModel.addRowLabels(rowLabels);
    histogrammModel.addGraphData(graphData);

    // Depth radius is applied only to labelled graphs; compact graphs set 0 themselves.
    if (drawLabels)      
      histogrammModel.setDepthRadius(_depthRadius);
 
    histogrammModel.setLineDataLineDisplayed(false);

    // Colours follow the cluster: red for the first, blue for the second.
    if (numberOfSeries > 1)
      histogrammModel.addRowColors(colors);
    else
      histogrammModel.addRowColors(firstPresent ? color : new Color[] { colors[1] });
    // The compact variant clears this title afterwards.
    histogrammModel.setTitle(attrNameValue);
    return histogrammModel;
  }

  /**
   * Ignored until loading has finished; only relists labels, leaving the selected clusters
   * unchanged.
   */
  public void setLeafsOnlyNew(boolean value) {
    if (isLoaded()) {
      if (_leafsOnly != value) {
        _leafsOnly = value;
        loadClusterLabelsNew();
      }
    }
   }

  public boolean isLeafsOnly() {
    return _leafsOnly;
  }
  
  
  public void setMaxPrecision(boolean value) {
    _maxPrecision = value;
  }

  public boolean isMaxPrecision() {
    return _maxPrecision;
  }

  @Override
  public Clustering getModel() {
    return (Clustering)getModelViewerState().getOdmModel();
  } 

  /**
   * Formats both bounds at the current label precision and joins them with " : ".
   */
  private String formatLabelFromBoundaries(BigDecimal lower, BigDecimal upper) {
    double lowerBound = lower.doubleValue();
    double upperBound = upper.doubleValue();
    String minRange = "" + NumericFormat.format(lowerBound,true,_precisionLevelOfHistogramLabels);
    String maxRange = "" +NumericFormat.format(upperBound,true,_precisionLevelOfHistogramLabels);
    return minRange + " : " + maxRange;
  }

  public void setPrecisionLevelOfHistogramLabels(int precision) {
    _precisionLevelOfHistogramLabels = precision;
  }

  public int getPrecisionLevelOfHistogramLabels() {
    return _precisionLevelOfHistogramLabels;
  }

  /**
   * Placeholder table with one column and one row holding the "not enough clusters" message.
   */
  public static class EmptyClusterCompareTableModel extends SimpleBaseTableModel {

    public final static int _COLUMN_NAME = 0;

    public  EmptyClusterCompareTableModel() {
      // create  an empty table model with one row.
      String[] columnNames = {CompareClustersLrb .get("COMPARE_CLUSTERS_NOT_ENOUGH_ERROR")};
      String error=null;

      error = CompareClustersLrb .get("COMPARE_CLUSTERS_NOT_ENOUGH_CLUSTERS");
      
      setColumnIdentifiers(columnNames);    
      // _data is already set here because field initializers run before the constructor body, even
      // though it is declared below.
      _data.add(error);
     // Row count kept equal to the single message row.
     this.setRowCount(_data.size());
    }

    /**
     * Only column 0 holds data; other columns yield "" when assertions are off.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

      assert
        (columnIndex >= 0 && columnIndex < getColumnCount()): "column out of bounds!";
      assert
        (rowIndex >= 0 && rowIndex < getRowCount()): "row out of bounds!";

      String data = _data.get(rowIndex);
      String _stringData = null;
      switch (columnIndex) {
      case _COLUMN_NAME:
        _stringData = data;
        break;
      default:
        assert false : "Invalid option";
      }

      return (_stringData != null) ? _stringData : "";
    }

    private Vector<String > _data = new Vector<String >();
  }

  /**
   * Returns 0 for a null or empty map; otherwise the attribute count of the first selected
   * cluster, which must be a key in the map.
   */
  public int getTotalNumberOfModelAttributesNew() {
      return _clusterCountsMap == null || _clusterCountsMap.size() == 0?
        0:    _clusterCountsMap.get(getClusterLabel1()).getAttributeCount();
   }

  public List<String> getClusterLabels() {
    return _clusterLabels;
  }

  public int getDepthRadius() {
      return _depthRadius;
  }

  public void setClusterLabel1(String clusterLabel1) {
    this.clusterLabel1 = clusterLabel1;
  }

  public String getClusterLabel1() {
    return clusterLabel1;
  }

  public void setClusterLabel2(String clusterLabel2) {
    this.clusterLabel2 = clusterLabel2;
  }

  public String getClusterLabel2() {
    return clusterLabel2;
  }


  public Integer getClusterIdNew(String clusterName) {
    if (clusterName == null) // use default 
      return null;
    // A name not in the map throws NullPointerException.
    return _clusterCountsMap.get(clusterName).getId();
  }

  /**
   * Returns true when the given name is already a key, that is, when the label is taken.
   */
  public boolean isClusterLabelUniquieNew(String clusterId)  {
    return (null != _clusterCountsMap.get(clusterId));
  }

  
  /**
   * Builds "case when value = id then 'name' ... else TO_CHAR(value) end" covering every cluster,
   * with the new name on the row whose id matches the old name's row, and runs it against the
   * model.
   */
  public String renameClusterLabelNew (String newClusterName, String oldClusterName) throws Exception {
    // oldClusterName must be a key in the map, or the id comparison below throws.
    ClusteringDetailRowShort row = _clusterCountsMap.get(oldClusterName);

    StringBuilder sb = new StringBuilder("case ");        

    for (String label : _clusterCountsMap.keySet())  {
          ClusteringDetailRowShort current = _clusterCountsMap.get(label);
          StringBuilder sb2 = new StringBuilder();
          sb2.append(StringUtils.getReplacedString(alter_reverse_expression_cluster_id, "[CLUSTER_ID]",
                                                           current.getId().toString()));
          String str2Append = null;
          // Clusters are matched by id, not label, so only the renamed cluster's branch changes.
          if (row.getId().equals(current.getId())) {
             str2Append = StringUtils.getReplacedString(alter_reverse_expression_case_rename, "[NEW_NAME]",
                                                           escapeQuotes(newClusterName));           
          }
           else {
                str2Append = StringUtils.getReplacedString(alter_reverse_expression_case_keep_old, "[OLD_NAME]",
                                                    escapeQuotes(current.getClusterId()));   
            }
          sb2.append(str2Append);
          sb.append(sb2.toString());
    }
    sb.append(alter_reverse_expression_case_end);

     SQLHelper helper = new SQLHelper();
       // execute final statement
      try {
        helper.conn = ConnectionFolder.getConnection(context);
        helper.opstmt =
            (OraclePreparedStatement)helper.conn.prepareStatement(alter_reverse_expression_final);
        // The statement is abandoned after five seconds.
        helper.opstmt.setQueryTimeout(5);
        // Binds the model name qualified with its owner's user name.
        helper.opstmt.setStringAtName("MODEL_NAME",
                                      Model.getCombinedUserNameModelName(getUserName(),
                                                                         getModelName(),
                                                                         true));
        helper.opstmt.setStringAtName("CASE_STATEMENT", sb.toString());
        helper.rs = helper.opstmt.executeQuery();          
        // Local names change only after the statement succeeds; on failure the map and labels are
        // left as they were.
        row.setClusterId(newClusterName);
        reloadClusterLabelsNew(newClusterName, oldClusterName);        
      } catch (SQLException e) {
    //  "ORA-01031: insufficient privileges"
        if (e.getErrorCode()== 1031) {
           // The insufficient-privileges code is turned into a localized message; any other SQL
           // error is rethrown as is.
           throw new Exception(CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_NO_PRIVILEGE_MESG"));  
        }
         else throw e;
      } finally {
        // The helper is closed whether the statement succeeds or fails.
        helper.close();
      }
      return newClusterName;
  }

  /**
   * Doubles single quotes so the name can sit inside a SQL string literal; null stays null.
   */
  private static String escapeQuotes(String value) {
    return (value == null) ? null : value.replace("'", "''");
  }

  /**
   * @return the _clusterCountsMap
   */
  public Map<String,ClusteringDetailRowShort>  getClusterCountsMap() {
    // Returns the field itself, so changes made through it show up in the label list at the next
    // loadClusterLabelsNew.
    return _clusterCountsMap;
  }

}
