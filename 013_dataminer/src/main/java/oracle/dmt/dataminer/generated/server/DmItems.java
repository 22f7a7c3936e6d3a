package oracle.dmt.dataminer.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

/**
 * The items of an item set or a filter.
 * Carries the SQL collection type SYS.DM_ITEMS.
 */
public class DmItems implements ORAData, ORADataFactory {

    public static final String _SQL_NAME = "SYS.DM_ITEMS";

    private static final DmItems _factory = new DmItems();

    private DmItem[] array = new DmItem[0];

    public DmItems() {
    }

    public static ORADataFactory getORADataFactory() {
        return _factory;
    }

    /**
     * The collection read from a value of the SQL type; null for null.
     */
    public static DmItems from(Object value) throws SQLException {
        Object[] elements = SqlValues.elements(value);
        if (elements == null) {
            return null;
        }
        DmItems result = new DmItems();
        result.array = new DmItem[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result.array[i] = DmItem.from(elements[i]);
        }
        return result;
    }

    public void setArray(DmItem[] array) {
        this.array = array == null ? new DmItem[0] : array.clone();
    }

    public int length() {
        return array.length;
    }

    public DmItem getElement(int index) {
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
