/*
 * Holds the performance tab's data for a set of test results and turns it into a table model and a
 * bar graph. load() runs one performance-matrix query per test result and maps the named rows into
 * PerformanceMetric objects. When the shared editor state's update time is unchanged, load()
 * reuses the metrics cached there instead. sortedResults() and sortedGraphDataModel() then reorder
 * those metrics and refill one shared graph model for a chosen measure. load() must run before
 * either sort method, because metricsList is only assigned there.
 */
package oracle.dmt.dataminer.tviewer.performance;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphicalPreferencesSettings;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetModelPerformanceMatrixQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetModelPerformanceMatrixQuery.QueryMode;
import oracle.dmt.dataminer.core.model.common.NameValue;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.RegressTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.comparator.PerformanceMetricComparator;
import oracle.ide.config.Preferences;
import oracle.javatools.ui.table.GenericBaseTableModel;

public class CPerformanceTabState {
   /**
    * Row names returned by the performance-matrix query; load() matches each returned name against
    * these to decide which PerformanceMetric field receives the value.
    */
   private static final String PREDICTIVE_CONFIDENCE = "PREDICTIVE_CONFIDENCE";
   private static final String AVG_ACCURACY = "AVG_ACCURACY";
   private static final String ACCURACY = "ACCURACY";
   private static final String COST = "COST";
   private static final String MEAN_ACTUAL_VALUE = "MEAN_ACTUAL_VALUE";
   private static final String MEAN_RMS_ERROR = "MEAN_RMS_ERROR";
   private static final String MEAN_ABSOLUTE_ERROR = "MEAN_ABSOLUTE_ERROR";
   private static final String MEAN_PREDICATED_VALUE = "MEAN_PREDICATED_VALUE";
   private static final String TEST_ROWS = "TEST_ROWS";
   /**
    * Fallback depth radius; the constructor replaces it with the value from the graphical
    * preferences.
    */
   private static final int _DEPTH_RADIUS = 50;
   private int depthRadius = _DEPTH_RADIUS; 
   
   /**
    * Compared in load() with the shared state's last update time; any difference forces the
    * metrics to be re-queried.
    */
   private long lastUpdateTime; // last updated 
   
   /**
    * True when any regression result is loaded, or any classification result reports a COST above
    * 0; recomputed on each reload.
    */
   private boolean hasCost;
   
   private SharedTestEditorState parentTestViewerState;
   
   private List<TestResult> testResults; 
   private List<PerformanceMetric> metricsList;
   
   private GraphDataModel graphDataModel;
   /**
    * When the constructor gets a null or empty list, this holds PREDICTIVE_CONFIDENCE as the
    * single default.
    */
   private List<Measure> selectedGraphPerformanceMesaures = new ArrayList<Measure>(); 
   private List<Color> testResultColors;

   /**
    * Assigned only when load() re-queries the metrics, so it stays null if every load so far has
    * reused the cache.
    */
   private PerformanceTableModel performanceTable;
   private NumberFormat percentageFormat = Formats.ModelViewer.getPercentage();
   
   private GraphicalPreferencesSettings graphPanelSettings = GraphicalPreferencesSettings.getInstance(Preferences.getPreferences());
   private String styleSelection = DefaultGraphDataModel.DEFAULT_GRAPH_STYLE;

   
   private ConnectionManager connManager; 
   private SqlDataAccessObject dao;

   /**
    * Several constants read the same PerformanceMetric field: the field holds the classification
    * figure or the regression figure, depending on the result's type.
    */
   public enum Measure {
	  PREDICTIVE_CONFIDENCE,
      AVG_ACCURACY,      
      OVERALL_ACCURACY,
      COST, 
      ROOT_MEAN_SQRT_ERR,
      MEAN_ABS_ERR,
      MEAN_ACTUAL_VALUE,
      MEAN_PREDICTED_VALUE,
      MULTIPLE_SELECTION,
      TEST_ROWS
   }
   /**
    * Passed with the measure and direction to PerformanceMetricComparator to order the metrics.
    */
   public enum SortBy {
      MEASURE,      
      CREATION_TIME,
      NAME
   }
   
   public CPerformanceTabState(SharedTestEditorState parentTestViewerState){
	   this(parentTestViewerState, null);
   }
   
