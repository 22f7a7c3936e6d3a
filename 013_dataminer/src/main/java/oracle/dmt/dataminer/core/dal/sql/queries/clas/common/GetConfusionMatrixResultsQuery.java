/*
 * Sums the VALUE column of a confusion matrix table into one row of two totals, read by position
 * into an Integer pair. If setPartitionId is used, it has to be called before the statement is
 * built, because build reads the field then.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import java.math.BigDecimal;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;

import oracle.javatools.util.Version;

/**
 * From a confusion matrix table: the number of test rows whose actual value is the target value
 * (index 0) and the number of all test rows (index 1).
 */
public class GetConfusionMatrixResultsQuery extends BoundQuery<Integer[]> {

    private final CompareMode compareMode;
    private final String tableName;
    private final String targetDataType;
    private final String targetValue;
    private String partitionId;

    public GetConfusionMatrixResultsQuery(Version dbVersion, CompareMode compareMode, String tableName,
                                          String targetDataType, String targetValue) {
        super(new Mapper());
        this.compareMode = compareMode;
        this.tableName = tableName;
        this.targetDataType = targetDataType;
        this.targetValue = targetValue;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The target value arrives as text. For a numeric target type it is bound as a BigDecimal
        // so the comparison with ACTUAL_TARGET_VALUE is numeric; for example, "1" becomes 1.
        Object target = TargetValues.isNumericType(targetDataType) ? new BigDecimal(targetValue) : targetValue;
        // NVL turns the null sum of an empty or fully filtered table into 0, so both totals are
        // always numbers.
        sql.append("SELECT NVL(SUM(CASE WHEN ACTUAL_TARGET_VALUE = ").bind(target)
           .append(" THEN \"VALUE\" ELSE 0 END), 0) POSITIVE_ROWS, NVL(SUM(\"VALUE\"), 0) TOTAL_ROWS FROM ")
           .append(tableName).append(" WHERE 1 = 1");
        TestResultTables.appendPartitionClause(sql, compareMode, partitionId);
    }

    private static class Mapper extends SqlMapper<Integer[]> {
        @Override
        public Integer[] map(ResultSet resultSet) throws Exception {
            return new Integer[] { resultSet.getInt(1), resultSet.getInt(2) };
        }
    }
}
