// Stand-in for the IDE database tool's connection registry: named connections given by settings (a JDBC URL,
// user and password each), opened through the database driver (H2 here).
//
// Settings: for each name N, the system properties connection.N.url, connection.N.user and
// connection.N.password, read when the registry is first used; addConnection adds more. A connection's
// qualified name is its store and its name joined by '#', URL-encoded ("IdeConnections%23N").
package oracle.dbtools.raptor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleDriver;
import oracle.jdeveloper.db.ConnectionException;

public class Connections {
    /** The store that holds the IDE's connections. */
    public static final String STORE = "IdeConnections";
    /** Setting of a connection: its JDBC URL. */
    public static final String URL = "url";
    /** Setting of a private connection: the qualified name of the connection it copies. */
    public static final String ORIGINAL = "UnsharedWorksheetOriginalConnectionName";

    private static final String PRIVATE_MARK = "~private";
    private static Connections instance;

    private final Map<String, Properties> settings = new LinkedHashMap<>();
    private final Map<String, List<Connection>> open = new HashMap<>();
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ConnectionDisconnectListener> disconnectListeners = new CopyOnWriteArrayList<>();
    private int privateCount;

    public static synchronized Connections getInstance() {
        if (instance == null) {
            instance = new Connections();
            instance.readSettings(System.getProperties());
        }
        return instance;
    }

    private void readSettings(Properties system) {
        for (String key : system.stringPropertyNames()) {
            if (key.startsWith("connection.") && key.endsWith("." + URL)) {
                String name = key.substring("connection.".length(), key.length() - URL.length() - 1);
                Properties p = new Properties();
                p.setProperty(URL, system.getProperty(key));
                copy(system, "connection." + name + ".user", p, "user");
                copy(system, "connection." + name + ".password", p, "password");
                settings.put(name, complete(name, p));
            }
        }
    }

    private static void copy(Properties from, String key, Properties to, String as) {
        if (from.getProperty(key) != null) {
            to.setProperty(as, from.getProperty(key));
        }
    }

    private static Properties complete(String name, Properties p) {
        p.setProperty("ConnName", name);
        if (p.getProperty("SavePassword") == null) {
            p.setProperty("SavePassword", String.valueOf(p.getProperty("password") != null));
        }
        return p;
    }

    /** Adds or replaces a connection under a plain name and tells the listeners. */
    public void addConnection(String name, Properties props) {
        boolean known;
        synchronized (this) {
            known = settings.containsKey(name);
            Properties p = new Properties();
            p.putAll(props);
            settings.put(name, complete(name, p));
        }
        fire(new ConnectionEvent(known ? ConnectionEvent.MODIFIED : ConnectionEvent.ADDED, qualify(name)));
    }

    /** Closes and forgets a connection; takes a plain or qualified name. */
    public void removeConnection(String name) {
        String plain = plain(name);
        closeConnection(plain, true);
        synchronized (this) {
            if (settings.remove(plain) == null) {
                return;
            }
        }
        fire(new ConnectionEvent(ConnectionEvent.REMOVED, qualify(plain)));
    }

    /** The plain names of all connections, private ones included. */
    public synchronized List<String> getConnNames() {
        return new ArrayList<>(settings.keySet());
    }

    /** A copy of the settings of a connection (plain or qualified name), or null for an unknown one. */
    public synchronized Properties getConnectionInfo(String name) {
        Properties p = settings.get(plain(name));
        if (p == null) {
            return null;
        }
        Properties copy = new Properties();
        copy.putAll(p);
        return copy;
    }

    public boolean isOracle(Connection conn) {
        try {
            return conn instanceof OracleConnection || (conn != null && conn.isWrapperFor(OracleConnection.class));
        } catch (SQLException e) {
            return false;
        }
    }

    /** Makes a private copy of a connection, for work apart from the shared one; gives its qualified name. */
    public String createPrivateConnection(String qualifiedName) {
        String plain = plain(qualifiedName);
        Properties p = getConnectionInfo(plain);
        if (p == null) {
            throw new IllegalArgumentException("No connection named " + plain);
        }
        String name;
        synchronized (this) {
            name = plain + PRIVATE_MARK + (++privateCount);
            p.setProperty(ORIGINAL, qualifiedName);
            settings.put(name, complete(name, p));
        }
        return qualify(name);
    }

    /** Opens a new database connection for the named connection (plain or qualified name). */
    public Connection getUniqueConnection(String name) throws ConnectionException {
        String plain = plain(name);
        Properties p = getConnectionInfo(plain);
        if (p == null) {
            throw new ConnectionException("No connection named " + plain, null);
        }
        Properties original = p.getProperty(ORIGINAL) == null ? null : getConnectionInfo(p.getProperty(ORIGINAL));
        if (original != null) {
            // a private copy opens with its original's current settings, edited or not
            for (String key : new String[] { URL, "user", "password" }) {
                p.remove(key);
                copy(original, key, p, key);
            }
        }
        try {
            Connection c = open(p);
            synchronized (this) {
                open.computeIfAbsent(plain, k -> new ArrayList<>()).add(c);
            }
            fire(new ConnectionEvent(ConnectionEvent.OPENED, qualify(plain)));
            return c;
        } catch (SQLException e) {
            throw new ConnectionException("Could not connect to " + plain + ": " + e.getMessage(), e);
        }
    }

