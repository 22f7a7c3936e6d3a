package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlDoubleMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

import oracle.javatools.util.Version;

/**
 * The number of test rows of a partitioned model's test: the TEST_ROWS metric of the whole model
 * in its performance table.
 */
public class GetTestRowsCountQuery extends BoundQuery<Double> {

    private final String tableName;

    public GetTestRowsCountQuery(Version dbVersion, String tableName) {
        super(new SqlDoubleMapper());
        this.tableName = tableName;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT METRIC_NUM_VALUE FROM ").append(tableName)
           .append(" WHERE METRIC_NAME = 'TEST_ROWS' AND PARTITION_NAME IS NULL");
    }
}
