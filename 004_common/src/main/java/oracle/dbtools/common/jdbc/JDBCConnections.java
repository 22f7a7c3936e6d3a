package oracle.dbtools.common.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Helpers for JDBC connections.
 */
abstract class JDBCConnections {

    private JDBCConnections() {
    }

    /**
     * Is the connection there and still open?
     */
    static boolean isValid(Connection conn) {
        try {
            return conn != null && !conn.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }
}
