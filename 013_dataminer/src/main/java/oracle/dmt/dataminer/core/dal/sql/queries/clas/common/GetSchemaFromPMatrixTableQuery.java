/*
 * Looks the table name up in ALL_TABLES, matched exactly as given, and returns the OWNER column
 * through SqlStringMapper. Tables of that name in several schemas give several rows.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlStringMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

/**
 * The schema that owns a test result's performance matrix table.
 */
public class GetSchemaFromPMatrixTableQuery extends BoundQuery<String> {

    private final String tableName;

    public GetSchemaFromPMatrixTableQuery(String tableName) {
        super(new SqlStringMapper());
        this.tableName = tableName;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT OWNER FROM ALL_TABLES WHERE TABLE_NAME = ").bind(tableName);
    }
}
