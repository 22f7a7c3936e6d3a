/*
 * Holds the state behind a residual analysis tab for regression test results and loads its data
 * from the database through SQL. The state covers the chosen results, plot axes, sample size and
 * the per-result caches. refreshSummary first rebuilds the summary table from each result's
 * performance table, then calls refreshGraph. refreshGraph loads a hash-ordered sample of residual
 * rows for one or two selected results, turns each sample into a scatter graph model and caches
 * both models by result name. It then aligns the axis ranges of the two graphs. The axis and
 * sample-size setters set a resample flag, which makes the next refresh discard every cached model
 * and reload it.
 */
package oracle.dmt.dataminer.tviewer.residual;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.RegressTestResult;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;

public class ResidualTabState
{

   static private final Logger theLogger = Logger.getLogger(ResidualTabState.class.getName());

   /**
    * Supplies the test results, the selected partition and the per-result graph colours; the
    * constructor reads the results from it, so it must be non-null.
    */
   private SharedTestEditorState _parentTestViewerState;
   private Context _context;
   /**
    * Every entry is cast to RegressTestResult wherever results are looked up or listed, so the
    * list is expected to hold only regression results; refreshSummary re-reads it from the parent
    * state.
    */
   private List<TestResult> _testResults;
   /**
    * Stays null unless the case attributes hold exactly one attribute; while null, plot rows carry
    * no case id and column 0 of the plot model yields null.
    */
   private String _caseAttr = null;
   private String _caseAttrDataType = "NUMBER";
   /**
    * Set only for numeric case attribute types, the case where plot rows read the id with
    * getBigDecimal and loadGraph can cast it.
    */
   private boolean _enableCaseIdSelection = false;
   private String _selectedPlotYValue;
   private String _selectedPlotXValue;
   /**
    * Upper bound on the sampled rows per result; it is also used to size the JDBC fetch.
    */
   private int _sampleSize;
   /**
    * Set when the axis choice or sample size changes; refreshGraph then clears every cached model
    * and reloads the slots it refreshes.
    */
   private boolean _resample;
   private String _selectedTestResult1;
   /**
    * Null means there is no second result to compare, and refreshGraph skips the second slot.
    */
   private String _selectedTestResult2;
   /**
    * Row count of each result's full plot table, keyed by the result's getResultName(), so the UI
    * can compare it with the sample size.
    */
   private Map<String, Integer> _resultDataSize;
   /**
    * Per result name, a list whose index 0 is the graph model and index 1 is the plot model; the
    * two getters read these fixed positions.
    */
   private Map<String, List<Object>> _resultData;
   private boolean _showChartForResult1;
   private boolean _showChartForResult2;
   /**
    * Null until refreshSummary has run once.
    */
   private ResidualSummaryModel _residualSummaryModel;

   public final static String RESULT_NONE = "RESULT_NONE";
   /**
    * Values for the X and Y axis selectors; loadGraph maps each one to a ResidualPlotModel column
    * and an axis title.
    */
   public final static String PLOT_RESIDUAL = "PLOT_RESIDUAL";
   public final static String PLOT_CASEID = "PLOT_CASEID";
   public final static String PLOT_PREDICTION = "PLOT_PREDICTION";
   public final static String PLOT_TARGET = "PLOT_TARGET";

   /**
    * Values for refreshGraph's whichOne argument: 0 refreshes both slots, 1 only the first result
    * and 2 only the second.
    */
   public final static int REFRESH_GRAPH_ALL = 0;
   public final static int REFRESH_GRAPH_1 = 1;
   public final static int REFRESH_GRAPH_2 = 2;

   /**
    * Template whose placeholders are replaced in loadPartitionedPlot. ORA_HASH buckets each CASEID
    * into the range 0 to the table's row count. Ordering by that bucket gives a repeatable,
    * spread-out order, and rownum then keeps the first sampleSize rows.
    */
   final static private String _plotdata =
      "select CASEID, TARGET, PREDICTION, RESIDUAL from ( " +
      "select * from <plotTable> where <partition_clause> " + 
      "ORDER BY ORA_HASH(CASEID, (select count(*) from <plotTable>), 0) )" + 
      " where rownum <= <sampleSize>";

     /**
      * Counts the whole plot table; the result goes into _resultDataSize.
      */
     final static private String _plottablecount = 
     "select COUNT(*) from <plotTable>";
 
    public SharedTestEditorState getParentTestViewerState(){
      return _parentTestViewerState;
  }


   /**
    * Needs at least one test result, because the first one supplies the case attributes and the
    * default first selection.
    */
   public ResidualTabState(SharedTestEditorState _parentState,  Context context)
   {
      this._parentTestViewerState = _parentState;
      this._context = context;
      this._residualSummaryModel = null;

      _testResults = _parentTestViewerState.getTestResults();

      // When the first result has no test node, the case attributes are taken from its build
      // instead.
      TestNodeType testNode = _testResults.get(0).getTest();
      // check case attribute
      CaseAttributes caseAttributes = null;
      if (testNode == null)
      {
         caseAttributes =
            _testResults.get(0).getBuild().getCaseAttributes();
      }
      else
      {
         caseAttributes = testNode.getCaseAttributes();
      }
      // With zero or several case attributes, _caseAttr stays null and the type keeps its NUMBER
      // default.
      if (caseAttributes.getAttribute().size() == 1)
      {
         _caseAttr = ((AttributeType) caseAttributes.getAttribute().get(0)).getName();
         _caseAttrDataType = ((AttributeType) caseAttributes.getAttribute().get(0)).getDataType();
         // Only these numeric types allow choosing the case id as a plot axis.
         if (_caseAttrDataType.equals("FLOAT") ||
             _caseAttrDataType.equals("LONG") ||
             _caseAttrDataType.equals("NUMBER") ||
             _caseAttrDataType.equals("BINARY_DOUBLE") ||
             _caseAttrDataType.equals("BINARY_FLOAT"))
         {
            _enableCaseIdSelection = true;
         }
      }
      // Defaults to plotting residual against prediction for the first result, with a 2000-row
      // sample.
      _selectedPlotYValue = PLOT_RESIDUAL;
      _selectedPlotXValue = PLOT_PREDICTION;
      _selectedTestResult1 = _testResults.get(0).getName();


      _selectedTestResult2 = null;
      _showChartForResult1 = true;
      _showChartForResult2 = true;
      // Both maps start empty, so the first refreshGraph loads every selected slot from the
      // database.
      _resultData  = new HashMap<String, List<Object>>();
      _resultDataSize  = new HashMap<String, Integer>();

      _sampleSize = 2000;
      _resample = false;
   }
   
