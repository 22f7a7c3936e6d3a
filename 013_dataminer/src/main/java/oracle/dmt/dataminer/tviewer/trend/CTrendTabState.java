package oracle.dmt.dataminer.tviewer.trend;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.repository.Test;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.javatools.ui.table.GenericBaseTableModel;

/**
 * Holds the state for Test Performance Trend Editor
 */
public class CTrendTabState {
    /** The logger  **/
    private static final Logger theLogger = Logger.getLogger(CTrendTabState.class.getName());

    private List<Test> _tests;
    /* Key: Test ID, value: Performance Metrics for the TestResults of a given test within the given time range */
    private Map<BigDecimal, PerformanceMetrics> _testIdMetricsList;
    private List<Color> _testColors = null;
    /** Key is the Performance Measure, Value is the GraphDataModel that holds the trend dataset 
     *  for the performance measure (to be plotted in the Trend Graph Panel) */
    private Map<Measure, GraphDataModel> _graphDataModels; 

    /* The Table model to hold all the TestResults Performance Trends info */
    private GenericBaseTableModel _perfTrendTable = null;

    /**
     * The colors go unchanged to every graph model as series colors, next to series names taken
     * from the tests in list order.
     */
    public CTrendTabState(List<Test> tests, List<Color> colors, Timestamp startTimestamp,
                          Timestamp endTimestamp) {
        _tests           = tests;
        _testColors      = colors;
    }

