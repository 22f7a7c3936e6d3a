package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.clas.common.LiftInfo;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;

import oracle.javatools.util.Version;

/**
 * The quantiles of a test result's lift table for one target value, in order: the counts, the
 * cumulative gain, lift and densities and the probability threshold of each. The mapper decides
 * what each row becomes (lift or profit figures).
 */
public class GetLiftResultsQuery extends BoundQuery<LiftInfo> {

    private final CompareMode compareMode;
    private final String tableName;
    private String partitionId;

    public GetLiftResultsQuery(Version dbVersion, SqlMapper<LiftInfo> mapper, CompareMode compareMode,
                               String tableName) {
        super(mapper);
        this.compareMode = compareMode;
        this.tableName = tableName;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT QUANTILE_NUMBER, PROBABILITY_THRESHOLD, GAIN_CUMULATIVE, QUANTILE_TOTAL_COUNT, ")
           .append("QUANTILE_TARGET_COUNT, PERCENT_RECORDS_CUMULATIVE, LIFT_CUMULATIVE, TARGET_DENSITY_CUMULATIVE, ")
           .append("TARGETS_CUMULATIVE, NON_TARGETS_CUMULATIVE, LIFT_QUANTILE, TARGET_DENSITY FROM ")
           .append(tableName).append(" WHERE 1 = 1");
        TestResultTables.appendPartitionClause(sql, compareMode, partitionId);
        sql.append(" ORDER BY QUANTILE_NUMBER");
    }
}
