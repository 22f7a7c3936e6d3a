package oracle.dmt.dataminer.core.model.filter;

/**
 * One key of an ORDER BY: the column, its direction and whether the key is in use.
 */
public class SortSpec {

    private static final String SQL_ASCENDING = "ASC";
    private static final String SQL_DESCENDING = "DESC";

    private String attributeName;
    private SortDirection sortDirection;
    private boolean useIt;

    public SortSpec(String attributeName, SortDirection sortDirection) {
        this(attributeName, sortDirection, true);
    }

    /**
     * The name must not be null or empty.
     */
    public SortSpec(String attributeName, SortDirection sortDirection, boolean useIt) {
        if (attributeName == null || attributeName.isEmpty()) {
            throw new IllegalArgumentException("attributeName");
        }
        this.attributeName = attributeName;
        this.sortDirection = sortDirection;
        this.useIt = useIt;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public SortDirection getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
    }

    public boolean isUseIt() {
        return useIt;
    }

    public void setUseIt(boolean useIt) {
        this.useIt = useIt;
    }

    public boolean isAscending() {
        return sortDirection == SortDirection.ASCENDING;
    }

    /**
     * The key as ORDER BY text, "NAME ASC" or "NAME DESC"; a key without direction sorts
     * descending.
     */
    public String getSortSQLString() {
        return attributeName + " " + (isAscending() ? SQL_ASCENDING : SQL_DESCENDING);
    }
}
