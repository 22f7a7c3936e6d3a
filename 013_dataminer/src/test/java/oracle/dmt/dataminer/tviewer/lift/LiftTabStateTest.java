/*
 * Loads LiftTabState through TestViewers over small H2 tables named like the dictionary views,
 * plus the metrics table PM, the confusion matrix CM and the lift tables. It checks the lift table
 * model, the graph series and each compared result's ideal quantile.
 */
package oracle.dmt.dataminer.tviewer.lift;

import static org.junit.jupiter.api.Assertions.assertEquals;

import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;
import oracle.dmt.dataminer.tviewer.TestViewers;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetResultType;

import org.junit.jupiter.api.Test;

class LiftTabStateTest {

    /**
     * Plain tables named like the dictionary views, filled per test.
     */
    private static final String ALL_TABLES = "CREATE TABLE ALL_TABLES (OWNER VARCHAR2(30), TABLE_NAME VARCHAR2(30))";
    private static final String ALL_TAB_COLUMNS = "CREATE TABLE ALL_TAB_COLUMNS (OWNER VARCHAR2(30), " +
        "TABLE_NAME VARCHAR2(30), COLUMN_NAME VARCHAR2(30), DATA_TYPE VARCHAR2(30))";
    private static final String PM =
        "CREATE TABLE PM (METRIC_NAME VARCHAR2(30), METRIC_NUM_VALUE NUMBER, METRIC_VARCHAR_VALUE VARCHAR2(30))";
    private static final String CM =
        "CREATE TABLE CM (ACTUAL_TARGET_VALUE VARCHAR2(10), PREDICTED_TARGET_VALUE VARCHAR2(10), VALUE NUMBER)";
    /**
     * 16 true positives, 4 missed positives, 8 false positives and 72 true negatives: 100 cases,
     * 20 of them actual 1s.
     */
    private static final String CM_ROWS = "INSERT INTO CM VALUES ('1', '1', 16), ('1', '0', 4), ('0', '1', 8), ('0', '0', 72)";
    private static final String LIFT1 = "CREATE TABLE LIFT1 (QUANTILE_NUMBER NUMBER, PROBABILITY_THRESHOLD NUMBER, " +
        "GAIN_CUMULATIVE NUMBER, QUANTILE_TOTAL_COUNT NUMBER, QUANTILE_TARGET_COUNT NUMBER, " +
        "PERCENT_RECORDS_CUMULATIVE NUMBER, LIFT_CUMULATIVE NUMBER, TARGET_DENSITY_CUMULATIVE NUMBER, " +
        "TARGETS_CUMULATIVE NUMBER, NON_TARGETS_CUMULATIVE NUMBER, LIFT_QUANTILE NUMBER, TARGET_DENSITY NUMBER)";

    /** A result of the test table PM with the confusion matrix CM and the lift of target value 1. */
    private static ClassificationResultType result(String name, String liftTable) {
        // Every result shares PM and CM; only the lift table differs.
        ClassificationResultType result = TestViewers.result(name, "PM");
        ResultType matrix = new ResultType();
        matrix.setName("CM");
        result.setConfusionMatrix(matrix);
        result.setLifts(new ClassificationResultType.Lifts());
        TargetResultType lift = new TargetResultType();
        lift.setTargetValue("1");
        lift.setName(liftTable);
        result.getLifts().getLift().add(lift);
        return result;
    }

