// Stand-in for the IDE database tool's connection API: a connection listener that ignores every event.
package oracle.dbtools.raptor.connections;

public abstract class AbstractConnectionListener implements ConnectionListener {
    public void connectionAdded(ConnectionEvent event) {
    }

    public void connectionRemoved(ConnectionEvent event) {
    }

    public void connectionModified(ConnectionEvent event) {
    }

    public void connectionRenamed(ConnectionEvent event) {
    }

    public void connectionOpened(ConnectionEvent event) {
    }

    public void connectionClosed(ConnectionEvent event) {
    }
}
