// Stand-in for the database driver's opaque-value interface.
package oracle.jdbc;

import java.sql.SQLException;

public interface OracleOpaque {
    String getSQLTypeName() throws SQLException;
}
