package oracle.dmt.dataminer.core.model.ar.filter;

import oracle.dmt.dataminer.core.utils.res.ARLrb;

/**
 * The part of a rule a filter applies to.
 */
public enum FilterFor {
    RULE,
    ANTECEDENT,
    CONSEQUENT;

    @Override
    public String toString() {
        return ARLrb.get(name());
    }
}
