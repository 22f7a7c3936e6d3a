package oracle.dbtools.common.util;

/**
 * The order the elements of a built collection are visited in.
 */
public enum Ordering {
    /** The order they were added in. */
    INSERTION,
    /** Their natural order, or that of a comparator. */
    SORTED,
    /** No defined order. */
    NONE
}