   /**
    * Linear search by exact name match; returns null when no result has that name. A null
    * resultName fails on compareTo.
    */
   public RegressTestResult getRegressTestResult(String resultName)
   {
      for (TestResult result : _testResults)
      {
         RegressTestResult regressTestResult =(RegressTestResult) result;
         if (resultName.compareTo(regressTestResult.getName()) == 0)
         {
            return regressTestResult;
         }
      }
      return null;   
   }



   /**
    * Names in the same order as the parent's result list; the cast means a non-regression entry
    * would throw here too.
    */
   public Vector<String> getRegressTestResults()
   {
      Vector<String> results = new Vector<String>();
      for (TestResult result : _testResults)
      {
         RegressTestResult regressTestResult =(RegressTestResult) result;
         results.add(regressTestResult.getName());
      }
      return results;
   } 
   
   /**
    * A null name means the first selected result; returns null when that result has nothing cached
    * yet.
    */
   public DefaultGraphDataModel getGraphDataModel(String resultName)
   {
      DefaultGraphDataModel graphDataModel = null;
      String resultKey = resultName;
      if (resultKey == null)
      {
         resultKey = _selectedTestResult1;
      }
      List<Object> data = _resultData.get(resultKey);
      if (data != null)
      {
         graphDataModel = (DefaultGraphDataModel)data.get(0);
      }
      return graphDataModel;
   }

   /**
    * Same lookup as getGraphDataModel but reads index 1 of the cached list.
    */
   public ResidualPlotModel getResidualPlotModel(String resultName)
   {
      ResidualPlotModel residualPlotModel = null; 

      String resultKey = resultName;
      if (resultKey == null)
      {
         resultKey = _selectedTestResult1;
      }
      List<Object> data = _resultData.get(resultKey);
      if (data != null)
      {
         residualPlotModel = (ResidualPlotModel)data.get(1);
      }
      return residualPlotModel;
   }

   /**
    * Returns 0 for names that are not yet counted; the map is keyed by getResultName() of the
    * loaded result.
    */
   public int getResidualPlotSize(String resultName)
   {
      int rawSize = 0;
      if (_resultDataSize.containsKey(resultName))
         rawSize = _resultDataSize.get(resultName);
         
      return rawSize;
   }
   

   /**
    * The flag chooses between the partition-filtered queries and the whole-table queries, for both
    * the summary and the plots.
    */
   public void refreshSummary(boolean partioned) throws SQLException
   
   {
      // Re-reading the list first makes the summary and the graph fallbacks use the parent's
      // current results.
      _testResults = _parentTestViewerState.getTestResults();

      try
      {
         if (partioned)
         {
            loadPartitionedSummary();
         }
         else
         {
            loadSummary();
         }
      }
      catch (SQLException sqle)
      {
         theLogger.log(Level.SEVERE, sqle.getMessage(), sqle);
         throw sqle;
      }
      // Runs only after the summary loaded, because any summary failure is rethrown above and ends
      // the call.
      try
      {
         refreshGraph(REFRESH_GRAPH_ALL, partioned);
      }
      catch (SQLException sqle)
      {
         theLogger.log(Level.SEVERE, sqle.getMessage(), sqle);
         throw sqle;
      }
   }

