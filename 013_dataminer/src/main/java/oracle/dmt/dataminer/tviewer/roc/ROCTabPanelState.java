/*
 * Holds the state behind a ROC tab for classification test results. It gathers the target values,
 * then for each test result queries a sampled ROC curve and the confusion-matrix diagonal, derives
 * accuracy statistics, and fills a table model and a graph model from them. load picks the
 * selected target value and runs either the plain loader or the partition-scoped one. Both loaders
 * call loadStatisticsData for each result, and loadROCGraph then turns the cached points into
 * graph series. ROC points and statistics are cached by target value and result name, and
 * confusion-matrix counts by result name alone, so repeated loads reuse stored lists instead of
 * querying again. The custom threshold changes the statistics only when refreshCustomThresholdData
 * runs, and reaches the graph only when the graph is rebuilt after that.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.BaseTestViewerState;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.test.TuneState;

/**
 * rocdata maps a target value to a map from result name (the result's toString) to its sampled ROC
 * points. The table model is replaced on every loader run, while the graph model is created once
 * and refilled.
 */
public class ROCTabPanelState extends BaseTestViewerState
{
  // CONSTANTS class members
  public static final String CUSTOM_THRESHOLD_OP_HIT_RATIO = "CUSTOM_THRESHOLD_OP_HIT_RATIO";
  /**
   * These option keys, with CUSTOM_THRESHOLD_OP_HIT_RATIO, pick the measure that
   * refreshCustomThresholdData compares with the custom value: true positive fraction, false
   * positive fraction, or false positives divided by false negatives.
   */
  public static final String CUSTOM_THRESHOLD_OP_FALSE_ALARM = "CUSTOM_THRESHOLD_OP_FALSE_ALARM";
  public static final String CUSTOM_THRESHOLD_OP_FALSE_RATIO = "CUSTOM_THRESHOLD_OP_FALSE_RATIO";
  
  // STATE VARIABLES
  private Map<String, Map<String, List<ROCData>>> rocdata = new HashMap<String, Map<String, List<ROCData>>>();
  /**
   * Statistics per target value, then per result name. loadStatisticsData fills it lazily and this
   * class never clears it.
   */
  private Map<String, Map<String, StatisticsData>> statdata = new HashMap<String, Map<String, StatisticsData>>();
  /**
   * Maps a result name to a map from actual target value to its count where actual equals
   * predicted. It is keyed by result name only, so it is read once per result whatever the target
   * or partition.
   */
  private Map<String, Map<String, Integer>> confusionMatrix = new HashMap<String, Map<String, Integer>>();
  /**
   * Starts as hit ratio. A string other than the three keys leaves refreshCustomThresholdData's
   * range bounds unchanged.
   */
  private String customThresholdOption = CUSTOM_THRESHOLD_OP_HIT_RATIO;
  /**
   * Its scale follows the option: a fraction in [0,1] for hit ratio and false alarm, or a ratio of
   * counts for false ratio.
   */
  private double customThresholdValue = 0.0;
  
  // UI models
  private ROCTableModel rocTableModel;
  /**
   * Unlike rocTableModel, this reference stays the same, because loadROCGraph clears and refills
   * it rather than creating a new one. Callers must fetch the table model again after each load.
   */
  private DefaultGraphDataModel rocGraphModel;

  /**
   * Constructor.
   * 
   * @param parentState
   */
  public ROCTabPanelState(SharedTestEditorState parentState)
  {
    super(parentState);

    // Taken here so that accessors such as getSelectedTestResultObj work before load; load reads
    // the list again to pick up changes.
    this.testResults = parentState.getTestResults();

    rocGraphModel = new DefaultGraphDataModel(null, Integer.valueOf(61), 
                                              null,  null, null);
    // The axes follow the ROC layout: false positive fraction across and true positive fraction
    // up, both of which lie between 0 and 1.
    rocGraphModel.setX1(TestViewerLrb.get("FALSE_POSITIVE_FRACTION"), 
                        Double.valueOf(1));
    rocGraphModel.setY1(TestViewerLrb.get("TRUE_POSITIVE_FRACTION"), 
                        Double.valueOf(1));
  }

