// Stand-in for the IDE host's API: the IDE's store of database connections (held by
// oracle.dbtools.raptor.utils.Connections, filled from settings).
package oracle.jdeveloper.db;

import java.util.Properties;

import oracle.dbtools.raptor.utils.Connections;

public class DatabaseConnections {
  private static final DatabaseConnections instance = new DatabaseConnections();

  public static DatabaseConnections getInstance() {
    return instance;
  }

  public String getStoreName() {
    return Connections.STORE;
  }

  /** The settings of the connection, or null for an unknown one. */
  public Properties getProperties(String name) throws ConnectionException {
    return Connections.getInstance().getConnectionInfo(name);
  }

  public void removeConnection(String name) {
    Connections.getInstance().removeConnection(name);
  }
}
