package oracle.dbtools.common.pools;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * The kind of database a connection reaches: an Oracle database, or a database emulating one (for
 * example in an Oracle compatibility mode).
 */
public enum ConnectionType {
    ORACLE,
    EMULATOR;

    /**
     * The kind of database of the connection, told by the product name its metadata reports.
     */
    private static ConnectionType of(Connection conn) throws SQLException {
        DatabaseMetaData metaData = conn.getMetaData();
        String product = metaData.getDatabaseProductName();
        return product != null && product.toLowerCase().startsWith("oracle") ? ORACLE : EMULATOR;
    }

    /**
     * Checks that the connection, whose use failed with the cause, is of this type; a null
     * connection cannot be told and passes.
     *
     * @throws UnsupportedConnectionType when the connection is of another type
     */
    public void verify(Connection conn, Throwable cause) throws UnsupportedConnectionType {
        if (conn == null) {
            return;
        }
        ConnectionType actual;
        try {
            actual = of(conn);
        } catch (SQLException e) {
            return;
        }
        if (actual != this) {
            throw new UnsupportedConnectionType(this, actual, cause);
        }
    }
}
