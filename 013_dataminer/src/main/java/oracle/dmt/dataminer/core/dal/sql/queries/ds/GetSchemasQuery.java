/*
 * Lists schema names from one query; SqlStringMapper gives one String per row.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.ds;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlStringMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

/**
 * The other schemas whose tables or views the user can read, by name.
 */
public class GetSchemasQuery extends BoundQuery<String> {

    private final String userName;

    public GetSchemasQuery(String userName) {
        super(new SqlStringMapper());
        this.userName = userName;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // UNION drops duplicates, so a schema with both tables and views appears once; the user
        // name is bound twice and compared exactly.
        sql.append("SELECT SCHEMA FROM (SELECT DISTINCT OWNER SCHEMA FROM ALL_TABLES WHERE OWNER <> ").bind(userName)
           .append(" UNION SELECT DISTINCT OWNER SCHEMA FROM ALL_VIEWS WHERE OWNER <> ").bind(userName)
           .append(") ORDER BY SCHEMA");
    }
}
