/*
 * Builds one COUNT(*) over the dependency table named at construction, read back as a single
 * Integer by SqlIntegerMapper, and leaves any narrowing to one attribute's pairs to
 * DependencyTables.appendAttributeFilter.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.cf;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlIntegerMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

import oracle.javatools.util.Version;

/**
 * Counts the dependencies of an attribute in a dependency output table; all of them for no
 * attribute.
 */
public class GetDependencyCountQuery extends BoundQuery<Integer> {

    private final String tableName;
    private final String attributeName;

    public GetDependencyCountQuery(Version dbVersion, String tableName, String attributeName) {
        super(new SqlIntegerMapper());
        this.tableName = tableName;
        this.attributeName = attributeName;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The table name is spliced into the text rather than bound, so it must already be a valid
        // SQL identifier.
        sql.append("SELECT COUNT(*) FROM ").append(tableName);
        DependencyTables.appendAttributeFilter(sql, attributeName);
    }
}
