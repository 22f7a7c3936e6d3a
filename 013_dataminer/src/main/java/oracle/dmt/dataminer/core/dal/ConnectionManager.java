package oracle.dmt.dataminer.core.dal;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.dal.sql.ReusableConnection;

import oracle.javatools.util.Version;

/**
 * Hands out database connections of one IDE connection and takes them back. A connection obtained
 * here is used exclusively by the caller until it is closed; closing a {@link ReusableConnection}
 * returns it through {@link #releaseConnection(ReusableConnection)}.
 */
public interface ConnectionManager {

    Connection getConnection() throws SQLException;

    /**
     * Takes zero or more properties; with none, Java passes an empty array.
     * {@link ConnectionProperties#UNIQUE} asks for a connection of its own rather than the shared one.
     */
    Connection getConnection(ConnectionProperties... props) throws SQLException;

    /**
     * Called when a connection handed out by this manager is closed.
     */
    void releaseConnection(ReusableConnection conn);

    /**
     * The version of the database behind the connections.
     */
    Version getDbVersion();
}
