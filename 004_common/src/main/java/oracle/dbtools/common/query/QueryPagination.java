package oracle.dbtools.common.query;

import oracle.dbtools.common.stmt.Statement;
import oracle.dbtools.common.stmt.StatementBuilder;

/**
 * Tells paginated queries apart: those with bind variables for the page offset and page size.
 */
public abstract class QueryPagination {

    public static final String PAGE_OFFSET = "page_offset";

    public static final String PAGE_SIZE = "page_size";

    private QueryPagination() {
    }

    public static boolean isPaginated(Statement stmt) {
        java.util.List<String> names = StatementBuilder.bindNames(stmt);
        return names.contains(PAGE_OFFSET) && names.contains(PAGE_SIZE);
    }
}
