/*
 * Reads every name and value pair of SYS.RQ_CONFIG, and Mapper folds all rows into one HashMap, so
 * the query yields a single result.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.extensible.r;

import java.sql.ResultSet;

import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

import oracle.javatools.util.Version;

/**
 * The configuration of the database's R engine (SYS.RQ_CONFIG) as one map of names to values,
 * e.g. VERSION.
 */
public class GetRConfigurationQuery extends BoundQuery<Map<String, Object>> {

    public GetRConfigurationQuery(Version dbVersion) {
        super(new Mapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT \"NAME\", \"VALUE\" FROM SYS.RQ_CONFIG");
    }

    /**
     * Reads all rows into one map.
     */
    private static class Mapper extends SqlMapper<Map<String, Object>> {
        @Override
        public Map<String, Object> map(ResultSet resultSet) throws Exception {
            Map<String, Object> configuration = new HashMap<String, Object>();
            // The do-while reads the current row first, so the result set must stand on its first
            // row; a repeated name keeps the last value, and every value is stored as a String.
            do {
                configuration.put(resultSet.getString("NAME"), resultSet.getString("VALUE"));
            } while (resultSet.next());
            return configuration;
        }
    }
}
