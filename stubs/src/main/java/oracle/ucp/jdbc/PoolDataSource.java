// Stand-in for the connection pool's data source: borrowing connections by label.
package oracle.ucp.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import oracle.ucp.ConnectionLabelingCallback;

public interface PoolDataSource extends DataSource {

    /** A connection with the requested labels, reconfigured by the labeling callback as needed. */
    Connection getConnection(Properties labels) throws SQLException;

    void registerConnectionLabelingCallback(ConnectionLabelingCallback callback) throws SQLException;

    void setURL(String url) throws SQLException;

    void setUser(String user) throws SQLException;

    void setPassword(String password) throws SQLException;

    /** Connections now in the pool, not lent out. */
    int getAvailableConnectionsCount() throws SQLException;
}
