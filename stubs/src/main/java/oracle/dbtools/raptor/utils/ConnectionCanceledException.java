// Stand-in for the IDE database tool's connection API: the user cancelled opening a connection.
package oracle.dbtools.raptor.utils;

import java.sql.SQLException;

public class ConnectionCanceledException extends SQLException {
    public ConnectionCanceledException(String message) {
        super(message);
    }
}
