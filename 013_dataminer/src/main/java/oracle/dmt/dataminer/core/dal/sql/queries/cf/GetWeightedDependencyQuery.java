/*
 * Sums each attribute's dependencies in SQL. The pair table is read twice, once per attribute
 * column, the rows are grouped by name, and each group becomes a NameValue.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.cf;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.NameValue;

import oracle.javatools.util.Version;

/**
 * The weighted dependency of each attribute of a dependency output table: the sum of the
 * dependencies of all pairs it belongs to, strongest first.
 */
public class GetWeightedDependencyQuery extends BoundQuery<NameValue> {

    private final String tableName;

    public GetWeightedDependencyQuery(Version dbVersion, String tableName) {
        super(new Mapper());
        this.tableName = tableName;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // UNION ALL keeps equal rows that UNION would merge, so every pair counts for both of its
        // attributes. For (A, B, 0.3) and (A, C, 0.2), A weighs 0.5, B 0.3 and C 0.2. Equal
        // weights fall back to name order.
        sql.append("SELECT ATTRIBUTE_NAME, SUM(DEPENDENCY) WEIGHTED_DEPENDENCY FROM (")
           .append("SELECT ATTRIBUTE_NAME1 ATTRIBUTE_NAME, DEPENDENCY FROM ").append(tableName)
           .append(" UNION ALL SELECT ATTRIBUTE_NAME2 ATTRIBUTE_NAME, DEPENDENCY FROM ").append(tableName)
           .append(") GROUP BY ATTRIBUTE_NAME ORDER BY WEIGHTED_DEPENDENCY DESC, ATTRIBUTE_NAME");
    }

    private static class Mapper extends SqlMapper<NameValue> {
        @Override
        public NameValue map(ResultSet resultSet) throws Exception {
            return new NameValue(resultSet.getString("ATTRIBUTE_NAME"), resultSet.getBigDecimal("WEIGHTED_DEPENDENCY"));
        }
    }
}
