// Stand-in for the database driver's collection value: the elements of a named collection type.
package oracle.sql;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Map;

public class ARRAY extends Datum implements Array {
    private final String typeName;
    private final Object[] elements;

    public ARRAY(String typeName, Object[] elements) {
        this.typeName = typeName;
        this.elements = elements;
    }

    @Override
    public Object getArray() {
        return elements;
    }

    @Override
    public Object getArray(long index, int count) {
        return Arrays.copyOfRange(elements, (int) index - 1, (int) index - 1 + count);
    }

    @Override
    public Object getArray(Map<String, Class<?>> map) {
        // The type map is ignored here, while under JDBC it maps structured elements to custom
        // classes.
        return getArray();
    }

    @Override
    public Object getArray(long index, int count, Map<String, Class<?>> map) {
        return getArray(index, count);
    }

    @Override
    public String getBaseTypeName() {
        return typeName;
    }

    @Override
    public int getBaseType() {
        // This stub gives a fixed code, while JDBC gives the SQL type code of the elements.
        return Types.JAVA_OBJECT;
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(long index, int count) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void free() {
    }

    @Override
    public Object toJdbc() {
        return elements;
    }

    /** The elements in brackets, as the collection shows in a result grid. */
    @Override
    public String stringValue() {
        return (typeName == null ? "" : typeName) + Arrays.toString(elements);
    }
}
