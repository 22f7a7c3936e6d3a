package oracle.dbtools.plugin.api.pagination;

/**
 * How a collection is split into pages.
 */
public enum PaginationStrategy {
    /** Not paginated. */
    NONE,
    /** Pages are addressed by the offset of their first item. */
    ITEM_OFFSET
}
