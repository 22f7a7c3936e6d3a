/*
 * Holds the state shared by the test viewer editors for one test result or a comparison of
 * several: the result lists, a graph color per result, performance metrics, the chosen partition
 * and a last-update timestamp. The constructor takes a TestResultNode or a TestCompareNode and
 * reads its results and context. On 12.2 or later databases it checks the model node on the canvas
 * for partition settings. It then sorts the results by string form, flags schema display when a
 * result's schema differs from the connection user, snapshots every result and assigns colors.
 * setTestResults later narrows the visible list, rebuilds its colors from the color map and
 * refreshes the timestamp.
 */
package oracle.dmt.dataminer.tviewer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.AbstractTestNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Activity;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.performance.PerformanceMetric;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.dss.graph.Graph;
import oracle.dss.graph.Series;
import oracle.dss.util.SeriesOutOfRangeException;
import oracle.ide.Context;
import oracle.ide.model.Node;

public class SharedTestEditorState {
    private static final Logger theLogger =
        Logger.getLogger(SharedTestEditorState.class.getName());

    public static final Color LIFT_IDEAL_LINE = Color.GREEN;
    public static final Color LIFT_RANDOM_LINE = Color.RED;
    public static final Color LIFT_QUANTILE_LINE = Color.BLUE;
    public static final Color PROFIT_BUDGET_LINE = Color.GREEN;
    public static final Color PROFIT_POPULATION_LINE = Color.BLUE;
    
    /**
     * Condition put in place of the partition_clause token when no partition is chosen, selecting
     * the global rows.
     */
    public static final String global_results = "partition_name is null";
    public static final String partition_clause = "<partition_clause>";
    public static final String partition_name = "<partition_name>";
    /**
     * Per-partition condition; setPartitionClause replaces its partition_name token with the
     * chosen partition name.
     */
    public static final String partition_var = "partition_name = " + partition_name;
    public static final String performance_table = "<performanceTable>";

    /**
     * Colors kept for the lift and profit reference lines; assignColors pins them to the first
     * graph series so test results take the colors of the series after them.
     */
    private static final List<Color> RESERVED_COLORS  = 
                                          Arrays.asList(Color.GREEN, 
                                                        Color.RED, 
                                                        Color.BLUE);
    /**
     * Set in the constructor and by updateTime, which setTestResults also calls.
     */
    private long lastUpdateTime;
    /**
     * Stays false unless the database is 12.2 or later and the canvas model node asks for
     * partitions.
     */
    private boolean generatePartitions;
        
    /**
     * Fixed snapshot of every result after sorting; testResults holds the subset currently shown.
     */
    private List<TestResult> allTestResults;
    private List<TestResult> testResults;
    private String selectTestResult; //testResult to select at open

    /**
     * The colors to use to display the testResults in a graph
     */
    private List<Color> testResultGraphColors;

    /** 
     * The map between testResult and color for all testResults.
     */
    private Map<String, Color> allTestResultGraphColors;
    private List<PerformanceMetric> performanceMetrics;
    private Context context;
    private Activity parentActivity;
    /**
     * Exactly one of these two is set by the constructor, depending on the node type passed in.
     */
    private TestResultNode testResultNode;
    private TestCompareNode testCompareNode;
    
    private String selectedPartition; //partition selected in combobox

