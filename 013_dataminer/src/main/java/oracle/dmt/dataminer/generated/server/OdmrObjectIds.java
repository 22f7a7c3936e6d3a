package oracle.dmt.dataminer.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;

/**
 * Ids of repository objects.
 * Carries the SQL collection type ODMRSYS.ODMR_OBJECT_IDS.
 */
public class OdmrObjectIds implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_OBJECT_IDS";

    private BigDecimal[] array = new BigDecimal[0];

    private OdmrObjectIds() {
    }

    public OdmrObjectIds(BigDecimal[] array) {
        setArray(array);
    }

    /**
     * The collection read from a value of the SQL type; null for null.
     */
    public static OdmrObjectIds from(Object value) throws SQLException {
        Object[] elements = SqlValues.elements(value);
        if (elements == null) {
            return null;
        }
        OdmrObjectIds result = new OdmrObjectIds();
        result.array = new BigDecimal[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result.array[i] = SqlValues.toBigDecimal(elements[i]);
        }
        return result;
    }

    public void setArray(BigDecimal[] array) {
        this.array = array == null ? new BigDecimal[0] : array.clone();
    }

    public BigDecimal[] getArray() {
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
