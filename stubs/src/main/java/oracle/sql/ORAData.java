// Stand-in for the database driver's custom SQL value interface: a Java object that turns itself into a SQL value.
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

public interface ORAData {
    Datum toDatum(Connection conn) throws SQLException;
}
