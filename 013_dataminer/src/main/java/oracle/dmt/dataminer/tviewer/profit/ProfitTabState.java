/*
 * Builds the profit view of classification test results. Per-quantile lift rows are read from each
 * result's lift table and padded to quantile 100. The rows are cached per target value and test
 * result name, and the partitioned cache is dropped when the selected partition changes. A table
 * model works out profit, ROI and best-profit quantile from the cost parameters held here, and a
 * graph model plots one profit curve per result plus a threshold line and a budget line. load must
 * run first; refreshProfitData and refreshCustomThresholdData reuse what it set up.
 */
package oracle.dmt.dataminer.tviewer.profit;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import oracle.bali.share.nls.StringUtils;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.mapping.clas.common.GetProfitResultsMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetLiftResultsQuery;
import oracle.dmt.dataminer.core.model.clas.common.ProfitInfo;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.BaseTestViewerState;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.workflow.dialog.test.TuneState;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;

/**
 * Represents the profit tab state
 */
public class ProfitTabState extends BaseTestViewerState {
  // key: target value, value: profit rows keyed by test result name
  private Map<String, Map<String, List<ProfitInfo>>> profitdata = new HashMap<String, Map<String, List<ProfitInfo>>>();
  // partition the cached partitioned profit rows were read for
  private String profitDataPartitionId;
  /**
   * Quantile at which table cells are evaluated; it is used directly as an index into each cached
   * row list. A value of 0 makes the load methods pick the result and quantile with the highest
   * maximum profit.
   */
  private int selectedQuantileValue = 20;
  /**
   * Recomputed from budget, startup cost, population and incremental cost on every load; the
   * budget line is drawn at this x position.
   */
  private int selectedBudgetQuantileValue = 0;
  private double customThresholdValue;
  /**
   * Replaced on every load, so it is null until load has run; all column-index getters below
   * delegate to it.
   */
  private ProfitTableModel profitTableModel;
  /**
   * Created once and reused; loadProfitGraph clears and refills it each time.
   */
  private DefaultGraphDataModel profitGraphModel = new DefaultGraphDataModel(null, 61, null, null, null);
  /**
   * Column of the graph data array that holds the threshold line, so refreshCustomThresholdData
   * can rewrite just that series.
   */
  private int thresholdSeries;
  /**
   * Lowest and highest profit over all plotted points, kept so the threshold and budget lines, and
   * the y axis, span the whole curve range.
   */
  private double minCumProfit;
  private double maxCumProfit;
  /**
   * Profit parameters read live by the table model: PROFIT and ROI cells change as soon as these
   * are set, but maximum-profit columns change only when a load rebuilds the model.
   */
  private double startupCost = 1.0;
  private double incRevenue = 1.0;
  private double incCost = 1.0;
  private double population = 100;
  private double budget = 1;
  /**
   * Largest row-list length over the plotted results; it sizes the graph array and the x axis.
   */
  private int maxQuantileCount = 0;

  /**
   * Create the profit tab state object
   *
   * @param parentState the TestViewer state 
   */
  public ProfitTabState(SharedTestEditorState parentState) {
    super(parentState);
    // Target values start empty and are collected from the test results in load.
    this.targetValues = new ArrayList<String>();
  }
  /**
   * Column-index getters that forward to the current table model, so they are valid only after
   * load; the tune model renumbers columns, so callers must not cache these.
   */
  public int getRESULT_NAME() {
    return profitTableModel.getRESULT_NAME();
  }

  /**
   * The cast succeeds only when a TuneState was present at the last load and a
   * ProfitTuneTableModel was built.
   */
  public int getTUNE() {
     return ((ProfitTuneTableModel) profitTableModel).getTUNE();
  }

  public int getPROFIT() {
    return profitTableModel.getPROFIT();
  }

  public int getROI() {
    return profitTableModel.getROI();
  }

  public int getPERCENTAGE_RECORDS_CUMULATIVE() {
    return profitTableModel.getPERCENTAGE_RECORDS_CUMULATIVE();
  }

  public int getTARGET_DENSITY_CUMULATIVE() {
    return profitTableModel.getTARGET_DENSITY_CUMULATIVE();
  }

  public int getMAX_PROFIT() {
    return profitTableModel.getMAX_PROFIT();
  }

  public int getMAX_PROFIT_POPULATION() {
    return profitTableModel.getMAX_PROFIT_POPULATION();
  }

  public int getALGORITHM() {
    return profitTableModel.getALGORITHM();
  }
  /**
   * BUILD_ROWS and TEST_ROWS stay -1 when the model has no such columns, which matches no real
   * column index.
   */
  public int getBUILD_ROWS() {
    return profitTableModel.getBUILD_ROWS();
  }
  public int getTEST_ROWS() {
      return profitTableModel.getTEST_ROWS();
  }
  
  public int getCREATION_DATE() {
    return profitTableModel.getCREATION_DATE();
  }