   /**
    * A non-empty measure list is kept by reference, not copied. The graph starts with a fixed Y
    * maximum of 100 and row colors taken from the shared state.
    */
   public CPerformanceTabState(SharedTestEditorState parentTestViewerState, List<Measure> selectedGraphPerformanceMesaures){
      this.parentTestViewerState = parentTestViewerState;
      this.testResults = this.parentTestViewerState.getTestResults();
      this.testResultColors = this.parentTestViewerState.getTestResultGraphColors(); 
      this.graphDataModel = new DefaultGraphDataModel(null, Integer.valueOf(17), null, null, null);
      this.graphDataModel.setX1(TestViewerLrb.get("TEST_RESULT"), null);
      this.graphDataModel.setY1(CommonLrb.get("VALUE"), 100.0);
      if(this.testResultColors != null)
         this.graphDataModel.addRowColors(this.testResultColors.toArray(new Color [this.testResultColors.size()]));
      
      if(selectedGraphPerformanceMesaures == null || selectedGraphPerformanceMesaures.size()==0) {
         this.selectedGraphPerformanceMesaures.add(Measure.PREDICTIVE_CONFIDENCE);
      } else {
         this.selectedGraphPerformanceMesaures = selectedGraphPerformanceMesaures;
      }
      
      this.styleSelection = graphPanelSettings.getGraphStyle();
      this.depthRadius = graphPanelSettings.getRadiusDepthValue(); 
      
      // The connection comes from the connection folder of the shared state's context; the DAO
      // built on it runs every query in load().
      connManager = ConnectionFolder.getConnectionFolder(getParentTestViewerState().getContext());
       
      dao = new SqlDataAccessObject(connManager);
   }

   public SharedTestEditorState getParentTestViewerState() {
      return parentTestViewerState;
   }
   
   /**
    * Setting the time to 0 makes the next load() re-query, unless the shared state's update time
    * is also 0 and its metric cache is present.
    */
   public void resetTime(){
      this.lastUpdateTime = 0; 
   }
   
   /**
    * Sorts metricsList in place and returns that same list, so the new order also applies to every
    * later graph build.
    */
   public synchronized List<PerformanceMetric> sortedResults(Measure measure, SortBy sortBy, SortDirection direction) {
      Collections.sort(metricsList, new PerformanceMetricComparator(measure, sortBy, direction));
      return metricsList;
   }
   
