/*
 * Registers the connection "edited" with Connections and opens DataMinerConnections' private copy
 * of it three times. Each re-registration changes the user, and the next private connection must
 * follow that change.
 */
package oracle.dmt.dataminer.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.util.Properties;

import oracle.dbtools.raptor.utils.Connections;
import oracle.jdeveloper.db.ConnectionException;

import org.junit.jupiter.api.Test;

/** The extension's private connection follows an edit of the connection it copies, as Edit Connection makes one. */
class DataMinerConnectionsTest {

    @Test
    void anEditedConnectionOpensWithItsNewSettings() throws Exception {
        Properties settings = new Properties();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database after its last connection closes. The
        // user that created it then still exists, and "nobody" is rejected instead of creating a
        // new database.
        settings.setProperty(Connections.URL, "jdbc:h2:mem:edited;DB_CLOSE_DELAY=-1");
        settings.setProperty("user", "dmuser");
        settings.setProperty("password", "");
        Connections.getInstance().addConnection("edited", settings);
        DataMinerConnections.createPrivateConnection("edited").close();

        settings.setProperty("user", "nobody");
        Connections.getInstance().addConnection("edited", settings);
        // The private connection must use the edited user, whom the database does not know.
        assertThrows(ConnectionException.class, () -> DataMinerConnections.createPrivateConnection("edited"));

        settings.setProperty("user", "dmuser");
        Connections.getInstance().addConnection("edited", settings);
        try (Connection connection = DataMinerConnections.createPrivateConnection("edited")) {
            // H2 reports the user name in upper case, so "dmuser" reads back as DMUSER.
            assertEquals("DMUSER", connection.getMetaData().getUserName());
        }
    }
}
