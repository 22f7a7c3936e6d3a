package oracle.dmt.dataminer.core.model.ar.filter;

import oracle.dmt.dataminer.core.model.common.Range;

/**
 * One filter of the rules viewer. A metric filter keeps the rules whose metric (filter on) lies in
 * a range, for the whole rule or one of its parts (filter for). An item filter includes or excludes
 * the rules with an item (value) in their antecedent or consequent.
 */
public class FilterRule {

    private FilterType filterType;
    private FilterOn filterOn;
    private FilterFor filterFor;
    @SuppressWarnings("rawtypes")
    private Range range;
    private String value;

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public FilterOn getFilterOn() {
        return filterOn;
    }

    public void setFilterOn(FilterOn filterOn) {
        this.filterOn = filterOn;
    }

    public FilterFor getFilterFor() {
        return filterFor;
    }

    public void setFilterFor(FilterFor filterFor) {
        this.filterFor = filterFor;
    }

    @SuppressWarnings("rawtypes")
    public Range getRange() {
        return range;
    }

    @SuppressWarnings("rawtypes")
    public void setRange(Range range) {
        this.range = range;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private boolean isMetric() {
        return filterType == FilterType.METRIC;
    }

    /**
     * A metric filter on a metric of the whole rule only: all metrics but support, support count
     * and the aggregates.
     */
    public boolean isRuleOnlyFilter() {
        return isMetric() && filterOn != null && !FilterOn.SUPPORT.equals(filterOn) &&
               !FilterOn.SUPPORT_COUNT.equals(filterOn) && !filterOn.isAggregate();
    }

    /**
     * An item filter, which applies to the antecedent or the consequent, never to the whole rule.
     */
    public boolean isAntConOnlyFilter() {
        return filterType == FilterType.ITEM_INCLUDE || filterType == FilterType.ITEM_EXCLUDE;
    }

    /**
     * A filter on lift, confidence, support or items in rule over the whole rule, whose range is
     * kept in the preferences for the next rules viewer.
     */
    public boolean isStickyFilter() {
        return isMetric() && filterFor == FilterFor.RULE &&
               (FilterOn.LIFT.equals(filterOn) || FilterOn.CONFIDENCE.equals(filterOn) ||
                FilterOn.SUPPORT.equals(filterOn) || FilterOn.ITEMS_IN_RULE.equals(filterOn));
    }

    /**
     * A metric filter needs what it tests, for which part and a range; an item filter needs the
     * part and an item.
     */
    public boolean isValid() {
        if (filterType == null || filterFor == null) {
            return false;
        }
        if (isMetric()) {
            return filterOn != null && range != null && (range.getMin() != null || range.getMax() != null);
        }
        return value != null && !value.trim().isEmpty();
    }
}
