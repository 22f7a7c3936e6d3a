package oracle.dmt.dataminer.core.model.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.dmt.dataminer.generated.server.SqlValues;
import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

/**
 * The bars of a data profile histogram whose values may be long texts.
 * Carries the SQL collection type ODMRSYS.ODMR_HISTOGRAMS_EX.
 */
public class OdmrHistogramsEx implements ORAData, ORADataFactory {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_HISTOGRAMS_EX";

    private static final OdmrHistogramsEx _factory = new OdmrHistogramsEx();

    private OdmrHistogramPointEx[] array = new OdmrHistogramPointEx[0];

    public OdmrHistogramsEx() {
    }

    public static ORADataFactory getORADataFactory() {
        return _factory;
    }

    /**
     * The collection read from a value of the SQL type; null for null.
     */
    public static OdmrHistogramsEx from(Object value) throws SQLException {
        Object[] elements = SqlValues.elements(value);
        if (elements == null) {
            return null;
        }
        OdmrHistogramsEx result = new OdmrHistogramsEx();
        result.array = new OdmrHistogramPointEx[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result.array[i] = OdmrHistogramPointEx.from(elements[i]);
        }
        return result;
    }

    public int length() {
        return array.length;
    }

    public OdmrHistogramPointEx getElement(int index) {
        return array[index];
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

    @Override
    public ORAData create(Datum d, int sqlType) throws SQLException {
        return from(d);
    }

}
