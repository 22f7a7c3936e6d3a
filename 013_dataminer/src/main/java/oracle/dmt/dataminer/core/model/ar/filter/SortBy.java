package oracle.dmt.dataminer.core.model.ar.filter;

import oracle.dmt.dataminer.core.utils.res.ARLrb;

/**
 * A sort choice of the rules viewer: its label and the column of the rules query it orders by.
 */
public class SortBy {

    public static final SortBy LIFT = new SortBy(ARLrb.get("LIFT"), "RULE_LIFT");
    public static final SortBy CONFIDENCE = new SortBy(ARLrb.get("CONFIDENCE"), "RULE_CONFIDENCE");
    public static final SortBy REV_CONFIDENCE = new SortBy(ARLrb.get("REV_CONFIDENCE"), "REVERSE_CONFIDENCE");
    public static final SortBy SUPPORT = new SortBy(ARLrb.get("SUPPORT"), "RULE_SUPPORT");
    public static final SortBy ANTECEDENT_SUPPORT = new SortBy(ARLrb.get("ANTECEDENT_SUPPORT"), "ANTECEDENT_SUPPORT");
    public static final SortBy CONSEQUENT_SUPPORT = new SortBy(ARLrb.get("CONSEQUENT_SUPPORT"), "CONSEQUENT_SUPPORT");
    public static final SortBy ITEMS_IN_RULE = new SortBy(ARLrb.get("ITEMS_IN_RULE"), "NUMBER_OF_ITEMS");

    private static final SortBy[] VALUES = {
        LIFT, CONFIDENCE, REV_CONFIDENCE, SUPPORT, ANTECEDENT_SUPPORT, CONSEQUENT_SUPPORT, ITEMS_IN_RULE
    };

    private final String label;
    private final String serverName;

    public SortBy(String label, String serverName) {
        this.label = label;
        this.serverName = serverName;
    }

    /**
     * The sort choices on the rule metrics, in a new array.
     */
    public static SortBy[] values() {
        return VALUES.clone();
    }

    public String getServerName() {
        return serverName;
    }

    @Override
    public String toString() {
        return label;
    }
}
