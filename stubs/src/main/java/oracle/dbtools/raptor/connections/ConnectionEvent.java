// Stand-in for the IDE database tool's connection API: names the connection an event is about.
package oracle.dbtools.raptor.connections;

public class ConnectionEvent {
    public static final int ADDED = 0;
    public static final int REMOVED = 1;
    public static final int MODIFIED = 2;
    public static final int OPENED = 3;
    public static final int CLOSED = 4;

    private final int type;
    private final String connectionName;
    private final String oldName;

    public ConnectionEvent(int type, String connectionName) {
        this(type, connectionName, connectionName);
    }

    public ConnectionEvent(int type, String connectionName, String oldName) {
        this.type = type;
        this.connectionName = connectionName;
        this.oldName = oldName;
    }

    public int getType() {
        return type;
    }

    /** The qualified name of the connection. */
    public String getConnectionName() {
        return connectionName;
    }

    /** The qualified name before a rename; the same as the name otherwise. */
    public String getOldName() {
        return oldName;
    }
}