    public SharedTestEditorState(Node node) {
        String modelMetadataId = null;
        // A single result is wrapped in a new one-element list, and its model id comes from the
        // parent classification node.
        if (node instanceof TestResultNode) {
            testResultNode = (TestResultNode)node;
            TestResult model = (TestResult) testResultNode.getRepositoryData();
            assert (model != null) : "model cannot be null";

            testResults = new ArrayList<TestResult>();
            testResults.add(model);
            context = ((TestResultNode)node).getContext();
            modelMetadataId = ((TestResultNode)node).getParentClassificationNodeId();
        } else if (node instanceof TestCompareNode) {
            testCompareNode = (TestCompareNode) node;
            assert (testCompareNode.getTestResults() !=
                    null) : "models cannot be null";
            // This reference is replaced by the sorted copy below, so the node's own list is not
            // reordered.
            testResults = testCompareNode.getTestResults();
            context = testCompareNode.getContext();
            modelMetadataId = testCompareNode.getParentNodeId();
        } else {
            assert (false) : "Node is not of type TestResultNode or TestCompareNode";
        }
        // Partition detection runs only on 12.2 or later databases; on older ones
        // generatePartitions stays false.
        if (DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(context).getDbVersion())) {
            WorkflowNode wfNode = WorkflowNode.findParentWorkflowNode(this.getContext());
            // Both the workflow and the model id are needed to find the model node on the canvas.
            if (wfNode != null && modelMetadataId != null) {
                // find parent node: the model node on the canvas
                AbstractNode activeModel = (AbstractNode) wfNode.getWorkflowModel().findNodeByMetadataId(modelMetadataId);            
                if (activeModel instanceof ClassificationBuildNode) {
                    // get the build node XML parameters
                    ClassificationBuildNodeType bmd = (ClassificationBuildNodeType)((ClassificationBuildNode)activeModel).getData();
                    PartitionExpressions partExps = bmd.getPartitionExpressions();
                    if (partExps != null &&
                        !partExps.getPartitionExpression().isEmpty())
                    {
                        // partition expressions were specified, enable partition handling
                        generatePartitions = true;
                    }
                } else if  (activeModel instanceof RegressionBuildNode) {
                    // regression
                    RegressionBuildNodeType bmd = (RegressionBuildNodeType)((RegressionBuildNode)activeModel).getData();
                    PartitionExpressions partExps = bmd.getPartitionExpressions();
                    if (partExps != null &&
                        !partExps.getPartitionExpression().isEmpty())
                    {
                        // partition expressions were specified, enable partition handling
                        generatePartitions = true;
                    }
                } else if (activeModel instanceof TestNode) {
                    // test node case
                    TestNodeType tmd = (TestNodeType) ((TestNode) activeModel).getData();
                    // For a test node the partition flag is copied straight from its settings
                    // rather than derived from partition expressions.
                    TestModelType tpExps = tmd.getTestModels();
                    if (tpExps != null) {
                        generatePartitions = tpExps.isGeneratePartitions();
                    }                   
                }       
            }                    
        }
        // Sort the testResults by their string form
        Map map = new TreeMap();
        for (TestResult res: testResults)
            map.put(res.toString(), res);
        testResults = new ArrayList<TestResult>(map.values());
                
        // compare connection schema with modelSchema, enable the show schema flag accordingly
        String thisSchema = ConnectionFolder.getUserAccountName(context);
        if (StringUtils.isDoubleQuotedString(thisSchema)) {
            thisSchema = StringUtils.trimDoubleQuotes(thisSchema);
        }
        else {
            thisSchema = thisSchema.toUpperCase();
        }
        // check if there is any non-matching schema name in the set of results
        boolean schemaMismatch = false;
        for (TestResult res: testResults) {            
            String thatSchema = res.getModelSchema();
            // A null model schema never counts as a mismatch, and the comparison is
            // case-sensitive.
            if (thatSchema != null && thatSchema.compareTo(thisSchema) != 0) {
                // found a non-matching schema name
                schemaMismatch = true;
                break;
            }
        }
        // we found at least one mismatch, turn on the show schema flag for all results
        if (schemaMismatch)
            for (TestResult res: testResults)
                 res.setShowSchema(true);

        // Must be filled before assignColors, which iterates allTestResults.
        allTestResults = new ArrayList<TestResult>();
        allTestResults.addAll(testResults);