  /**
   * Load target values, ROC data and graph.
   * 
   * @param isPartitioned
   */
  public void load(boolean isPartitioned) throws ODMrDAOException
  {
    // Collects the distinct target values, in first-seen order, from each result whose ROC output
    // exists for the given mode. Results without ROC output add nothing.
    String targetValue = null;
    
    // Cleared first so that values from the previous mode or partition don't linger.
    targetValues.clear();
    testResults = parentState.getTestResults();
    
    for (TestResult t : testResults)
      if (((ClassTestResult)t).rocResultExists(isPartitioned))
      {
        for (String value : ((ClassTestResult)t).getTargetValues(isPartitioned))
          if (!targetValues.contains(value))
            targetValues.add(value);

      }

    // The default selection is the least target value reported by the first test result, for the
    // selected partition when partitioned. testResults must not be empty.
    if (isPartitioned)
      targetValue = ((ClassTestResult)testResults.get(0)).
        getLeastTargetValue(true, this.parentState.getSelectedPartition());
    else
      targetValue = ((ClassTestResult)testResults.get(0)).
        getLeastTargetValue(false, null);

    // Falls back to the first collected value when the default is null or not collected. If no
    // result had ROC output, the list is empty and get(0) throws IndexOutOfBoundsException.
    if (targetValue == null || !targetValues.contains(targetValue))
      targetValue = targetValues.get(0);
    
    // Must be set before the loaders run, because they read the selected target to pick ROC tables
    // and key the caches.
    this.setSelectedTargetValue(targetValue);
    if(isPartitioned)
      loadROCPartitioned();
    else
      loadROC();
    // Runs last because it reads the caches the loader has just filled for the selected target.
    loadROCGraph();
  }

  /**
   * Refresh ROC graph and table data.
   * 
   * @param isPartitioned
   * @throws ODMrDAOException
   */
  public void refreshROCStatData(boolean isPartitioned) 
    throws ODMrDAOException
  {
    // Repeats the tail of load but keeps the current target list and selection. Points and
    // statistics not yet cached for the selected target are queried and cached ones are reused,
    // then the table model and graph are rebuilt.
    if(isPartitioned)
      loadROCPartitioned();
    else
      loadROC();
    loadROCGraph();
  }

