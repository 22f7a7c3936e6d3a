package oracle.dbtools.plugin.api.pagination;

/**
 * How a collection is paginated.
 */
public interface PaginationMetadata {
    /**
     * @return the most items a page holds
     */
    long limit();

    /**
     * @return how a client moves through the pages
     */
    PaginationStrategy strategy();
}
