package oracle.dbtools.common.jdbc.provider;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Lends database connections; the borrower closes each one it is lent.
 */
public interface HasConnection {

    Connection connection() throws SQLException;

}
