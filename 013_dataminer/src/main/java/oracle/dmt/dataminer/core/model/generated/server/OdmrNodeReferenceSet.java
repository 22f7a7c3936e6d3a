package oracle.dmt.dataminer.core.model.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.dmt.dataminer.generated.server.SqlValues;
import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;

/**
 * Workflow nodes of the repository.
 * Carries the SQL collection type ODMRSYS.ODMR_NODE_REFERENCE_SET.
 */
public class OdmrNodeReferenceSet implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_NODE_REFERENCE_SET";

    private OdmrNodeReference[] array = new OdmrNodeReference[0];

    private OdmrNodeReferenceSet() {
    }

    /**
     * The collection read from a value of the SQL type; null for null.
     */
    public static OdmrNodeReferenceSet from(Object value) throws SQLException {
        Object[] elements = SqlValues.elements(value);
        if (elements == null) {
            return null;
        }
        OdmrNodeReferenceSet result = new OdmrNodeReferenceSet();
        result.array = new OdmrNodeReference[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result.array[i] = OdmrNodeReference.from(elements[i]);
        }
        return result;
    }

    public OdmrNodeReference[] getArray() {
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
