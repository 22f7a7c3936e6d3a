package oracle.dmt.dataminer.core.model.common.build.partition;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.partition.Rule;

/**
 * What the partition lists show: the rules a partition must match (all of them or any), the
 * column and direction to sort by, and how many partitions to fetch.
 */
public class RulesPartitionFilterData {

    private List<Rule> rules = new ArrayList<Rule>();
    private boolean matchAll = true;
    private SortColumns sortColumn;
    private SortDirection sortOrder = SortDirection.DESCENDING;
    private int fetchSize;

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public boolean isMatchAll() {
        return matchAll;
    }

    public void setMatchAll(boolean matchAll) {
        this.matchAll = matchAll;
    }

    public SortColumns getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(SortColumns sortColumn) {
        this.sortColumn = sortColumn;
    }

    public SortDirection getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortDirection sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }
}
