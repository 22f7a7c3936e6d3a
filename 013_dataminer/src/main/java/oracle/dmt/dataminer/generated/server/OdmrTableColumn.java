package oracle.dmt.dataminer.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * A column of a table of a data group.
 * Carries the SQL object type ODMRSYS.ODMR_TABLE_COLUMN.
 */
public class OdmrTableColumn implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_TABLE_COLUMN";

    private BigDecimal tableId;
    private BigDecimal columnId;

    private OdmrTableColumn() {
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static OdmrTableColumn from(Object value) throws SQLException {
        Object[] attributes = SqlValues.attributes(value);
        if (attributes == null) {
            return null;
        }
        OdmrTableColumn result = new OdmrTableColumn();
        result.tableId = SqlValues.toBigDecimal(SqlValues.at(attributes, 0));
        result.columnId = SqlValues.toBigDecimal(SqlValues.at(attributes, 1));
        return result;
    }

    public BigDecimal getColumnId() {
        return columnId;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { tableId, columnId });
    }

}
