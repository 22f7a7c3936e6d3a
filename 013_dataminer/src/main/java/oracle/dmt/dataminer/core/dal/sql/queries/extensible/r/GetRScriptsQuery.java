/*
 * Reads each script's name and text from SYS.RQ_SCRIPTS, and Mapper turns each row into an
 * RFunction.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.extensible.r;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.extensible.r.RFunction;

import oracle.javatools.util.Version;

/**
 * The R scripts of the database's script repository (R engines before 1.5, which keep no owner),
 * by name.
 */
public class GetRScriptsQuery extends BoundQuery<RFunction> {

    public GetRScriptsQuery(Version dbVersion) {
        super(new Mapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        // Sorted by name only, as the rows carry no owner.
        sql.append("SELECT NAME, SCRIPT FROM SYS.RQ_SCRIPTS ORDER BY NAME");
    }

    private static class Mapper extends SqlMapper<RFunction> {
        @Override
        public RFunction map(ResultSet resultSet) throws Exception {
            // No owner is read, so the RFunction is built from the name and script only.
            return new RFunction(resultSet.getString("NAME"), resultSet.getString("SCRIPT"));
        }
    }
}
