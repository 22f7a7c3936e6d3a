package oracle.dmt.dataminer.core.dal.sql.queries.extensible.r;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.extensible.r.RFunction;

import oracle.javatools.util.Version;

/**
 * The R scripts the user can run (R engine 1.5 and later), with their owners, of one schema or of
 * all; ordered by owner and name.
 */
public class GetRFunctionsQuery extends BoundQuery<RFunction> {

    private String schema;

    public GetRFunctionsQuery(Version dbVersion) {
        super(new Mapper());
    }

    /**
     * Only the scripts of this schema; null for all.
     */
    public void setSchema(String schema) {
        this.schema = schema;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT OWNER, NAME, SCRIPT FROM ALL_RQ_SCRIPTS");
        if (schema != null) {
            sql.append(" WHERE OWNER = ").bind(schema);
        }
        sql.append(" ORDER BY OWNER, NAME");
    }

    private static class Mapper extends SqlMapper<RFunction> {
        @Override
        public RFunction map(ResultSet resultSet) throws Exception {
            return new RFunction(resultSet.getString("OWNER"), resultSet.getString("NAME"),
                                 resultSet.getString("SCRIPT"));
        }
    }
}
