/*
 * Checks how JDBCException.wrap sorts SQLException error codes into kinds. It checks that
 * checkForDbLimitExceeded throws for a limit code but not for a NO_DATA code. It also checks how
 * ConnectionPoolConfigurationException picks its Error from the cause and names the pool or schema
 * in its message.
 */
package oracle.dbtools.common.jdbc;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.ucp.ForbiddenSchemaException;

class JDBCErrorsTest {

    private static JDBCException.Kind kind(int code) {
        // Only the vendor code varies while message and SQLState stay fixed, so each kind must
        // come from the code.
        return JDBCException.wrap(new SQLException("x", "HY000", code)).kind();
    }

    @Test
    void errorCodesGiveTheKindOfJDBCException() {
        assertEquals(JDBCException.Kind.NO_DATA, kind(1403));
        assertEquals(JDBCException.Kind.NO_DATA, kind(942));
        assertEquals(JDBCException.Kind.UNAVAILABLE, kind(29));
        assertEquals(JDBCException.Kind.LIMIT_EXCEEDED, kind(2390));
        // 2390 and 2399 both give LIMIT_EXCEEDED, while 2400, one past the latter, gives plain
        // SQL.
        assertEquals(JDBCException.Kind.LIMIT_EXCEEDED, kind(2399));
        assertEquals(JDBCException.Kind.SQL, kind(2400));
        // 2395, between the two limit codes above, throws; 1403, a NO_DATA code, passes through.
        assertThrows(JDBCException.class, () -> JDBCException.checkForDbLimitExceeded(new SQLException("x", "HY000", 2395)));
        assertDoesNotThrow(() -> JDBCException.checkForDbLimitExceeded(new SQLException("x", "HY000", 1403)));
    }

    @Test
    void poolFailuresAreClassifiedAndDescribed() {
        DataSourceIdentifier id = new DataSourceIdentifier.Builder().pool("apex").schema("HR").build();
        ConnectionPoolConfigurationException credentials = new ConnectionPoolConfigurationException(id, null,
                new SQLException("denied", "28000", 1017));
        assertEquals(ConnectionPoolException.Error.INVALID_CREDENTIALS, credentials.error());
        assertTrue(credentials.getMessage().contains("apex"));

        ConnectionPoolConfigurationException forbidden = new ConnectionPoolConfigurationException(id, null,
                new ForbiddenSchemaException("HR"));
        // A forbidden-schema cause gives PROXY_FORBIDDEN, and the message names the schema.
        assertEquals(ConnectionPoolException.Error.PROXY_FORBIDDEN, forbidden.error());
        assertTrue(forbidden.getMessage().contains("HR"));
        // An unrelated cause such as IllegalStateException gives BAD_CONFIGURATION.
        assertEquals(ConnectionPoolException.Error.BAD_CONFIGURATION,
                new ConnectionPoolConfigurationException(id, null, new IllegalStateException("bad")).error());
    }
}
