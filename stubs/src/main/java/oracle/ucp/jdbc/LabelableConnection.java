// Stand-in for the connection pool's labelled connection: the labels a pooled connection carries.
package oracle.ucp.jdbc;

import java.sql.SQLException;
import java.util.Properties;

public interface LabelableConnection {

    void applyConnectionLabel(String key, String value) throws SQLException;

    void removeConnectionLabel(String key) throws SQLException;

    /** The labels applied, or null when there are none. */
    Properties getConnectionLabels() throws SQLException;
}
