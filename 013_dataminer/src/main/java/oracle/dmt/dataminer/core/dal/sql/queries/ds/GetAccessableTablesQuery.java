/*
 * Builds one UNION ALL of tables, views (left out when tables only) and synonyms of the given
 * schemas, with every branch giving the same five columns by position; Mapper reads them by index.
 * tablesOnly is set before build runs and also narrows which synonym targets count.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.ds;

import java.sql.ResultSet;

import java.util.Set;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.ds.Table;

import oracle.javatools.util.Version;

/**
 * The tables and views of the given schemas the user can read, with the synonyms there that stand
 * for one; ordered by schema and name. Only tables (and synonyms of tables) when tables only.
 */
public class GetAccessableTablesQuery extends BoundQuery<Table> {

    private final Set<String> schemas;
    private boolean tablesOnly;

    public GetAccessableTablesQuery(Version dbVersion, Set<String> schemas) {
        super(new Mapper());
        this.schemas = schemas;
    }

    public GetAccessableTablesQuery setTablesOnly(boolean tablesOnly) {
        this.tablesOnly = tablesOnly;
        return this;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // An empty set would leave IN () in the SQL, so a query with the same five columns that
        // returns nothing is used instead.
        if (schemas.isEmpty()) {
            sql.append("SELECT OWNER, TABLE_NAME, 'TABLE' OBJECT_TYPE, NULL TABLE_OWNER, NULL TARGET_NAME ")
               .append("FROM ALL_TABLES WHERE 1 = 0");
            return;
        }
        sql.append("SELECT OWNER, TABLE_NAME, 'TABLE' OBJECT_TYPE, NULL TABLE_OWNER, NULL TARGET_NAME ")
           .append("FROM ALL_TABLES WHERE OWNER IN (").bindAll(schemas).append(")");
        if (!tablesOnly) {
            sql.append(" UNION ALL SELECT OWNER, VIEW_NAME, 'VIEW', NULL, NULL FROM ALL_VIEWS WHERE OWNER IN (")
               .bindAll(schemas).append(")");
        }
        // A synonym is kept only when ALL_OBJECTS shows its target as a table, or as a view unless
        // tables only is set; the target may lie in any schema.
        sql.append(" UNION ALL SELECT S.OWNER, S.SYNONYM_NAME, 'SYNONYM', S.TABLE_OWNER, S.TABLE_NAME ")
           .append("FROM ALL_SYNONYMS S WHERE S.OWNER IN (").bindAll(schemas).append(") AND EXISTS (")
           .append("SELECT 1 FROM ALL_OBJECTS O WHERE O.OWNER = S.TABLE_OWNER AND O.OBJECT_NAME = S.TABLE_NAME ")
           .append("AND O.OBJECT_TYPE IN ('TABLE'").append(tablesOnly ? "" : ", 'VIEW'").append("))")
           .append(" ORDER BY 1, 2");
    }

    private static class Mapper extends SqlMapper<Table> {
        @Override
        public Table map(ResultSet resultSet) throws Exception {
            // Indexes 1 to 5 are owner, name, object type, target owner and target name; the last
            // two are null for tables and views.
            return new Table(resultSet.getString(1), resultSet.getString(2), resultSet.getString(3),
                             resultSet.getString(4), resultSet.getString(5));
        }
    }
}
