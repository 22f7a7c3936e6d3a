/*
 * Describes how one attribute is sorted: its name, an ascending or descending direction and a use
 * flag. getSortSQLString renders it as a name-and-direction fragment for an SQL ORDER BY.
 */
package oracle.dmt.dataminer.server.model;

/**
 * Class representing sorting of a single attribute.
 */
public class SortSpec {
    public enum SortDirection {
        ASCENDING, DESCENDING
    }
    /**
     * The name of the attribute we use for sorting.
     */
    private String _attributeName;
    /**
     * The sort direction.
     */
    private SortDirection _sortDirection;
    /**
     * Only stored and exposed here; the two-argument constructor sets it to true.
     */
    private boolean _useIt;
    private static final String SQL_ASCENDING = "ASC";
    private static final String SQL_DESCENDING = "DESC";

    public SortSpec(String attributeName, SortDirection sortDirection) {
        this(attributeName, sortDirection, true);
    }

    /**
     * Rejects a null or empty name with an IllegalArgumentException carrying the localized
     * message. A whitespace-only name passes, the direction is not checked, and setAttributeName
     * bypasses this test entirely.
     */
    public SortSpec(String attributeName, SortDirection sortDirection,
                    boolean useIt) {
        if (attributeName == null) {
          throw new IllegalArgumentException(ModelLrb.get("SORT_ATTRIBUTE_NAME_ERROR"));
        }
        else if (attributeName.length() == 0) {
          throw new IllegalArgumentException(ModelLrb.get("SORT_ATTRIBUTE_NAME_ERROR"));
        }
      
        this._attributeName = attributeName;
        this._sortDirection = sortDirection;
        this._useIt = useIt;
    }


    public String getAttributeName() {
        return _attributeName;
    }

    public SortDirection getSortDirection() {
        return _sortDirection;
    }

    /**
     * Returns the SQL sort clause for this attribute.
     * @return the SQL sort clause for this attribute
     */
    public String getSortSQLString() {
        // For name AGE and DESCENDING this yields AGE DESC with a trailing space. Any direction
        // other than ASCENDING, including null, produces DESC.
        String str = this._attributeName + " ";
        str = str + (isAscending() ? SQL_ASCENDING : SQL_DESCENDING) + " ";
        return str;
    }

    public boolean isAscending() {
        return this._sortDirection == SortDirection.ASCENDING;
    }

    public boolean isDecending() {
        return this._sortDirection == SortDirection.DESCENDING;
    }

    public void setAttributeName(String attributeName) {
        this._attributeName = attributeName;
    }

    public void setSortDirection(SortDirection sortDirection) {
        this._sortDirection = sortDirection;
    }

    public void setUseIt(boolean useIt) {
        this._useIt = useIt;
    }

    public boolean isUseIt() {
        return this._useIt;
    }
}
