/*
 * Declares how JDBC connections are obtained, optionally with ConnectionProperties flags, and how
 * ReusableConnection objects are released.
 */
package oracle.dmt.dataminer.utils;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionManager {

	Connection getConnection() throws SQLException;
	Connection getConnection(ConnectionProperties... props) throws SQLException;
	void releaseConnection( ReusableConnection conn );
}
