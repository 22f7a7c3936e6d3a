// Stand-in for the IDE's database connection provider: opens a connection from connection settings (url,
// user, password), asking for the password when the settings hold none.
package oracle.dbtools.connections.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.dbtools.raptor.utils.Connections;

public class DatabaseProvider {
    private final Properties properties;

    private DatabaseProvider(Properties properties) {
        this.properties = properties;
    }

    /** A builder starting from the given settings, or from none. */
    public static Builder builder(Properties initial) {
        return new Builder(initial);
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public Connection getConnection() throws SQLException {
        Properties p = new Properties();
        p.putAll(properties);
        if (p.getProperty("password") == null) {
            p.setProperty("password", DatabaseProviderHelper.getPasswordPrompter().getPassword(p));
        }
        return Connections.open(p);
    }

    public static class Builder {
        private final Properties properties = new Properties();

        Builder(Properties initial) {
            if (initial != null) {
                properties.putAll(initial);
            }
        }

        public Builder property(String key, String value) {
            properties.setProperty(key, value);
            return this;
        }

        public DatabaseProvider build() {
            return new DatabaseProvider(properties);
        }
    }
}
