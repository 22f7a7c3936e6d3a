package oracle.dmt.dataminer.core.dal.sql.queries;

import java.util.List;
import java.util.Set;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.model.filter.SortSpec;

/**
 * Turns sort specifications into an ORDER BY over the quoted column names of a query.
 */
public final class SortSpecs {

    private SortSpecs() {
    }

    /**
     * Appends " ORDER BY" with the specifications in use, in order: ascending, or descending with
     * nulls last. Columns in absoluteColumns sort by their absolute value when byAbsolute is set.
     * Only columns in allowedColumns are used, whatever the case of the name in the specification;
     * nothing is appended when none is left.
     */
    public static void appendOrderBy(SqlBuilder sql, List<SortSpec> sortSpecs, Set<String> allowedColumns,
                                     Set<String> absoluteColumns, boolean byAbsolute) {
        if (sortSpecs == null) {
            return;
        }
        boolean first = true;
        for (SortSpec spec : sortSpecs) {
            String name = spec.isUseIt() ? find(allowedColumns, spec.getAttributeName()) : null;
            if (name == null) {
                continue;
            }
            String column = SqlUtils.quoteIdentifier(name);
            if (byAbsolute && absoluteColumns.contains(name)) {
                column = "ABS(" + column + ")";
            }
            sql.append(first ? " ORDER BY " : ", ").append(column)
               .append(spec.isAscending() ? " ASC" : " DESC NULLS LAST");
            first = false;
        }
    }

    private static String find(Set<String> columns, String name) {
        for (String column : columns) {
            if (column.equalsIgnoreCase(name)) {
                return column;
            }
        }
        return null;
    }
}
