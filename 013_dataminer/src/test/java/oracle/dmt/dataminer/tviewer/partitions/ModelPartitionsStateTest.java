/*
 * Queries the partitions of model M1 through ModelPartitionsState, using rules on the partition
 * key values. It first requires every rule, then any rule. The data sits in H2 tables of
 * per-partition accuracy, partition keys, key data types and build row counts.
 */
package oracle.dmt.dataminer.tviewer.partitions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionTestResult;
import oracle.dmt.dataminer.core.model.common.build.partition.RulesPartitionFilterData;
import oracle.dmt.dataminer.core.model.common.build.partition.SortColumns;
import oracle.dmt.dataminer.partition.Rule;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.TestViewers;

import org.junit.jupiter.api.Test;

class ModelPartitionsStateTest {

    @Test
    void theFilterRulesPickThePartitionsByTheirKeyValues() throws Exception {
        // partitions of model M1 by AGE and REGION: P1 (30, EAST), P2 (40, EAST), P3 (50, WEST)
        SharedTestEditorState parent = TestViewers.compare(TestViewers.connection("tviewer_partitions",
            "CREATE ALIAS TO_NUMBER DETERMINISTIC FOR \"java.lang.Double.valueOf(java.lang.String)\"",
            "CREATE TABLE PM (PARTITION_NAME VARCHAR2(30), METRIC_NAME VARCHAR2(30), METRIC_NUM_VALUE NUMBER, " +
            "METRIC_VARCHAR_VALUE VARCHAR2(30))",
            "INSERT INTO PM VALUES ('P1', 'ACCURACY', 0.8, NULL), ('P2', 'ACCURACY', 0.7, NULL), " +
            "('P3', 'ACCURACY', 0.9, NULL)",
            "CREATE TABLE ALL_MINING_MODEL_PARTITIONS (OWNER VARCHAR2(30), MODEL_NAME VARCHAR2(30), " +
            "PARTITION_NAME VARCHAR2(30), POSITION NUMBER, COLUMN_NAME VARCHAR2(30), COLUMN_VALUE VARCHAR2(30))",
            "INSERT INTO ALL_MINING_MODEL_PARTITIONS VALUES ('TESTER', 'M1', 'P1', 1, 'AGE', '30'), " +
            "('TESTER', 'M1', 'P1', 2, 'REGION', 'EAST'), ('TESTER', 'M1', 'P2', 1, 'AGE', '40'), " +
            "('TESTER', 'M1', 'P2', 2, 'REGION', 'EAST'), ('TESTER', 'M1', 'P3', 1, 'AGE', '50'), " +
            "('TESTER', 'M1', 'P3', 2, 'REGION', 'WEST')",
            "CREATE TABLE ALL_MINING_MODEL_ATTRIBUTES (OWNER VARCHAR2(30), MODEL_NAME VARCHAR2(30), " +
            "ATTRIBUTE_NAME VARCHAR2(30), DATA_TYPE VARCHAR2(30))",
            "INSERT INTO ALL_MINING_MODEL_ATTRIBUTES VALUES ('TESTER', 'M1', 'AGE', 'NUMBER'), " +
            "('TESTER', 'M1', 'REGION', 'VARCHAR2')",
            "CREATE TABLE \"DM$VGM1\" (PARTITION_NAME VARCHAR2(30), NAME VARCHAR2(30), NUMERIC_VALUE NUMBER)",
            "INSERT INTO \"DM$VGM1\" VALUES ('P1', 'NUM_ROWS', 100), ('P2', 'NUM_ROWS', 200), ('P3', 'NUM_ROWS', 300)"),
            TestViewers.result("M1", "PM"));
        // The fixture makes TO_NUMBER available in H2 as Double.valueOf. Accuracy is 0.8, 0.7 and
        // 0.9 for P1, P2 and P3, and DM$VGM1 gives them 100, 200 and 300 rows. The state is built
        // on the shared state's context and then given that state.
        ModelPartitionsState state = new ModelPartitionsState(parent.getContext());
        state.setSharedTestEditorState(parent);

        RulesPartitionFilterData filter = new RulesPartitionFilterData();
        filter.setSortColumn(SortColumns.OVERALL_ACCURACY);
        filter.setFetchSize(100);
        filter.getRules().add(new Rule(new PartitionColumn("AGE", "NUMBER", null), Rule.OPERATORS.GREATER_THAN, "35"));
        // AGE > 35 keeps P2 (40) and P3 (50); REGION IS EAST keeps P1 and P2.
        filter.getRules().add(new Rule(new PartitionColumn("REGION", "VARCHAR2", null), Rule.OPERATORS.IS, "EAST"));
        // a rule still being made does not filter
        filter.getRules().add(new Rule(new PartitionColumn("REGION", "VARCHAR2", null), Rule.OPERATORS.EMPTY, "W"));
        // Requiring both rules leaves P2 alone; the filter requires all rules until
        // setMatchAll(false) below. The result columns are the key columns in POSITION order.
        assertEquals(Arrays.asList("P2"), ids(state.query(filter)));
        assertEquals(Arrays.asList("AGE", "REGION"), state.getTestResultsColumns());

        // any rule, best accuracy first, at most two
        filter.setMatchAll(false);
        filter.setFetchSize(2);
        List<PartitionTestResult> results = state.query(filter);
        // Either rule matches P1, P2 and P3. Sorted by accuracy 0.9, 0.8, 0.7, they are cut to the
        // fetch size of 2.
        assertEquals(Arrays.asList("P3", "P1"), ids(results));
        // The name joins the key values 50 and WEST with an underscore, while the id stays P3. Its
        // build rows are P3's NUM_ROWS, 300.
        assertEquals("50_WEST", results.get(0).getPartitionInfo().getPartitionName());
        assertEquals(300.0, results.get(0).getBuildRows());
    }

    /**
     * Returns the partition ids of the results in their given order.
     */
    private static List<String> ids(List<PartitionTestResult> results) {
        List<String> ids = new ArrayList<String>();
        for (PartitionTestResult result : results) {
            ids.add(result.getPartitionInfo().getPartitionID());
        }
        return ids;
    }
}