  /**
   * Load Profit information
   *
   * @param compareMode the compare mode
   * @throws ODMrDAOException if we can't load 
   */
  public void load(CompareMode compareMode) throws ODMrDAOException {
    // Partitioned mode reads target values, lift tables and row counts for the parent's selected
    // partition.
    final boolean isPartitioned = CompareMode.isPartitioned(compareMode);
    
    // Cleared first so repeated loads do not pile up stale target values.
    this.targetValues.clear();
    this.testResults = parentState.getTestResults();

    // Builds the union of all results' target values in first-seen order, with duplicates skipped
    // by the contains check.
    for (TestResult testResult : this.testResults) {
      for (String targetValue : ((ClassTestResult) testResult).getTargetValues(isPartitioned)) {
        if (!this.targetValues.contains(targetValue)) {
          this.targetValues.add(targetValue);
        }
      }
    }
    
    String targetValue = null;
    if (isPartitioned) {
      // The default target comes only from the first test result, so at least one test result is
      // needed here.
      targetValue = ((ClassTestResult) this.testResults.get(0)).getLeastTargetValue(true, parentState.getSelectedPartition());
    }
    else {
      targetValue = (((ClassTestResult) this.testResults.get(0))).getLeastTargetValue(false, null);
    }

    // If the targetValue is not a valid existing target value, select the first one
    if ((targetValue == null) || (!this.targetValues.contains(targetValue)))
      targetValue = this.targetValues.get(0);

    // The selected target must be set before loading, because the profit cache and the graph both
    // look up rows under it.
    setSelectedTargetValue(targetValue);
    loadProfitData(compareMode);
    loadProfitGraph();
  }

  /**
   * Keeps the current target and reuses cached rows, but rebuilds the table model and graph, so
   * maximum profits are recomputed with the current cost settings.
   */
  public void refreshProfitData(CompareMode compareMode) throws ODMrDAOException {
    loadProfitData(compareMode);
    loadProfitGraph();
  }

  // Populates the Profit table with profit values for each test result.
  // Code first checks if the profit for the selected target value and test result is loaded. If it is we
  // don't load again, otherwise we read it from the lift result table and put that
  // information in profitdata appropriately.

  private void loadProfitData(CompareMode compareMode)
    throws ODMrDAOException {
    // The two paths differ in how rows are cached and queried; both leave the same state behind: a
    // new table model, the budget quantile and, if needed, an auto-selected quantile.
    if(CompareMode.isPartitioned(compareMode)) {
      loadProfitDataPartitioned(compareMode);
    }
    else {
      loadProfitDataNonPartitioned(compareMode);
    }
   
  }

  private void loadProfitDataNonPartitioned(CompareMode compareMode)
    throws ODMrDAOException {

    // TreeMap orders test result names alphabetically, and the table model numbers its rows in
    // this key order, not in testResults order.
    Map mapTargetValueToProfit = new TreeMap();
    for (TestResult testResult : this.testResults) {
  
      // get the name of the table where the profit of the test result will be retrieved
      String profitTable = ((ClassTestResult)testResult).geLiftResultTable(getSelectedTargetValue(),false);
      if (profitTable == null)
        // profit result does not include this target value
        continue;
      
      // toString is the cache key, the table row key and the graph label for the result.
      String testResultName = testResult.toString();
      
      List<ProfitInfo> profitA = null;
      Map<String, List<ProfitInfo>> profitResultsByTestResult =  
        this.profitdata.get(getSelectedTargetValue());
      
      // The inner map is created on demand, so results without a lift table for this target leave
      // no entry.
      if (profitResultsByTestResult == null) {
        profitResultsByTestResult = new HashMap<String, List<ProfitInfo>>();
        this.profitdata.put(getSelectedTargetValue(), profitResultsByTestResult);
      }
      //
      // Calculate and fill the profit array the first time
      //
      profitA = profitResultsByTestResult.get(testResultName);
      // The database is queried only on a cache miss; a cached list is shared with later table
      // models.
      if (profitA == null) {
        GetProfitResultsMapper profitResultMapper = new GetProfitResultsMapper(testResult.getMiningAlgorithm(),
            testResult.getCreationTime());
        GetLiftResultsQuery liftResultsQuery = new GetLiftResultsQuery(this.connManager.getDbVersion(), (SqlMapper) profitResultMapper, compareMode, profitTable);
        profitA = this.dao.readItems((Query) liftResultsQuery);
        
        // Add values for the remaining quantiles up to 100 to ensure we have a complete set
        ProfitInfo lastProfitInfo = profitA.get(profitA.size() - 1);
        // The query must return at least one row. If the last returned quantile is 10, the loop
        // adds copies of that row for quantiles 11 through 100, so the curve stays flat at its
        // final value.
        int lastQuantile = lastProfitInfo.getQuantile();
        for (int i = lastQuantile; i < 100;) {
          i++;
          ProfitInfo pi = new ProfitInfo(lastProfitInfo);
          pi.setQuantile(i);
          profitA.add(pi);
        }
       
        // Add a row of zeroes to start from 0
        profitA.add(0, new ProfitInfo());
        
        // After the leading zero row is inserted, a query returning quantiles 1..n in order yields
        // a list of 101 entries where index i holds quantile i; getValueAt relies on that.
        profitResultsByTestResult.put(testResultName, profitA);
      }
      mapTargetValueToProfit.put(testResultName, profitResultsByTestResult.get(testResultName));
    }
    
    // The table model depends on the TUNE_STATE context property. The budget step after it turns
    // spare budget into a percent of population: budget 51, startup 1, population 100, cost 1
    // gives 100*50/100 = 50. It is clamped to 1..100 and truncated, so the defaults give 1.
    TuneState tuneState = (TuneState)this.context.getProperty("TUNE_STATE");
    if (tuneState == null)
      this.profitTableModel = new ProfitTableModel(mapTargetValueToProfit,false);
    else
      this.profitTableModel = new ProfitTuneTableModel(tuneState, mapTargetValueToProfit,false);

    // Calculate the new quantile for the budgetlevel
    setSelectedBudgetQuantileValue((int) (Math.min(100, Math.max(1, 100 * (getBudget() - getStartupCost()) / (getPopulation() * getIncCost())))));
    
    // Quantile 0 asks for an automatic choice of the best result and its best quantile.
    if (getSelectedQuantileValue() == 0) {
      double maxprofit = 0.0D;
      int maxrow = 0;
      // maxprofit starts at 0, so if no result has a positive maximum, row 0 is selected; on ties
      // the earlier row wins because the comparison is strict.
      for (int row = 0; row < mapTargetValueToProfit.size(); row++) {
        double maxprofitQ = ((Double) this.profitTableModel.getValueAt(row,getMAX_PROFIT())).doubleValue();
        if (maxprofit < maxprofitQ) {
          maxprofit = maxprofitQ;
          maxrow = row;
        }
      }
      setSelectedTestResult((String) this.profitTableModel.getValueAt(maxrow,getRESULT_NAME()));
      Integer objMaxprofitpop = (Integer) this.profitTableModel.getValueAt(maxrow,getMAX_PROFIT_POPULATION());
      // The chosen quantile is the one findMaxProfit recorded for that row.
      setSelectedQuantileValue(objMaxprofitpop.intValue());
    }
  }

