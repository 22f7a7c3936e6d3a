package oracle.dmt.dataminer.workflow.dialog.transformations;

/**
 * A view of the transformation attributes that can show only the rows matching a search.
 */
public interface FilterProcessor {
    /**
     * Shows the rows whose text in the current search category contains the filter.
     * @param filter the search text; empty or null shows every row
     */
    void processFilter(String filter);
}