  /**
   * Load non-partitioned ROC data into model.
   */
  private void loadROC() throws ODMrDAOException
  {
    // For each test result, this loads its confusion-matrix diagonal and its sampled ROC points
    // for the selected target (each only once), computes its statistics, and builds the table
    // model from the results.
    String targetValue = getSelectedTargetValue();
    Map<String, List<ROCData>> resultRoc;
    List<ROCData> roc;
    Map<String, Integer> cmMap;
    // TreeMaps make the table rows come out sorted by result name rather than in testResults
    // order.
    Map<String, List<ROCData>> plotSet = new TreeMap<String, List<ROCData>>();
    Map<String, StatisticsData> statSet = 
      new TreeMap<String, StatisticsData>();

    for(TestResult testResult : testResults)
    {
      // toString is the key used in every cache and in the graph lookups.
      String resultName = testResult.toString();
      // Get confusion matrix values from db if not previously queried.
      cmMap = confusionMatrix.get(resultName);
      if (cmMap == null)
      {
        cmMap = new HashMap<String, Integer>();
        String qry = "select actual_target_value, value from " + 
                     ((ClassTestResult)testResult).getConfusionMatrixTable() + 
                     " where actual_target_value = predicted_target_value";
        SQLHelper sqlHelper = new SQLHelper();
        try
        {
          // SQLHelper carries the connection, statement and result set. close() in finally
          // releases them even when the SQLException is wrapped and rethrown.
          sqlHelper.conn = connManager.getConnection();
          sqlHelper.pstmt = sqlHelper.conn.prepareStatement(qry);
          sqlHelper.rs = sqlHelper.pstmt.executeQuery();
          while (sqlHelper.rs.next())
            cmMap.put(sqlHelper.rs.getString("actual_target_value"), 
                      sqlHelper.rs.getInt("value"));
          // Stored only after the whole result set is read, so a failure leaves no entry and the
          // next call queries again.
          confusionMatrix.put(resultName, cmMap);
        }
        catch (SQLException e)
        {
          throw new ODMrDAOException(e);
        }
        finally
        {
          sqlHelper.close();
        }
      }
      
      // false selects the non-partitioned ROC table for the selected target.
      String rocTable = ((ClassTestResult)testResult).
        geRocResultTable(targetValue, false);
      Double prAUC = ((ClassTestResult)testResult).
        getRocAreaUnderCurveNonPartitioned(targetValue);

      // The inner map for the target is created on first use. It stays even if a query below
      // fails, holding whichever results did load.
      resultRoc = rocdata.get(targetValue);
      if (resultRoc == null)
      {
        resultRoc = new HashMap<String, List<ROCData>>();
        rocdata.put(targetValue, resultRoc);
      }
      roc = resultRoc.get(resultName);
      if(roc == null)
      {
        roc = new ArrayList<ROCData>();
        ((ArrayList<ROCData>)roc).ensureCapacity(MAX_SAMPLE_SIZE);

        // Sampling: ORA_HASH(RNUM, n-1, 12345) puts each row number of an n-row table into a
        // bucket from 0 to n-1. Keeping buckets below MAX_SAMPLE_SIZE keeps every row when n ≤
        // 3000, and about 1 row in 10 when n = 30000. The fixed seed repeats the same sample each
        // time. Fractions are truncated to HIGH_RES_MIN_FRACTION decimals and probability to 25,
        // and the ordering by FPF then TPF draws the curve left to right.
        String qry = "SELECT TRUNC(PROBABILITY,25) PROBABILITY, TRUNC(TRUE_POSITIVE_FRACTION," + HIGH_RES_MIN_FRACTION + ") " +
                     "TRUE_POSITIVE_FRACTION, TRUNC(FALSE_POSITIVE_FRACTION," + HIGH_RES_MIN_FRACTION + ") FALSE_POSITIVE_FRACTION, " +
                     "TRUE_POSITIVES, FALSE_NEGATIVES, FALSE_POSITIVES, TRUE_NEGATIVES " +
                     "FROM (SELECT t.*, ROWNUM RNUM FROM " + rocTable + " t) " +
                     "WHERE ORA_HASH(RNUM,((SELECT COUNT(*) FROM " + rocTable + ")-1),12345) < " + MAX_SAMPLE_SIZE +
                     " ORDER BY FALSE_POSITIVE_FRACTION , TRUE_POSITIVE_FRACTION ";
        
        // Query database.
        SQLHelper sqlHelper = new SQLHelper();
        try
        {
          sqlHelper.conn = connManager.getConnection();
          sqlHelper.pstmt = sqlHelper.conn.prepareStatement(qry);
          // The fetch size equals the sample cap, so a full sample can arrive in one fetch.
          sqlHelper.pstmt.setFetchSize(MAX_SAMPLE_SIZE);
          sqlHelper.rs = sqlHelper.pstmt.executeQuery();
          while (sqlHelper.rs.next())
          {
            int truePos = sqlHelper.rs.getInt("TRUE_POSITIVES"),
                falseNeg = sqlHelper.rs.getInt("FALSE_NEGATIVES"),
                falsePos = sqlHelper.rs.getInt("FALSE_POSITIVES"),
                trueNeg = sqlHelper.rs.getInt("TRUE_NEGATIVES");
            double tpf = sqlHelper.rs.getDouble("TRUE_POSITIVE_FRACTION"),
                   fpf = sqlHelper.rs.getDouble("FALSE_POSITIVE_FRACTION"),
                   prob = sqlHelper.rs.getDouble("PROBABILITY");
           
            // ROCData takes the probability, the four counts, then TPF and FPF, in that order.
            roc.add(new ROCData(prob, truePos, falseNeg, falsePos, trueNeg, tpf, fpf));
          }
          // Stored even when empty. loadROCGraph needs a list for every result and skips the empty
          // ones.
          resultRoc.put(resultName, roc);
        }
        catch (SQLException e)
        {
          throw new ODMrDAOException(e);
        }
        finally
        {
          sqlHelper.close();
        }
      }

      // Must come after the ROC load, because loadStatisticsData reads the list just stored for
      // this result.
      loadStatisticsData(resultName, prAUC, testResult.getMiningAlgorithm(), 
                         testResult.getCreationTime(), false);
      plotSet.put(resultName, roc);
      // The entry exists here because loadStatisticsData has just created it, or already had it,
      // for this target and result.
      statSet.put(resultName, 
                  statdata.get(getSelectedTargetValue()).
                                           get(resultName));
    }
    // When the context has a TUNE_STATE property, the table uses the tuning variant. getTUNE only
    // works in that case.
    TuneState tuneState = (TuneState)context.getProperty("TUNE_STATE");
    if (tuneState == null)
      rocTableModel = new ROCTableModel(statSet, plotSet, false);
    else 
      rocTableModel = new ROCTuneTableModel(tuneState, statSet, plotSet, false);
  }

  // Partitioned queries and sampling limits.
  private static String QRY_CM_VALUES_PARTITIONED = 
  "select actual_target_value, value " +
  "from <confusion_matrix_table> " +
  "where <partition_clause> and actual_target_value = predicted_target_value";
  private static int HIGH_RES_MIN_FRACTION = 10;
  private static int MAX_SAMPLE_SIZE = 3000;
  private static String QRY_ROC_RESULTS_PARTITIONED = 
    "SELECT TRUNC(PROBABILITY,25) PROBABILITY, TRUNC(TRUE_POSITIVE_FRACTION," + HIGH_RES_MIN_FRACTION + ") \n" +
    "TRUE_POSITIVE_FRACTION, TRUNC(FALSE_POSITIVE_FRACTION," + HIGH_RES_MIN_FRACTION + ") FALSE_POSITIVE_FRACTION, \n" +
    "TRUE_POSITIVES, FALSE_NEGATIVES, FALSE_POSITIVES, TRUE_NEGATIVES \n" +
    "FROM (SELECT t.*, ROWNUM RNUM FROM <ROCTable> t) \n" + 
    "WHERE <partition_clause>\n" + 
    "AND ORA_HASH(RNUM,((SELECT COUNT(*) FROM <ROCTable>)-1),12345) < " + MAX_SAMPLE_SIZE +
    " \nORDER BY FALSE_POSITIVE_FRACTION , TRUE_POSITIVE_FRACTION ";

