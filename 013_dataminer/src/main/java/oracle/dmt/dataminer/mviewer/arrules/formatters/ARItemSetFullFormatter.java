/*
 * Combines the standard and aggregate item-set bodies, in that order, under one shared header by
 * delegating formatBody to a private instance of each; the inner formatters' own headers are never
 * produced.
 */
package oracle.dmt.dataminer.mviewer.arrules.formatters;

import oracle.dmt.dataminer.core.model.ar.ItemSet;

public class ARItemSetFullFormatter extends ARItemSetAbstractFormatter {

    private ARItemSetAbstractFormatter standardFormatter;
    private ARItemSetAbstractFormatter aggregateFormatter;
    
    public ARItemSetFullFormatter() {
        standardFormatter = new ARItemSetStandardFormatter();
        aggregateFormatter = new ARItemSetAggregateFormatter();
    }
    
    @Override
    protected String formatBody(ItemSet itemSet) {
        return standardFormatter.formatBody(itemSet) + aggregateFormatter.formatBody(itemSet);
    }
}
