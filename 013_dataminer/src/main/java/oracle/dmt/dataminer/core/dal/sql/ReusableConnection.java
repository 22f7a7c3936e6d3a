/*
 * Passes the standard Connection calls straight to the wrapped connection, apart from close,
 * isClosed, unwrap and isWrapperFor, and adds per-use bookkeeping: start time, requested
 * properties, a closed flag and a cached database version. close and isClosed track the wrapper's
 * own flag, so one use can end while the wrapped connection stays open. reuseConnection must run
 * before each new use, because it resets the flag and the start time; the constructor runs it for
 * the first use. The cached version survives a reuse only when the same connection is wrapped
 * again.
 */
package oracle.dmt.dataminer.core.dal.sql;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import oracle.dmt.dataminer.core.dal.ConnectionManager;

import oracle.javatools.util.Version;

import oracle.jdbc.OracleConnection;

/**
 * A connection handed out by a {@link ConnectionManager}: it wraps either the manager's shared
 * connection or a unique one. Closing the wrapper gives it back to the manager, which keeps a
 * shared connection open and closes a unique one; a wrapper without a manager closes the wrapped
 * connection itself. The shared wrapper is handed out again through
 * {@link #reuseConnection(Connection, ConnectionProperties[])}. The Oracle members go to the wrapped
 * connection's Oracle connection.
 */
public class ReusableConnection implements OracleConnection {

    /**
     * The database release, as the dictionary reports it on the database's own row (the other rows
     * are its components).
     */
    private static final String DB_VERSION_QUERY =
        "SELECT VERSION FROM PRODUCT_COMPONENT_VERSION WHERE UPPER(PRODUCT) LIKE '%DATABASE%'";

    /**
     * Final: a wrapper always returns to the manager it was created with, even after being reused
     * with another connection.
     */
    private final ConnectionManager connectionManager;
    /**
     * Replaced by reuseConnection; every delegating method reads it at call time, so calls after a
     * reuse reach the new connection.
     */
    private Connection connection;
    private ConnectionProperties[] connectionProperties;
    /**
     * Marks when this use began, not when the underlying connection was opened.
     */
    private long startTime;
    /**
     * Per use: true after close, false again after reuseConnection.
     */
    private boolean closed;
    /**
     * Set by callers through the setter; reuseConnection leaves it unchanged.
     */
    private String defaultNlsNumericCharacters;
    /**
     * Null until first read, and reset to null whenever a different connection is wrapped.
     */
    private Version databaseVersion;

    /**
     * @param connection            the wrapped connection
     * @param connectionManager     the manager it goes back to on close, or null
     * @param connectionProperties  the properties the user asked for, or null for none
     */
    public ReusableConnection(Connection connection, ConnectionManager connectionManager,
                              ConnectionProperties[] connectionProperties) {
        this.connectionManager = connectionManager;
        // The first use goes through the same reset as later ones, so the fields start out exactly
        // as after a reuse.
        reuseConnection(connection, connectionProperties);
    }

    /**
     * Hands the wrapper out again, for a new use of the given connection.
     */
    public void reuseConnection(Connection connection, ConnectionProperties[] connectionProperties) {
        // Compared by identity: rewrapping the same connection keeps the cached version, while a
        // different one forces a new query.
        if (this.connection != connection) {
            this.databaseVersion = null;
        }
        this.connection = connection;
        this.connectionProperties =
            connectionProperties == null ? new ConnectionProperties[0] : connectionProperties.clone();
        this.startTime = System.currentTimeMillis();
        // Reopens the wrapper so close gives it back again at the end of the new use.
        this.closed = false;
    }

    public Connection getConnection() {
        return connection;
    }

    public ConnectionProperties[] getConnectionProperties() {
        return connectionProperties;
    }

    /**
     * When this use of the connection began, in milliseconds.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * The session's own NLS_NUMERIC_CHARACTERS, used to reset the session after the
     * ALTER_SESSION_FIXES.
     */
    public String getDefaultNlsNumericCharacters() {
        return defaultNlsNumericCharacters;
    }

    public void setDefaultNlsNumericCharacters(String defaultNlsNumericCharacters) {
        this.defaultNlsNumericCharacters = defaultNlsNumericCharacters;
    }

    /**
     * The database release, read once per wrapped connection.
     */
    public Version getDatabaseVersion() throws SQLException {
        // Only the first call per wrapped connection runs the query; later calls return the field.
        if (databaseVersion == null) {
            // try-with-resources closes the result set and the statement even when the query fails
            // or returns no row.
            try (Statement stmt = connection.createStatement();
                 ResultSet rs = stmt.executeQuery(DB_VERSION_QUERY)) {
                // With no matching row the cache stays null, so a later call queries again.
                if (!rs.next()) {
                    throw new SQLException("The database version is not available.");
                }
                // Reads the text of the first column of the first row only; any further rows are
                // ignored.
                databaseVersion = new Version(rs.getString(1));
            }
        }
        return databaseVersion;
    }