  /**
   * Load partitioned ROC data into model.
   */
  private void loadROCPartitioned() throws ODMrDAOException
  {
    // Variables
    Map<String, List<ROCData>> resultRoc;
    // Mirrors loadROC, but scopes both queries to parentState's selected partition through
    // setPartitionClause and reads the partitioned ROC table and AUC. The caches are keyed as in
    // loadROC, without the partition.
    List<ROCData> roc;
    Map<String, Integer> cmMap;
    Map<String, List<ROCData>> plotSet = 
      new TreeMap<String, List<ROCData>>();
    Map<String, StatisticsData> statSet = 
      new TreeMap<String, StatisticsData>();
    
    // Initializations
    SQLHelper sqlHelper = new SQLHelper();
    // One SQLHelper serves every query here. close() in each finally runs before its fields are
    // reassigned for the next query.
    String targetValue = getSelectedTargetValue();
    
    // Process each test result.
    for(TestResult testResult : testResults)
    {
      // Result name.
      String resultName = testResult.toString();
      String partition = parentState.getSelectedPartition();
      
      // Get confusion matrix values from db if not previously queried.
      String qryCM = SharedTestEditorState.setPartitionClause(QRY_CM_VALUES_PARTITIONED, 
                                              partition);
      // The partition clause was substituted before this cache check, but the query runs only when
      // the counts aren't cached.
      cmMap = confusionMatrix.get(resultName);
      if (cmMap == null)
      {
        cmMap = new HashMap<String, Integer>();
        // The table placeholder is replaced after the partition clause. Both must be filled before
        // the statement is prepared.
        qryCM = StringUtils.getReplacedString(qryCM, "<confusion_matrix_table>",
                                      ((ClassTestResult)testResult).getConfusionMatrixTable());
        try
        {
          sqlHelper.conn = connManager.getConnection();
          sqlHelper.pstmt = sqlHelper.conn.prepareStatement(qryCM);
          sqlHelper.rs = sqlHelper.pstmt.executeQuery();
          while (sqlHelper.rs.next())
            cmMap.put(sqlHelper.rs.getString("actual_target_value"), 
                      sqlHelper.rs.getInt("value"));
          confusionMatrix.put(resultName, cmMap);
        }
        catch (SQLException e)
        {
          throw new ODMrDAOException(e);
        }
        finally
        {
          sqlHelper.close();
        }
      }
      
      // ROC QUERY
      String rocTable = ((ClassTestResult)testResult).
        geRocResultTable(targetValue, true);
      // The template names the ROC table twice: in the row source and in the COUNT(*) that sizes
      // the hash buckets.
      String qry = StringUtils.getReplacedString(QRY_ROC_RESULTS_PARTITIONED, 
                                                 "<ROCTable>", rocTable);
      // The partition clause filters the outer WHERE only. The COUNT(*) still spans the whole
      // table, so the bucket range follows the full table size, not the partition's row count.
      qry = SharedTestEditorState.setPartitionClause(qry, partition);
      Double prAUC = ((ClassTestResult)testResult).
        getRocAreaUnderCurvePartitioned(targetValue, partition);

      // Next, get the ROC map and statistics data stored for this target value
      // + test result name key.
      resultRoc = rocdata.get(targetValue);
      if (resultRoc == null)
      {
        resultRoc = new HashMap<String, List<ROCData>>();
        rocdata.put(targetValue, resultRoc);
      }

      // A cached list for this target and result skips the query below.
      roc = resultRoc.get(resultName);
      // If ROC data was not previously queried, then query it now.
      if(roc == null)
      {
        roc = new ArrayList<ROCData>();
        ((ArrayList<ROCData>)roc).ensureCapacity(MAX_SAMPLE_SIZE);
        try
        {
          sqlHelper.conn = connManager.getConnection();
          sqlHelper.pstmt = sqlHelper.conn.prepareStatement(qry);
          sqlHelper.pstmt.setFetchSize(MAX_SAMPLE_SIZE);
          sqlHelper.rs = sqlHelper.pstmt.executeQuery();
          while (sqlHelper.rs.next())
          {
            int truePos = sqlHelper.rs.getInt("TRUE_POSITIVES"),
                falseNeg = sqlHelper.rs.getInt("FALSE_NEGATIVES"),
                falsePos = sqlHelper.rs.getInt("FALSE_POSITIVES"),
                trueNeg = sqlHelper.rs.getInt("TRUE_NEGATIVES");
            
            double tpf = sqlHelper.rs.getDouble("TRUE_POSITIVE_FRACTION"),
                   fpf = sqlHelper.rs.getDouble("FALSE_POSITIVE_FRACTION"),
                   prob = sqlHelper.rs.getDouble("PROBABILITY");
           
            roc.add(new ROCData(prob, truePos, falseNeg, falsePos, trueNeg, tpf, fpf));
          }
          // Stored even when empty, as in loadROC, so that loadROCGraph finds a list for each
          // result.
          resultRoc.put(resultName, roc);
        }
        catch (SQLException e)
        {
          throw new ODMrDAOException(e);
        }
        finally
        {
          sqlHelper.close();
        }
      }

      // Load statistical data if necessary.
      loadStatisticsData(resultName, prAUC, testResult.getMiningAlgorithm(), 
                         testResult.getCreationTime(), true);
      // Same order as in loadROC: statistics are computed first, then both sorted maps get the
      // result's entry.
      plotSet.put(resultName, roc);
      statSet.put(resultName, 
                  statdata.get(getSelectedTargetValue()).
                                           get(resultName));
    }
    // As in loadROC, the presence of a tune state decides which table model getTUNE can read.
    TuneState tuneState = (TuneState)context.getProperty("TUNE_STATE");
    if (tuneState == null)
      rocTableModel = new ROCTableModel(statSet, plotSet, true);
    else 
      rocTableModel = new ROCTuneTableModel(tuneState, statSet, plotSet, true);
  }

