package oracle.dmt.dataminer.core.model.common.build.partition;

/**
 * A partition key column of a partitioned model: its name, data type and the data it is taken
 * from, and the value it has in one partition.
 */
public class PartitionColumn {

    private final String columnName;
    private final String dataType;
    private final String value;
    private final String dataSource;

    public PartitionColumn(String columnName, String dataType, String value) {
        this(columnName, dataType, value, null);
    }

    public PartitionColumn(String columnName, String dataType, String value, String dataSource) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.value = value;
        this.dataSource = dataSource;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getValue() {
        return value;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * Whether the key holds text (a CHAR or VARCHAR2 column) rather than a number.
     */
    public boolean isStringDataType() {
        return dataType != null && dataType.contains("CHAR");
    }

    @Override
    public String toString() {
        return columnName;
    }
}