   /**
    * Uses the cached models for a slot unless resampling is pending. The first slot is always
    * normalized afterwards, so its model must exist after loading; failures are logged and
    * rethrown.
    */
   public void refreshGraph(int whichOne, boolean partioned) throws SQLException
   {
      try
      {
         boolean loadPlot = false;
         boolean loadGraph = false;
         // Cached models of every result were built with the old axis or sample size.
         if (_resample)
            _resultData.clear();
         if (whichOne == REFRESH_GRAPH_ALL || whichOne == REFRESH_GRAPH_1)
         {
            // A selected name that is no longer among the results falls back to the first result's
            // name.
            if(getRegressTestResult(_selectedTestResult1) == null)
               {_selectedTestResult1 = _testResults.get(0).getName();}
            // look for data aleady loaded in map
            ResidualPlotModel residualPlotModel = this.getResidualPlotModel(_selectedTestResult1);
            // Either a pending resample or an empty cache forces a database read for this slot.
            if (_resample || residualPlotModel == null)
            {
               RegressTestResult regressTestResult =
                  getRegressTestResult(_selectedTestResult1);
               if (partioned)
               {
                  residualPlotModel =
                      loadPartitionedPlot(regressTestResult);
               }
               else
               {
               residualPlotModel =
                     loadPlot(regressTestResult);
               }
               loadPlot = true;
            }
            DefaultGraphDataModel graphDataModel =
               this.getGraphDataModel(_selectedTestResult1);
            // The graph is built from whichever plot model is current, so a fresh plot sample and
            // its graph are produced together.
            if (_resample || graphDataModel == null)
            {
               graphDataModel = loadGraph(_selectedTestResult1, 
                                          residualPlotModel,
                                          _selectedPlotXValue, 
                                          _selectedPlotYValue);
               loadGraph = true;
            }
            if (loadPlot || loadGraph)
            {
               // Entries are stored at fixed positions 0 and 1, which getGraphDataModel and
               // getResidualPlotModel read back.
               List<Object> data = new ArrayList<Object>();
               if (loadGraph)
                  data.add(0, graphDataModel);
               if (loadPlot)
                  data.add(1, residualPlotModel);
               // replace the data in the map
               _resultData.put(_selectedTestResult1, data);
            }
         }         

         if (whichOne == REFRESH_GRAPH_ALL || whichOne == REFRESH_GRAPH_2)
         {

            // A second slot only exists once a second result has been chosen; the load steps
            // mirror the first slot.
            if (_selectedTestResult2 != null)
            {
               if(getRegressTestResult(_selectedTestResult2) == null)
               {_selectedTestResult2 = _testResults.get(0).getName();}
               // The flags are reset so that the first slot's loads do not cause this slot's list
               // to be rebuilt.
               loadPlot = false;
               loadGraph = false;
               ResidualPlotModel residualPlotModel = this.getResidualPlotModel(_selectedTestResult2);
               if (_resample || residualPlotModel == null)
               {
                  RegressTestResult regressTestResult =
                     getRegressTestResult(_selectedTestResult2);
                  if (partioned)
                  {
                     residualPlotModel =
                        loadPartitionedPlot(regressTestResult);
                  }
                  else
                  {
                     residualPlotModel =
                        loadPlot(regressTestResult);
                  }
                  loadPlot = true;
               }
               

               DefaultGraphDataModel graphDataModel =
                  this.getGraphDataModel(_selectedTestResult2);
               if (_resample || graphDataModel == null)
               {
                  graphDataModel = loadGraph(_selectedTestResult2, 
                                             residualPlotModel,
                                             _selectedPlotXValue, 
                                             _selectedPlotYValue);
                  loadGraph = true;
               }
               if (loadPlot || loadGraph)
               {
                  List<Object> data = new ArrayList<Object>();
                  if (loadGraph)
                     data.add(0, graphDataModel);
                  if (loadPlot)
                     data.add(1, residualPlotModel);
                  // replace the data in the map
                  _resultData.put(_selectedTestResult2, data);
               }
            }
         }
         // normalize
         DefaultGraphDataModel _baseGraphDataModel =
            getGraphDataModel(_selectedTestResult1);
         // First the base graph is given back its own range, so it shows that range when no second
         // graph is present.
         Double minx1 = (Double)_baseGraphDataModel.minX1Value();
         Double maxx1 = (Double)_baseGraphDataModel.maxX1Value();
         Double miny1 = (Double)_baseGraphDataModel.minY1Value();
         Double maxy1 = (Double)_baseGraphDataModel.maxY1Value();

         _baseGraphDataModel.setX1(_baseGraphDataModel.getX1Title(), 
               minx1, maxx1);
         _baseGraphDataModel.setY1(_baseGraphDataModel.getY1Title(), 
               miny1, maxy1);

         // Cleared once the refreshed slots are reloaded; older cached models were dropped above,
         // so a slot skipped by whichOne is reloaded the next time it is refreshed.
         _resample = false;
         // Both graphs get the union of their ranges, so they share the same scale. For example, X
         // ranges of 0..10 and -2..8 become -2..10 on both graphs.
         if (_selectedTestResult2 != null && getGraphDataModel(_selectedTestResult2) != null)
         {
            DefaultGraphDataModel _testGraphDataModel =
               getGraphDataModel(_selectedTestResult2);
            Double minx2 = (Double)_testGraphDataModel.minX1Value();
            Double maxx2 = (Double)_testGraphDataModel.maxX1Value();
            Double miny2 = (Double)_testGraphDataModel.minY1Value();
            Double maxy2 = (Double)_testGraphDataModel.maxY1Value();
            
            // The four lines compute the smaller minimum and the larger maximum on each axis.
            Double minx = minx1 < minx2? minx1:minx2;
            Double maxx = maxx1 < maxx2? maxx2:maxx1;
            Double miny = miny1 < miny2? miny1:miny2;
            Double maxy = maxy1 < maxy2? maxy2:maxy1;
            _baseGraphDataModel.setX1(_baseGraphDataModel.getX1Title(), 
                  minx, maxx);
            _baseGraphDataModel.setY1(_baseGraphDataModel.getY1Title(), 
                  miny, maxy);
            _testGraphDataModel.setX1(_testGraphDataModel.getX1Title(), 
                  minx, maxx);
            _testGraphDataModel.setY1(_testGraphDataModel.getY1Title(), 
                  miny, maxy);
         }
      }
      catch (SQLException sqle)
      {
         theLogger.log(Level.SEVERE, sqle.getMessage(), sqle);
         throw sqle;
      }
   }