  /**
   * Load ROC graph data from model.
   */
  private void loadROCGraph()
  {
    // Both maps for the selected target must exist, which a loader run for that target ensures.
    Map<String,List<ROCData>> rocMap = rocdata.get(getSelectedTargetValue());
    Map<String,StatisticsData> statMap = statdata.get(getSelectedTargetValue());
    List<ROCData> roc;
    StatisticsData statData;
    Object[][] plotData;
    int plotIdx = 0, idx = 0;
    // Cleared first so that series from the previous target or load disappear. If nothing is
    // drawn, the model stays empty.
    rocGraphModel.clear();

    // One color per drawn curve, taken by the result's position in testResults. A result therefore
    // keeps its color even when an earlier result has no points.
    ArrayList plotColors = new ArrayList();
    // Find out the number of roc curves that will actually
    // be drawn.
    int nonEmptyPlots = 0;
    int rocMapIdx = 0;
    for (TestResult t : testResults)
    {
      roc = rocMap.get(t.toString());
      if (roc != null && roc.size() > 0)
      {
        ++nonEmptyPlots;
        plotColors.add(
          (Color)parentState.getTestResultGraphColors().get(rocMapIdx));
      }
      rocMapIdx++;
    }

    // Create graphData to keep track of number of plots and data points.
    plotData = new Object[(nonEmptyPlots) * 5][];
    // Five rows per drawn result: one curve plus four marker points. For example, two results with
    // points give ten rows: rows 0–1 hold the curves, rows 2–5 the first result's markers and rows
    // 6–9 the second's.
    Object[] rowLabels = new Object[(nonEmptyPlots) * 5];
    Object[] mixedRM = new Object[(nonEmptyPlots) * 5];

    // Prepare data to be drawn on the ROC graph.
    for (TestResult t : testResults)
    {
      roc = rocMap.get(t.toString());
      // Needs a list for every result, which both loaders store. A missing one would throw
      // NullPointerException here.
      if (roc.size() > 0)
      {
        // Points are flattened into pairs, so a three-point curve becomes [fpf0, tpf0, fpf1, tpf1,
        // fpf2, tpf2].
        plotData[plotIdx] = new Object[roc.size() * 2];
        for (int i = 0, j = 0; i < roc.size(); i++)
        {
          plotData[plotIdx][j++] = 
            Double.valueOf(roc.get(i).getFalsePositivesFraction());
          plotData[plotIdx][j++] = 
            Double.valueOf(roc.get(i).getTruePositivesFraction());
        }
      }
      // Only results with points get a row label and marker.
      if (roc.size() > 0)
      {
        rowLabels[plotIdx] = TestViewerLrb.get("RESULT_NAME") + ": " + 
                             t.toString();
        // Marker code 0 marks a curve row. plotIdx advances only for drawn results, so the curves
        // fill the first rows with no gaps.
        mixedRM[plotIdx++] = Integer.valueOf(0);
      }
    }

    // With no drawn results the arrays have length zero, and returning leaves the cleared model
    // empty.
    if (plotData.length == 0)
      return;

    // Prepare special points data to be drawn above
    // each roc line.
    for (TestResult t : testResults)
    {
      roc = rocMap.get(t.toString());
      if (roc.size() == 0)
        continue;
      statData = statMap.get(t.toString());

      // Marker rows follow the curves. Each holds one (fpf, tpf) point, read from the curve at an
      // index stored in the statistics.
      plotData[plotIdx] = new Object[2];
      plotData[plotIdx][idx++] = 
        Double.valueOf(roc.get(statData.getMaxOverallAccuracyIdx()).getFalsePositivesFraction());
      plotData[plotIdx][idx++] = 
        Double.valueOf(roc.get(statData.getMaxOverallAccuracyIdx()).getTruePositivesFraction());
      rowLabels[plotIdx] = TestViewerLrb.get("MAX_OVERALL_ACCURACY_COL") + 
                           ": " + t.toString();
      // Marker codes are 1 for max overall accuracy, 2 for max average, 4 for custom and 3 for
      // current accuracy, and the rows are written in the order 1, 2, 4, 3.
      mixedRM[plotIdx++] = Integer.valueOf(1);
      // idx is reset so that the next two-element row is filled from position 0.
      idx = 0;
      
      plotData[plotIdx] = new Object[2];
      plotData[plotIdx][idx++] = 
        Double.valueOf(roc.get(statData.getMaxAvgAccuracyIdx()).getFalsePositivesFraction());
      plotData[plotIdx][idx++] = 
        Double.valueOf(roc.get(statData.getMaxAvgAccuracyIdx()).getTruePositivesFraction());
      rowLabels[plotIdx] = TestViewerLrb.get("MAX_AVG_ACCURACY_COL") + ": " + t.toString();
      mixedRM[plotIdx++] = Integer.valueOf(2);
      idx = 0;

      plotData[plotIdx] = new Object[2];
      // The custom index is -1 until refreshCustomThresholdData sets it, and the point then sits
      // at the origin.
      if (statData.getCustomAccuracyIdx() >= 0)
      {
        plotData[plotIdx][idx++] =
          Double.valueOf(roc.get(statData.getCustomAccuracyIdx()).getFalsePositivesFraction());
        plotData[plotIdx][idx++] =
          Double.valueOf(roc.get(statData.getCustomAccuracyIdx()).getTruePositivesFraction());
      }
      else
      {
        plotData[plotIdx][idx++] = Double.valueOf(0);
        plotData[plotIdx][idx++] = Double.valueOf(0);
      }
      rowLabels[plotIdx] = TestViewerLrb.get("CUSTOM_ACCURACY_COL") + ": " + t.toString();
      mixedRM[plotIdx++] = Integer.valueOf(4);
      idx = 0;

      plotData[plotIdx] = new Object[2];
      plotData[plotIdx][idx++] = 
        Double.valueOf(roc.get(statData.getModelAccuracyIdx()).getFalsePositivesFraction());
      plotData[plotIdx][idx++] = 
        Double.valueOf(roc.get(statData.getModelAccuracyIdx()).getTruePositivesFraction());
      rowLabels[plotIdx] = TestViewerLrb.get("CURRENT_ACCURACY_COL") + ": " + t.toString();
      mixedRM[plotIdx++] = Integer.valueOf(3);
      idx = 0;
    }

    // Set all row labels, row markers, and series colors.
    rocGraphModel.addRowLabels(rowLabels);
    rocGraphModel.addRowMarkerShapes(mixedRM);
    rocGraphModel.addGraphData(plotData);
    // The color array has one entry per curve, not one per marker row.
    rocGraphModel.addRowColors((Color[])plotColors.toArray(new Color[plotColors.size()]));
  }

