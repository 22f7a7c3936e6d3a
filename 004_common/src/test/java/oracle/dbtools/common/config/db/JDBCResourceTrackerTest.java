/*
 * Checks that JDBCResourceTracker, with debug.trackResources set to true, wraps a pool so that
 * statements still open at the end of a request are logged once as SEVERE and then closed. It also
 * checks that without the setting the tracker returns the pool unchanged. The first test follows
 * the lifecycle order startup, requestStartup, work on a connection, requestTeardown, shutdown.
 */
package oracle.dbtools.common.config.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import oracle.dbtools.common.config.PropertiesConfiguration;
import oracle.dbtools.common.util.Log;
import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;

class JDBCResourceTrackerTest {

    /** Keeps the severe messages. */
    static final class Captured extends Log {
        /**
         * Only SEVERE messages are kept, so the leak report is the single entry the first test
         * expects.
         */
        final List<String> severe = new ArrayList<>();

        Captured() {
            super(Logger.getLogger("test"));
        }

        @Override
        protected void log(Level level, String msg, Throwable t) {
            if (level == Level.SEVERE) {
                severe.add(msg);
            }
        }
    }

    private static PoolDataSource pool() throws SQLException {
        PoolDataSource pool = PoolDataSourceFactory.getPoolDataSource();
        // An H2 in-memory database; DB_CLOSE_DELAY=-1 keeps it alive between connections.
        pool.setURL("jdbc:h2:mem:tracked;DB_CLOSE_DELAY=-1");
        pool.setUser("sa");
        pool.setPassword("");
        return pool;
    }

    @Test
    void aResourceLeftOpenIsReportedAndClosedAtTheEndOfTheRequest() throws SQLException {
        Captured log = new Captured();
        JDBCResourceTracker tracker = new JDBCResourceTracker(log,
                new PropertiesConfiguration(Map.of("debug.trackResources", "true")));
        tracker.startup();
        tracker.requestStartup();

        PoolDataSource traced = tracker.track(pool());
        Connection conn = traced.getConnection();
        PreparedStatement closed = conn.prepareStatement("select 1");
        // Closed before teardown, so it must not be counted in the report.
        closed.close();
        PreparedStatement leaked = conn.prepareStatement("select 2");
        // The connection is closed but the second statement is not, so the report names exactly
        // one leaked resource.
        conn.close();

        tracker.requestTeardown();
        tracker.shutdown();

        assertEquals(1, log.severe.size());
        String report = log.severe.get(0);
        assertTrue(report.startsWith("1 resources leaked"), report);
        assertTrue(report.contains("PreparedStatement"), report);
        // The tracker closes what it reports, not just logs it.
        assertTrue(leaked.isClosed());
    }

    @Test
    void trackingIsOffUnlessConfigured() throws SQLException {
        JDBCResourceTracker tracker = new JDBCResourceTracker(new Captured(), new PropertiesConfiguration(Map.of()));
        PoolDataSource pool = pool();
        // Without the setting the very same pool comes back; with it a different, wrapping object
        // is returned.
        assertSame(pool, tracker.track(pool));
        JDBCResourceTracker on = new JDBCResourceTracker(new Captured(),
                new PropertiesConfiguration(Map.of("debug.trackResources", "true")));
        assertNotSame(pool, on.track(pool));
    }
}
