/*
 * Mutable bean holding the settings for one rules fetch; each field is read and written through
 * its own getter and setter, with no checks between them.
 */
package oracle.dmt.dataminer.core.model.ar;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.model.ar.filter.FilterRule;
import oracle.dmt.dataminer.core.model.filter.SortSpec;

/**
 * Which rules the rules viewer fetches: the filter rules (when enabled), the sort and how many.
 */
public class RulesFilterSetting {

    /**
     * Starts as an empty list, but the setter stores whatever list it gets, including null,
     * without copying it.
     */
    private List<FilterRule> filters = new ArrayList<FilterRule>();
    private boolean filterEnabled;
    private List<SortSpec> sortSpecs = new ArrayList<SortSpec>();
    /**
     * Zero until set; the bean itself places no bounds on it.
     */
    private int fetchSize;

    public List<FilterRule> getFilters() {
        return filters;
    }

    public void setFilters(List<FilterRule> filters) {
        this.filters = filters;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public List<SortSpec> getSortSpecs() {
        return sortSpecs;
    }

    public void setSortSpecs(List<SortSpec> sortSpecs) {
        this.sortSpecs = sortSpecs;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }
}
