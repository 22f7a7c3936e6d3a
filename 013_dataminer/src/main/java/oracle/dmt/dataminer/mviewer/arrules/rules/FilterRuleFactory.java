/*
 * Builds metric filter rules that apply to whole rules, choosing a default range for each metric
 * from the association rules preferences. For lift, confidence and support the database version
 * decides whether the range has both a minimum and a maximum or only a minimum. Items-in-rule
 * always gets both bounds, while reverse confidence, support count and any other metric start at
 * zero with no upper bound, independent of preferences.
 */
package oracle.dmt.dataminer.mviewer.arrules.rules;

import oracle.dmt.dataminer.core.model.ar.filter.FilterFor;
import oracle.dmt.dataminer.core.model.ar.filter.FilterOn;
import oracle.dmt.dataminer.core.model.ar.filter.FilterRule;
import oracle.dmt.dataminer.core.model.ar.filter.FilterType;
import oracle.dmt.dataminer.core.model.common.Range;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.mviewer.arrules.ARPreferences;
import oracle.javatools.util.Version;

/**
 * 
 * Factory for creating filter rules.
 *
 */
public class FilterRuleFactory {
	
	/**
	 * Shared preferences instance; each call reads its current min and max values, so ranges
	 * follow the latest preferences.
	 */
	private static ARPreferences AR_PREFS = ARPreferences.getInstance();

	/**
	 * Create new metric {@link FilterRule} instance on the {@code FilterOn} parameter.
	 * 
	 * The {@link Range} instance default values depend on the {@code FilterOn} parameter.
	 * 
	 * The {@link FilterFor} parameter is set to {@code FilterFor.RULE}.
	 * 
	 * @param filterOn
	 * @param dbVersion
	 * @return
	 */
	public static FilterRule getNewMetricFilterRule(FilterOn filterOn, Version dbVersion) {
		FilterRule metricRule = new FilterRule();
		metricRule.setFilterType(FilterType.METRIC);
		metricRule.setFilterOn(filterOn);
		metricRule.setFilterFor(FilterFor.RULE);
		// On 12.2 and later lift uses both preference bounds; earlier databases use only the
		// minimum, giving a range with no upper bound.
		if (FilterOn.LIFT.equals(filterOn)) {
			if (DbVersionHelper.isDB122Up(dbVersion)) {
				metricRule.setRange(new Range(Range.Type.POSITIVE_DOUBLE, AR_PREFS.getMinLift(), AR_PREFS.getMaxLift()));
			} else {
				metricRule.setRange(new Range(Range.Type.POSITIVE_DOUBLE, AR_PREFS.getMinLift()));
			}			
		} else if (FilterOn.CONFIDENCE.equals(filterOn)) {
			if (DbVersionHelper.isDB122Up(dbVersion)) {
				metricRule.setRange(new Range(Range.Type.PERCENTAGE, AR_PREFS.getMinConfidence(), AR_PREFS.getMaxConfidence()));
			} else {
				metricRule.setRange(new Range(Range.Type.PERCENTAGE, AR_PREFS.getMinConfidence()));
			}
		} else if (FilterOn.REV_CONFIDENCE.equals(filterOn)) {
			// Reverse confidence ignores preferences and starts at 0 with no upper bound.
			metricRule.setRange(new Range(Range.Type.PERCENTAGE, 0, null));
		} else if (FilterOn.ITEMS_IN_RULE.equals(filterOn)) {
			metricRule.setRange(new Range(Range.Type.POSITIVE_INTEGER, AR_PREFS.getMinItems(), AR_PREFS.getMaxItems()));
		} else if (FilterOn.SUPPORT.equals(filterOn)) {
			if (DbVersionHelper.isDB122Up(dbVersion)) {
				metricRule.setRange(new Range(Range.Type.PERCENTAGE, AR_PREFS.getMinSupport(), AR_PREFS.getMaxSupport()));
			} else {
				metricRule.setRange(new Range(Range.Type.PERCENTAGE, AR_PREFS.getMinSupport()));
			}			
		} else if (FilterOn.SUPPORT_COUNT.equals(filterOn)) {
			metricRule.setRange(new Range(Range.Type.POSITIVE_INTEGER, 0, null));
		} else {
			// Any metric not matched above gets a double range from 0 with no upper bound.
			metricRule.setRange(new Range(Range.Type.DOUBLE, 0, null));
		}
		
		return metricRule;		
	}

}