  private void loadProfitDataPartitioned(CompareMode compareMode)
      throws ODMrDAOException {

  Map mapTargetValueToProfit = new TreeMap();
  
  // The partition id is read once and used for cache checks, row counts and the query filter.
  String selectedPartitionId = this.parentState.getSelectedPartition();
  // Cached rows belong to one partition, so they are dropped when the partition changes.
  if (profitDataPartitionId == null ? selectedPartitionId != null : !profitDataPartitionId.equals(selectedPartitionId)) {
    this.profitdata.clear();
    profitDataPartitionId = selectedPartitionId;
  }
  // Build row counts are keyed by getName, while the cache and table rows use toString.
  Map buildRowsCountMap = this.parentState.getBuildRowsCount(selectedPartitionId,CompareMode.isPartitioned(compareMode));
  for (TestResult testResult : this.testResults) {
    
    ClassTestResult classTestResult = null;
    // Results that are not ClassTestResult are skipped, since lift tables and row counts come from
    // that type.
    if (testResult instanceof ClassTestResult)
      classTestResult = (ClassTestResult) testResult;
    
    if (classTestResult == null)
      continue;
    
    // Test rows for the selected partition are passed to the mapper so each row can report them.
    Integer testRows = classTestResult.getTestRows(true, selectedPartitionId);

    // get the name of the table where the profit of the test result will be retrieved
    String profitTable = classTestResult.geLiftResultTable(getSelectedTargetValue(),true);
    if (profitTable == null)
      // profit result does not include this target value
      continue;
    
    String testResultName = testResult.toString();
    
    List<ProfitInfo> profitA = null;
    Map<String, List<ProfitInfo>> profitResultsByTestResult =  
      this.profitdata.get(getSelectedTargetValue());
    
    if (profitResultsByTestResult == null) {
      profitResultsByTestResult = new HashMap<String, List<ProfitInfo>>();
      this.profitdata.put(getSelectedTargetValue(), profitResultsByTestResult);
    }

    //
    // Calculate and fill the profit array the first time
    //
    profitA = profitResultsByTestResult.get(testResultName);
    if (profitA == null) {
      // The count can be null when the map has no entry for this result.
      Integer nBuildRows = (Integer) buildRowsCountMap.get(testResult.getName());
      GetProfitResultsMapper profitResultMapper = new GetProfitResultsMapper(testResult.getMiningAlgorithm(),
          testResult.getCreationTime(), nBuildRows, testRows);
      GetLiftResultsQuery liftResultsQuery = new GetLiftResultsQuery(this.connManager.getDbVersion(), (SqlMapper) profitResultMapper, compareMode, profitTable);
      // Limits the lift rows to the selected partition, matching the cache invalidation above.
      liftResultsQuery.setPartitionId(selectedPartitionId);
      profitA = this.dao.readItems((Query) liftResultsQuery);

      // Add values for the remaining quantiles up to 100 to ensure we have a complete set
      ProfitInfo lastProfitInfo = null;
      lastProfitInfo = profitA.get(profitA.size()-1);

      int lastQuantile = lastProfitInfo.getQuantile();
      for (int i = lastQuantile; i < 100;) {
        i++;
        ProfitInfo pi = null;
        if (lastProfitInfo != null)
          pi = new ProfitInfo(lastProfitInfo);
        else 
          pi = new ProfitInfo(i,0.0d,0.0d,0.0d,0.0d,0.0d,null,null);
        pi.setQuantile(i);
        profitA.add(pi);
      }
       
      // Add a row of zeroes to start from 0
      profitA.add(0, new ProfitInfo(0,0.0d,0.0d,0.0d,0.0d,0.0d,null,null));
      
      // Same padded layout as the non-partitioned path: a zero row first, then quantiles up to
      // 100.
      profitResultsByTestResult.put(testResultName, profitA);
    }
    mapTargetValueToProfit.put(testResultName, profitResultsByTestResult.get(testResultName));
  }
  
  // Without tuning, the partitioned model adds build-row and test-row columns; the tune model is
  // given false and gets no such columns.
  TuneState tuneState = (TuneState)this.context.getProperty("TUNE_STATE");
  if (tuneState == null)
    this.profitTableModel = new ProfitTableModel(mapTargetValueToProfit,true);
  else
    this.profitTableModel = new ProfitTuneTableModel(tuneState, mapTargetValueToProfit,false);

  // Calculate the new quantile for the budgetlevel
  setSelectedBudgetQuantileValue((int) (Math.min(100, Math.max(1, 100 * (getBudget() - getStartupCost()) / (getPopulation() * getIncCost())))));
  
  // Same automatic choice of best result and quantile as in the non-partitioned path.
  if (getSelectedQuantileValue() == 0) {
    double maxprofit = 0.0D;
    int maxrow = 0;
    for (int row = 0; row < mapTargetValueToProfit.size(); row++) {
      double maxprofitQ = ((Double) this.profitTableModel.getValueAt(row,getMAX_PROFIT())).doubleValue();
      if (maxprofit < maxprofitQ) {
        maxprofit = maxprofitQ;
        maxrow = row;
      }
    }
    setSelectedTestResult((String) this.profitTableModel.getValueAt(maxrow,getRESULT_NAME()));
    Integer objMaxprofitpop = (Integer) this.profitTableModel.getValueAt(maxrow,getMAX_PROFIT_POPULATION());
    setSelectedQuantileValue(objMaxprofitpop.intValue());
  }
}