        assignColors();
        // The timestamp is taken only after the colors exist.
        lastUpdateTime = System.currentTimeMillis();
    }

    public void setSelectedPartition(String selectedPartitionName) {
        this.selectedPartition = selectedPartitionName;
    }

    public String getSelectedPartition() {
        return selectedPartition;
    }
       
    public boolean isEnabledPartitioning() {
        return this.generatePartitions;
    }
    
    /**
     * For part null, "where <partition_clause>" becomes "where partition_name is null". Otherwise
     * the clause first becomes "partition_name = <partition_name>", and the second replacement
     * fills that new token with the name passed through addSingleQuotes. The order of the two
     * replacements is therefore required.
     */
    public static String setPartitionClause(String in, String part) {       
        String ret = null;
        // Full (global) or partition matrix?
        // global: partition_name is null    
        if (part == null)
            // no partition selected in UI
            ret = StringUtils.getReplacedString (in, partition_clause, global_results);
        // else: specific partition        
        else {
            ret = StringUtils.getReplacedString (in, partition_clause, partition_var);
            ret = StringUtils.getReplacedString (ret, partition_name, StringUtils.addSingleQuotes(part));
        }
        return ret;
    }
    
    public void updateTime() {
        lastUpdateTime = System.currentTimeMillis();
    }

    public List<TestResult> getTestResults() {
        return testResults;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public List<Color> getTestResultGraphColors() {
        return testResultGraphColors;
    }

    /**
     * Keyed by toString, not by getName; returns null for a result that was not present when the
     * colors were assigned.
     */
    public Color getTestResultGraphColor(String testResultName) {
        return allTestResultGraphColors.get(testResultName);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 
     * NOTE: this implementation does NOT support adding/removing testResults!
     * 
     * @param testResults
     */
    public void setTestResults(List<TestResult> testResults) {
        this.testResults = testResults;

        // clear and recompute the list of colors
        testResultGraphColors.clear();

        for (TestResult tst: this.testResults ) {
            Color assignedColor = 
                        allTestResultGraphColors.get(tst.toString());
            testResultGraphColors.add(assignedColor);
        }
        
        updateTime();
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setPerformanceMetrics(List<PerformanceMetric> performanceMetrics) {
        this.performanceMetrics = performanceMetrics;
    }

    public List<PerformanceMetric> getPerformanceMetrics() {
        return performanceMetrics;
    }

    /**
     * Builds a throwaway graph with one series per reserved color plus one per result, so the
     * graph hands out its default series colors. With two results there are 5 columns: Color-0 to
     * Color-2, then the two result names. Series 0 to 2 are forced to the reserved colors, and the
     * results take the colors of series 3 and 4.
     */
    private void assignColors() {
        // a temporary graph assigns the default series colors

        Graph g = new Graph();

        // Two rows of constant data (0.5 and 1.0) exist only so that each column becomes a series;
        // the values are never shown.
        Object[] rowLabels = {"TempRowLable1", "TempRowLable2"};
        // Sized from testResults, which at construction holds the same results as allTestResults.
        Object[] colLabels = new Object[testResults.size() + RESERVED_COLORS.size()];
        Object[][] gridData = new Object[rowLabels.length][colLabels.length];

        int i = 0;
        for (int idx=0; idx<RESERVED_COLORS.size(); ++idx) {
            colLabels[i] = "Color-" + i;
            gridData[0][i] = new Double(0.5);
            gridData[1][i] = new Double(1.0);
            ++i;
        }

        for (TestResult currM : allTestResults) {
            colLabels[i] = currM.getName();
            gridData[0][i] = new Double(0.5);
            gridData[1][i] = new Double(1.0);
            ++i;
        }

        g.setGridData(rowLabels, colLabels, gridData);

        Series ser = g.getSeries();

        // The counter is reset to 0 for the reserved series; after this loop it equals the
        // reserved count, so result colors start at the first result series.
        i = 0;
        for (Color value : RESERVED_COLORS)
            try {
                ser.setColor(value, i++);
            } catch (SeriesOutOfRangeException e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }

        allTestResultGraphColors = new HashMap<String, Color>();
        testResultGraphColors = new ArrayList<Color>();
        // A failed color lookup is logged and that result gets no entry in either collection.
        for (TestResult testResult : allTestResults)
            try {
                Color assignedColor = ser.getColor(i++);
                allTestResultGraphColors.put(testResult.toString(), assignedColor);
                testResultGraphColors.add(assignedColor);

            } catch (Exception e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
    }

    /**
     * different from getTestResults: getTestResults also excludes
     * the tests not checked in the Model Test Viewer, i.e. the list
     * of selected tests.
     * @return all test results
     */
    public List<TestResult> getAllTestResults() {
        return allTestResults;
    }
    
    public void setSelectTestResult(String selectTestResult) {
        this.selectTestResult = selectTestResult;
    }
    
    public String getSelectTestResult() {
        return selectTestResult;
    }
    
    public TestResultNode getTestResultNode(){
        return testResultNode;
    }
    
    public TestCompareNode getTestCompareNode(){
        return testCompareNode;
    }

    /**
     * Delegates to whichever node this state was built from.
     */
    public Map<String, Integer> getBuildRowsCount(String partitionSU, boolean mapByPartitionName) throws ODMrDAOException{
        return (getActualAbstractTestNode().getBuildRowsCount(partitionSU, mapByPartitionName));
    }

    /**
     * Prefers the single-result node when it is set and falls back to the compare node.
     */
    private AbstractTestNode getActualAbstractTestNode() {
        AbstractTestNode retNode = null;

        if (testResultNode != null) {
            retNode = testResultNode;
        } else if (testCompareNode != null) {
            retNode = testCompareNode;
        } else {
            assert false : "Invalid node type";
        }    
        
        return retNode;
    }

}
