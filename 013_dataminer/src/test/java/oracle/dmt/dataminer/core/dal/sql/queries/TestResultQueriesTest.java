/*
 * Checks GetConfusionMatrixResultsQuery, which yields two sums from the CM table: VALUE over rows
 * whose actual target is 1, then VALUE over all rows in scope. The compare mode picks the scope:
 * rows with no partition name, one named partition, or every row, which gives 40 + 10 + 5 = 55 and
 * 100 + 8 = 108.
 */
package oracle.dmt.dataminer.core.dal.sql.queries;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import oracle.dmt.dataminer.core.dal.sql.H2ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetConfusionMatrixResultsQuery;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;

import org.junit.jupiter.api.Test;

class TestResultQueriesTest {

    @Test
    void confusionMatrixCountsTheWholeModelOrOnePartition() throws Exception {
        H2ConnectionManager manager = new H2ConnectionManager("testresults");
        manager.execute("CREATE TABLE CM (PARTITION_NAME VARCHAR2(30), ACTUAL_TARGET_VALUE NUMBER, " +
                        "PREDICTED_TARGET_VALUE NUMBER, \"VALUE\" NUMBER)",
                        // whole model
                        "INSERT INTO CM VALUES (NULL, 1, 1, 40), (NULL, 1, 0, 10), (NULL, 0, 0, 50)",
                        // partition P1
                        "INSERT INTO CM VALUES ('P1', 1, 1, 5), ('P1', 0, 1, 3)");
        SqlDataAccessObject dao = new SqlDataAccessObject(manager);

        GetConfusionMatrixResultsQuery model =
            new GetConfusionMatrixResultsQuery(null, CompareMode.MODEL, "CM", "NUMBER", "1");
        // Rows with no partition name: actual 1 gives 40 + 10 = 50, and all of them give 40 + 10 +
        // 50 = 100.
        assertArrayEquals(new Integer[] { 50, 100 }, dao.readItem(model).get());

        GetConfusionMatrixResultsQuery partition =
            new GetConfusionMatrixResultsQuery(null, CompareMode.PARTITION, "CM", "NUMBER", "1");
        partition.setPartitionId("P1");
        // P1 rows: actual 1 gives 5, and all of them give 5 + 3 = 8.
        assertArrayEquals(new Integer[] { 5, 8 }, dao.readItem(partition).get());

        // a table of a model that is not partitioned has no partition rows to tell apart
        assertArrayEquals(new Integer[] { 55, 108 },
                          dao.readItem(new GetConfusionMatrixResultsQuery(null, CompareMode.NOT_PARTITIONED, "CM",
                                                                          "NUMBER", "1")).get());
    }
}