   /**
    * Sorts the metrics, then clears and refills the single graphDataModel this object owns, so
    * callers receive the same instance each time. Each metric becomes one column, labelled with
    * its test result, and each series becomes one row. modelIds is not read.
    */
   public synchronized GraphDataModel sortedGraphDataModel(Measure measure, SortBy sortBy, SortDirection direction, Object [] modelIds) {
      
      sortedResults(measure, sortBy, direction);
      
      Object [] columnLabels = new Object[metricsList.size()];
      Object [] rowLabels = null;
      Object [] rowMarkTypes = null;
      Color [][] rowColors = null;
      Object [][] graphModel = null;
     
      graphDataModel.clear();
      graphDataModel.setGraphType(17);
      
      // Two series (predicted and actual) are used only when some metric has a mean predicted
      // value.
      if(measure == Measure.MEAN_PREDICTED_VALUE && hasMeanPredictedValue()) {
         // Series 0 is the mean predicted value and series 1 is the mean actual value; two marker
         // types are recorded per metric.
         graphModel = new Object[metricsList.size()][2];
         rowMarkTypes = new Object[testResults.size()*2];
         rowColors = new Color[columnLabels.length][2];
      } else {  
         // One series, so each metric fills only index 0 of its row and color arrays.
         graphModel = new Object[metricsList.size()][1];
         rowLabels = new Object[1];
         rowColors = new Color[columnLabels.length][1]; 
      }
      
      int i = 0;  
      int j=0;
      // Y-axis maximum. Percentage-style measures fix it at 100. The error, cost, test rows and
      // mean actual and predicted measures take the largest value seen, starting
      // from 0. For example, RMSE values 0.4, 2.5 and 1.1 give an axis maximum of 2.5.
      double maxValue = 0;
      // i indexes columns, one per metric in sorted order; j advances twice per metric only in the
      // two-series branch.
      for(PerformanceMetric metric: metricsList){
         columnLabels[i] = metric.getTestResult().toString();
         switch(measure){
         // getMeanActualValue() is dereferenced directly, so every metric must carry a mean actual
         // value for this measure.
         case MEAN_ACTUAL_VALUE:
            if(metric.getMeanActualValue().doubleValue() > maxValue) {
               maxValue = metric.getMeanActualValue().doubleValue();
            }
            rowLabels[0] = TestViewerLrb.get("MEAN_ACTUAL_VALUE");
            graphModel[i][0] = metric.getMeanActualValue().doubleValue();
            graphDataModel.setTitle(TestViewerLrb.get("MEAN_ACTUAL_VALUE"));
            rowColors[i][0] = metric.getColor();
            break;
         case TEST_ROWS:
            if(metric.getTestRows().doubleValue() > maxValue) {
               maxValue = metric.getTestRows().doubleValue();
            }
            rowLabels[0] = TestViewerLrb.get("TEST_ROWS");
            graphModel[i][0] = metric.getTestRows().doubleValue();
            graphDataModel.setTitle(TestViewerLrb.get("TEST_ROWS"));
            rowColors[i][0] = metric.getColor();
            break;
         // Percentage measure, so the axis is fixed at 100; a missing confidence is stored as null
         // in the graph data.
         case PREDICTIVE_CONFIDENCE:
            maxValue = 100;
            rowLabels[0] = TestViewerLrb.get("PREDICTIVE_CONFIDENCE");
            rowColors[i][0] = metric.getColor();
            graphModel[i][0] = metric.getPredConfidence() != null ? metric.getPredConfidence().doubleValue() : null;
            graphDataModel.setTitle(TestViewerLrb.get("PERF_PC_GRAPH_TITLE"));
            break;
         // The shared field holds RMSE for regression results and average accuracy for
         // classification results; only RMSE raises maxValue.
         case ROOT_MEAN_SQRT_ERR:
         case AVG_ACCURACY:
            if(measure == Measure.ROOT_MEAN_SQRT_ERR) {
               if(metric.getAvgAccuracyOrRoorMeanSqrtErr() != null && metric.getAvgAccuracyOrRoorMeanSqrtErr().doubleValue() > maxValue) {
                  maxValue = metric.getAvgAccuracyOrRoorMeanSqrtErr().doubleValue();
               }
               rowLabels[0] = TestViewerLrb.get("ROOT_MEAN_SQRT_ERROR");
            } else {
               maxValue = 100;
               rowLabels[0] = TestViewerLrb.get("AVG_ACCURACY");
            }
            rowColors[i][0] = metric.getColor();
            graphModel[i][0] = metric.getAvgAccuracyOrRoorMeanSqrtErr() != null ? metric.getAvgAccuracyOrRoorMeanSqrtErr().doubleValue() : null;
            graphDataModel.setTitle(TestViewerLrb.get(measure == Measure.AVG_ACCURACY ? "PERF_AA_GRAPH_TITLE" : "PERF_RMSE_GRAPH_TITLE"));
            break;
         // As above: the field holds mean absolute error for regression and overall accuracy for
         // classification; only MAE raises maxValue.
         case OVERALL_ACCURACY:
         case MEAN_ABS_ERR:
            if(measure == Measure.MEAN_ABS_ERR) {
               if(metric.getOverallAccuracyOrMeanAbsErr() != null && metric.getOverallAccuracyOrMeanAbsErr().doubleValue() > maxValue) {
                  maxValue = metric.getOverallAccuracyOrMeanAbsErr().doubleValue();
               }
               rowLabels[0] = TestViewerLrb.get("MEAN_ABSOLUTE_ERROR");
            } else {
               maxValue = 100;
               rowLabels[0] = TestViewerLrb.get("OVERALL_ACCURACY");
            }
            
            rowColors[i][0] = metric.getColor();
            graphModel[i][0] = metric.getOverallAccuracyOrMeanAbsErr() != null ? metric.getOverallAccuracyOrMeanAbsErr().doubleValue() : null;
            graphDataModel.setTitle(TestViewerLrb.get(measure == Measure.OVERALL_ACCURACY ? "PERF_OA_GRAPH_TITLE" : "PERF_MAE_GRAPH_TITLE"));
            break;          
         // The shared field holds cost for classification and mean predicted value for regression.
         // A metric without this value gets a null bar and no color entry.
         case COST:
         case MEAN_PREDICTED_VALUE:
            if(metric.getCostOrMeanPredictValue() != null) {
               if(measure == Measure.MEAN_PREDICTED_VALUE) {
                  if(metric.getCostOrMeanPredictValue().doubleValue() > maxValue) {
                     maxValue = metric.getCostOrMeanPredictValue().doubleValue(); 
                  }
                  
                  // The axis must fit both series, so the mean actual value can also raise
                  // maxValue. For example, predicted 40 and actual 55 give a maximum of at least
                  // 55.
                  if(metric.getMeanActualValue().doubleValue() > maxValue) {
                     maxValue = metric.getMeanActualValue().doubleValue();
                  }
                  rowLabels = new Object[] { TestViewerLrb.get("MEAN_PREDICTED_VALUE"), TestViewerLrb.get("MEAN_ACTUAL_VALUE")} ;
                  rowMarkTypes[j++] = 1; 
                  
                  rowColors[i][0] = metric.getColor();
                  graphModel[i][0] = metric.getCostOrMeanPredictValue().doubleValue();
                  rowMarkTypes[j++] = 2;
                  graphModel[i][1] = metric.getMeanActualValue().doubleValue();
                  // The actual-value series is always drawn in red, whatever the test result's own
                  // color.
                  rowColors[i][1] = Color.RED;
               } else {
                  double costValue = 0;
                  // A whole-number cost (scale 0, such as 12) is read through longValue(); a
                  // fractional one such as 12.50 is read as a double, giving 12.5. The plotted bar
                  // always uses doubleValue().
                  if(metric.getCostOrMeanPredictValue().scale()==0){
                     costValue = metric.getCostOrMeanPredictValue().longValue();
                  } else {
                     costValue = metric.getCostOrMeanPredictValue().doubleValue();
                  }
                  
                  if(costValue > maxValue){
                	  maxValue = costValue;
                  }
                  rowLabels[0] = TestViewerLrb.get("COST");
                  rowColors[i][0] = metric.getColor();
                  graphModel[i][0] = metric.getCostOrMeanPredictValue().doubleValue();
               }
            } else {
               graphModel[i][0] = null;
            }
            graphDataModel.setTitle(TestViewerLrb.get(measure == Measure.COST ? "PERF_CO_GRAPH_TITLE" : "PERF_MPV_GRAPH_TITLE"));
            // Clears the axis maximum for now; the final maxValue is set after the loop.
            graphDataModel.setY1(CommonLrb.get("VALUE"), null);
            break;
         default:
            // Reached only by MULTIPLE_SELECTION; the assert is checked only when assertions are
            // enabled, otherwise the column keeps null data.
            assert false:"Invalid option";
            break;
         }
         
         i++;
      }
     
      
      // Labels, colors, markers and data are added only after the loop, because the row labels can
      // be replaced inside it.
      graphDataModel.addRowLabels(rowLabels);
      graphDataModel.addColumnLabels(columnLabels);
      graphDataModel.addRowColors2(rowColors);
      if(rowMarkTypes!=null){
    	  graphDataModel.addRowMarkerTypes(rowMarkTypes);  
      }      
      graphDataModel.addGraphData(graphModel);
     
      // Applies the Y maximum computed in the loop, which replaces the fixed 100 set in the
      // constructor.
      graphDataModel.setY1(CommonLrb.get("VALUE"), maxValue);
      graphDataModel.setDepthRadius(depthRadius);
      graphDataModel.setStyleSelection(styleSelection);
            
      return graphDataModel;
   }
   