    @Test
    void quantilesArePaddedToAHundredAndTheIdealLineEndsWherePositivesAreAllFound() throws Exception {
        ClassificationResultType result = result("NB", "LIFT1");

        // 20 positive of 100 cases in five quantiles of 20
        LiftTabState state = new LiftTabState(TestViewers.compare(TestViewers.connection("tviewer_lift",
            ALL_TABLES, ALL_TAB_COLUMNS,
            "INSERT INTO ALL_TABLES VALUES ('TESTER', 'PM')",
            "INSERT INTO ALL_TAB_COLUMNS VALUES ('TESTER', 'PM', 'ACTUAL_TARGET_VALUE', 'VARCHAR2')",
            PM, "INSERT INTO PM VALUES ('LEAST_TARGET_VALUE', NULL, '1')", CM, CM_ROWS, LIFT1,
            "INSERT INTO LIFT1 VALUES (2, 0.6, 0.8, 20, 6, 0.4, 2.0, 0.4, 16, 24, 1.5, 0.3), " +
            "(1, 0.8, 0.5, 20, 10, 0.2, 2.5, 0.5, 10, 10, 2.5, 0.5), (3, 0.4, 0.9, 20, 2, 0.6, 1.5, 0.3, 18, 42, 0.5, 0.1), " +
            "(4, 0.3, 0.95, 20, 1, 0.8, 1.1875, 0.2375, 19, 61, 0.25, 0.05), " +
            "(5, 0.1, 1.0, 20, 1, 1.0, 1.0, 0.2, 20, 80, 0.25, 0.05)"), result));
        // Must run before any model is read. The lift rows go in out of quantile order. Quantile 1
        // already holds 10 of the 20 positives, and by quantile 5 all 20 are found, at gain 1.0.
        state.load(CompareMode.NOT_PARTITIONED);

        // the table shows the selected quantile; beyond the last one read, the last one's figures
        LiftTabState.LiftTableModel table = state.getLiftTableModel();
        assertEquals("NB", table.getValueAt(0, state.getRESULT_NAME()));
        // Before any selection the row shows lift 1.0, the figures of quantile 5, the last one
        // read.
        assertEquals(1.0, table.getValueAt(0, state.getLIFT_CUMULATIVE()));
        state.setSelectedQuantileValue(2);
        // Selecting quantile 2 shows its cumulative lift 2.0, and its cumulative gain 0.8 as 80
        // percent.
        assertEquals(2.0, table.getValueAt(0, state.getLIFT_CUMULATIVE()));
        assertEquals(80.0, (Double) table.getValueAt(0, state.getGAIN_CUMULATIVE()), 1e-9);

        // series: the result's gain curve from the origin, then threshold, random and ideal lines
        Object[][] graph = state.getLiftGraphModel().getGraphData();
        // There are 101 points, 0 through 100, though only five quantiles were read, and the graph
        // data has twice that many rows, 202. With 20 positives in 100 cases, an ideal ranking has
        // found them all at 20 percent of the records.
        assertEquals(101, state.getMaxQuantileCnt());
        assertEquals(202, graph.length);
        assertEquals(0.0, ((Number) graph[1][0]).doubleValue());
        assertEquals(0.5, ((Number) graph[3][0]).doubleValue());
        assertEquals(1.0, ((Number) graph[201][0]).doubleValue());
        assertEquals(20.0, graph[0][1]);
        assertEquals(5.0, graph[2][3]);
        assertEquals(100.0, graph[4][3]);
    }

    @Test
    void eachComparedResultGetsItsOwnIdealQuantile() throws Exception {
        ClassificationResultType nb = result("NB", "LIFT1");
        ClassificationResultType svm = result("SVM", "LIFT2");
        // TestViewers.result gives every result id 1, so SVM needs id 2 to be a model of its own.
        svm.setModelId("2");

        // NB finds its 20 positives in quantile 1, SVM by quantile 2
        LiftTabState state = new LiftTabState(TestViewers.compare(TestViewers.connection("tviewer_lift_two",
            ALL_TABLES, ALL_TAB_COLUMNS,
            PM, "INSERT INTO PM VALUES ('LEAST_TARGET_VALUE', NULL, '1')", CM, CM_ROWS, LIFT1,
            "INSERT INTO LIFT1 VALUES (1, 0.8, 1.0, 50, 20, 0.5, 2.0, 0.4, 20, 30, 2.0, 0.4), " +
            "(2, 0.1, 1.0, 50, 0, 1.0, 1.0, 0.2, 20, 80, 0.0, 0.0)",
            "CREATE TABLE LIFT2 AS SELECT * FROM LIFT1 WHERE 1 = 0",
            "INSERT INTO LIFT2 VALUES (1, 0.8, 0.5, 50, 10, 0.5, 1.0, 0.2, 10, 40, 1.0, 0.2), " +
            "(2, 0.1, 1.0, 50, 10, 1.0, 1.0, 0.2, 20, 80, 1.0, 0.2)"), nb, svm));
        // LIFT1 has gain 1.0 and all 20 targets by quantile 1, so NB's ideal quantile is 1. LIFT2
        // copies LIFT1's columns without rows, then reaches 10 targets at quantile 1 and 20 at
        // quantile 2.
        state.load(CompareMode.NOT_PARTITIONED);

        // Lift data is keyed by result name, and the first entry for SVM carries ideal quantile 2,
        // not NB's 1.
        assertEquals(2, state.getLiftData().get("SVM").get(0).getIdealQuantile().intValue());
    }
}