    private static boolean isClosed(Connection c) {
        try {
            return c.isClosed();
        } catch (SQLException e) {
            return true;
        }
    }

    /**
     * Closes the database connections opened for the named connection. The disconnect listeners are asked
     * first; a veto keeps a connection open unless force is set.
     */
    public void closeConnection(String name, boolean force) {
        String plain = plain(name);
        List<Connection> conns;
        Properties p;
        synchronized (this) {
            conns = open.remove(plain);
            p = settings.get(plain);
        }
        if (conns == null) {
            return;
        }
        for (Connection c : conns) {
            if (isClosed(c)) {
                // its user closed it already
                continue;
            }
            ConnectionDetails details = new ConnectionDetails(qualify(plain), c, p);
            try {
                for (ConnectionDisconnectListener l : disconnectListeners) {
                    l.checkDisconnect(details);
                }
            } catch (DisconnectVetoException e) {
                if (!force) {
                    synchronized (this) {
                        open.computeIfAbsent(plain, k -> new ArrayList<>()).add(c);
                    }
                    continue;
                }
            }
            try {
                c.close();
            } catch (SQLException e) {
                Logger.getLogger(Connections.class.getName()).log(Level.WARNING, e.getMessage(), e);
            }
            for (ConnectionDisconnectListener l : disconnectListeners) {
                l.connectionDisconnected(details);
            }
        }
        fire(new ConnectionEvent(ConnectionEvent.CLOSED, qualify(plain)));
    }

    /**
     * Opens a database connection from settings: url, user, password. Connections open one at a
     * time, so that a start-up script the URL names (H2's INIT) runs alone.
     */
    public static synchronized Connection open(Properties p) throws SQLException {
        String url = p.getProperty(URL);
        if (url == null) {
            throw new SQLException("The connection has no " + URL + " setting", "08001");
        }
        Properties info = new Properties();
        copy(p, "user", info, "user");
        copy(p, "password", info, "password");
        OracleDriver driver = new OracleDriver();
        try {
            return driver.acceptsURL(url) ? driver.connect(url, info) : DriverManager.getConnection(url, info);
        } catch (SQLException e) {
            if (e.getErrorCode() == 28000) {
                // the database's "wrong user or password", as the driver reports it
                throw new SQLException("ORA-01017: invalid username/password; logon denied", "28000", 1017, e);
            }
            throw e;
        }
    }

    public void addConnectionListener(ConnectionListener l) {
        listeners.add(l);
    }

    public void removeConnectionListener(ConnectionListener l) {
        listeners.remove(l);
    }

    public void addConnectionDisconnectListener(ConnectionDisconnectListener l) {
        disconnectListeners.add(l);
    }

    private void fire(ConnectionEvent e) {
        for (ConnectionListener l : listeners) {
            switch (e.getType()) {
            case ConnectionEvent.ADDED:
                l.connectionAdded(e);
                break;
            case ConnectionEvent.REMOVED:
                l.connectionRemoved(e);
                break;
            case ConnectionEvent.MODIFIED:
                l.connectionModified(e);
                break;
            case ConnectionEvent.OPENED:
                l.connectionOpened(e);
                break;
            default:
                l.connectionClosed(e);
            }
        }
    }

    private static String qualify(String plain) {
        return ConnectionKey.createConnectionKey(STORE, plain).getQualifiedName();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain name of a plain or qualified name. */
    private static String plain(String name) {
        try {
            String d = decode(name);
            int hash = d.indexOf('#');
            return hash < 0 ? name : d.substring(hash + 1);
        } catch (IllegalArgumentException e) {
            return name;
        }
    }

    /** The store of a qualified name, or null for a plain name. */
    public static String getStoreName(String qualifiedName) {
        String d = decode(qualifiedName);
        int hash = d.indexOf('#');
        return hash < 0 ? null : d.substring(0, hash);
    }

    /** The plain name of a qualified name; a plain name stays as it is. */
    public static String getConnectionName(String qualifiedName) {
        String d = decode(qualifiedName);
        return d.substring(d.indexOf('#') + 1);
    }

    public static boolean isPrivateConnection(String qualifiedName) {
        return getConnectionName(qualifiedName).contains(PRIVATE_MARK);
    }

    /** A connection's store and plain name. */
    public static class ConnectionKey {
        private final String store;
        private final String name;

        private ConnectionKey(String store, String name) {
            this.store = store;
            this.name = name;
        }

        /** The key, or null when there is no name. */
        public static ConnectionKey createConnectionKey(String store, String name) {
            return name == null ? null : new ConnectionKey(store, name);
        }

        public String getStoreName() {
            return store;
        }

        public String getConnectionName() {
            return name;
        }

        public String getQualifiedName() {
            try {
                return URLEncoder.encode(store + "#" + name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