   /**
    * Two queries run on separate connections: first the full-table count, then the hash-ordered
    * sample limited to _sampleSize rows.
    */
   private ResidualPlotModel loadPlot(RegressTestResult regressTestResult) 
                                    throws SQLException
   {
      List<ResidualData> data = new ArrayList<ResidualData>();
      String tableToQuery = regressTestResult.getResidualPlotTable();
      // Same shape as the _plotdata template but with no partition filter, built by direct
      // concatenation.
      String query =
         "select CASEID, TARGET, PREDICTION, RESIDUAL from ( " +
         "select * from " + tableToQuery + 
         " ORDER BY ORA_HASH(CASEID, (select count(*) from " + tableToQuery + "), 0) )" + 
         " where rownum <= " + _sampleSize;

      //--Calculate sizes
      String rawQuery = 
         _plottablecount.replace("<plotTable>", tableToQuery);
      
      // One helper holds the connection, statement and result set; close() is called between the
      // two queries and again in finally.
      SQLHelper sql = new SQLHelper();
      try
      {
         // get raw table info first
         sql.conn = ConnectionFolder.getConnection(this.getContext());
         sql.pstmt = sql.conn.prepareStatement(rawQuery);
         sql.rs = sql.pstmt.executeQuery();
         // A count query returns one row; if it returns none, the size map keeps any earlier value
         // for this result.
         if (sql.rs.next())
         {
            Integer rawSize = sql.rs.getInt(1);
            _resultDataSize.put(regressTestResult.getResultName(), rawSize);
         }
         
         ResidualData residualData;
         sql.close();

         
         
         sql.conn = ConnectionFolder.getConnection(this.getContext());
         sql.pstmt = sql.conn.prepareStatement(query);
         // Fetches at most 1000 rows per round trip: a sample size of 2000 gives 1000, and 500
         // gives 500.
         sql.pstmt.setFetchSize(_sampleSize > 1000?1000:_sampleSize);
         sql.rs = sql.pstmt.executeQuery();
         while (sql.rs.next())
         {
            Object caseId = null;
            // The CASEID column is read with the getter that matches the case attribute type;
            // types containing neither CHAR nor DATE come back as BigDecimal.
            if (_caseAttr != null)
            {
               if (_caseAttrDataType.indexOf("CHAR") != -1)
                  caseId = sql.rs.getString("CASEID");
               else if (_caseAttrDataType.indexOf("DATE") != -1)
                  caseId = sql.rs.getDate("CASEID");
               else
                  caseId = sql.rs.getBigDecimal("CASEID");
            }
            BigDecimal residual = sql.rs.getBigDecimal("RESIDUAL");
            BigDecimal predict = sql.rs.getBigDecimal("PREDICTION");
            BigDecimal actual = sql.rs.getBigDecimal("TARGET");
            residualData = null;
            // A null id, either because there is no single case attribute or because the column
            // value is SQL NULL, produces a row without a case id.
            if (caseId == null)
            {
               residualData = new ResidualData(residual, predict, actual);
            }
            else
            {
               residualData = new ResidualDataWithId(caseId, residual, 
                                                     predict, actual);
            }
            data.add(residualData);
         }
      }
      catch (SQLException sqle)
      {
         theLogger.log(Level.SEVERE, sqle.getMessage(), sqle);
         throw sqle;
      }
      finally
      {
         sql.close();
      }
      // The list keeps the query's hash order; its size, at most _sampleSize, becomes the model's
      // row count.
      return new ResidualPlotModel(data);
   }

   
   /**
    * Same steps as loadPlot, but the sample query carries the parent's selected partition clause.
    * The count still covers the whole plot table.
    */
   private ResidualPlotModel loadPartitionedPlot(RegressTestResult regressTestResult) 
                                    throws SQLException
   {
      List<ResidualData> data = new ArrayList<ResidualData>();
      String tableToQuery = regressTestResult.getResidualPlotTable();
      // Placeholders are filled in turn: table name, then sample size, then the partition clause.
      String query = StringUtils.getReplacedString(_plotdata, "<plotTable>", tableToQuery);
      query = StringUtils.getReplacedString(query, "<sampleSize>", String.valueOf(_sampleSize));
      query = SharedTestEditorState.setPartitionClause(query,
         this._parentTestViewerState.getSelectedPartition());

      //--Calculate sizes
      String rawQuery = 
         StringUtils.getReplacedString(_plottablecount, "<plotTable>", tableToQuery);
      
      SQLHelper sql = new SQLHelper();
      try
      {
         // get raw table info first
         sql.conn = ConnectionFolder.getConnection(this.getContext());
         sql.pstmt = sql.conn.prepareStatement(rawQuery);
         sql.rs = sql.pstmt.executeQuery();
         if (sql.rs.next())
         {
            Integer rawSize = sql.rs.getInt(1);
            _resultDataSize.put(regressTestResult.getResultName(), rawSize);
         }
         
         ResidualData residualData;
         sql.close();

         sql.conn = ConnectionFolder.getConnection(this.getContext());
         sql.pstmt = sql.conn.prepareStatement(query);
         sql.pstmt.setFetchSize(_sampleSize > 1000?1000:_sampleSize);
         sql.rs = sql.pstmt.executeQuery();
         while (sql.rs.next())
         {
            Object caseId = null;
            if (_caseAttr != null)
            {
               if (_caseAttrDataType.indexOf("CHAR") != -1)
                  caseId = sql.rs.getString("CASEID");
               else if (_caseAttrDataType.indexOf("DATE") != -1)
                  caseId = sql.rs.getDate("CASEID");
               else
                  caseId = sql.rs.getBigDecimal("CASEID");
            }
            BigDecimal residual = sql.rs.getBigDecimal("RESIDUAL");
            BigDecimal predict = sql.rs.getBigDecimal("PREDICTION");
            BigDecimal actual = sql.rs.getBigDecimal("TARGET");
            residualData = null;
            if (caseId == null)
            {
               residualData = new ResidualData(residual, predict, actual);
            }
            else
            {
               residualData = new ResidualDataWithId(caseId, residual, 
                                                     predict, actual);
            }
            data.add(residualData);
         }
      }
      catch (SQLException sqle)
      {
         theLogger.log(Level.SEVERE, sqle.getMessage(), sqle);
         throw sqle;
      }
      finally
      {
         sql.close();
      }
      return new ResidualPlotModel(data);
   }
   /**
    * Template for the five summary metrics of one partition; the table and partition clause are
    * filled in per result.
    */
   static private String partitioned_metrics =
       "Select metric_name, metric_num_value "
       + "from <performanceTable>  where <partition_clause> and metric_name  "
       + "in ( "
       + "'PREDICTIVE_CONFIDENCE', 'MEAN_RMS_ERROR', "
       + "'MEAN_ABSOLUTE_ERROR', 'MEAN_PREDICATED_VALUE', 'MEAN_ACTUAL_VALUE')";
   
