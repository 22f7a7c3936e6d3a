package oracle.dbtools.rest.resource.pagination.jdbc;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.common.query.QueryPagination;
import oracle.dbtools.common.stmt.Statement;
import oracle.dbtools.common.stmt.Statements;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.pagination.PaginationMetadata;
import oracle.dbtools.plugin.api.pagination.PaginationState;

/**
 * Paginates queries by item offset. The page asked for is given by the <code>offset</code> and
 * <code>limit</code> query parameters of the request; the query is wrapped to number its rows in a
 * <code>RN___</code> column and to give the rows of the page, and one row more, which tells whether
 * more rows follow.
 */
@Provides
@ApplicationScoped
public class JDBCPagination {

    @Inject
    public JDBCPagination(Statements stmts) {
        this.stmts = stmts;
    }

    /**
     * @param stmt a query
     * @param metadata how the query is paginated
     * @return the query of one page of the rows of the query, with the bind variables
     * <code>page_offset</code> and <code>page_size</code>
     */
    public Statement paginate(Statement stmt, PaginationMetadata metadata) {
        return stmts.query()
            .append("select * from (select q___.*, row_number() over (order by null) rn___ from (")
            .append(stmt.text())
            .append("\n) q___) where rn___ > :" + QueryPagination.PAGE_OFFSET + " and rn___ <= :" + QueryPagination.PAGE_OFFSET
                    + " + :" + QueryPagination.PAGE_SIZE + " + 1")
            .parameter(QueryPagination.PAGE_OFFSET, Long.class)
            .parameter(QueryPagination.PAGE_SIZE, Long.class)
            .build();
    }

    /**
     * @param request the request asking for a page
     * @param metadata how the collection is paginated
     * @return the page the request asks for
     */
    public PaginationState startPagination(HttpServletRequest request, PaginationMetadata metadata) {
        final long offset = offset(request);
        final long limit = limit(request, metadata);
        return new PaginationState() {
            @Override
            public long offset() {
                return offset;
            }

            @Override
            public long limit() {
                return limit;
            }
        };
    }

    /**
     * @param metadata how the collection is paginated
     * @param request the request asking for a page
     * @return the values of the bind variables of a paginated query for the page the request asks
     * for
     */
    public Map<String, Object> paginationParameters(PaginationMetadata metadata, HttpServletRequest request) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put(QueryPagination.PAGE_OFFSET, offset(request));
        parameters.put(QueryPagination.PAGE_SIZE, limit(request, metadata));
        return parameters;
    }

    /**
     * The offset parameter; 0 when absent, negative or not a number.
     */
    private static long offset(HttpServletRequest request) {
        long offset = number(request.getParameter(OFFSET));
        return offset < 0 ? 0 : offset;
    }

    /**
     * The limit parameter, at most the page size of the collection, which is also the value when
     * the parameter is absent, not positive or not a number.
     */
    private static long limit(HttpServletRequest request, PaginationMetadata metadata) {
        long limit = number(request.getParameter(LIMIT));
        return limit <= 0 || limit > metadata.limit() ? metadata.limit() : limit;
    }

    private static long number(String text) {
        if (text == null) {
            return -1;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private final Statements stmts;

    private static final String OFFSET = "offset";
    private static final String LIMIT = "limit";
}
