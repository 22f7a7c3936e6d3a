package oracle.dmt.dataminer.core.model.ar.filter;

import oracle.dmt.dataminer.core.utils.res.ARLrb;

/**
 * A filter on a metric of the rules, or one that keeps (includes) or drops (excludes) the rules
 * with an item.
 */
public enum FilterType {
    METRIC,
    ITEM_INCLUDE,
    ITEM_EXCLUDE;

    @Override
    public String toString() {
        return ARLrb.get("FILTER_TYPE_" + name());
    }
}
