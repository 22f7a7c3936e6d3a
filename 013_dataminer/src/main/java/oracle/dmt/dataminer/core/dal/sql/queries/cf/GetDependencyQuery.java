/*
 * Builds a top-N query over a dependency table. An inner select reads the two attribute columns
 * and DEPENDENCY, filters through DependencyTables.appendAttributeFilter and sorts, and an outer
 * ROWNUM limit keeps the first rows. The private Mapper turns each row into an AttributeDependency
 * of the two names and the dependency as a BigDecimal.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.cf;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.cf.AttributeDependency;
import oracle.dmt.dataminer.core.model.filter.SortDirection;

import oracle.javatools.util.Version;

/**
 * The strongest (or weakest) dependencies of a dependency output table, at most fetchSize of them.
 * For an attribute only its pairs are read: as stored when all dependencies are shown, else with
 * the attribute always first.
 */
public class GetDependencyQuery extends BoundQuery<AttributeDependency> {

    private final String tableName;
    private final String attributeName;
    private final int fetchSize;
    private final SortDirection sortDirection;
    private final boolean allDependencies;

    public GetDependencyQuery(Version dbVersion, String tableName, String attributeName, int fetchSize,
                              SortDirection sortDirection, boolean allDependencies) {
        super(new Mapper());
        this.tableName = tableName;
        this.attributeName = attributeName;
        this.fetchSize = fetchSize;
        this.sortDirection = sortDirection;
        this.allDependencies = allDependencies;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT * FROM (SELECT ");
        // When one attribute is shown on its own, both CASE columns test the same bound name, so
        // each pair is turned to put that attribute first. For a stored pair (B, A) and attribute
        // A, the row comes back as (A, B).
        if (attributeName != null && !allDependencies) {
            sql.append("CASE WHEN ATTRIBUTE_NAME1 = ").bind(attributeName)
               .append(" THEN ATTRIBUTE_NAME1 ELSE ATTRIBUTE_NAME2 END ATTRIBUTE_NAME1, ")
               .append("CASE WHEN ATTRIBUTE_NAME1 = ").bind(attributeName)
               .append(" THEN ATTRIBUTE_NAME2 ELSE ATTRIBUTE_NAME1 END ATTRIBUTE_NAME2, ");
        } else {
            sql.append("ATTRIBUTE_NAME1, ATTRIBUTE_NAME2, ");
        }
        sql.append("DEPENDENCY FROM ").append(tableName);
        DependencyTables.appendAttributeFilter(sql, attributeName);
        // The limit sits outside the sorted subquery because ROWNUM is assigned before ORDER BY.
        // Ties are broken by the names so the cut is repeatable. A negative fetchSize is clamped
        // to 0, which returns no rows.
        sql.append(" ORDER BY DEPENDENCY ")
           .append(sortDirection == SortDirection.ASCENDING ? "ASC" : "DESC NULLS LAST")
           .append(", ATTRIBUTE_NAME1, ATTRIBUTE_NAME2) WHERE ROWNUM <= ").bind(Math.max(0, fetchSize));
    }

    private static class Mapper extends SqlMapper<AttributeDependency> {
        @Override
        public AttributeDependency map(ResultSet resultSet) throws Exception {
            return new AttributeDependency(resultSet.getString("ATTRIBUTE_NAME1"), resultSet.getString("ATTRIBUTE_NAME2"),
                                           resultSet.getBigDecimal("DEPENDENCY"));
        }
    }
}