  /**
   * Reads rows for the selected target from the cache that loadProfitData filled, so it must run
   * after that method.
   */
  private void loadProfitGraph() {
    Map<String, List<ProfitInfo>> profitResultsByTestResult =  
      this.profitdata.get(getSelectedTargetValue());
    
    this.profitGraphModel.clear();
    this.maxQuantileCount = 0;
    // Both bounds start at minus the startup cost, so the vertical lines always reach at least
    // that value.
    this.maxCumProfit = -1*getStartupCost();
    this.minCumProfit = -1*getStartupCost();

    List<Color> colorV = new ArrayList<Color>();
    // The two extra series are the threshold line and the budget line, placed after all result
    // curves.
    int liftSeriesCount = 0, thresholdSeriesCount = 2;
    int totalSeriesCount = 0;
    
    // The first pass only counts plottable results and finds the longest list, so the data array
    // can be sized before filling.
    for (TestResult testResult : this.testResults) {

      List<ProfitInfo> profitInfoByResult = profitResultsByTestResult.get(testResult.toString());
      if (profitInfoByResult == null)
        continue;
      
      int quantileCount = profitInfoByResult.size();
      if (this.maxQuantileCount < quantileCount)
        this.maxQuantileCount = quantileCount;
      liftSeriesCount++;
    }
    totalSeriesCount = liftSeriesCount + thresholdSeriesCount;
    // Each series owns one column, and its rows alternate x and y; with 101 points that is 202
    // rows. The two line series use only their first four rows.
    Object[][] gPoints_c = new Object[this.maxQuantileCount * 2][totalSeriesCount];
    Object[] rowLabels_c = new Object[totalSeriesCount];
    Object[] rowMarkerShapes_c = new Object[totalSeriesCount];
    // Fill the input array
    int pos1 = 0, pos2 = 0;
    int j = 0;
    // The loop below moves the selected quantile to compute each point, so the user's choice is
    // saved and restored afterwards.
    int saveSelectedQuantileValue = getSelectedQuantileValue();
    for (TestResult testResult : this.testResults) {

      List<ProfitInfo> profitInfoByResult = profitResultsByTestResult.get(testResult.toString());
      if (profitInfoByResult == null)
        continue;

      int quantileCount = profitInfoByResult.size(); // number of points
      pos2 = 0;
      // x is the list index. Setting the selected quantile to i makes the table model evaluate
      // PROFIT at that index for row j.
      for (int i = 0; i < quantileCount; i++) {
        gPoints_c[pos2++][j] = Double.valueOf(i);
        setSelectedQuantileValue(i);
        // Row j of the table model supplies both this curve and its label, so each curve matches
        // its name even though j follows testResults order.
        Double cumProfit = (Double) this.profitTableModel.getValueAt(j,getPROFIT());
        gPoints_c[pos2++][j] = cumProfit;
        if (cumProfit.doubleValue() > this.maxCumProfit) {
          this.maxCumProfit = cumProfit.doubleValue();
        }
        if (cumProfit.doubleValue() < this.minCumProfit) {
          this.minCumProfit = cumProfit.doubleValue();
        }
      }

      String resultprofitName = (String) this.profitTableModel.getValueAt(j,getRESULT_NAME());

      rowLabels_c[j] = "Profit: " + resultprofitName;
      rowMarkerShapes_c[j] = 0;
      // The color is looked up by the same name used for the label, so each result keeps its color
      // across tabs.
      colorV.add(parentState.getTestResultGraphColor(resultprofitName));
      j++;
    } // for (TestResult testResult : testResults)
    
    // Must be restored before the threshold line, which is drawn at the selected quantile.
    setSelectedQuantileValue(saveSelectedQuantileValue);
    // Add the threshold line at the selected quantile
    pos2 = 0;
    // The threshold is a vertical segment from the lowest to the highest profit at the selected
    // quantile, written as two x,y points.
    Double xValue = Double.valueOf(this.getSelectedQuantileValue());
    
    Double xValueEnd = Double.valueOf(this.getSelectedQuantileValue());

    Double gainThresholdValue = this.minCumProfit;
    Double gainThresholdValueEnd = this.maxCumProfit;
    gPoints_c[pos2++][j] = xValue;
    gPoints_c[pos2++][j] = gainThresholdValue;
    gPoints_c[pos2++][j] = xValueEnd;
    gPoints_c[pos2++][j] = gainThresholdValueEnd;
    rowLabels_c[j] = TestViewerLrb.get("PROFIT_GRAPH_DATA_THRESHOLD");
    rowMarkerShapes_c[j] = 0;
    // Stored so refreshCustomThresholdData can move this line without rebuilding the graph.
    this.thresholdSeries = j++;
    // Add the budget line
    pos2 = 0;
    // The budget line uses the quantile computed during loading and spans the same profit range.
    double Popul = this.getSelectedBudgetQuantileValue();

    Double xValuePop = Double.valueOf(Popul);
    Double xValueEndPop = Double.valueOf(Popul);

    Double gainLevelPop = this.minCumProfit;
    Double gainLevelEndPop = this.maxCumProfit;
    gPoints_c[pos2++][j] = xValuePop;
    gPoints_c[pos2++][j] = gainLevelPop;
    gPoints_c[pos2++][j] = xValueEndPop;
    gPoints_c[pos2++][j] = gainLevelEndPop;

    // Add just one line
    rowLabels_c[j] = TestViewerLrb.get("PROFIT_GRAPH_DATA_BUDGET");
    rowMarkerShapes_c[j] = 0;
 
    this.profitGraphModel.addRowLabels(rowLabels_c);
    this.profitGraphModel.addRowMarkerShapes(rowMarkerShapes_c);
    this.profitGraphModel.addGraphData(gPoints_c);
    this.profitGraphModel.setLegendVisible(true);
    // The legend starts after the result curves and covers only the threshold and budget series.
    this.profitGraphModel.setLegendSeriesStart(liftSeriesCount);
    this.profitGraphModel.setLegendSeriesCount(2);
    // One blank label per data row, so no text is drawn along the x axis.
    Object[] columnLabels_c = new Object[this.maxQuantileCount * 2];
    for (int i = 0; i < columnLabels_c.length; i++)
      columnLabels_c[i] = "";

    this.profitGraphModel.addColumnLabels(columnLabels_c);
    // Colors follow series order: results first, then threshold, then budget.
    colorV.add(SharedTestEditorState.PROFIT_POPULATION_LINE);
    colorV.add(SharedTestEditorState.PROFIT_BUDGET_LINE);
    this.profitGraphModel.addRowColors(colorV.toArray(new Color[colorV.size()]));
    String gainLabel_title = TestViewerLrb.get("Y_PROFIT");
    String popuDensityLabel_title = TestViewerLrb.get("X_POPULATION");

    // X axis ends at the last index; with 101 points it runs to 100.
    this.profitGraphModel.setX1(popuDensityLabel_title,maxQuantileCount - 1);
    this.profitGraphModel.setY1(gainLabel_title,minCumProfit,maxCumProfit);

  }