   /**
    * columnTitles is passed to the new table model. mode selects the query variant and whether
    * build-row counts are read per partition.
    */
   public synchronized void load(String[] columnTitles, CompareMode mode) throws ODMrDAOException {
     
      this.testResults = parentTestViewerState.getTestResults(); 

      // Re-queries when the shared state has no cached metrics, or when its update time differs
      // from the one recorded here.
      if(parentTestViewerState.getPerformanceMetrics() == null || parentTestViewerState.getLastUpdateTime() != this.lastUpdateTime){
         
         lastUpdateTime=parentTestViewerState.getLastUpdateTime(); 
         metricsList = new ArrayList<PerformanceMetric>();
         hasCost = false;
         String partition = parentTestViewerState.getSelectedPartition();
         // Build-row counts keyed by test result name, limited to the selected partition when the
         // mode is partitioned.
         Map<String, Integer> buildRowsMap = parentTestViewerState.getBuildRowsCount(partition, CompareMode.isPartitioned(mode));
         
         // hasCost is reset above on each reload and set to true here when a result has cost.
         for(TestResult testResult : testResults){
        	PerformanceMetric metric = new PerformanceMetric();
            metric.setTestResult(testResult);
            metric.setColor(parentTestViewerState.getTestResultGraphColor(testResult.toString()));
            
            QueryMode queryMode = null;
            List<NameValue> pmItems = new ArrayList<NameValue>();
            // Any other TestResult subtype leaves queryMode null and is passed to the query as
            // null.
            if(testResult instanceof ClassTestResult){
            	queryMode = QueryMode.CLASSIFICATION;
            } else if(testResult instanceof RegressTestResult){
            	queryMode = QueryMode.REGRESSION;
            	hasCost=true;
            }
            
            GetModelPerformanceMatrixQuery query = new GetModelPerformanceMatrixQuery(this.connManager.getDbVersion(), mode, queryMode, testResult.getPerformanceMatrixTable(), partition);
            pmItems = dao.readItems(query);
            
            // Names that match no constant are ignored. If a name repeats, the later value
            // overwrites the earlier one.
            for(int i=0; i<pmItems.size(); i++){
               String name = pmItems.get(i).getName();
               BigDecimal value = pmItems.get(i).getBigDecimalValue();
               if(PREDICTIVE_CONFIDENCE.equals(name)){
                  metric.setPredConfidence(value);
               } else if (AVG_ACCURACY.equals(name) || MEAN_RMS_ERROR.equals(name)){
                  metric.setAvgAccuracyOrRoorMeanSqrtErr(value);
               } else if (ACCURACY.equals(name) || MEAN_ABSOLUTE_ERROR.equals(name)){
                  metric.setOverallAccuracyOrMeanAbsErr(value);
               } else if (COST.equals(name) || MEAN_PREDICATED_VALUE.equals(name)){
            	  metric.setCostOrMeanPredictValue(value);
                  if(testResult instanceof ClassTestResult){
                	  // value is dereferenced here, so a COST row for a classification result must
                	  // carry a number.
                	  if(value.doubleValue() > 0){
                		  hasCost=true;
                	  }
                  }
               } else if (MEAN_ACTUAL_VALUE.equals(name)){
                  metric.setMeanActualValue(value);
               } else if (TEST_ROWS.equals(name)){
                  metric.setTestRows(value);
               }
            }
            
            metric.setAlgorithm(testResult.getMiningAlgorithm());
            metric.setCreationDate(testResult.getCreationTime());
            
            //set build rows
            Integer rows = buildRowsMap.get(testResult.getName());
            // A test result missing from the build-row map is recorded with 0 build rows.
            metric.setBuildRows(rows!=null?BigDecimal.valueOf(rows):BigDecimal.valueOf(0));
            
            metricsList.add(metric);
         }
         performanceTable = new PerformanceTableModel(columnTitles, metricsList);
         
         // The shared state gets its own list holding the same metric objects, so later in-place
         // sorts here don't reorder the shared cache.
         List<PerformanceMetric> cloneList = new ArrayList<PerformanceMetric>(metricsList.size());
         cloneList.addAll(metricsList);
         parentTestViewerState.setPerformanceMetrics(cloneList);
      } else {
         // reuse the metrics cached by the shared state
    	 List<PerformanceMetric> cachedList = parentTestViewerState.getPerformanceMetrics();
    	 // The copy keeps sorting from reordering the cached list. The table model is not rebuilt
    	 // in this branch.
    	 List<PerformanceMetric> cloneList = new ArrayList<PerformanceMetric>(cachedList.size());
    	 cloneList.addAll(cachedList);
    	 metricsList = cloneList;
      }
   }
   
   public GenericBaseTableModel getPerformanceTableModel() {
      return this.performanceTable;
   }
   
   public GraphDataModel getGraphDataModel() {
      return this.graphDataModel;
   }

/**
 * @return the hasCost
 */
public boolean hasCost() {
	// Reflects only the most recent load() that re-queried the metrics.
	return hasCost;
}

   /**
    * True if any metric has a value in the cost/mean-predicted field. Only the
    * MEAN_PREDICTED_VALUE graph calls it, to choose the two-series layout.
    */
   private boolean hasMeanPredictedValue() {
      for(PerformanceMetric metric : metricsList) {
         if(metric.getCostOrMeanPredictValue() != null) {
            return true;
         }
      }
      return false;
   }
   
}
