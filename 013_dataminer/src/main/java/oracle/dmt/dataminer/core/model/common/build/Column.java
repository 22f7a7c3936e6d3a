package oracle.dmt.dataminer.core.model.common.build;

/**
 * A column a feature filter can test: its name, data type and the source it comes from.
 */
public class Column {

    private final String columnName;
    private final String dataType;
    private final String source;

    public Column(String columnName, String dataType, String source) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.source = source;
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * Same as getColumnName.
     */
    public String getName() {
        return columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getSource() {
        return source;
    }

    /**
     * Whether the column holds text: a CHAR, VARCHAR2, NCHAR, NVARCHAR2, CLOB or NCLOB column.
     */
    public boolean isStringDataType() {
        return dataType != null && (dataType.contains("CHAR") || dataType.contains("CLOB"));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Column)) {
            return false;
        }
        Column other = (Column) o;
        return java.util.Objects.equals(columnName, other.columnName) && java.util.Objects.equals(dataType, other.dataType);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(columnName, dataType);
    }

    @Override
    public String toString() {
        return columnName;
    }
}