  /**
   * Moves only the threshold line to the current selected quantile, reusing the bounds from the
   * last loadProfitGraph, and then makes the table re-read its cells at that quantile. The budget
   * line is not changed here.
   */
  public void refreshCustomThresholdData() {
    // The existing array is edited in place and added back, so all result curves and the budget
    // line keep their values.
    Object[][] gPoints = this.profitGraphModel.getGraphData();
    this.profitGraphModel.clearGraphData();
    int pos1 = 0;
    Double xValue = Double.valueOf(this.getSelectedQuantileValue());

    Double xValueEnd = Double.valueOf(this.getSelectedQuantileValue());

    Double gainThresholdValue = this.minCumProfit;
    Double gainThresholdValueEnd = this.maxCumProfit;
    // The four cells are x, y, x, y for the bottom and top of the vertical line.
    gPoints[pos1++][this.thresholdSeries] = xValue;
    gPoints[pos1++][this.thresholdSeries] = gainThresholdValue;
    gPoints[pos1++][this.thresholdSeries] = xValueEnd;
    gPoints[pos1++][this.thresholdSeries] = gainThresholdValueEnd;
    this.profitGraphModel.addGraphData(gPoints);
    // Table cells depend on the selected quantile, so listeners must re-read them.
    this.profitTableModel.fireTableDataChanged();
  }

  /**
   * Returns null when nothing was loaded for the selected target.
   */
  public Map<String, List<ProfitInfo>> getProfitData() {
    return this.profitdata.get(getSelectedTargetValue());
  }
  
  public ProfitTableModel getProfitTableModel() {
    return this.profitTableModel;
  }

  public DefaultGraphDataModel getProfitGraphModel() {
    return this.profitGraphModel;
  }

  /**
   * Matches by toString, the same key used for table rows, and returns null if no result matches.
   */
  public TestResult getSelectedTestResultObj() {

    for (TestResult testResult : this.testResults) {
      if (testResult.toString().equals(getSelectedTestResult()))
        return testResult;
    }
    return null;
  }

  /**
   * Changing this changes every PROFIT, ROI and per-quantile cell on the next read; the graph
   * threshold moves only through refreshCustomThresholdData or a reload.
   */
  public void setSelectedQuantileValue(int selectedQuantileValue) {
    this.selectedQuantileValue = selectedQuantileValue;
  }

  public int getSelectedQuantileValue() {
    return this.selectedQuantileValue;
  }

  public void setCustomThresholdValue(double customThresholdValue) {
    this.customThresholdValue = customThresholdValue;
  }

  public double getCustomThresholdValue() {
    return this.customThresholdValue;
  }

  /**
   * None of these setters recompute anything. Live cells use the new value right away; cached
   * maximum profits need refreshProfitData.
   */
  public void setStartupCost(double startupCost) {
    this.startupCost = startupCost;
  }

  public double getStartupCost() {
    return this.startupCost;
  }

  public void setIncRevenue(double incRevenue) {
    this.incRevenue = incRevenue;
  }

  public double getIncRevenue() {
    return this.incRevenue;
  }

  public void setIncCost(double incCost) {
    this.incCost = incCost;
  }

  public double getIncCost() {
    return this.incCost;
  }

  public void setPopulation(double population) {
    this.population = population;
  }

  public double getPopulation() {
    return this.population;
  }
    
  public void setBudget(double budget) {
    this.budget = budget;
  }

  public double getBudget() {
    return this.budget;
  }
  
  /**
   * Set by the load methods from the budget formula; the graph reads it when drawn.
   */
  public void setSelectedBudgetQuantileValue(int selectedBudgetQuantileValue) {
    this.selectedBudgetQuantileValue = selectedBudgetQuantileValue;
  }