  /**
   * Calculate and store statistical data;
   * i.e. ROC AUC, max overall, max avg, and current accuracies; and build 
   * and test rows.
   * 
   * @param resultName
   * @param rocAUC
   * @param algName
   * @param creDate
   * @param isPartitioned
   */
  private void loadStatisticsData(String resultName, Double rocAUC, 
                           String algName, Date creDate, boolean isPartitioned)
    throws ODMrDAOException
  {
    // Computes, once per target and result, indices into the ROC list: the point with the highest
    // overall accuracy, the one with the highest average accuracy, and the point near probability
    // 0.5 that best matches the model's average accuracy. The custom index starts at -1.
    ROCData r;
    List<ROCData> roc;
    
    String targetValue = getSelectedTargetValue();
    double modelAvgAccuracy = 0.0;
    double maxAcc = 0.0, maxAvg = 0.0;
    // The indices default to 0, so an empty list, or one where all accuracies are zero, points at
    // the first entry.
    int maxAccIdx = 0, maxAvgIdx = 0,
        modelAvgIdx = 0, customAvgIdx = -1;
    double p1, v1, p2, v2;

    // First, get the ROC map and statistics data stored for this target value.
    Map<String, List<ROCData>> resultRoc = rocdata.get(targetValue);
    Map<String, StatisticsData> resultZn = statdata.get(targetValue);
    // The inner map for the target is created on first use.
    if (resultZn == null)
    {
      resultZn = new HashMap<String, StatisticsData>();
      statdata.put(targetValue, resultZn);
    }
    
    // Load statistical data if necessary.
    if (resultZn.get(resultName) == null)
    {
      // Prepare variable for test row count, build row count, and average
      // accuracy.
      Integer testRows = 0;
      Integer buildRows = null;
      String testResultPartition = null;
      // The partition is passed only when partitioned. Otherwise null goes to both the build-row
      // and the average-accuracy lookups.
      if (isPartitioned) 
        testResultPartition = parentState.getSelectedPartition();
      Map buildRowsMap = parentState.getBuildRowsCount(testResultPartition,
                                                       isPartitioned);
      // Go thru all the testResults and find avg/test/build rows.
      for (TestResult tmp : testResults)
      {
        ClassTestResult testResult = (ClassTestResult)tmp;
        // Results are matched by toString. If several share the name, the last match's values win.
        if (testResult.toString().equals(resultName))
        {
          // Get avg accuracy, test and build rows.
          BigDecimal avgAccuracy = testResult.getAvgAccuracy(isPartitioned, 
                                                          testResultPartition);
          // A missing average accuracy leaves 0.0 as the value the 0.5-crossing point is matched
          // against.
          if (avgAccuracy != null)
            modelAvgAccuracy = avgAccuracy.doubleValue();
          // Row counts are filled only in partitioned mode, so non-partitioned statistics record 0
          // test and 0 build rows.
          if (isPartitioned)
          {
            testRows = testResult.getTestRows(isPartitioned, testResultPartition);
            // The build-row map is keyed by getName, not by the toString name used elsewhere.
            buildRows = (Integer)buildRowsMap.get(tmp.getName());
          }
        }
      }
      // Done getting avg/test/build rows.
      
      // Process all roc data to fix ZN information.
      roc = resultRoc.get(resultName);
      for (int i = 0; i < roc.size(); i++)
      {
        r = roc.get(i);

        // Max accuracy, max avg accuracy, and model accuracy at 0.5 probability.
        p1 = r.getProb();
        v1 = r.getAvgAccuracy();
        // Past the last point, the next probability and accuracy count as 0. A last point with
        // probability ≥ 0.5 is then a crossing compared against an accuracy of 0.
        p2 = v2 = 0;
        if (i < roc.size() - 1)
        {
          p2 = roc.get(i+1).getProb();
          v2 = roc.get(i+1).getAvgAccuracy();
        }
        // A crossing is where probability drops from at least 0.5 to below it. The side whose
        // average accuracy is closer to the model's wins, and ties go to the next point. Example:
        // model 0.795, p1 = 0.52 with v1 = 0.80, p2 = 0.47 with v2 = 0.78; since 0.005 < 0.015 the
        // result is i. A later crossing overwrites an earlier one.
        if (p1 >= 0.5 && p2 < 0.5)
        {
          if (Math.abs(modelAvgAccuracy - v1) < Math.abs(modelAvgAccuracy - v2))
            modelAvgIdx = i;
          else
            modelAvgIdx = i+1;
        }
        
        // The strict < keeps the first point that reaches the maximum.
        if(maxAcc < r.getAccuracy())
        {
          maxAcc = r.getAccuracy();
          maxAccIdx = i;
        }
        if(maxAvg < r.getAvgAccuracy())
        {
          maxAvg = r.getAvgAccuracy();
          maxAvgIdx = i;
        }
      }

      // A null AUC is stored as 0.
      resultZn.put(resultName,
                   new StatisticsData(rocAUC != null ? rocAUC.doubleValue() : 0, 
                                      maxAccIdx, maxAvgIdx, 
                                      customAvgIdx, modelAvgIdx,
                                      testRows != null ? testRows.intValue() : 0, 
                                      buildRows != null ? buildRows.intValue() : 0,
                                      algName, creDate));
    }
  }

