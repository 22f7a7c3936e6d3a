/*
 * Checks how ReusableConnection closes: one handed out by H2ConnectionManager gives its shared
 * session back at most once per use and leaves the session open, while one made without a manager
 * closes the connection it wraps.
 */
package oracle.dmt.dataminer.core.dal.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

class ReusableConnectionTest {

    @Test
    void closingGivesTheSharedConnectionBackOncePerUse() throws Exception {
        H2ConnectionManager manager = new H2ConnectionManager("reusable1");
        ReusableConnection conn = (ReusableConnection) manager.getConnection(ConnectionProperties.ALTER_SESSION_FIXES);
        assertEquals(ConnectionProperties.ALTER_SESSION_FIXES, conn.getConnectionProperties()[0]);

        conn.close();
        // A second close of the same use gives nothing back, so released stays 1.
        conn.close();
        assertEquals(1, manager.released);
        assertTrue(conn.isClosed());
        assertFalse(manager.session.isClosed());

        // handed out again: a new use, given back on its own close
        conn.reuseConnection(manager.session, null);
        assertFalse(conn.isClosed());
        assertEquals(0, conn.getConnectionProperties().length);
        conn.close();
        assertEquals(2, manager.released);
    }

    @Test
    void withoutManagerCloseClosesTheWrappedConnection() throws Exception {
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:reusable2");
        // With no manager, close closes the wrapped H2 connection itself.
        ReusableConnection conn = new ReusableConnection(h2, null, null);
        conn.close();
        assertTrue(h2.isClosed());
    }
}
