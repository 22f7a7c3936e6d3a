// Stand-in for the database driver's custom SQL value factory: makes the Java object from a SQL value.
package oracle.sql;

import java.sql.SQLException;

public interface ORADataFactory {
    ORAData create(Datum d, int sqlType) throws SQLException;
}
