/*
 * Opens one named in-memory H2 database in Oracle mode and lends its one session to each borrower.
 * DB_CLOSE_DELAY=-1 keeps the database alive while the JVM runs, even with no connection open.
 * Each getConnection wraps the session in a ReusableConnection and adds to handedOut, and each
 * release adds to released, so a test can compare the two counts.
 */
package oracle.dmt.dataminer.core.dal.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.dmt.dataminer.core.dal.ConnectionManager;

import oracle.javatools.util.Version;

/**
 * A connection manager over one in-memory H2 database that shares a single session and counts the
 * connections handed out and given back.
 */
public class H2ConnectionManager implements ConnectionManager {

    /**
     * Every ReusableConnection this manager returns wraps this same session.
     */
    final Connection session;
    /**
     * Package-private counters, so tests in this package can read them directly.
     */
    int handedOut;
    int released;

    public H2ConnectionManager(String name) throws SQLException {
        session = DriverManager.getConnection("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
    }

    /**
     * Runs the statements in order on the shared session through one Statement, which is closed
     * afterwards; the first failing statement throws SQLException and the ones after it are not
     * run.
     */
    public void execute(String... statements) throws SQLException {
        try (Statement stmt = session.createStatement()) {
            for (String sql : statements) {
                stmt.execute(sql);
            }
        }
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Delegates to the varargs form, so a call without properties is counted as well.
        return getConnection(new ConnectionProperties[0]);
    }

    @Override
    public Connection getConnection(ConnectionProperties... props) throws SQLException {
        handedOut++;
        return new ReusableConnection(session, this, props);
    }

    @Override
    public void releaseConnection(ReusableConnection conn) {
        // Only counts the release; the shared session is not closed here.
        released++;
    }

    @Override
    public Version getDbVersion() {
        return null;
    }
}