   /**
    * Runs one metrics query per result, each on its own connection. The first failing query stops
    * the loop and is rethrown, leaving the previous summary model in place.
    */
   private void loadPartitionedSummary()
                                 throws SQLException
   {
      TestResult testResult = null;
      // A TreeMap keeps results sorted by name, and that order becomes the summary table's row
      // order.
      Map<String, StatisticsData> statData = new TreeMap<String, StatisticsData>();

      for (TestResult result : this._testResults)
      {
         testResult = result;
         String resultName = testResult.getName();
         String performanceTable = testResult.getPerformanceMatrixTable();
         String query = 
            StringUtils.getReplacedString(partitioned_metrics, "<performanceTable>", performanceTable);
         query =  SharedTestEditorState.setPartitionClause(query,
            this._parentTestViewerState.getSelectedPartition());
         SQLHelper sql = new SQLHelper();
         try
         {
            sql.conn = ConnectionFolder.getConnection(this._context);
            sql.pstmt = sql.conn.prepareStatement(query);
            sql.rs = sql.pstmt.executeQuery();
   
            BigDecimal predictiveConfidence = null;
            BigDecimal rootMeanSquareError = null;
            BigDecimal meanAbsoluteError = null;
            BigDecimal meanPredictedValue = null;
            BigDecimal meanActualValue = null;
   
            // Each metric is matched by name, so row order does not matter; a metric that is
            // absent stays null in the statistics.
            while (sql.rs.next())
            {
               String metricName = sql.rs.getString(1);
               BigDecimal metricValue = sql.rs.getBigDecimal(2);
   
               if ("PREDICTIVE_CONFIDENCE".equals(metricName)) {
                  predictiveConfidence = metricValue;
               }
               else if ("MEAN_RMS_ERROR".equals(metricName)) {
                  rootMeanSquareError = metricValue;
               }
               else if ("MEAN_ABSOLUTE_ERROR".equals(metricName)) {
                  meanAbsoluteError = metricValue;
               }
               else if ("MEAN_PREDICATED_VALUE".equals(metricName)) {
                  meanPredictedValue = metricValue;
               }
               else if ("MEAN_ACTUAL_VALUE".equals(metricName)) {
                  meanActualValue = metricValue;
               }   
            }
   
            // Algorithm and creation time come from the result object itself, not from the query.
            StatisticsData statistics =
               new StatisticsData(predictiveConfidence, meanAbsoluteError,
                                  rootMeanSquareError, meanPredictedValue,
                                  meanActualValue,testResult.getMiningAlgorithm(),
                                  testResult.getCreationTime());
            statData.put(resultName, statistics);
         }
         catch (SQLException sqle)
         {
            theLogger.log(Level.SEVERE, sqle.getMessage(), sqle);
            throw sqle;
         }
         finally
         {
            sql.close();
         }
      }
      // The model is replaced only after every result has loaded.
      _residualSummaryModel = new ResidualSummaryModel(statData);
   }
   /**
    * Same as loadPartitionedSummary but without a partition filter, reading the whole performance
    * table.
    */
   private void loadSummary()
                                 throws SQLException
   {
      TestResult testResult = null;
      Map<String, StatisticsData> statData = new TreeMap<String, StatisticsData>();

      for (TestResult result : this._testResults)
      {
         testResult = result;
         String resultName = testResult.getName();
         String performanceTable = testResult.getPerformanceMatrixTable();
         // Built by concatenation rather than from a template because no partition clause is
         // needed.
         String query = 
            "Select metric_name, metric_num_value "
            + "from "+performanceTable+" where metric_name "
            + "in ( "
            + "'PREDICTIVE_CONFIDENCE', 'MEAN_RMS_ERROR', "
            + "'MEAN_ABSOLUTE_ERROR', 'MEAN_PREDICATED_VALUE', 'MEAN_ACTUAL_VALUE')";
   
         SQLHelper sql = new SQLHelper();
         try
         {
            sql.conn = ConnectionFolder.getConnection(this.getContext());
            sql.pstmt = sql.conn.prepareStatement(query);
            sql.rs = sql.pstmt.executeQuery();
   
            BigDecimal predictiveConfidence = null;
            BigDecimal rootMeanSquareError = null;
            BigDecimal meanAbsoluteError = null;
            BigDecimal meanPredictedValue = null;
            BigDecimal meanActualValue = null;
   
            while (sql.rs.next())
            {
               String metricName = sql.rs.getString(1);
               BigDecimal metricValue = sql.rs.getBigDecimal(2);
   
               if ("PREDICTIVE_CONFIDENCE".equals(metricName)) {
                  predictiveConfidence = metricValue;
               }
               else if ("MEAN_RMS_ERROR".equals(metricName)) {
                  rootMeanSquareError = metricValue;
               }
               else if ("MEAN_ABSOLUTE_ERROR".equals(metricName)) {
                  meanAbsoluteError = metricValue;
               }
               else if ("MEAN_PREDICATED_VALUE".equals(metricName)) {
                  meanPredictedValue = metricValue;
               }
               else if ("MEAN_ACTUAL_VALUE".equals(metricName)) {
                  meanActualValue = metricValue;
               }   
            }
   
            StatisticsData statistics =
               new StatisticsData(predictiveConfidence, meanAbsoluteError,
                                  rootMeanSquareError, meanPredictedValue,
                                  meanActualValue,testResult.getMiningAlgorithm(),
                                  testResult.getCreationTime());
            statData.put(resultName, statistics);
         }
         catch (SQLException sqle)
         {
            theLogger.log(Level.SEVERE, sqle.getMessage(), sqle);
            throw sqle;
         }
         finally
         {
            sql.close();
         }
      }
      _residualSummaryModel = new ResidualSummaryModel(statData);
   }
   
