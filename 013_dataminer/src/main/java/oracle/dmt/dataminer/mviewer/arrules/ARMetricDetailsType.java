/*
 * Enumerates the detail levels offered for association-rule metrics, pairing each with a display
 * label, one rule formatter and one item-set formatter. Labels are looked up from resource bundles
 * when the enum class initializes. Each constant holds one formatter instance of each kind, so
 * every caller of the same constant shares those objects.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARItemSetAbstractFormatter;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARItemSetAggregateFormatter;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARItemSetFullFormatter;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARItemSetStandardFormatter;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARRuleAbstractFormatter;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARRuleAggregateFormatter;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARRuleFullFormatter;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARRuleStandardFormatter;

public enum ARMetricDetailsType {

    STANDARD(ARRulesLrb.get("METRIC_DETAILS_STANDARD"), new ARRuleStandardFormatter(), new ARItemSetStandardFormatter()),
    AGGREGATES(ARRulesLrb.get("METRIC_DETAILS_AGGREGATES"), new ARRuleAggregateFormatter(), new ARItemSetAggregateFormatter()),
    ALL(CoreCommonLrb.get("ALL"), new ARRuleFullFormatter(), new ARItemSetFullFormatter());

    private String label;
    private ARRuleAbstractFormatter ruleFormatter;
    private ARItemSetAbstractFormatter itemSetFormatter;
    
    ARMetricDetailsType(String label, ARRuleAbstractFormatter ruleFormatter, ARItemSetAbstractFormatter itemSetFormatter) {
        this.label = label;
        this.ruleFormatter = ruleFormatter;
        this.itemSetFormatter = itemSetFormatter;
    }

    public ARRuleAbstractFormatter getRuleFormatter() {
        return ruleFormatter;
    }
    
    public ARItemSetAbstractFormatter getItemSetFormatter() {
        return itemSetFormatter;
    }
    
    /**
     * Returns the localized label, not the constant name, so a combo box shows it directly;
     * persisted values must use name() and valueOf, as the preferences class does, because this
     * text changes with the locale.
     */
    @Override
    public String toString() {
        return label;
    }

}
