/*
 * Reads METRIC_NAME and METRIC_NUM_VALUE pairs from a performance table and narrows them with
 * TestResultTables.appendPartitionClause. It optionally limits them to the metrics of a QueryMode
 * and maps each row by position to a NameValue.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import java.sql.ResultSet;

import java.util.Arrays;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.NameValue;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;

import oracle.javatools.util.Version;

/**
 * The overall measures of a test result, one name and number per row, from its performance table.
 */
public class GetModelPerformanceMatrixQuery extends BoundQuery<NameValue> {

    /**
     * Which measures are read: those of a classification or of a regression test.
     */
    public enum QueryMode {
        /**
         * These names are matched against METRIC_NAME as stored, so they keep their exact
         * spelling, MEAN_PREDICATED_VALUE included.
         */
        CLASSIFICATION(Arrays.asList("PREDICTIVE_CONFIDENCE", "AVG_ACCURACY", "ACCURACY", "COST", "TEST_ROWS")),
        REGRESSION(Arrays.asList("PREDICTIVE_CONFIDENCE", "MEAN_RMS_ERROR", "MEAN_ABSOLUTE_ERROR",
                                 "MEAN_PREDICATED_VALUE", "MEAN_ACTUAL_VALUE", "TEST_ROWS"));

        private final List<String> metrics;

        private QueryMode(List<String> metrics) {
            this.metrics = metrics;
        }
    }

    private final CompareMode compareMode;
    private final QueryMode queryMode;
    private final String tableName;
    private final String partitionId;

    /**
     * @param queryMode  null reads every measure of the table
     */
    public GetModelPerformanceMatrixQuery(Version dbVersion, CompareMode compareMode, QueryMode queryMode,
                                          String tableName, String partitionId) {
        super(new Mapper());
        this.compareMode = compareMode;
        this.queryMode = queryMode;
        this.tableName = tableName;
        this.partitionId = partitionId;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The always-true 1 = 1 lets the metric filter and the partition clause follow as further
        // conditions, whether or not either is added.
        sql.append("SELECT METRIC_NAME, METRIC_NUM_VALUE FROM ").append(tableName).append(" WHERE 1 = 1");
        if (queryMode != null) {
            // bindAll binds each metric of the mode as its own value in the IN list.
            // CLASSIFICATION reads five metrics and REGRESSION reads six.
            sql.append(" AND METRIC_NAME IN (").bindAll(queryMode.metrics).append(")");
        }
        TestResultTables.appendPartitionClause(sql, compareMode, partitionId);
    }

    private static class Mapper extends SqlMapper<NameValue> {
        @Override
        public NameValue map(ResultSet resultSet) throws Exception {
            // Column 1 is the metric name and column 2 its value; an SQL NULL value comes back as
            // a null BigDecimal.
            return new NameValue(resultSet.getString(1), resultSet.getBigDecimal(2));
        }
    }
}
