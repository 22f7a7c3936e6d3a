/*
 * Combines the standard and aggregate rule bodies, in that order, under one shared header by
 * delegating formatBody to a private instance of each; the inner formatters' own headers are never
 * produced.
 */
package oracle.dmt.dataminer.mviewer.arrules.formatters;

import oracle.dmt.dataminer.core.model.ar.Rule;

public class ARRuleFullFormatter extends ARRuleAbstractFormatter {

    private ARRuleAbstractFormatter standardFormatter;
    private ARRuleAbstractFormatter aggregateFormatter;
    
    public ARRuleFullFormatter() {
        super();
        standardFormatter = new ARRuleStandardFormatter();
        aggregateFormatter = new ARRuleAggregateFormatter();
    }
    
    @Override
    public String formatBody(Rule rule) {
        return standardFormatter.formatBody(rule) 
                + aggregateFormatter.formatBody(rule);
    }
}
