/*
 * Reads owner names from ALL_RQ_SCRIPTS; SqlStringMapper gives one String per row.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.extensible.r;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlStringMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

import oracle.javatools.util.Version;

/**
 * The owners of the R scripts the user can run, by name.
 */
public class GetRFunctionOwnersQuery extends BoundQuery<String> {

    public GetRFunctionOwnersQuery(Version dbVersion) {
        super(new SqlStringMapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        // DISTINCT lists an owner with several scripts once, and ORDER BY sorts the owners by
        // name.
        sql.append("SELECT DISTINCT OWNER FROM ALL_RQ_SCRIPTS ORDER BY OWNER");
    }
}