   /**
    * Builds a one-series scatter model by flattening each plot row into an x,y pair. It tracks the
    * value range as it goes and sets the axes to the floored minimum and ceilinged maximum.
    */
   private DefaultGraphDataModel loadGraph(String resultName, 
            ResidualPlotModel residualPlotModel, 
            String x, 
            String y)
   {
      // These start at the integer extremes so that the first row replaces them. With no rows,
      // they stay at these values and end up as the axis bounds.
      double minx1 = Integer.MAX_VALUE;
      double maxx1 = Integer.MIN_VALUE;
      double miny1 = Integer.MAX_VALUE;
      double maxy1 = Integer.MIN_VALUE;
      String x1Title = null;
      String y1Title = null;


      DefaultGraphDataModel graphDataModel =
         new DefaultGraphDataModel(null, 
                                   Integer.valueOf(61),
                                   null,
                                   null,
                                   null);


      graphDataModel.setTitle(resultName);

      // Now lookup the right color for row colors
      int index = 0;
      // The result's position in _testResults picks the colour at the same index in the parent's
      // colour list; if no name matches, no colour is added.
      ArrayList<Color> colorList = new ArrayList<Color>();
      for (TestResult result : _testResults)
      {
         if (result.getName().compareTo(resultName) == 0)
         {
            colorList.add(_parentTestViewerState.getTestResultGraphColors().get(index));
            break; // found a match
         }
         index++;
      }
      graphDataModel.addRowColors(colorList.toArray(new Color[colorList.size()]));


      // A single series, so labels, shapes and data each hold one entry.
      int seriesCount = 1;
      Object[][] seriesData = new Object[seriesCount][];

      Object [] labels = new Object[seriesCount];
      Object[] shapes = new Object[seriesCount];
      
      int i = 0;
      int k = 0;
      int xInd = -1;
      int yInd = -1;
      // Two slots per row, x then y. For example, 3 rows fill indices 0 to 5.
      seriesData[i] = new Object[residualPlotModel.getRowCount()*2];
      
      // The axis choice maps to a plot model column; a value matching none leaves the index at -1.
      if (x.equals(PLOT_CASEID))
      {
         xInd = ResidualPlotModel.RESIDUAL_CASE_ID;
         x1Title = this._caseAttr;
      }
      else if (x.equals(PLOT_PREDICTION))
      {
         xInd = ResidualPlotModel.RESIDUAL_PREDICTED_VALUE;
         x1Title = TestViewerLrb.get("RESIDUAL_PREDICTED_VALUE");
      }
      else if (x.equals(PLOT_TARGET))
      {
         xInd = ResidualPlotModel.RESIDUAL_ACTUAL_VALUE;
         x1Title = TestViewerLrb.get("RESIDUAL_ACTUAL_VALUE");
      }
      else if (x.equals(PLOT_RESIDUAL))
      {
         xInd = ResidualPlotModel.RESIDUAL_RESIDUAL_VALUE;
         x1Title = TestViewerLrb.get("RESIDUAL_RESIDUAL_VALUE");
      }

      if (y.equals(PLOT_CASEID))
      {
         yInd = ResidualPlotModel.RESIDUAL_CASE_ID;
         y1Title = this._caseAttr;
      }
      else if (y.equals(PLOT_PREDICTION))
      {
         yInd = ResidualPlotModel.RESIDUAL_PREDICTED_VALUE;
         y1Title = TestViewerLrb.get("RESIDUAL_PREDICTED_VALUE");
      }
      else if (y.equals(PLOT_TARGET))
      {
         yInd = ResidualPlotModel.RESIDUAL_ACTUAL_VALUE;
         y1Title = TestViewerLrb.get("RESIDUAL_ACTUAL_VALUE");
      }
      else if (y.equals(PLOT_RESIDUAL))
      {
         yInd = ResidualPlotModel.RESIDUAL_RESIDUAL_VALUE;
         y1Title = TestViewerLrb.get("RESIDUAL_RESIDUAL_VALUE");
      }

      // Every chosen value is cast to BigDecimal. A case-id axis therefore works only when the ids
      // were read as BigDecimal, which holds for the numeric types that enable case-id selection.
      for (int j = 0; j < residualPlotModel.getRowCount(); j++)
      {
         Object xval = residualPlotModel.getValueAt(j, xInd);
         Object yval = residualPlotModel.getValueAt(j, yInd);
         double _v = ((BigDecimal)yval).doubleValue();
         if ( _v < miny1 )
         {
            miny1 = _v;
         }
         if ( _v > maxy1 )
         {
            maxy1 = _v;
         }
         _v = ((BigDecimal)xval).doubleValue();
         if ( _v < minx1 )
         {
            minx1 = _v;
         }
         if ( _v > maxx1 )
         {
            maxx1 = _v;
         }

         // k advances twice per row, so row j writes indices 2j and 2j+1.
         seriesData[i][k++] = ((BigDecimal)xval).doubleValue();
         seriesData[i][k++] = ((BigDecimal)yval).doubleValue();
      }
      labels[i] = resultName;
      shapes[i] =  Integer.valueOf(1);

      // Bounds are widened to whole numbers. For example, X values from -3.2 to 7.6 give an axis
      // from -4 to 8.
      graphDataModel.setX1(x1Title, Double.valueOf(Math.floor(minx1)), 
            Double.valueOf(Math.ceil(maxx1)));
      graphDataModel.setY1(y1Title, Double.valueOf(Math.floor(miny1)),
                           Double.valueOf(Math.ceil(maxy1)));

      graphDataModel.addRowLabels(labels);
      graphDataModel.addRowMarkerShapes(shapes);
      graphDataModel.addGraphData(seriesData);
      return graphDataModel;
   }

   public ResidualSummaryModel getResidualSummaryModel()
   {
      return this._residualSummaryModel;
   }
   
   public Context getContext()
   {
      return this._context;
   }

   /**
    * A change is what sets the resample flag, so the next refreshGraph reloads every cached model
    * with the new axis.
    */
   public void setSelectedPlotXValue(String selectedXValue)
   {
      if (!this._selectedPlotXValue.equals(selectedXValue))
      {
          this._selectedPlotXValue = selectedXValue;
          this._resample = true;
      }
   }
   
