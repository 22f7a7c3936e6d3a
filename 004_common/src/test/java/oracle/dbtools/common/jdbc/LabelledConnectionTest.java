/*
 * Exercises the pool's connection labelling through ConnectionLabelingCallbacks and
 * DataSourceConnection. A borrow for a schema gives a proxy session in that schema with autocommit
 * off, and an exact label costs nothing. Returning the connection ends the proxy. Other tests
 * check that a connection reconfigured without a schema is proxied again when that schema is asked
 * for. They also check that uncommitted work never reaches the next borrower, that a failed
 * relabel does not spoil later borrows, and that a blocked schema is refused whatever its case.
 * Each test builds its pool with pool(), which also creates the HR schema.
 */
package oracle.dbtools.common.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.ucp.ConnectionLabelingCallbacks;
import oracle.dbtools.common.ucp.ConnectionLabelingException;
import oracle.dbtools.common.ucp.ForbiddenSchemaException;
import oracle.jdbc.OracleConnection;
import oracle.ucp.ConnectionLabelingCallback;
import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;

class LabelledConnectionTest {

    private static PoolDataSource pool(ConnectionLabelingCallback callback) throws SQLException {
        PoolDataSource pool = PoolDataSourceFactory.getPoolDataSource();
        pool.setURL("jdbc:oracle:thin:@//localhost:1521/labels");
        pool.setUser("sa");
        pool.setPassword("");
        pool.registerConnectionLabelingCallback(callback);
        try (Connection c = pool.getConnection(); Statement s = c.createStatement()) {
            s.execute("create schema if not exists HR");
            // Committed explicitly so the schema is there for later borrows.
            c.commit();
        }
        return pool;
    }

    @Test
    void aSchemaLabelProxiesToTheSchemaAndAnExactLabelCostsNothing() throws SQLException {
        ConnectionLabelingCallbacks callbacks = ConnectionLabelingCallbacks.getInstance();
        // Only SYS is blocked for this callback.
        ConnectionLabelingCallback callback = callbacks.callback(Set.of("SYS"));
        PoolDataSource pool = pool(callback);
        DataSourceIdentifier hr = new DataSourceIdentifier.Builder().pool("apex").schema("HR").build();

        // A borrow for HR through DataSourceConnection switches the session to HR as a proxy and
        // turns autocommit off.
        Connection conn = new DataSourceConnection(pool, hr).getConnection();
        assertEquals("HR", conn.getSchema());
        assertTrue(((OracleConnection) conn).isProxySession());
        assertEquals(false, conn.getAutoCommit());

        Properties label = callbacks.label(null, "HR");
        // The same schema costs 0 and a different schema costs 10, so a connection already
        // labelled HR ranks above one labelled for another schema.
        assertEquals(0, callback.cost(label, hr.label()));
        assertEquals(10, callback.cost(label, callbacks.label(null, "SCOTT")));

        // releasing ends the proxy session before the connection goes back to the pool
        assertTrue(callbacks.closeLabeledConnection(conn));
        // A plain borrow after release is back in the PUBLIC schema, so the proxy session ended.
        Connection again = pool.getConnection();
        assertEquals("PUBLIC", again.getSchema());
        again.close();
    }

    @Test
    void aConnectionReconfiguredWithoutASchemaIsProxiedAgainForTheSchema() throws SQLException {
        PoolDataSource pool = pool(ConnectionLabelingCallbacks.getInstance().callback(Set.of("SYS")));
        DataSourceIdentifier hr = new DataSourceIdentifier.Builder().pool("apex").schema("HR").build();
        DataSourceIdentifier none = new DataSourceIdentifier.Builder().pool("apex").build();

        // Leaves a connection that has held the HR label in the pool.
        new DataSourceConnection(pool, hr).getConnection().close();
        // A borrow without a schema sees PUBLIC, not HR.
        Connection plain = new DataSourceConnection(pool, none).getConnection();
        assertEquals("PUBLIC", plain.getSchema());
        plain.close();
        // Asking for HR after that must proxy again rather than rely on an older label.
        try (Connection conn = new DataSourceConnection(pool, hr).getConnection()) {
            assertEquals("HR", conn.getSchema());
        }
    }

    @Test
    void workABorrowerLeftUncommittedIsNotSeenByTheNextBorrower() throws SQLException {
        PoolDataSource pool = pool(ConnectionLabelingCallbacks.getInstance().callback(Set.of("SYS")));
        DataSourceIdentifier hr = new DataSourceIdentifier.Builder().pool("apex").schema("HR").build();
        try (Connection conn = pool.getConnection(); Statement s = conn.createStatement()) {
            // Made on a plain connection so the table exists before any HR borrow.
            s.execute("create table if not exists HR.PENDING (x number)");
        }

        try (Connection conn = new DataSourceConnection(pool, hr).getConnection(); Statement s = conn.createStatement()) {
            // Left uncommitted; HR borrows have autocommit off, as the first test asserts.
            s.executeUpdate("insert into PENDING values (1)");
        }
        try (Connection conn = new DataSourceConnection(pool, hr).getConnection(); Statement s = conn.createStatement();
                ResultSet rs = s.executeQuery("select count(*) from PENDING")) {
            rs.next();
            // No row is seen, so the insert was not committed when the first connection went back.
            assertEquals(0, rs.getInt(1));
        }
    }

    @Test
    void aConnectionThatCouldNotTakeItsLabelsIsNotLentAgain() throws SQLException {
        PoolDataSource pool = pool(ConnectionLabelingCallbacks.getInstance().callback(Set.of("SYS")));
        DataSourceIdentifier hr = new DataSourceIdentifier.Builder().pool("apex").schema("HR").build();
        DataSourceIdentifier missing = new DataSourceIdentifier.Builder().pool("apex").schema("MISSING").build();

        // Primes the pool with a connection that has held the HR label.
        new DataSourceConnection(pool, hr).getConnection().close();
        // Proxying into a schema that does not exist fails with
        // ConnectionPoolConfigurationException.
        assertThrows(ConnectionPoolConfigurationException.class, () -> new DataSourceConnection(pool, missing).getConnection());
        // The next HR borrow still lands in HR, so the failed relabel leaves no broken connection
        // for later borrowers.
        try (Connection conn = new DataSourceConnection(pool, hr).getConnection()) {
            assertEquals("HR", conn.getSchema());
        }
    }

    @Test
    void aBlacklistedSchemaIsRefused() throws SQLException {
        ConnectionLabelingCallback callback = ConnectionLabelingCallbacks.getInstance().callback(Set.of("SYS"));
        PoolDataSource pool = pool(callback);
        // Written in lower case while the blocked set holds SYS, so the check ignores case.
        DataSourceIdentifier sys = new DataSourceIdentifier.Builder().pool("apex").schema("sys").build();

        ConnectionPoolConfigurationException e = assertThrows(ConnectionPoolConfigurationException.class,
                () -> new DataSourceConnection(pool, sys).getConnection());
        assertEquals(ConnectionPoolException.Error.PROXY_FORBIDDEN, e.error());
        // The cause chain runs from the labelling exception to the forbidden-schema exception
        // inside it.
        assertInstanceOf(ConnectionLabelingException.class, e.getCause());
        assertInstanceOf(ForbiddenSchemaException.class, e.getCause().getCause());
    }
}
