package oracle.dbtools.common.pools;

import java.sql.SQLException;

/**
 * A connection reached another kind of database than the one the work was written for.
 */
public class UnsupportedConnectionType extends SQLException {

    private final ConnectionType actual;

    private final ConnectionType expected;

    private static final long serialVersionUID = 1L;

    public UnsupportedConnectionType(ConnectionType expected, ConnectionType actual, Throwable cause) {
        super("Expected a connection of type: " + expected + " but got one of type: " + actual, cause);
        this.expected = expected;
        this.actual = actual;
    }

    public ConnectionType actual() {
        return actual;
    }

    public ConnectionType expected() {
        return expected;
    }
}
