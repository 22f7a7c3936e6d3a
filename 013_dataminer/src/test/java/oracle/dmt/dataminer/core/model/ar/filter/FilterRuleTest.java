/*
 * Checks which rule parts a FilterRule applies to, when it counts as valid and when it is sticky,
 * building METRIC filters through the metric helper from a target, a rule part and a range.
 */
package oracle.dmt.dataminer.core.model.ar.filter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.dmt.dataminer.core.model.common.Range;

import org.junit.jupiter.api.Test;

class FilterRuleTest {

    /**
     * Any argument may be null to leave that setting unset.
     */
    private static FilterRule metric(FilterOn on, FilterFor part, Range<?> range) {
        FilterRule rule = new FilterRule();
        rule.setFilterType(FilterType.METRIC);
        rule.setFilterOn(on);
        rule.setFilterFor(part);
        rule.setRange(range);
        return rule;
    }

    @Test
    void whichPartsOfARuleAFilterMayApplyTo() {
        // LIFT on the whole rule is rule-only, SUPPORT on the antecedent is not, and a
        // column-based FilterOn named AMOUNT is not rule-only even on the whole rule.
        assertTrue(metric(FilterOn.LIFT, FilterFor.RULE, null).isRuleOnlyFilter());
        assertFalse(metric(FilterOn.SUPPORT, FilterFor.ANTECEDENT, null).isRuleOnlyFilter());
        assertFalse(metric(new FilterOn("AMOUNT", "AMOUNT"), FilterFor.RULE, null).isRuleOnlyFilter());

        FilterRule item = new FilterRule();
        item.setFilterType(FilterType.ITEM_EXCLUDE);
        item.setFilterOn(FilterOn.ITEMSET);
        // ITEM_EXCLUDE on ITEMSET applies to antecedent and consequent, not to the rule alone.
        assertTrue(item.isAntConOnlyFilter());
        assertFalse(item.isRuleOnlyFilter());
    }

    @Test
    void aFilterIsValidOnceComplete() {
        assertTrue(metric(FilterOn.CONFIDENCE, FilterFor.RULE, new Range<>(Range.Type.PERCENTAGE, 0.2)).isValid());
        // A range with both bounds null is incomplete, and so is a filter with no rule part.
        assertFalse(metric(FilterOn.CONFIDENCE, FilterFor.RULE, new Range<Double>(Range.Type.PERCENTAGE, null, null)).isValid());
        assertFalse(metric(FilterOn.CONFIDENCE, null, new Range<>(Range.Type.PERCENTAGE, 0.2)).isValid());

        FilterRule item = new FilterRule();
        item.setFilterType(FilterType.ITEM_INCLUDE);
        item.setFilterFor(FilterFor.CONSEQUENT);
        // An item filter needs a value before it is valid.
        assertFalse(item.isValid());
        item.setValue("Milk");
        assertTrue(item.isValid());
    }

    @Test
    void onlyRuleWideFiltersOnPreferenceMetricsAreSticky() {
        // Sticky needs the whole rule and a metric such as ITEMS_IN_RULE; SUPPORT on the
        // consequent misses the first, and REV_CONFIDENCE misses the second.
        assertTrue(metric(FilterOn.ITEMS_IN_RULE, FilterFor.RULE, null).isStickyFilter());
        assertFalse(metric(FilterOn.SUPPORT, FilterFor.CONSEQUENT, null).isStickyFilter());
        assertFalse(metric(FilterOn.REV_CONFIDENCE, FilterFor.RULE, null).isStickyFilter());
    }
}
