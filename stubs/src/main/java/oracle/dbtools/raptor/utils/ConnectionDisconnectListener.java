// Stand-in for the IDE database tool's connection API: hears a connection before and after it is closed.
package oracle.dbtools.raptor.utils;

public interface ConnectionDisconnectListener {
    /** Before the close; throwing keeps the connection open. */
    void checkDisconnect(ConnectionDetails details) throws DisconnectVetoException;

    void connectionDisconnected(ConnectionDetails details);
}
