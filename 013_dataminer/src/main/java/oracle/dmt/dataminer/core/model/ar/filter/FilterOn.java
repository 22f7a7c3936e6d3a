package oracle.dmt.dataminer.core.model.ar.filter;

import java.util.Objects;

import oracle.dmt.dataminer.core.utils.res.ARLrb;

/**
 * What a rule filter tests: a metric of the rule, its item set, or an aggregate of the model.
 * Each has a label and the name the rules query knows it by.
 */
public class FilterOn {

    public static final FilterOn LIFT = new FilterOn(ARLrb.get("LIFT"), "LIFT", false);
    public static final FilterOn CONFIDENCE = new FilterOn(ARLrb.get("CONFIDENCE"), "CONFIDENCE", false);
    public static final FilterOn REV_CONFIDENCE = new FilterOn(ARLrb.get("REV_CONFIDENCE"), "REV_CONFIDENCE", false);
    public static final FilterOn SUPPORT = new FilterOn(ARLrb.get("SUPPORT"), "SUPPORT", false);
    public static final FilterOn SUPPORT_COUNT = new FilterOn(ARLrb.get("SUPPORT_COUNT"), "SUPPORT_COUNT", false);
    public static final FilterOn ITEMS_IN_RULE = new FilterOn(ARLrb.get("ITEMS_IN_RULE"), "ITEMS_IN_RULE", false);
    public static final FilterOn ITEMSET = new FilterOn(ARLrb.get("ITEMSET"), "ITEMSET", false);

    /**
     * The metrics a filter may test before database release 12.2.
     */
    public static final FilterOn[] FILTERS = { LIFT, CONFIDENCE, SUPPORT, ITEMS_IN_RULE };

    /**
     * The metrics a filter may test from database release 12.2.
     */
    public static final FilterOn[] FILTERS_12_2 = { LIFT, CONFIDENCE, REV_CONFIDENCE, SUPPORT, SUPPORT_COUNT, ITEMS_IN_RULE };

    private final String label;
    private final String name;
    private final boolean aggregate;

    /**
     * A filter on an aggregate of the model.
     *
     * @param label the text shown for it
     * @param aggregate the name of the aggregate
     */
    public FilterOn(String label, String aggregate) {
        this(label, aggregate, true);
    }

    private FilterOn(String label, String name, boolean aggregate) {
        this.label = label;
        this.name = name;
        this.aggregate = aggregate;
    }

    public String getName() {
        return name;
    }

    public boolean isAggregate() {
        return aggregate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FilterOn)) {
            return false;
        }
        FilterOn other = (FilterOn) o;
        return aggregate == other.aggregate && Objects.equals(name, other.name) && Objects.equals(label, other.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, label);
    }

    @Override
    public String toString() {
        return label;
    }
}
