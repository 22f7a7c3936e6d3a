package oracle.dmt.dataminer.core.model.filter;

/**
 * Whether values sort by their text or by their number.
 */
public enum SortType {
    ALPHABETICAL,
    NUMERICAL
}
