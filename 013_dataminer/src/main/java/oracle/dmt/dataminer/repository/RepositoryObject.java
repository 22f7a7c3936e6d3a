/*
 * Provides the common state of repository entries: name, user name, id, parent id and comment. It
 * also offers static helpers that assemble SQL select strings from arrays of columns and tables.
 * Subclasses such as Project call delimit() to qualify column names with their table and
 * buildQuery() to produce the final statement text.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.util.Vector;

public abstract class RepositoryObject {
    public static final String COMMA = ",";
    public static final String DOT = ".";
    protected String _name;
    protected String _userName;
    protected BigDecimal _id;
    protected BigDecimal _parentId;
    protected String _comment;

    /**
     * Delegates with a null user name. The two-argument constructor in turn delegates here with a
     * null name.
     */
    public RepositoryObject(String name, BigDecimal id, BigDecimal parentId) {
        this(name, (String)null, id, parentId);
    }

    public RepositoryObject(String name, String userName, BigDecimal id, BigDecimal parentId) {
        this._name = name;
        this._id = id;
        this._parentId = parentId;
        this._comment = null;
        this._userName = userName;
    }

    public RepositoryObject(BigDecimal id, BigDecimal parentId) {
        this((String)null, id, parentId);
    }

    public String getName() {
        return this._name;
    }

    public void setName(String newName) {
        this._name = newName;
    }

    public String getUserName() {
        return this._userName;
    }

    public void setUserName(String newUserName) {
        this._userName = newUserName;
    }

    public BigDecimal getId() {
        return this._id;
    }

    public BigDecimal getParentId() {
        return this._parentId;
    }

    /**
     * Never returns null; a missing comment becomes "".
     */
    public String getComment() {
        return this._comment == null?"":this._comment;
    }

    public void setComment(String comment) {
        this._comment = comment;
    }

    /**
     * Example: columns {"A","B"}, tables {"T"} and where "X = ?" give "select A, B from T  where X
     * = ?", with two spaces before where. The trailing space after the last table is followed by "
     * where ". A null whereClause ends the text after the table list.
     */
    public static String buildQuery(String[] columns, String[] tables, String whereClause) {
        assert (columns != null && columns.length >= 0) : "Columns array cannot be null";

        assert (tables != null && tables.length >= 0) : "Tables array cannot be null";

        assert (whereClause == null || whereClause.length() > 0) : "Where clause cannot be empty";

        StringBuffer sb = new StringBuffer();
        sb.append("select ");

        int i;
        for(i = 0; i < columns.length; ++i) {
            sb.append(columns[i]);
            if(i == columns.length - 1) {
                sb.append(" from ");
            } else {
                sb.append(", ");
            }
        }

        for(i = 0; i < tables.length; ++i) {
            sb.append(tables[i]);
            if(i == tables.length - 1) {
                sb.append(" ");
            } else {
                sb.append(", ");
            }
        }

        if(whereClause != null) {
            sb.append(" where " + whereClause);
        }

        return sb.toString();
    }

    public static String buildQuery(String[] columns, String[] tables) {
        return buildQuery(columns, tables, (String)null);
    }

    /**
     * Keeps input order. For example, {"A","B"} with table "T" gives {"T.A","T.B"}.
     */
    public static String[] delimit(String[] columnNames, String tableName) {
        Vector delimitedColumnNames = new Vector();

        for(int i = 0; i < columnNames.length; ++i) {
            delimitedColumnNames.add(delimit(columnNames[i], tableName));
        }

        return (String[])delimitedColumnNames.toArray(new String[0]);
    }

    public static String delimit(String columnName, String tableName) {
        return tableName + "." + columnName;
    }

    /**
     * Returns the elements of array1 followed by those of array2, keeping duplicates. A null array
     * throws NullPointerException.
     */
    public static String[] combine(String[] array1, String[] array2) {
        Vector combined = new Vector();

        for(String s : array1) {
            combined.add(s);
        }

        for(String s : array2) {
            combined.add(s);
        }

        return (String[])combined.toArray(new String[0]);
    }

    /**
     * Returns the raw name, which is null when the object was built without one.
     */
    public String toString() {
        return this.getName();
    }
}