    /**
     * Gives the connection back to its manager, or closes it when there is none. Only the first
     * call of a use counts: closing twice gives the connection back once.
     */
    @Override
    public void close() throws SQLException {
        // For example, a try-with-resources block plus an explicit close calls this twice; the
        // second call returns here.
        if (closed) {
            return;
        }
        // Set before the release, so the wrapper already reads as closed while the manager handles
        // it, even if releasing fails.
        closed = true;
        if (connectionManager != null) {
            connectionManager.releaseConnection(this);
        } else {
            // With no manager to give it back to, the wrapped connection is closed for good.
            connection.close();
        }
    }

    @Override
    public boolean isClosed() throws SQLException {
        // A reused wrapper reads as open again unless the wrapped connection itself has been
        // closed.
        return closed || connection.isClosed();
    }

    @Override
    public Statement createStatement() throws SQLException {
        // This and the following plain delegates pass calls, results and exceptions through
        // unchanged. Statements are created on the wrapped connection, so their getConnection
        // returns that connection, not this wrapper.
        return connection.createStatement();
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        return connection.prepareCall(sql);
    }

    @Override
    public String nativeSQL(String sql) throws SQLException {
        return connection.nativeSQL(sql);
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        connection.setAutoCommit(autoCommit);
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        return connection.getAutoCommit();
    }

    @Override
    public void commit() throws SQLException {
        connection.commit();
    }

    @Override
    public void rollback() throws SQLException {
        connection.rollback();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        return connection.getMetaData();
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        connection.setReadOnly(readOnly);
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return connection.isReadOnly();
    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        connection.setCatalog(catalog);
    }

    @Override
    public String getCatalog() throws SQLException {
        return connection.getCatalog();
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        connection.setTransactionIsolation(level);
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        return connection.getTransactionIsolation();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return connection.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException {
        connection.clearWarnings();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return connection.createStatement(resultSetType, resultSetConcurrency);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType,
                                              int resultSetConcurrency) throws SQLException {
        return connection.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return connection.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return connection.getTypeMap();
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        connection.setTypeMap(map);
    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        connection.setHoldability(holdability);
    }

    @Override
    public int getHoldability() throws SQLException {
        return connection.getHoldability();
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        return connection.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        return connection.setSavepoint(name);
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        connection.rollback(savepoint);
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        connection.releaseSavepoint(savepoint);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency,
                                     int resultSetHoldability) throws SQLException {
        return connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
                                              int resultSetHoldability) throws SQLException {
        return connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
                                         int resultSetHoldability) throws SQLException {
        return connection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return connection.prepareStatement(sql, autoGeneratedKeys);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        return connection.prepareStatement(sql, columnIndexes);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        return connection.prepareStatement(sql, columnNames);
    }

    @Override
    public Clob createClob() throws SQLException {
        return connection.createClob();
    }

    @Override
    public Blob createBlob() throws SQLException {
        return connection.createBlob();
    }

    @Override
    public NClob createNClob() throws SQLException {
        return connection.createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        return connection.createSQLXML();
    }

    @Override
    public boolean isValid(int timeout) throws SQLException {
        return connection.isValid(timeout);
    }

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        connection.setClientInfo(name, value);
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        connection.setClientInfo(properties);
    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        return connection.getClientInfo(name);
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        return connection.getClientInfo();
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return connection.createArrayOf(typeName, elements);
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return connection.createStruct(typeName, attributes);
    }

    @Override
    public void setSchema(String schema) throws SQLException {
        connection.setSchema(schema);
    }

    @Override
    public String getSchema() throws SQLException {
        return connection.getSchema();
    }

    @Override
    public void abort(Executor executor) throws SQLException {
        // Goes straight to the wrapped connection; it neither sets closed nor calls the manager.
        connection.abort(executor);
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        connection.setNetworkTimeout(executor, milliseconds);
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        return connection.getNetworkTimeout();
    }

    @Override
    public void openProxySession(int type, Properties props) throws SQLException {
        // Reaches the Oracle connection through oracleConnection, so it fails with the unwrap
        // error when the wrapped connection is not an Oracle one.
        oracleConnection().openProxySession(type, props);
    }

    @Override
    public boolean isProxySession() {
        // Reports false instead of throwing when no Oracle connection can be reached, because this
        // method declares no SQLException.
        try {
            return oracleConnection().isProxySession();
        } catch (SQLException e) {
            return false;
        }
    }

    @Override
    public void close(int opt) throws SQLException {
        // Goes to the Oracle connection directly, bypassing both the manager and the closed flag.
        oracleConnection().close(opt);
    }

    private OracleConnection oracleConnection() throws SQLException {
        // A direct cast when the wrapped connection is itself an Oracle connection; otherwise JDBC
        // unwrap asks it for one.
        if (connection instanceof OracleConnection) {
            return (OracleConnection) connection;
        }
        return connection.unwrap(OracleConnection.class);
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // For a type this wrapper already is, such as Connection or OracleConnection, it returns
        // itself, so callers keep the give-back-on-close behavior. Other types are looked up on
        // the wrapped connection.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        return connection.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Mirrors unwrap: true for the types of this wrapper or of anything the wrapped connection
        // wraps.
        return iface.isInstance(this) || connection.isWrapperFor(iface);
    }
}
