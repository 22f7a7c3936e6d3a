/*
 * Checks how the shared rules-filter preferences feed new metric filter rules. applied() builds an
 * enabled RulesFilterSetting from the given rules, and rule() makes a metric filter for a 12.2
 * database and replaces its range. The test passes such settings to
 * ARPreferences.updateRulesFilterValuesFromSettings and then asks FilterRuleFactory for fresh
 * rules. ARPreferences.getInstance returns one shared instance, so each update is seen by later
 * factory calls and the three updates must run in this order.
 */
package oracle.dmt.dataminer.mviewer.arrules.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import oracle.dmt.dataminer.core.model.ar.RulesFilterSetting;
import oracle.dmt.dataminer.core.model.ar.filter.FilterOn;
import oracle.dmt.dataminer.core.model.ar.filter.FilterRule;
import oracle.dmt.dataminer.core.model.common.Range;
import oracle.dmt.dataminer.mviewer.arrules.ARPreferences;
import oracle.javatools.util.Version;

import org.junit.jupiter.api.Test;

/**
 * The metric filters a rules viewer holds: their ranges come from the preferences, and the ranges
 * of an applied filter are kept there for the next viewer.
 */
public class RulesFilterSettingTest {

    /**
     * The two versions fall on either side of 12.2; the isOnlyMin assertion shows that the 11.2
     * version gets a lower bound only.
     */
    private static final Version DB_11 = new Version("11.2.0.4");
    private static final Version DB_12_2 = new Version("12.2.0.1");

    private static RulesFilterSetting applied(FilterRule... rules) {
        RulesFilterSetting setting = new RulesFilterSetting();
        setting.setFilters(Arrays.asList(rules));
        // Enabling matters: the notApplied case below shows that a disabled setting leaves the
        // preferences as they were.
        setting.setFilterEnabled(true);
        return setting;
    }

    private static FilterRule rule(FilterOn on, Range range) {
        // Built for 12.2 so that the rule can carry both a minimum and a maximum before setRange
        // replaces its range.
        FilterRule rule = FilterRuleFactory.getNewMetricFilterRule(on, DB_12_2);
        rule.setRange(range);
        return rule;
    }

    @Test
    void anAppliedRangeIsTheNextViewersDefault() {
        ARPreferences prefs = ARPreferences.getInstance();
        prefs.updateRulesFilterValuesFromSettings(applied(
            rule(FilterOn.LIFT, new Range<Double>(Range.Type.POSITIVE_DOUBLE, 3.0, 5.0)),
            rule(FilterOn.ITEMS_IN_RULE, new Range<Integer>(Range.Type.POSITIVE_INTEGER, 2, 4))));

        // A fresh rule takes its range from the preferences just updated: lift from 3.0 to 5.0.
        FilterRule lift = FilterRuleFactory.getNewMetricFilterRule(FilterOn.LIFT, DB_12_2);
        assertEquals(3.0, lift.getRange().getMin());
        assertEquals(5.0, lift.getRange().getMax());
        // The items range kept from a 12.2 rule is read back for an 11.2 rule too: 2 to 4.
        FilterRule items = FilterRuleFactory.getNewMetricFilterRule(FilterOn.ITEMS_IN_RULE, DB_11);
        assertEquals(2, items.getRange().getMin());
        assertEquals(4, items.getRange().getMax());
        // Before 12.2 the metric filters have a lower bound only.
        assertTrue(FilterRuleFactory.getNewMetricFilterRule(FilterOn.LIFT, DB_11).getRange().isOnlyMin());

        // A lower bound alone keeps the upper bound kept before; a filter that is not applied
        // keeps nothing.
        prefs.updateRulesFilterValuesFromSettings(applied(
            rule(FilterOn.LIFT, new Range<Double>(Range.Type.POSITIVE_DOUBLE, 1.5))));
        // Disabled after it is built, so its 9.0 to 9.5 range must not reach the preferences; lift
        // then ends at min 1.5 from the single-bound update and max 5.0 from the first update.
        RulesFilterSetting notApplied = applied(rule(FilterOn.LIFT, new Range<Double>(Range.Type.POSITIVE_DOUBLE, 9.0, 9.5)));
        notApplied.setFilterEnabled(false);
        prefs.updateRulesFilterValuesFromSettings(notApplied);
        lift = FilterRuleFactory.getNewMetricFilterRule(FilterOn.LIFT, DB_12_2);
        assertEquals(1.5, lift.getRange().getMin());
        assertEquals(5.0, lift.getRange().getMax());
    }
}
