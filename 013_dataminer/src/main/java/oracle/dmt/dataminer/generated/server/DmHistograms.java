package oracle.dmt.dataminer.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

/**
 * The histogram bins of the attributes of a cluster.
 * Carries the SQL collection type SYS.DM_HISTOGRAMS.
 */
public class DmHistograms implements ORAData, ORADataFactory {

    public static final String _SQL_NAME = "SYS.DM_HISTOGRAMS";

    private static final DmHistograms _factory = new DmHistograms();

    private DmHistogramBin[] array = new DmHistogramBin[0];

    public DmHistograms() {
    }

    public static ORADataFactory getORADataFactory() {
        return _factory;
    }

    /**
     * The collection read from a value of the SQL type; null for null.
     */
    public static DmHistograms from(Object value) throws SQLException {
        Object[] elements = SqlValues.elements(value);
        if (elements == null) {
            return null;
        }
        DmHistograms result = new DmHistograms();
        result.array = new DmHistogramBin[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result.array[i] = DmHistogramBin.from(elements[i]);
        }
        return result;
    }

    public int length() {
        return array.length;
    }

    public DmHistogramBin getElement(int index) {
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
