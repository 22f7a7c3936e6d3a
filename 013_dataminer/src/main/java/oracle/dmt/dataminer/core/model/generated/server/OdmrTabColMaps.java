package oracle.dmt.dataminer.core.model.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;

/**
 * The column maps of a table map.
 * Carries the SQL collection type ODMRSYS.ODMR_TAB_COL_MAPS.
 */
public class OdmrTabColMaps implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_TAB_COL_MAPS";

    private OdmrTabColMap[] array = new OdmrTabColMap[0];

    public OdmrTabColMaps() {
    }

    public void setArray(OdmrTabColMap[] array) {
        this.array = array == null ? new OdmrTabColMap[0] : array.clone();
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