  public int getSelectedBudgetQuantileValue() {
    return this.selectedBudgetQuantileValue;
  }
    
  public int getMaxQuantileCnt() {
    return this.maxQuantileCount;
  }


  /**
   * Table model with one row per test result, in the key order of the map it is given.
   * Per-quantile columns are computed at the outer selectedQuantileValue each time a cell is read.
   * Maximum profit and its quantile are computed once in the constructor.
   */
  public class ProfitTableModel extends SimpleBaseTableModel {
    /**
     * Per-result best profit and the quantile where it first occurs.
     */
    private class ProfitDetail {
        double _maxProfit;
        int _maxProfitQuantile;
        
        public ProfitDetail(double maxProfit,int maxProfitQuantile) {
            _maxProfit = maxProfit;
            _maxProfitQuantile = maxProfitQuantile;
        }
    }
    
    /**
     * Field initializers run in order, giving indices 0 through 7 and leaving _start at 8 for
     * updateColumnIndices.
     */
    private int _start = 0;
    private int RESULT_NAME = _start++;
    private int PROFIT = _start++;
    private int ROI = _start++;
    private int PERCENTAGE_RECORDS_CUMULATIVE = _start++;
    private int TARGET_DENSITY_CUMULATIVE = _start++;
    private int MAX_PROFIT = _start++;
    private int MAX_PROFIT_POPULATION = _start++;
    private int ALGORITHM = _start++;
    /**
     * Optional columns start at -1, meaning absent, until updateColumnIndices assigns them.
     */
    private int BUILD_ROWS = -1;
    private int TEST_ROWS = -1;
    private int CREATION_DATE = -1;

    protected int getRESULT_NAME()  {
      return RESULT_NAME;
    }

    protected int getPROFIT() {
      return PROFIT;
    }

    protected int getROI() {
      return ROI;
    }

    protected int getPERCENTAGE_RECORDS_CUMULATIVE() {
      return PERCENTAGE_RECORDS_CUMULATIVE;
    }

    protected int getTARGET_DENSITY_CUMULATIVE() {
      return TARGET_DENSITY_CUMULATIVE;
    }

    protected int getMAX_PROFIT() {
      return MAX_PROFIT;
    }

    protected int getMAX_PROFIT_POPULATION() {
      return MAX_PROFIT_POPULATION;
    }

    protected int getALGORITHM() {
      return ALGORITHM;
    }
    protected int getBUILD_ROWS() {
      return BUILD_ROWS;
    }
    protected int getTEST_ROWS() {
        return TEST_ROWS;
    }
    protected int getCREATION_DATE() {
      return CREATION_DATE;
    }

