/*
 * Checks that ValidatedConnection decides validity by opening a connection. Settings given as
 * host, port and service name pass with no error. A custom URL with an unknown user and wrong
 * password is reported invalid, with the driver's SQLException kept in error().
 */
package oracle.dbtools.common.config.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import oracle.dbtools.common.config.PropertiesConfiguration;

class ValidatedConnectionTest {

    @Test
    void theSettingsAreProvedByOpeningAConnection() {
        ValidatedConnection valid = new ValidatedConnection(new PropertiesConfiguration(Map.of(
                "db.hostname", "localhost", "db.port", "1521", "db.servicename", "validated",
                "db.username", "sa", "db.password", "secret")), new DatabaseURLs());
        assertTrue(valid.isValid());
        assertNull(valid.error());

        // the database now exists with the user sa, so another user is refused
        ValidatedConnection refused = new ValidatedConnection(new PropertiesConfiguration(Map.of(
                "db.customURL", "jdbc:oracle:thin:@//localhost:1521/validated",
                "db.username", "nobody", "db.password", "wrong")), new DatabaseURLs());
        assertFalse(refused.isValid());
        // The refused login shows up as SQLState 28000 on the kept exception.
        assertEquals("28000", refused.error().getSQLState());
    }
}
