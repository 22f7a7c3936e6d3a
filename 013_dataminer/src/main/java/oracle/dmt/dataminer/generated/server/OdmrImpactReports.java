package oracle.dmt.dataminer.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;

/**
 * The reports of the objects a change to a data group affects.
 * Carries the SQL collection type ODMRSYS.ODMR_IMPACT_REPORTS.
 */
public class OdmrImpactReports implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_IMPACT_REPORTS";

    private Object[] array = new Object[0];

    private OdmrImpactReports() {
    }

    /**
     * The collection read from a value of the SQL type; null for null.
     */
    public static OdmrImpactReports from(Object value) throws SQLException {
        Object[] elements = SqlValues.elements(value);
        if (elements == null) {
            return null;
        }
        OdmrImpactReports result = new OdmrImpactReports();
        result.array = new Object[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result.array[i] = elements[i];
        }
        return result;
    }

    /**
     * The collection as a value of the SQL type, to bind as a parameter.
     */
    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new ARRAY(_SQL_NAME, array.clone());
    }

}