    /**
     * The order of the names must match the index fields, because getColumnName and getValueAt
     * share one numbering.
     */
    protected Vector<String> _colNames;
    protected Map<String, List<ProfitInfo>> _profitData;
    protected Map<String, ProfitDetail> _maxprofit;
    /**
     * With no data the model shows a single row; findMaxProfit is skipped because there is nothing
     * to scan.
     */
    public ProfitTableModel() {
      this(null, false);
    }
    /**
     * Partitioned tables get 11 names, including build and test rows before the creation date;
     * others get 9.
     */
    protected void createColumns(boolean isPartitioned) {
      if(isPartitioned) {
        _colNames = new Vector<String>();
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("RESULT_NAME"))); // Test result name
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("PROFIT")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("ROI")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("PERCENTAGE_RECORDS_CUMULATIVE")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("TARGET_DENSITY_CUMULATIVE")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("MAX_PROFIT")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("MAX_PROFIT_POPULATION")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("ALGORITHM")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("BUILD_ROWS")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("TEST_ROWS")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("CREATION_DATE")));

      }
      else {
        _colNames = new Vector<String>();
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("RESULT_NAME")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("PROFIT")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("ROI")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("PERCENTAGE_RECORDS_CUMULATIVE")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("TARGET_DENSITY_CUMULATIVE")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("MAX_PROFIT")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("MAX_PROFIT_POPULATION")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("ALGORITHM")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("CREATION_DATE")));
      }
    }
    
    /**
     * Called after the field initializers, so _start is 8. Partitioned gives BUILD_ROWS 8,
     * TEST_ROWS 9, CREATION_DATE 10; otherwise CREATION_DATE is 8.
     */
    protected void updateColumnIndices(boolean isPartitioned) {
      if(isPartitioned) {
        BUILD_ROWS = _start++;
        TEST_ROWS = _start++;
      }
      CREATION_DATE = _start++;

    }
    

    /**
     * updateColumnIndices is a virtual call here, so a subclass override replaces it while this
     * constructor runs.
     */
    public ProfitTableModel(Map<String, List<ProfitInfo>> profitData, boolean isPartitioned) {
      createColumns(isPartitioned);
    
      updateColumnIndices(isPartitioned);
      setColumnIdentifiers(_colNames);
      
      _profitData = profitData;
      if (_profitData != null) {
        _maxprofit = new HashMap<String, ProfitDetail>();
        findMaxProfit();
        // One table row per map entry.
        setRowCount(_profitData.size());
      } else
        setRowCount(1);

      setColumnCount(_colNames.size());
    }

    public String getColumnName(int columnIndex) {
      return _colNames.get(columnIndex);
    }

    /**
     * For each result, scans quantiles from index 1 and keeps the highest profit under the current
     * cost settings, with the same formula getValueAt uses for PROFIT.
     */
    public void findMaxProfit() {
      Object[] models = _profitData.keySet().toArray();
      for (int j = 0; j < models.length; j++) {
        double maxprofit = Double.NEGATIVE_INFINITY;
        // Quantile 1 is the fallback when the list has no entry past the zero row.
        int maxprofitPos = 1;
        List profitInfoList = (List) _profitData.get(models[j]);
        int quantileCount = profitInfoList.size();
        // The last entry holds the cumulative target and non-target totals over the whole test
        // set, which scale each count to the population.
        double totalScore = ((ProfitInfo) profitInfoList.get(quantileCount - 1)).getTargetCum()
            + ((ProfitInfo) profitInfoList.get(quantileCount - 1)).getNonTargetCum();

        // Starts at 1 so the zero row never counts as the best quantile.
        for (int i = 1; i < quantileCount; i++) {
          double targetCum = ((ProfitInfo) profitInfoList.get(i)).getTargetCum();
          double nonTargetCum = ((ProfitInfo) profitInfoList.get(i)).getNonTargetCum();
          double profitValue = -1 * getStartupCost() + (getIncRevenue() * targetCum - getIncCost()
              * (targetCum + nonTargetCum)) * getPopulation() / totalScore;
          // Strict comparison keeps the earliest quantile on ties, so the padded copies after the
          // last real quantile never move the maximum.
          if (maxprofit < profitValue) {
            maxprofit = profitValue;
            maxprofitPos = ((ProfitInfo) profitInfoList.get(i)).getQuantile();
          }
        }
        this._maxprofit.put((String) models[j], new ProfitDetail(maxprofit,maxprofitPos));
      }
    }

    /**
     * The row number indexes the map's key array, and the column is matched against the getters,
     * which a subclass may override. Every call reads the last entry and the entry at the selected
     * quantile before checking the column.
     */
    public Object getValueAt(int row, int column) {
      Object[] models = _profitData.keySet().toArray();
      List profitInfoByResult = (List) _profitData.get(models[row]);
      String resultname = (String) models[row];
      // Uses the outer state's quantile as a list index, so it must lie within 0..size-1.
      int pos = ProfitTabState.this.selectedQuantileValue;

      int quantileCount = profitInfoByResult.size();
      double totalScore = ((ProfitInfo) profitInfoByResult.get(quantileCount - 1)).getTargetCum()
          + ((ProfitInfo) profitInfoByResult.get(quantileCount - 1)).getNonTargetCum();
      double targetCum = ((ProfitInfo) profitInfoByResult.get(pos)).getTargetCum();
      double nonTargetCum = ((ProfitInfo) profitInfoByResult.get(pos)).getNonTargetCum();

      if (column == getRESULT_NAME())
        return resultname;
      // Example: startup 1, revenue 3, cost 1, population 100, totals 30+70=100, and at the
      // quantile 20 targets and 10 non-targets. That gives -1 + (60 - 30)*100/100 = 29. A zero
      // total gives 0.
      if (column == getPROFIT())
        return (totalScore == 0.0D ? Double.valueOf(0.0D)
            : Double.valueOf(-1 * getStartupCost() + (getIncRevenue() * targetCum - getIncCost()
                * (targetCum + nonTargetCum)) * getPopulation() / totalScore));
      // Same example: (60 - 30)/30*100 = 100 percent ROI. A zero cost base gives 0 instead of
      // dividing.
      if (column == getROI())
        return ((getIncCost() * (targetCum + nonTargetCum) == 0.0D) ? Double.valueOf(0.0D)
            : Double.valueOf((getIncRevenue() * targetCum - getIncCost() * (targetCum + nonTargetCum))
                / (getIncCost() * (targetCum + nonTargetCum)) * 100));
      if (column == getPERCENTAGE_RECORDS_CUMULATIVE())
        return ((ProfitInfo) profitInfoByResult.get(pos)).getPercentRecordsCum();
      if (column == getTARGET_DENSITY_CUMULATIVE())
        return ((ProfitInfo) profitInfoByResult.get(pos)).getTargetDensityCum();
      // Cached at construction, so it ignores cost changes made after the model was built.
      if (column == getMAX_PROFIT())
        return this._maxprofit.get(resultname)._maxProfit;
      if (column == getMAX_PROFIT_POPULATION())
        return this._maxprofit.get(resultname)._maxProfitQuantile;
      if (column == getALGORITHM())
        return ((ProfitInfo) profitInfoByResult.get(pos)).getAlgorithm();
      if (column == getCREATION_DATE()) {
        return ((ProfitInfo) profitInfoByResult.get(pos)).getCreationDate();
      }
      if (column == getBUILD_ROWS()) {
        return ((ProfitInfo) profitInfoByResult.get(pos)).getBuildRows();
      }
      if (column == getTEST_ROWS()) {
        return ((ProfitInfo) profitInfoByResult.get(pos)).getTestRows();
      }


      // Reached for any column the getters do not match.
      return "Undefined";
    }
  }

    /**
     * Tuning variant that inserts a TUNE column at index 1 and shifts the other columns by one.
     * The inherited calculations still apply because the parent resolves columns through the
     * overridden getters.
     */
    public class ProfitTuneTableModel extends ProfitTableModel {
      /**
       * These initializers run after the parent constructor has finished, so anything set on them
       * during that call would be overwritten; their final indices are set in this constructor's
       * body.
       */
      private int _start = 0;
      private int RESULT_NAME = _start++;
      private int TUNE = _start++;
      private int PROFIT = _start++;
      private int ROI = _start++;
      private int PERCENTAGE_RECORDS_CUMULATIVE = _start++;
      private int TARGET_DENSITY_CUMULATIVE = _start++;
      private int MAX_PROFIT = _start++;
      private int MAX_PROFIT_POPULATION = _start++;
      private int ALGORITHM = _start++;
      private int BUILD_ROWS = -1;
      private int TEST_ROWS = -1;
      private int CREATION_DATE = -1;
      
      /**
       * The overrides make the parent's getValueAt and the outer state's getters use this
       * numbering.
       */
      @Override
      protected int getRESULT_NAME()  {
        return RESULT_NAME;
      }
      
      protected int getTUNE()  {
        return TUNE;
      }

      @Override
      protected int getPROFIT() {
        return PROFIT;
      }

      @Override
      protected int getROI() {
        return ROI;
      }

      @Override
      protected int getPERCENTAGE_RECORDS_CUMULATIVE() {
        return PERCENTAGE_RECORDS_CUMULATIVE;
      }

      @Override
      protected int getTARGET_DENSITY_CUMULATIVE() {
        return TARGET_DENSITY_CUMULATIVE;
      }

      @Override
      protected int getMAX_PROFIT() {
        return MAX_PROFIT;
      }

      @Override
      protected int getMAX_PROFIT_POPULATION() {
        return MAX_PROFIT_POPULATION;
      }

      @Override
      protected int getALGORITHM() {
        return ALGORITHM;
      }
      @Override
      protected int getBUILD_ROWS() {
        return BUILD_ROWS;
      }
      @Override
      protected int getTEST_ROWS() {
        return TEST_ROWS;
      }

      @Override
      protected int getCREATION_DATE() {
        return CREATION_DATE;
      }
      
      /**
       * Localized labels for the tune kinds reported by TuneState.
       */
      private String TUNE_NONE = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_NONE");
      private String TUNE_BENEFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_BENEFIT");
      private String TUNE_COST = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_COST");
      private String TUNE_ROC = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_ROC");
      private String TUNE_LIFT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_LIFT");
      private String TUNE_PROFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_PROFIT");

      private TuneState _tuneState;
      
      public ProfitTuneTableModel(TuneState tuneState, Map<String, List<ProfitInfo>> profitData, boolean isPartitioned)
      {
        super(profitData, isPartitioned);
        // Replaces the names the parent built, adding the tune column after the result name; no
        // build or test row names are included.
        _colNames = new Vector<String>();
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("RESULT_NAME"))); // Test result name
        _colNames.add(PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE")); // Tune value
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("PROFIT")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("ROI")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("PERCENTAGE_RECORDS_CUMULATIVE")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("TARGET_DENSITY_CUMULATIVE")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("MAX_PROFIT")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("MAX_PROFIT_POPULATION")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("ALGORITHM")));
        _colNames.add(StringUtils.stripMnemonic(TestViewerLrb.get("CREATION_DATE")));
        
        // _start is 9 here, so non-partitioned tables get CREATION_DATE 9, matching the tenth
        // name.
        if(isPartitioned) {
          BUILD_ROWS = _start++;
          TEST_ROWS = _start++;
        }
        CREATION_DATE = _start++;
        // The column identifiers are reset to the new 10-name list.
        setColumnIdentifiers(_colNames);
        _tuneState = tuneState;
      }
      
      @Override
      public String getColumnName(int columnIndex) {
        return _colNames.get(columnIndex);
      }
      
      /**
       * The parent constructor calls this before this class's fields exist, so numbering is left
       * to this constructor's body.
       */
      @Override
      protected void updateColumnIndices(boolean isPartitioned) {
          // Nothing to update
      }
      
      /**
       * Passing this class's indices to super works because the parent compares the column against
       * the same overridden getters.
       */
      @Override
      public Object getValueAt(int row, int column) {
        // Test result name
        if (column == getRESULT_NAME())
          return super.getValueAt(row, getRESULT_NAME());
        
        // Profit
        if (column == getPROFIT())
          return super.getValueAt(row, getPROFIT());
        
        // ROI
        if (column == getROI())
          return super.getValueAt(row, getROI());
        
        // % records (population)
        if (column == getPERCENTAGE_RECORDS_CUMULATIVE())
          return super.getValueAt(row, getPERCENTAGE_RECORDS_CUMULATIVE());
        
        // Cumulative % target density
        if (column == getTARGET_DENSITY_CUMULATIVE())
          return super.getValueAt(row, getTARGET_DENSITY_CUMULATIVE());
        
        // Max profit
        if (column == getMAX_PROFIT())
          return super.getValueAt(row, getMAX_PROFIT());
        
        // Max profit population
        if (column == getMAX_PROFIT_POPULATION())
          return super.getValueAt(row, getMAX_PROFIT_POPULATION());
        
        // ALGORITHM
        if (column == getALGORITHM())
          return super.getValueAt(row, getALGORITHM());
        
        // CREATION_DATE
        if (column == getCREATION_DATE())
          return super.getValueAt(row, getCREATION_DATE());

        // Tune value
        if (column == getTUNE()) {
          // Rows map to keys in the same TreeMap order the parent uses. Tune kinds are tested in a
          // fixed order and the first match wins; if none matches, the method falls through to
          // null.
          if (_profitData != null) {
            Object[] keys = _profitData.keySet().toArray();
            String key = (String)keys[row];
              if (_tuneState.isTuningNone((key)))
                return TUNE_NONE;        
              if (_tuneState.isTuningBenefit((key)))
                  return TUNE_BENEFIT;        
              if (_tuneState.isTuningCost((key)))
                  return TUNE_COST;        
              if (_tuneState.isTuningCustomROC((key)))
                  return TUNE_ROC;        
              if (_tuneState.isTuningCustomLift((key)))
                  return TUNE_LIFT;        
              if (_tuneState.isTuningCustomProfit((key)))
                  return TUNE_PROFIT;
            }
        }
        else if((column == getBUILD_ROWS()) || (column == getTEST_ROWS()) )
        {
          // Build and test row cells show blank text in the tuning table.
          return "";
        }

        // Also returned for a tune cell whose key matches no tune kind.
        return null;
      }
    }
}
