// Stand-in for the database driver's opaque value: a value of a named SQL type kept in its text form.
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleOpaque;

public class OPAQUE extends Datum implements OracleOpaque {
    private final String typeName;
    private final Object value;
    private final Connection connection;

    public OPAQUE(String typeName, Object value, Connection connection) {
        this.typeName = typeName;
        this.value = value;
        this.connection = connection;
    }

    @Override
    public String getSQLTypeName() throws SQLException {
        return typeName;
    }

    public Object getValue() throws SQLException {
        return value;
    }

    public Connection getJavaSqlConnection() throws SQLException {
        return connection;
    }

    @Override
    public Object toJdbc() throws SQLException {
        return value;
    }
}