  /**
   * Refresh the custom accuracy index of each result from the custom
   * threshold option and value.
   */
  public void refreshCustomThresholdData()
  {
    // For each result cached under the selected target, this finds the first adjacent pair of
    // points whose range holds the threshold value and takes the nearer end as the custom index.
    List<ROCData> roc;
    StatisticsData statData;
    
    // Declared outside the loops, so an unrecognized option keeps whatever bounds were set before,
    // starting at 0.
    double customRangeMin = 0, customRangeMax = 0;
    int customIdx = 0;
    String key;

    String targetValue = getSelectedTargetValue();
    
    // Go through each statistics data and find custom accuracy index.
    Map<String, List<ROCData>> resultRoc = rocdata.get(targetValue);
    Map<String, StatisticsData> resultZn = statdata.get(targetValue);
    for (Map.Entry<String, List<ROCData>> rocEntry : resultRoc.entrySet())
    {
      key = rocEntry.getKey();
      roc = rocEntry.getValue();
      // Stays 0 when no pair holds the value, so unmatched results point at the first ROC entry,
      // not -1.
      customIdx = 0;
      // Stops one short because each step reads i and i+1. A list with fewer than two points
      // leaves the index at 0.
      for(int i = 0; i < roc.size() - 1; i++)
      {
        if(CUSTOM_THRESHOLD_OP_HIT_RATIO.equals(getCustomThresholdOption()))
        {
          customRangeMin = roc.get(i).getTruePositivesFraction();
          customRangeMax = roc.get(i+1).getTruePositivesFraction();
        }
        else if(CUSTOM_THRESHOLD_OP_FALSE_ALARM.equals(getCustomThresholdOption()))
        {
          customRangeMin = roc.get(i).getFalsePositivesFraction();
          customRangeMax = roc.get(i+1).getFalsePositivesFraction();
        }
        else if(CUSTOM_THRESHOLD_OP_FALSE_RATIO.equals(getCustomThresholdOption()))
        {
          // Zero false negatives give Infinity (or NaN when false positives are also zero). NaN
          // fails both comparisons below, so such a pair is skipped.
          customRangeMin = roc.get(i).getFalsePositives()/
                           ((double)roc.get(i).getFalseNegatives());
          customRangeMax = roc.get(i+1).getFalsePositives()/
                           ((double)roc.get(i+1).getFalseNegatives());
        }
        // The range is expected to rise from i to i+1; if it falls, the test fails. Example:
        // threshold 0.6 with TPF 0.55 then 0.62 is inside, and since 0.05 > 0.02 the index becomes
        // i+1.
        if(this.customThresholdValue >= customRangeMin && 
           this.customThresholdValue <= customRangeMax)
        {
          // Ties go to the earlier point.
          if(this.customThresholdValue - customRangeMin <= 
             customRangeMax - this.customThresholdValue)
          {
            customIdx = i;
          }
          else
          {
            customIdx = i+1;
          }
          // The first pair that holds the value wins, even if a later pair holds it too.
          break;
        }
      }
      
      // Expects a statistics entry for every cached ROC key, since the loaders fill both maps for
      // each result.
      statData = resultZn.get(key);
      // The graph marker moves only when loadROCGraph runs again, for example through
      // refreshROCStatData.
      statData.setCustomAccuracyIdx(customIdx);
    }
  }

