package oracle.dmt.dataminer.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;

/**
 * The children of a cluster.
 * Carries the SQL collection type SYS.DM_CHILDREN.
 */
public class DmChildren implements ORAData {

    public static final String _SQL_NAME = "SYS.DM_CHILDREN";

    private DmChild[] array = new DmChild[0];

    private DmChildren() {
    }

    /**
     * The collection read from a value of the SQL type; null for null.
     */
    public static DmChildren from(Object value) throws SQLException {
        Object[] elements = SqlValues.elements(value);
        if (elements == null) {
            return null;
        }
        DmChildren result = new DmChildren();
        result.array = new DmChild[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result.array[i] = DmChild.from(elements[i]);
        }
        return result;
    }

    public int length() {
        return array.length;
    }

    public DmChild getElement(int index) {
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
