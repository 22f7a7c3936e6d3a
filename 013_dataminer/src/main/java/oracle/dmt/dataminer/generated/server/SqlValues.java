package oracle.dmt.dataminer.generated.server;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Struct;

/**
 * Reads the values of the repository's SQL object and collection types as the driver hands them
 * over: a collection as a java.sql.Array (or a plain array), an object as a java.sql.Struct (or an
 * array of its attributes, or a one-row result set), numbers as any Number.
 */
public final class SqlValues {

    private SqlValues() {
    }

    /**
     * The elements of a collection value; null for null.
     */
    public static Object[] elements(Object collection) throws SQLException {
        if (collection == null) {
            return null;
        }
        if (collection instanceof Array) {
            return (Object[]) ((Array) collection).getArray();
        }
        if (collection instanceof Object[]) {
            return (Object[]) collection;
        }
        throw new SQLException("Not a collection: " + collection.getClass().getName());
    }

    /**
     * The attributes of an object value, in the order of the type; null for null.
     */
    public static Object[] attributes(Object object) throws SQLException {
        if (object == null) {
            return null;
        }
        if (object instanceof Struct) {
            return ((Struct) object).getAttributes();
        }
        if (object instanceof Object[]) {
            return (Object[]) object;
        }
        if (object instanceof ResultSet) {
            ResultSet rs = (ResultSet) object;
            ResultSetMetaData md = rs.getMetaData();
            Object[] attributes = new Object[md.getColumnCount()];
            if (rs.next()) {
                for (int i = 0; i < attributes.length; i++) {
                    attributes[i] = rs.getObject(i + 1);
                }
            }
            return attributes;
        }
        throw new SQLException("Not an object: " + object.getClass().getName());
    }

    /**
     * The attribute at index, or null past the end of the attributes.
     */
    public static Object at(Object[] attributes, int index) {
        return attributes != null && index < attributes.length ? attributes[index] : null;
    }

    public static BigDecimal toBigDecimal(Object value) {
        if (value == null || value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        return new BigDecimal(value.toString());
    }

    public static Integer toInteger(Object value) {
        return value == null ? null : Integer.valueOf(toBigDecimal(value).intValue());
    }

    public static String toStr(Object value) {
        return value == null ? null : value.toString();
    }
}
