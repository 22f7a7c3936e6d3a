package oracle.dmt.dataminer.core.model.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;

/**
 * The table maps of a named query.
 * Carries the SQL collection type ODMRSYS.ODMR_TABLE_MAPS.
 */
public class OdmrTableMaps implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_TABLE_MAPS";

    private OdmrTableMap[] array = new OdmrTableMap[0];

    public OdmrTableMaps() {
    }

    public void setArray(OdmrTableMap[] array) {
        this.array = array == null ? new OdmrTableMap[0] : array.clone();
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
