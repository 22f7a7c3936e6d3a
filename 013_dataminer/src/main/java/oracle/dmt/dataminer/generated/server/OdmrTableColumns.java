package oracle.dmt.dataminer.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;

/**
 * Columns of tables of a data group.
 * Carries the SQL collection type ODMRSYS.ODMR_TABLE_COLUMNS.
 */
public class OdmrTableColumns implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_TABLE_COLUMNS";

    private OdmrTableColumn[] array = new OdmrTableColumn[0];

    private OdmrTableColumns() {
    }

    /**
     * The collection read from a value of the SQL type; null for null.
     */
    public static OdmrTableColumns from(Object value) throws SQLException {
        Object[] elements = SqlValues.elements(value);
        if (elements == null) {
            return null;
        }
        OdmrTableColumns result = new OdmrTableColumns();
        result.array = new OdmrTableColumn[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result.array[i] = OdmrTableColumn.from(elements[i]);
        }
        return result;
    }

    public OdmrTableColumn[] getArray() {
        return array.clone();
    }

    /**
     * The collection as a value of the SQL type, to bind as a parameter.
     */
    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        Object[] elements = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            elements[i] = array[i] == null ? null : array[i].toDatum(connection);
        }
        return new ARRAY(_SQL_NAME, elements);
    }

}
