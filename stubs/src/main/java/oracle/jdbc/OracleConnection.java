// Stand-in for the database driver's Oracle connection interface: the proxy session members.
// Connections come from OracleDriver, which hands on to H2.
package oracle.jdbc;

import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public interface OracleConnection extends Connection {

    /** Kind of proxy session opened by user name. */
    int PROXY_SESSION = 1;

    /** Property naming the user a proxy session runs as. */
    String PROXY_USER_NAME = "PROXY_USER_NAME";

    /** Opens a proxy session: the connection then works as the user named in the properties. */
    void openProxySession(int type, Properties props) throws SQLException;

    boolean isProxySession();

    /** With {@link #PROXY_SESSION}, ends the proxy session and keeps the connection open. */
    void close(int opt) throws SQLException;

    /** A collection value of the named SQL type; null elements make an empty one. */
    default Array createOracleArray(String typeName, Object elements) throws SQLException {
        return createArrayOf(typeName, elements == null ? new Object[0] : (Object[]) elements);
    }
}