   public String getSelectedPlotXValue()
   {
      return this._selectedPlotXValue;
   }

   public void setSelectedPlotYValue(String selectedYValuec)
   {
      if (!this._selectedPlotYValue.equals(selectedYValuec))
      {
          this._selectedPlotYValue = selectedYValuec;
          this._resample = true;
      }
   }
   
   public String getSelectedPlotYValue()
   {
      return this._selectedPlotYValue;
   }

   /**
    * Sizes that are zero or negative, or equal to the current size, are ignored; any other size
    * triggers a resample on the next refresh.
    */
   public void setSampleSize(int size)
   {
      if (this._sampleSize != size && size > 0)
      {
          this._sampleSize = size;
          this._resample = true;
      }
   }
   
   public int getSampleSize()
   {
      return _sampleSize;
   }

   /**
    * Does not set the resample flag; a previously loaded result is reused from the cache, and a
    * new one is loaded on the next refresh.
    */
   public void setSelectedTestResult1(String testResult)
   {
      this._selectedTestResult1 = testResult;
   }
   
   public String getSelectedTestResult1()
   {
      return this._selectedTestResult1;
   }

   /**
    * Null turns off the second slot in refreshGraph and in axis normalization.
    */
   public void setSelectedTestResult2(String testResult)
   {
      this._selectedTestResult2 = testResult;
   }
   
   public String getSelectedTestResult2()
   {
      return this._selectedTestResult2;
   }

   /**
    * Stores the UI visibility choice only; loading does not read it.
    */
   public void setShowChartForResult1(boolean showChartForResult)
   {
      this._showChartForResult1 = showChartForResult;
   }
   
   public boolean isShowChartForResult1()
   {
      return this._showChartForResult1;
   }

   public void setShowChartForResult2(boolean showChartForResult)
   {
      this._showChartForResult2 = showChartForResult;
   }
   
   public boolean isShowChartForResult2()
   {
      return this._showChartForResult2;
   }

   public String getCaseAttr()
   {
      return _caseAttr;
   }
   
   public String getCaseAttrDataType()
   {
      return _caseAttrDataType;
   }

   public boolean isCaseIdSelectionEnabled()
   {
      return _enableCaseIdSelection;
   }

   /**
    * Summary values for one result; any of the five metrics may be null when the performance table
    * lacks it.
    */
   static class StatisticsData 
   {
      private BigDecimal _predictiveConfidence;
      private BigDecimal _meanAbsoluteError;
      private BigDecimal _rootMeanSquareError;
      private BigDecimal _meanPredictedValue;
      private BigDecimal _meanActualValue;
      private String _algorithm;
      private Date _creationDate;
      
      public StatisticsData(BigDecimal  predictiveConfidenceValue, 
                            BigDecimal meanAbsoluteErrorValue,
                            BigDecimal rootMeanSquareErrorValue, 
                            BigDecimal meanPredictedValue,
                            BigDecimal meanActualValueValue,
                             String algorithm,
                             Date creationDate)
      {
         _predictiveConfidence = predictiveConfidenceValue;
         _meanAbsoluteError = meanAbsoluteErrorValue;
         _rootMeanSquareError = rootMeanSquareErrorValue;
         _meanPredictedValue = meanPredictedValue;
         _meanActualValue = meanActualValueValue;
         _algorithm = algorithm;
         _creationDate = creationDate;
      }

      public BigDecimal getMeanAbsoluteError()
      {
         return _meanAbsoluteError;
      }

      public BigDecimal getRootMeanSquareError()
      {
         return _rootMeanSquareError;
      }

      public BigDecimal getMeanPredictedValue()
      {
         return _meanPredictedValue;
      }

      public BigDecimal getMeanActualValue()
      {
         return _meanActualValue;
      }

      public Date getCreationDate()
      {
         return _creationDate;
      }

      public BigDecimal getPredictiveConfidence()
      {
         return _predictiveConfidence;
      }

      public String getAlgorithm()
      {
         return _algorithm;
      }

   }
   
   /**
    * One sampled plot row; a row without a case id uses this type, and column 0 of the plot model
    * yields null for it.
    */
   class ResidualData
   {
      protected BigDecimal _residual;
      protected BigDecimal _predict;
      protected BigDecimal _actual; 

      public ResidualData(BigDecimal residual, BigDecimal predict, 
         BigDecimal actual)
      {
         this._residual = residual;
         this._predict = predict;
         this._actual = actual;
      }

      public BigDecimal getResidual()
      {
         return this._residual;
      }
      public BigDecimal getPredict()
      {
         return this._predict;
      }
      public BigDecimal getActual()
      {
         return this._actual;
      }            
   }

   /**
    * Used when a case id was read. The id is a String, date or BigDecimal, depending on the case
    * attribute type.
    */
   class ResidualDataWithId extends ResidualData
   {

      protected Object _caseId; 
      public ResidualDataWithId(Object caseId, BigDecimal residual, BigDecimal predict, 
         BigDecimal actual)
      {
         super(residual, predict, actual);
         this._caseId = caseId;
      }

      public Object getCaseId()
      {
         return this._caseId;
      }
   }
   
   /**
    * An inner class because its column names use the enclosing state's case attribute name; the
    * column constants below are also the index values loadGraph uses.
    */
   class ResidualPlotModel extends SimpleBaseTableModel
   {
      public final static int RESIDUAL_CASE_ID = 0;
      public final static int RESIDUAL_RESIDUAL_VALUE = 1;
      public final static int RESIDUAL_PREDICTED_VALUE = 2;
      public final static int RESIDUAL_ACTUAL_VALUE = 3;

