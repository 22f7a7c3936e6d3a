package oracle.dmt.dataminer.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;

/**
 * Names of repository objects.
 * Carries the SQL collection type ODMRSYS.ODMR_OBJECT_NAMES.
 */
public class OdmrObjectNames implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_OBJECT_NAMES";

    private String[] array = new String[0];

    private OdmrObjectNames() {
    }

    public OdmrObjectNames(String[] array) {
        setArray(array);
    }

    /**
     * The collection read from a value of the SQL type; null for null.
     */
    public static OdmrObjectNames from(Object value) throws SQLException {
        Object[] elements = SqlValues.elements(value);
        if (elements == null) {
            return null;
        }
        OdmrObjectNames result = new OdmrObjectNames();
        result.array = new String[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result.array[i] = SqlValues.toStr(elements[i]);
        }
        return result;
    }

    public void setArray(String[] array) {
        this.array = array == null ? new String[0] : array.clone();
    }

    public String[] getArray() {
        return array.clone();
    }

    /**
     * The collection as a value of the SQL type, to bind as a parameter.
     */
    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new ARRAY(_SQL_NAME, array.clone());
    }

}
