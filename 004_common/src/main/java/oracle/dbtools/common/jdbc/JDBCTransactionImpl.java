/*
 * Owns one JDBC connection for a unit of work. It prepares tracked statements with the configured
 * timeout and remembers whether callers flagged a change or asked for rollback. On close it
 * commits or rolls back, then closes the connection and stops the timer. Callers must call
 * modified() after writing, or close will neither commit nor roll back.
 */
package oracle.dbtools.common.jdbc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.dbtools.common.timing.ExecutionTiming;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.NullOrEmpty;
import oracle.dbtools.common.util.ResourceTracker;

final class JDBCTransactionImpl implements JDBCTransaction {

    JDBCTransactionImpl(ExecutionTiming timer, Connection conn, int statementTimeout, int maxRows, JDBCMetricsPrincipal metrics) {
        this.timer = timer;
        this.conn = conn;
        this.statementTimeout = statementTimeout;
        // A negative limit is clamped to 0, which means unlimited; for example, -5 becomes 0.
        this.maxRows = maxRows < 0 ? 0 : maxRows;
        JDBCMetricsPrincipal.set(this.conn, metrics);
        ResourceTracker.track(this.conn);
    }

    @Override
    public void close() throws IOException {
        try {
            try {
                // A transaction that is unmodified or already invalid is only closed, never
                // committed. When rollbackOnly is set it takes precedence over commit.
                if (JDBCConnections.isValid(conn) && modified) {
                    if (rollbackOnly)
                        conn.rollback();
                    else
                        conn.commit();
                }
            } finally {
                // Runs even when commit or rollback throws, so the connection is always closed and
                // released from tracking.
                Closeables.close(conn);
                ResourceTracker.release(conn);
            }
            // Reached only without a SQLException, so a failed commit leaves closed false even
            // though the connection was closed.
            closed = true;
        } catch (SQLException e) {
            // Close can only throw IOException, so a SQLException is carried as its cause.
            throw new IOException(e);
        } finally {
            // The timer is stopped on every path, including failures.
            timer.stop();
        }

    }

    @Override
    public void rollbackOnly() {
        this.rollbackOnly = true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("JDBCTransactionImpl [conn=");
        builder.append(conn);
        builder.append(", modified=");
        builder.append(modified);
        builder.append(", rollbackOnly=");
        builder.append(rollbackOnly);
        builder.append(", closed=");
        builder.append(closed);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Throws an IO-kind JDBCException when the connection is null or closed. A SQLException from
     * isClosed is wrapped with its error-code kind.
     */
    Connection connection() {
        try {
            if (conn == null || conn.isClosed()) {
                throw JDBCException.wrap(new IOException("connection is closed"));
            }
            return conn;
        } catch (SQLException e) {
            throw JDBCException.wrap(e);
        }
    }
    
    int maxRows() {
    	return maxRows;
    }

    void modified() {
        this.modified = true;
    }

    /**
     * With no generated columns this uses prepareCall. Otherwise it uses prepareStatement asking
     * for those columns back. Every statement is tracked for release.
     */
    PreparedStatement prepareCall(String sql, String... generatedColumns) throws SQLException {
        Connection conn = connection();
        PreparedStatement stmt = null;
        if (NullOrEmpty.nullOrEmpty(generatedColumns)) {
            stmt = conn.prepareCall(sql);
            ResourceTracker.track(stmt);
        }
        else {
            stmt = conn.prepareStatement(sql, generatedColumns);
            ResourceTracker.track(stmt);
        }
        
        // A value of 0 means no JDBC query timeout, and a negative value leaves the driver's
        // default untouched.
        if (statementTimeout >= 0) {
            stmt.setQueryTimeout(statementTimeout);
        }
        
        return stmt;
    }
    
    int statementTimeout() { return statementTimeout; }

    private boolean closed = false;

	private final Connection conn;
	// 0 = max is unlimited; otherwise - max rows for a result set (no rows beyond maxRows will be returned)
	private final int maxRows;
    private boolean modified = false;

    private boolean rollbackOnly;

    private final int statementTimeout;
    private final ExecutionTiming timer;

}
