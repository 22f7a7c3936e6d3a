package oracle.dbtools.common.query;

/**
 * A query that gives one page of its rows.
 */
public interface Paginated {

    /**
     * The number of rows skipped before the page, or -1 when the query is not paginated.
     */
    long pageOffset();

    /**
     * The most rows of the page, or 0 when the query is not paginated.
     */
    long pageSize();

}
