package oracle.dmt.dataminer.core.model.filter;

import oracle.dmt.dataminer.core.res.CoreCommonLrb;

/**
 * The direction of a sort, with its label for the user.
 */
public enum SortDirection {
    ASCENDING("ASCENDING", "ASC"),
    DESCENDING("DESCENDING", "DESC");

    private final String labelKey;
    private final String sqlKeyword;

    private SortDirection(String labelKey, String sqlKeyword) {
        this.labelKey = labelKey;
        this.sqlKeyword = sqlKeyword;
    }

    public String getLabel() {
        return CoreCommonLrb.get(labelKey);
    }

    /**
     * ASC or DESC, as ORDER BY takes it.
     */
    public String getSqlKeyword() {
        return sqlKeyword;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