      protected List<ResidualData> _data = null;
      /**
       * Filled when each instance is created, so column 0 takes the case attribute name at that
       * moment, which may be null.
       */
      private String [] _columnNames = 
      {
         _caseAttr, 
         TestViewerLrb.get("RESIDUAL_RESIDUAL_VALUE"),
         TestViewerLrb.get("RESIDUAL_PREDICTED_VALUE"),
         TestViewerLrb.get("RESIDUAL_ACTUAL_VALUE")
      };

      private final String LOADING = TestViewerLrb.get("LOADING");

      
      /**
       * Builds a placeholder with one row and no data, which getValueAt turns into a loading row.
       */
      public ResidualPlotModel()
      {
         super();
         setColumnIdentifiers(_columnNames);
         setRowCount(1); // supports loading 
      }

      /**
       * The row count is fixed from the list size here, so the list must not change size
       * afterwards.
       */
      public ResidualPlotModel(List<ResidualData> data)
      {
         super();
         setColumnIdentifiers(_columnNames);
         _data = data;
         setRowCount(_data.size());
      }

      public Object getValueAt(int row, int col)
      {
         // First handle the cases if data is loading currently.
         if (_data == null)
         {
            // if it is column 0, return loading for 
            // progress rendered
            if (col == RESIDUAL_CASE_ID)
               return LOADING;
            else
               // for other columns, just return null, so that
               // symbol renderer can render it properly
               // before the users eyes.
               return null;
         }
         
         // *******Now the real data comes in**************
         
         ResidualData residualData = _data.get(row);
         // Column 0 yields the id only for rows that carry one; other rows and unknown columns
         // fall through to null.
         if (residualData instanceof ResidualDataWithId && 
             col == RESIDUAL_CASE_ID)
         {
            return ((ResidualDataWithId)residualData).getCaseId();
         }
         else if (col == RESIDUAL_RESIDUAL_VALUE)
         {
            return residualData.getResidual();
         }
         else if (col == RESIDUAL_PREDICTED_VALUE)
         {
            return residualData.getPredict();
         }
         else if (col == RESIDUAL_ACTUAL_VALUE)
         {
            return residualData.getActual();
         }
         return null;
      }
      
      /**
        * Return the comparator used for sorting the column.
        * @param col the column
        * @return the sort comparator
        */
       public Comparator getColumnSortComparator(int col)
       {
           // Every column, the case id column included, sorts with the same number comparator.
           return NumberComparator.getComparator();
       }

   }   


   /**
    * Table model for the summary, with one row per result in the TreeMap's name order; the
    * constants are the column indices.
    */
   static class ResidualSummaryModel extends SimpleBaseTableModel
   {
      public final static int MODEL = 0;
      public final static int PREDICTED_CONFIDENCE = 1;
      public final static int MEAN_ABS_ERROR = 2;
      public final static int ROOT_MEAN_SQ_ERROR = 3;
      public final static int MEAN_PREDICTED_VALUE = 4;
      public final static int MEAN_ACTUAL_VALUE = 5;
      public final static int ALGORITHM = 6;
      public final static int CREATION_DATE = 7;


      /**
       * Null only for the placeholder built by the no-argument constructor.
       */
      protected Map<String, StatisticsData> _statData = null;

      private String [] _columnNames = 
      {
         TestViewerLrb.get("RESULT_NAME"),
         TestViewerLrb.get("PREDICTIVE_CONFIDENCE_COL"), 
         TestViewerLrb.get("MEAN_ABSOLUTE_ERROR"), 
         TestViewerLrb.get("ROOT_MEAN_SQRT_ERROR"), 
         TestViewerLrb.get("MEAN_PREDICTED_VALUE"), 
         TestViewerLrb.get("MEAN_ACTUAL_VALUE"),
         TestViewerLrb.get("ALGORITHM"),
         TestViewerLrb.get("CREATION_DATE")
      };

      private final String LOADING = TestViewerLrb.get("LOADING");

      
      public ResidualSummaryModel()
      {
         super();
         setColumnIdentifiers(_columnNames);
         setRowCount(1); // supports loading 
      }

      /**
       * The row count is fixed from the map size, so later map changes are not reflected.
       */
      public ResidualSummaryModel(Map<String, StatisticsData> statData)
      {
         super();
         setColumnIdentifiers(_columnNames);
         _statData = statData;
         setRowCount(_statData.size());
      }

      /**
       * Each call turns the key set into an array and uses the row as an index into that sorted
       * array. For example, results "B" and "A" give row 0 = "A" and row 1 = "B".
       */
      public Object getValueAt(int row, int col)
      {
         // First handle the cases if data is loading currently.
         if (_statData == null)
         {
            // if it is column 0, return loading for 
            // progress rendered
            if (col == MODEL)
               return LOADING;
            else
               // for other columns, just return null, so that
               // symbol renderer can render it properly
               // before the users eyes.
               return null;
         }
         
         // *******Now the real data comes in**************
         
         Object[] keys = _statData.keySet().toArray();
         if (col == MODEL)
         {
            return keys[row];
         }
         else if (col == PREDICTED_CONFIDENCE)
         {
            return  _statData.get(keys[row]).getPredictiveConfidence();
         }
         else if (col == MEAN_ABS_ERROR)
         {
            return  _statData.get(keys[row]).getMeanAbsoluteError();
         }
         else if (col == ROOT_MEAN_SQ_ERROR)
         {
            return  _statData.get(keys[row]).getRootMeanSquareError();
         }
         else if (col == MEAN_PREDICTED_VALUE)
         {
            return  _statData.get(keys[row]).getMeanPredictedValue();
         }
         else if (col == MEAN_ACTUAL_VALUE)
         {
            return  _statData.get(keys[row]).getMeanActualValue();
         }
         else if (col == ALGORITHM)
         {
            return  _statData.get(keys[row]).getAlgorithm();
         }
         else if (col == CREATION_DATE)
         {
            return  _statData.get(keys[row]).getCreationDate();
         }
         // Returned for a column index outside 0 to 7.
         return "Undefined";
      }
   }

}
