package oracle.dmt.dataminer.filter;

/**
 * Provides the filter page for the consumers of one filter type.
 */
public interface FilterPageProvider {
    String getFilterType();

    FilterPage getFilterPage();
}
