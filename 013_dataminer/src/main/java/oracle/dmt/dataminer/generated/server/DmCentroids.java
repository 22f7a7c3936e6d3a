package oracle.dmt.dataminer.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;

/**
 * The centroids of a cluster.
 * Carries the SQL collection type SYS.DM_CENTROIDS.
 */
public class DmCentroids implements ORAData {

    public static final String _SQL_NAME = "SYS.DM_CENTROIDS";

    private DmCentroid[] array = new DmCentroid[0];

    private DmCentroids() {
    }

    /**
     * The collection read from a value of the SQL type; null for null.
     */
    public static DmCentroids from(Object value) throws SQLException {
        Object[] elements = SqlValues.elements(value);
        if (elements == null) {
            return null;
        }
        DmCentroids result = new DmCentroids();
        result.array = new DmCentroid[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result.array[i] = DmCentroid.from(elements[i]);
        }
        return result;
    }

    public int length() {
        return array.length;
    }

    public DmCentroid getElement(int index) {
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

}
