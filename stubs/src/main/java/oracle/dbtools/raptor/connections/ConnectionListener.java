// Stand-in for the IDE database tool's connection API: hears connections being added, removed, changed,
// opened and closed.
package oracle.dbtools.raptor.connections;

public interface ConnectionListener {
    void connectionAdded(ConnectionEvent event);

    void connectionRemoved(ConnectionEvent event);

    void connectionModified(ConnectionEvent event);

    void connectionRenamed(ConnectionEvent event);

    void connectionOpened(ConnectionEvent event);

    void connectionClosed(ConnectionEvent event);
}
