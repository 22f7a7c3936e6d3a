/*
 * Lists the Oracle Text thesaurus names found in CTX_THESAURI, each once and in alphabetical
 * order, through the shared string mapper.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlStringMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

import oracle.javatools.util.Version;

/**
 * The names of the Oracle Text thesauri, in order.
 */
public class GetAvailableThesaurusQuery extends BoundQuery<String> {

    public GetAvailableThesaurusQuery(Version dbVersion) {
        super(new SqlStringMapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        // DISTINCT lists each name once even when several rows carry it.
        sql.append("SELECT DISTINCT THS_NAME FROM CTX_THESAURI ORDER BY THS_NAME");
    }
}