  /**
   * Set custom threshold option, e.g. CUSTOM_THRESHOLD_OP_HIT_RATIO.
   * 
   * @param option
   */
  public void setCustomThresholdOption(String option)
  {
    // Not checked against the three keys. An unknown value makes refreshCustomThresholdData reuse
    // unchanged bounds.
    customThresholdOption = option;
  }

  /**
   * Get custom threshold option.
   * @return
   */
  public String getCustomThresholdOption()
  {
    return customThresholdOption;
  }

  /**
   * Set custom threshold value.
   */
  public void setCustomThresholdValue(double customThresholdValue)
  {
    // Takes effect only at the next refreshCustomThresholdData call.
    this.customThresholdValue = customThresholdValue;
  }

  /**
   * Get custom threshold value.
   * 
   * @return
   */
  public double getCustomThresholdValue()
  {
    return customThresholdValue;
  }

  /**
   * Return ROC data for each selected target value.
   * 
   * @return
   */
  public Map<String, List<ROCData>> getROCData()
  {
    // Null until a loader has run for the current target value.
    return rocdata.get(getSelectedTargetValue());
  }

  /**
   * Return statistics data for each selected target value.
   * 
   * @return
   */
  public Map<String, StatisticsData> getStatisticsData()
  {
    // Null until a loader has run for the current target value.
    return statdata.get(getSelectedTargetValue());
  }

  public ROCTableModel getRocTableModel()
  {
    // Replaced on every loader run, and null before the first load.
    return rocTableModel;
  }

  public DefaultGraphDataModel getRocGraphModel()
  {
    return rocGraphModel;
  }

  public TestResult getSelectedTestResultObj()
  {
    // Linear search that matches the selected name against each result's toString. Returns null
    // when nothing matches.
    for (TestResult t : testResults)
      if (t.toString().equals(getSelectedTestResult()))
        return t;
    return null;
  }

  
  /**
   * The column accessors delegate to the current table model, so calling them before any load
   * throws NullPointerException.
   */
  public int getMODEL()
  {
    return rocTableModel.getMODEL();
  }
  
  public int getTUNE()
  {
    // The cast needs the tuning model, which exists only if TUNE_STATE was set at the last load.
    // Otherwise it throws ClassCastException.
    return ((ROCTuneTableModel)rocTableModel).getTUNE();
  }
   
  public int getAREA_UNDER_CURVE()
  {
    return rocTableModel.getAREA_UNDER_CURVE();
  }
  
  public int getMAX_OVERALL()
  {
    return rocTableModel.getMAX_OVERALL();
  }
  
  public int getMAX_AVG()
  {
    return rocTableModel.getMAX_AVG();
  }
  
  public int getCUSTOM()
  {
    return rocTableModel.getCUSTOM();
  }
  
  public int getCURRENT()
  {
    return rocTableModel.getCURRENT();
  }
  
  public int getALGORITHM()
  {
    return rocTableModel.getALGORITHM();
  }
  
  public int getBUILD_ROWS()
  {
    return rocTableModel.getBUILD_ROWS();
  }
  
  public int getTEST_ROWS()
  {
    return rocTableModel.getTEST_ROWS();
  }
  
  public int getCREATION_DATE()
  {
    return rocTableModel.getCREATION_DATE();
  }
}
