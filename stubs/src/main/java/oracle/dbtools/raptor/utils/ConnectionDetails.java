// Stand-in for the IDE database tool's connection API: an open connection with its name and settings.
package oracle.dbtools.raptor.utils;

import java.sql.Connection;
import java.util.Properties;

public class ConnectionDetails {
    private final String name;
    private final Connection connection;
    private final Properties properties;

    public ConnectionDetails(String name, Connection connection, Properties properties) {
        this.name = name;
        this.connection = connection;
        this.properties = properties;
    }

    /** The qualified name of the connection. */
    public String getConnectionName() {
        return name;
    }

    public Connection getConnection() {
        return connection;
    }

    public Properties getConnectionProperties() {
        return properties;
    }
}
