/*
 * Tests ROCTabPanelState and ROCTuneTableModel on small classification results. The first two
 * tests create a metrics table PM, a confusion matrix CM and ROC tables in a test database through
 * TestViewers.connection. result() ties each model to those tables, and load fills the state's
 * table model and graph model from them. A custom threshold needs setCustomThresholdValue and then
 * refreshCustomThresholdData before its column changes. The last two tests build ROCTuneTableModel
 * straight from StatisticsData with no database.
 */
package oracle.dmt.dataminer.tviewer.roc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Date;

import oracle.dmt.dataminer.tviewer.TestViewers;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ROCs;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetResultType;

import org.junit.jupiter.api.Test;

/**
 * CM counts 16 true positives, 4 false negatives, 8 false positives and 72 true negatives, which
 * is 100 cases. Per ROC row, the overall accuracy is (TP + TN) / 100 and the average accuracy is
 * the mean of TP/20 and TN/80.
 */
class ROCTabPanelStateTest {

    private static final String PM =
        "CREATE TABLE PM (METRIC_NAME VARCHAR2(30), METRIC_NUM_VALUE NUMBER, METRIC_VARCHAR_VALUE VARCHAR2(30))";
    /**
     * PM gives the model an average accuracy of 81 and names '1' as the least target value.
     */
    private static final String PM_ROWS = "INSERT INTO PM VALUES ('AVG_ACCURACY', 81, NULL), ('LEAST_TARGET_VALUE', NULL, '1')";
    private static final String CM =
        "CREATE TABLE CM (ACTUAL_TARGET_VALUE VARCHAR2(10), PREDICTED_TARGET_VALUE VARCHAR2(10), VALUE NUMBER)";
    private static final String CM_ROWS = "INSERT INTO CM VALUES ('1', '1', 16), ('1', '0', 4), ('0', '1', 8), ('0', '0', 72)";
    private static final String ROC1 = "CREATE TABLE ROC1 (PROBABILITY NUMBER, TRUE_POSITIVE_FRACTION NUMBER, " +
        "FALSE_POSITIVE_FRACTION NUMBER, TRUE_POSITIVES NUMBER, FALSE_NEGATIVES NUMBER, FALSE_POSITIVES NUMBER, " +
        "TRUE_NEGATIVES NUMBER)";

    /** A result of the test table PM with the confusion matrix CM and the ROC of target value 1. */
    private static ClassificationResultType result(String name, String rocTable) {
        ClassificationResultType result = TestViewers.result(name, "PM");
        ResultType matrix = new ResultType();
        matrix.setName("CM");
        result.setConfusionMatrix(matrix);
        result.setROCs(new ROCs());
        TargetResultType roc = new TargetResultType();
        roc.setTargetValue("1");
        roc.setName(rocTable);
        result.getROCs().getROC().add(roc);
        return result;
    }