    /**
     * Load the model and data for performance trend table and
     * prepare data sets for different series (seperate chart lines)
     * for different performance measures.
     *
     * @param connMgr
     * @throws SQLException
     */
    public synchronized void load(ConnectionManager connMgr) throws SQLException {
        // Every call rebuilds the table, the metric map and the graph models from scratch;
        // synchronized so two loads on one instance cannot interleave.
        _perfTrendTable = new PerfTrendTable();
        // Eight columns, in addRow order: result name, creation timestamp, model name, algorithm,
        // predictive confidence, overall accuracy, average accuracy, cost.
        _perfTrendTable.setColumnCount(8);
        _testIdMetricsList = new HashMap<BigDecimal, PerformanceMetrics>();
        
        // Create an empty data model for the performance trend graph
        _graphDataModels = new HashMap<Measure, GraphDataModel>();
        
        /* Create arrays to store the dataset for different series (seperate chart lines)
         * for different performance measures */
        Object[] seriesNames = new Object[_tests.size()];
        
        // Series specific data sets for TestResults ordered by CreationTimestamp
        Date[][] tsDateArr = new Date[_tests.size()][];             // TestResult Creation Timestamp
        // Outer index is the test's position in _tests, inner index the result's position in its
        // timeframe list, same as in tsDateArr, so each Y value pairs with the date at the same
        // indices.
        Object[][] predConfData = new Object[_tests.size()][];      // TestResult's Predictive Confidence
        Object[][] ovrAccuData = new Object[_tests.size()][];       // TestResult's Overall Accuracy
        Object[][] avAccuData = new Object[_tests.size()][];        // TestResult's Average Accuracy
        Object[][] costData = new Object[_tests.size()][];          // TestResult's Cost

        // value range (min, MAX) for each performance measure
        Double predConfMin = 0.0, predConfMax = 1.0;
        // Confidence and accuracy axes are fixed at 0..1 because their percentages are divided by
        // 100 below.
        Double ovAccuMin = 0.0, ovAccuMax = 1.0;
        Double avAccuMin = 0.0, avAccuMax = 1.0;
        // Cost is kept unscaled, so its maximum is left null rather than fixed.
        Double costMin = 0.0, costMax = null;
        
        /* Lists to collect the values for TestResult Creation Timestamp */
        List<Long> cTimestamps = new Vector<Long>(); 
        
        // Set once any result of any test returns a COST row; only then is a cost graph built.
        boolean hasCost = false; /* Identifies if any of the TestResult from the list associated hold any cost values */
        int testCtr = 0;
        /* All the Test result creation times are collected to determine the min and MAX for all the data sets.
         * Performance trend measure values are held as separate arrays for the different series.
         * */
        for (Test test : _tests) {
            // Arrays for this test are sized to its result count; a metric a result does not
            // return stays null in its slot.
            List<TestResult> testResults = test.getTestResultsWithinTimeframe();
            PerformanceMetrics metrics = new PerformanceMetrics();
            String perfTrendMaxtrixTable = null;
            
            seriesNames[testCtr] = test.getName();   // Series name for each test
            tsDateArr[testCtr] = new Date[testResults.size()]; // TestResult Creation Timestamp
            predConfData[testCtr] = new Object[testResults.size()];
            ovrAccuData[testCtr] = new Object[testResults.size()];
            avAccuData[testCtr] = new Object[testResults.size()];
            costData[testCtr] = new Object[testResults.size()];
            
            metrics._predConfidence = new Double[testResults.size()];
            metrics._overallAccuracy = new Double[testResults.size()];
            metrics._avgAccuracy = new Double[testResults.size()];
            metrics._cost = new Double[testResults.size()];
            metrics._creationDate = new Date[testResults.size()];

            int testResultCtr = 0;

            for (TestResult testResult : testResults) {
                // Each result names its own metric table, so a separate statement is built and run
                // per result.
                perfTrendMaxtrixTable = testResult.getPerformanceMatrixTable();
                final String sql = "Select metric_name, metric_num_value from " + perfTrendMaxtrixTable+
                                   " where metric_name in ( 'PREDICTIVE_CONFIDENCE', 'AVG_ACCURACY', 'ACCURACY', 'COST')";

                // A fresh helper per result; the finally block closes it whether the query
                // succeeds or fails.
                SQLHelper _helper = new SQLHelper(); 
                
                /* Capture the performance trends information for the test results */
                try {
                    _helper.conn  = connMgr.getConnection();
                    _helper.pstmt = _helper.conn.prepareStatement(sql);
                    _helper.rs = _helper.pstmt.executeQuery();
                    // Up to four rows, one per metric name. If none come back, the creation date
                    // and timestamp are not recorded for this result, yet its table row is still
                    // added with null metrics.
                    while (_helper.rs.next()) {
                        // TestResult Creation Timestamp - This has to be same for all the metric values
                        metrics._creationDate[testResultCtr] = testResult.getCreationTimestamp();
                        // Collect the TestResult creation date
                        if (metrics._creationDate[testResultCtr] != null) 
                            cTimestamps.add(metrics._creationDate[testResultCtr].getTime());
                        tsDateArr[testCtr][testResultCtr] = testResult.getCreationTimestamp();
                        
                        String metricName = _helper.rs.getString(1);
                        // getDouble returns 0 for an SQL NULL, so a NULL metric value becomes 0.0,
                        // not null.
                        Double metricValue = _helper.rs.getDouble(2);

                        /* Percentage values are scaled down to fractions; cost is kept as is */
                        if("PREDICTIVE_CONFIDENCE".equals(metricName)) {
                            // A stored 87.5 becomes 0.875 so it fits the 0..1 axis.
                            metrics._predConfidence[testResultCtr] = metricValue/100;
                            predConfData[testCtr][testResultCtr] = metrics._predConfidence[testResultCtr];
                        } else if ("AVG_ACCURACY".equals(metricName)) {
                            metrics._avgAccuracy[testResultCtr] = metricValue/100;
                            avAccuData[testCtr][testResultCtr] = metrics._avgAccuracy[testResultCtr];
                        } else if ("ACCURACY".equals(metricName)) {
                            metrics._overallAccuracy[testResultCtr] = metricValue/100;
                            ovrAccuData[testCtr][testResultCtr] = metrics._overallAccuracy[testResultCtr];
                        } else if ("COST".equals(metricName)) {
                            // Results with no COST row get -1.0 in costData after the loop, so the
                            // cost line has a point at each date while the table shows null.
                            metrics._cost[testResultCtr] = metricValue;
                            costData[testCtr][testResultCtr] = metrics._cost[testResultCtr];
                            hasCost = true; /* For atleast one of the results for this test, there seems to be a cost value */
                        }
                    }/* end of while */
                    
                    /* Add the current table row to the Model */
                    _perfTrendTable.addRow(new Object[] {testResult.getName(),
                                                         testResult.getCreationTimestamp(),
                                                         testResult.getModelName(),
                                                         testResult.getMiningAlgorithm(),
                                                         metrics._predConfidence[testResultCtr],
                                                         metrics._overallAccuracy[testResultCtr],
                                                         metrics._avgAccuracy[testResultCtr],
                                                         metrics._cost[testResultCtr]});
                    /* Initialize to -1 if there does not seem to be any value for cost for the current TestResult */
                    if(costData[testCtr][testResultCtr] == null)
                        costData[testCtr][testResultCtr] = -1.0; 
                    
                } catch (SQLException sqlE) {
                    // Logged and rethrown; rows and metrics added before the failure stay in the
                    // table and map.
                    theLogger.log(Level.SEVERE, sqlE.getMessage(), sqlE);
                    throw sqlE;
                } finally {
                    _helper.close();
                }
                // Advances whether or not rows came back, keeping result indices aligned across
                // all arrays.
                testResultCtr++;
            }/* end of for each test results */
            
            // Keyed by test id; a duplicate id replaces the metrics stored for the earlier test.
            _testIdMetricsList.put(test.getId(), metrics);
            testCtr++;
        }/* end of for each test */

        // Get minTime and maxTime based on the TestResult creation timestamps    
        Date minTime = cTimestamps.isEmpty() ? null : new Date(Collections.min(cTimestamps));
        // Both bounds are left null when no result recorded a creation
        // timestamp. The span covers all tests and is shared by every graph, so their date axes
        // line up.
        Date maxTime = cTimestamps.isEmpty() ? null : new Date(Collections.max(cTimestamps));

        /* Create default graph data models, one for each performance trend measure and put them in a Map:
         **** Predictive Confidence, Average Accuracy, Overall Accuracy and (if present) Cost **** 
         */
        /* X-axis corresponds to TestResult Creation Timestamp, Y-axis corresponds to Predictive Confidence Test Result
         * Metric */
         _graphDataModels.put(Measure.PREDICTIVE_CONFIDENCE,
                              new DefaultGraphDataModel(TestViewerLrb.get("PREDICTIVE_CONFIDENCE"), /* Title */
                                                        null,                      /* Subtitle */
                                                        seriesNames,               /* Series names */
                                                        _testColors,               /* Series colors */
                                                        tsDateArr,                 /* X values - DATE[][] */
                                                        predConfData,              /* Y values - Object[][] */
                                                        TestViewerLrb.get("CREATION_DATE"),
                                                        TestViewerLrb.get("PREDICTIVE_CONFIDENCE"),
                                                        minTime /*domainMin*/, maxTime /*domainMax*/, 
                                                        predConfMin, predConfMax));
        /* X-axis corresponds to TestResult Creation Timestamp, Y-axis corresponds to Overall Accuracy Test Result
         * Metric */
        _graphDataModels.put(Measure.OVERALL_ACCURACY,
                             new DefaultGraphDataModel(TestViewerLrb.get("OVERALL_ACCURACY"), /* Title */
                                                       null,                     /* Subtitle */
                                                       seriesNames,              /* Series names */
                                                       _testColors,              /* Series colors */
                                                       tsDateArr,                /* X values - DATE[][] */
                                                       ovrAccuData,              /* Y values - Object[][] */
                                                       TestViewerLrb.get("CREATION_DATE"),
                                                       TestViewerLrb.get("OVERALL_ACCURACY"),
                                                       minTime /*domainMin*/, maxTime /*domainMax*/, 
                                                       ovAccuMin, ovAccuMax));
        /* X-axis corresponds to TestResult Creation Timestamp, Y-axis corresponds to Average Accuracy Test Result
         * Metric */                                               
        _graphDataModels.put(Measure.AVG_ACCURACY,
                             new DefaultGraphDataModel(TestViewerLrb.get("AVG_ACCURACY"), /* Title */
                                                       null,                     /* Subtitle */
                                                       seriesNames,              /* Series names */
                                                       _testColors,              /* Series colors */
                                                       tsDateArr,                /* X values - DATE[][] */
                                                       avAccuData,               /* Y values - Object[][] */
                                                       TestViewerLrb.get("CREATION_DATE"),
                                                       TestViewerLrb.get("AVG_ACCURACY"),
                                                       minTime /*domainMin*/, maxTime /*domainMax*/, 
                                                       avAccuMin, avAccuMax));
        /* X-axis corresponds to TestResult Creation Timestamp, Y-axis corresponds to Cost Test Result 
         * Metric */
        if(hasCost) {
            // Without any cost value Measure.COST is absent from the map, and
            // getGraphDataModel(COST) returns null.
            _graphDataModels.put(Measure.COST,
                                 new DefaultGraphDataModel(TestViewerLrb.get("COST"), /* Title */
                                                           null,                      /* Subtitle */
                                                           seriesNames,               /* Series names */
                                                           _testColors,               /* Series colors */
                                                           tsDateArr,                 /* X values - DATE[][] */
                                                           costData,                  /* Y values - Object[][] */
                                                           TestViewerLrb.get("CREATION_DATE"),
                                                           TestViewerLrb.get("COST"),
                                                           minTime /*domainMin*/, maxTime /*domainMax*/, 
                                                           costMin, costMax));
        }                     
    }

