/*
 * Reads DATA_TYPE for the ACTUAL_TARGET_VALUE column from ALL_TAB_COLUMNS, by owner and table name
 * matched exactly as given, and returns it through SqlStringMapper. There is no row when that
 * table or column is absent.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlStringMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

/**
 * The data type of the target values in a test result table (its ACTUAL_TARGET_VALUE column).
 */
public class GetTargetDataTypeQuery extends BoundQuery<String> {

    private final String schema;
    private final String tableName;

    public GetTargetDataTypeQuery(String schema, String tableName) {
        super(new SqlStringMapper());
        this.schema = schema;
        this.tableName = tableName;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT DATA_TYPE FROM ALL_TAB_COLUMNS WHERE OWNER = ").bind(schema)
           .append(" AND TABLE_NAME = ").bind(tableName)
           .append(" AND COLUMN_NAME = 'ACTUAL_TARGET_VALUE'");
    }
}
