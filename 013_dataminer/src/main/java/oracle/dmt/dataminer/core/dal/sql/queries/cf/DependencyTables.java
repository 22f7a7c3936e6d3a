package oracle.dmt.dataminer.core.dal.sql.queries.cf;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

/**
 * The attribute dependency output of a column filter: one row per pair of attributes
 * (ATTRIBUTE_NAME1, ATTRIBUTE_NAME2) with their DEPENDENCY.
 */
final class DependencyTables {

    private DependencyTables() {
    }

    /**
     * Appends " WHERE (ATTRIBUTE_NAME1 = ? OR ATTRIBUTE_NAME2 = ?)" for an attribute, nothing for
     * none.
     */
    static void appendAttributeFilter(SqlBuilder sql, String attributeName) {
        if (attributeName != null) {
            sql.append(" WHERE (ATTRIBUTE_NAME1 = ").bind(attributeName)
               .append(" OR ATTRIBUTE_NAME2 = ").bind(attributeName).append(")");
        }
    }
}