    @Test
    void accuraciesAndCurveComeFromTheRocRows() throws Exception {
        ClassificationResultType result = result("NB", "ROC1");
        ROCs.AreaUnderCurve area = new ROCs.AreaUnderCurve();
        area.setTargetValue("1");
        area.setArea(0.9);
        result.getROCs().getAreaUnderCurve().add(area);

        // 20 positive and 80 negative cases; the model's average accuracy 81 lies nearest the
        // threshold below probability 0.5
        ROCTabPanelState state = new ROCTabPanelState(TestViewers.compare(TestViewers.connection("tviewer_roc",
            PM, PM_ROWS, CM, CM_ROWS, ROC1,
            "INSERT INTO ROC1 VALUES (0.1, 1, 0.75, 20, 0, 60, 20), (0.6, 0.8, 0.1, 16, 4, 8, 72), " +
            "(0.9, 0.5, 0, 10, 10, 0, 80), (0.4, 0.9, 0.3, 18, 2, 24, 56)"), result));
        state.load(false);

        ROCTableModel table = state.getRocTableModel();
        // Every column index comes from the state's getters, so the assertions do not depend on
        // the column order.
        assertEquals("NB", table.getValueAt(0, state.getMODEL()));
        assertEquals(0.9, table.getValueAt(0, state.getAREA_UNDER_CURVE()));
        // The 0.9 row, with 10 + 80 correct, has the top overall accuracy, 90.
        assertEquals(90.0, (Double) table.getValueAt(0, state.getMAX_OVERALL()), 1e-9);
        // The 0.6 row has the top average accuracy: (16/20 + 72/80) / 2 = (80 + 90) / 2 = 85.
        assertEquals(85.0, (Double) table.getValueAt(0, state.getMAX_AVG()), 1e-9);
        // The 0.4 row has an average accuracy of (90 + 70) / 2 = 80, which is nearest to 81. Its
        // overall accuracy, (18 + 56) / 100, gives 74.
        assertEquals(74.0, (Double) table.getValueAt(0, state.getCURRENT()), 1e-9);
        // The custom column holds 0.0 until a custom threshold is applied.
        assertEquals(0.0, table.getValueAt(0, state.getCUSTOM()));

        // the curve, in order of false positive fraction, then the four marked points
        Object[][] graph = state.getRocGraphModel().getGraphData();
        assertEquals(5, graph.length);
        // Sorted by false positive fraction, the curve's points are (0, 0.5), (0.1, 0.8), (0.3,
        // 0.9) and (0.75, 1). The asserted values match row 0 holding these as alternating pairs:
        // index 2 is 0.1 and index 7 is 1.0.
        assertEquals(1.0, ((Number) graph[0][7]).doubleValue(), 1e-9);
        assertEquals(0.1, ((Number) graph[0][2]).doubleValue(), 1e-9);
        // 0.5 is the true positive fraction of the 0.9 row, the one with the top overall accuracy.
        // 0.3 below is the false positive fraction of the 0.4 row, the current one.
        assertEquals(0.5, ((Number) graph[1][1]).doubleValue(), 1e-9);
        assertEquals(0.3, ((Number) graph[4][0]).doubleValue(), 1e-9);

        // a custom hit ratio snaps to the nearer threshold
        state.setCustomThresholdValue(0.82);
        state.refreshCustomThresholdData();
        // 0.82 is 0.02 from the true positive fraction 0.8 and 0.08 from 0.9, so the 0.6 row is
        // chosen, with overall accuracy (16 + 72) / 100 = 88.
        assertEquals(88.0, (Double) table.getValueAt(0, state.getCUSTOM()), 1e-9);
    }

    @Test
    void aResultWithoutRocRowsForTheTargetDrawsNoCurve() throws Exception {
        ClassificationResultType nb = result("NB", "ROC1");
        ClassificationResultType svm = result("SVM", "ROC2");
        svm.setModelId("2");

        // the SVM's ROC table holds no rows
        ROCTabPanelState state = new ROCTabPanelState(TestViewers.compare(TestViewers.connection("tviewer_roc_empty",
            PM, PM_ROWS, CM, CM_ROWS, ROC1,
            "INSERT INTO ROC1 VALUES (0.1, 1, 0.75, 20, 0, 60, 20), (0.6, 0.8, 0.1, 16, 4, 8, 72)",
            "CREATE TABLE ROC2 AS SELECT * FROM ROC1 WHERE 1 = 0"), nb, svm));
        state.load(false);

        // the NB curve and its four marked points
        Object[][] graph = state.getRocGraphModel().getGraphData();
        // Only NB adds rows: one curve row and its four points. The empty SVM result adds none.
        assertEquals(5, graph.length);
        // Of NB's two points, (0.1, 0.8) has the lower false positive fraction and so comes first.
        assertEquals(0.1, ((Number) graph[0][0]).doubleValue(), 1e-9);
    }

    @Test
    void theTunedTableWithBuildRowsShowsTheCreationDate() {
        // The tuned table reads this exact Date object back in column 10.
        Date created = new Date(0);
        ROCTuneTableModel table = new ROCTuneTableModel(null,
            Collections.singletonMap("NB", new StatisticsData(0.9, 0, 0, -1, 0, 100, 400, "NB", created)),
            Collections.singletonMap("NB", Collections.<ROCData>emptyList()), true);
        assertEquals(created, table.getValueAt(0, 10));
    }

    @Test
    void theTunedTableWithBuildRowsShowsTheBuildAndTestRows() {
        ROCTuneTableModel table = new ROCTuneTableModel(null,
            Collections.singletonMap("NB", new StatisticsData(0.9, 0, 0, -1, 0, 100, 400, "NB", new Date(0))),
            Collections.singletonMap("NB", Collections.<ROCData>emptyList()), true);
        // Column 8 shows the constructor's seventh argument, 400, and column 9 its sixth, 100, so
        // the two swap places between the constructor and the table.
        assertEquals(400, table.getValueAt(0, 8));
        assertEquals(100, table.getValueAt(0, 9));
    }
}
