package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;

/**
 * The rows of a test result table that belong to what the test viewer shows: a table of a
 * partitioned model holds the rows of each partition and, with no PARTITION_NAME, those of the
 * whole model.
 */
final class TestResultTables {

    private TestResultTables() {
    }

    /**
     * Appends the partition condition, starting with " AND ", for tables of partitioned models;
     * for others nothing.
     */
    static void appendPartitionClause(SqlBuilder sql, CompareMode compareMode, String partitionId) {
        if (compareMode == null || !CompareMode.isPartitioned(compareMode)) {
            return;
        }
        if (partitionId == null || partitionId.isEmpty()) {
            sql.append(" AND PARTITION_NAME IS NULL");
        } else {
            sql.append(" AND PARTITION_NAME = ").bind(partitionId);
        }
    }
}
