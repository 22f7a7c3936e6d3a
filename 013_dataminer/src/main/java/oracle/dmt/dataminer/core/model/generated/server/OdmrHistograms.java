package oracle.dmt.dataminer.core.model.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.dmt.dataminer.generated.server.SqlValues;
import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

/**
 * The bars of a data profile histogram.
 * Carries the SQL collection type ODMRSYS.ODMR_HISTOGRAMS.
 */
public class OdmrHistograms implements ORAData, ORADataFactory {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_HISTOGRAMS";

    private static final OdmrHistograms _factory = new OdmrHistograms();

    private OdmrHistogramPoint[] array = new OdmrHistogramPoint[0];

    public OdmrHistograms() {
    }

    public static ORADataFactory getORADataFactory() {
        return _factory;
    }

    /**
     * The collection read from a value of the SQL type; null for null.
     */
    public static OdmrHistograms from(Object value) throws SQLException {
        Object[] elements = SqlValues.elements(value);
        if (elements == null) {
            return null;
        }
        OdmrHistograms result = new OdmrHistograms();
        result.array = new OdmrHistogramPoint[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result.array[i] = OdmrHistogramPoint.from(elements[i]);
        }
        return result;
    }

    public int length() {
        return array.length;
    }

    public OdmrHistogramPoint getElement(int index) {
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
