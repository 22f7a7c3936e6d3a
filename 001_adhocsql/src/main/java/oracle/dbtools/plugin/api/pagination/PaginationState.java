package oracle.dbtools.plugin.api.pagination;

/**
 * The page of a collection that a request asks for.
 */
public interface PaginationState {
    /**
     * @return the number of items before the first item of the page
     */
    long offset();

    /**
     * @return the most items the page holds
     */
    long limit();
}