    /**
     * Null until load has run.
     */
    public GenericBaseTableModel getPerformanceTableModel() {
        return _perfTrendTable;
    }
    
    /*
     * Table model to hold Performance Trend information
     */
    static class PerfTrendTable extends GenericBaseTableModel {
        public PerfTrendTable() {}
    }

    /*
     * Map to hold the different GraphDataModels for different performance measures  
     */
    public Map<Measure, GraphDataModel> getGraphDataModels() {
        // Null until load has run.
        return _graphDataModels;
    }
    
    /*
     * Get the GraphDataModel for a given single Performance Measure 
     */
    public GraphDataModel getGraphDataModel(Measure perfMeasure) {
        // Returns null for MULTIPLE_SELECTION, which load never stores, and for COST when no cost
        // was read; throws NullPointerException before load.
        return _graphDataModels.get(perfMeasure);
    } 
    /* Various Model Performance Measures */
    public enum Measure {
        /**
         * Only the first four get a graph model from load.
         */
        PREDICTIVE_CONFIDENCE, AVG_ACCURACY, OVERALL_ACCURACY, COST, MULTIPLE_SELECTION
    }
    
    /** Represents various Performance metrics */
    public static class PerformanceMetrics {
        /**
         * Arrays are indexed by the result's position in its test's timeframe list; a slot is null
         * where the result returned no such metric.
         */
        Double[] _predConfidence;
        Double[] _avgAccuracy;
        Double[] _overallAccuracy;
        Double[] _cost;
        Date[] _creationDate;
        NumberFormat nf =
            NumericFormat.getInstance(false, 8, 8);
    }  
}
