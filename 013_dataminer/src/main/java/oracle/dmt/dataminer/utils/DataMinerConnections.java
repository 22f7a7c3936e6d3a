/*
 * Hands out private database connections keyed by connection name. Each name is qualified with the
 * store name, and the private connection name created for it is cached in a static map, so a
 * qualified name maps to one private name. createPrivateConnection opens a unique connection for
 * that private name and turns on auto-commit. On its first call it also registers a disconnect
 * listener that commits work on DataMiner's private connections. closePrivateConnection closes the
 * connection found through the same mapping.
 */
package oracle.dmt.dataminer.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.ConnectionDetails;
import oracle.dbtools.raptor.utils.ConnectionDisconnectListener;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DisconnectVetoException;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnections;

public class DataMinerConnections {

    /**
     * Prevents instances, since every member is static.
     */
    private DataMinerConnections() {    
    }

    /**
     * Creates a private connection name only on the first request for a qualified name; later
     * calls, including those from closePrivateConnection, reuse the cached name.
     */
    private static String getPrivateConnectionName(String connectionname) throws ConnectionException {
        String privateConnectionName = null;
        
        String qualifiedName = getQualifiedName(connectionname);
        
        if (privateConnectionsMap.containsKey(qualifiedName)) {
            privateConnectionName = privateConnectionsMap.get(qualifiedName);
        } else {
            privateConnectionName =  Connections.getInstance().createPrivateConnection(qualifiedName);
            privateConnectionsMap.put(qualifiedName, privateConnectionName);
            
        }
        return privateConnectionName;
    }
    
    /**
     * Example: "store%23conn" decodes to "store#conn" and yields "conn"; a name without '#' is
     * returned decoded but whole. Only the first '#' splits the name. Returns null when UTF-8 is
     * reported as unsupported.
     */
    public static String getUnqualifiedName(String connectionName){
        String connName = null;
        try {
            String connNameDecoded = URLDecoder.decode(connectionName, "utf-8");
            int hash = connNameDecoded.indexOf('#');
            if (hash != -1) {
                connName = connNameDecoded.substring(hash + 1);
            } else {
                connName = connNameDecoded;
            }
        } catch (UnsupportedEncodingException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return connName;
    }
    
    public static String getQualifiedName(String connectionname)
    {
        // Pairs the name with the current store name in a connection key and returns its qualified
        // form, which is the key of the private map.
        return Connections.ConnectionKey.createConnectionKey(DatabaseConnections.getInstance().getStoreName(), connectionname).getQualifiedName();    
    } 

    
    public static Connection createPrivateConnection(String connectionName) 
        throws ConnectionException {
      
        String privateConnectionName = getPrivateConnectionName(connectionName);        
        Connection connection = Connections.getInstance().getUniqueConnection(privateConnectionName);
        
        // With auto-commit on, each statement commits on its own; a failure is wrapped in
        // ConnectionException naming the connection.
        try {
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            throw new ConnectionException("Error setting auto commit for connection: " + connectionName,e);
        }
                
        // Called on every request, but registers the listener only once.
        addDisconnectListener();
        return connection;
    }
    
    
    
    public static void closePrivateConnection(final String connectionName) 
        throws ConnectionException 
    {
        // Closing a name that was never opened first creates its mapping, because the lookup
        // creates a name on a miss.
        String privateConnectionName = getPrivateConnectionName(connectionName); 
        Connections.getInstance().closeConnection(privateConnectionName, true);
    }
    
    
    private static ConnectionDisconnectListener addDisconnectListener(){
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside it stops two threads from each registering a listener.
        if (disconnectListener== null) {
            synchronized (DataMinerConnections.class) {
               if (disconnectListener== null) {
                   disconnectListener= new ConnectionDisconnectListener() {                       
                                public void checkDisconnect(ConnectionDetails connectionDetails) throws DisconnectVetoException {
                                    try
                                    {
                                        // If the connection being disconnected is a private connection
                                        // used by DataMiner, commit its work first.
                                        Properties connProps = connectionDetails.getConnectionProperties();
                                        // The key is built from the
                                        // UnsharedWorksheetOriginalConnectionName property; when
                                        // no key comes back, the listener does nothing.
                                        Connections.ConnectionKey connKey = Connections.ConnectionKey.createConnectionKey(DatabaseConnections.getInstance().getStoreName(),(String)connProps.get("UnsharedWorksheetOriginalConnectionName"));
                                        if(null == connKey){
                                          return;
                                        }
                                        String privateWorkerConnName = connKey.getConnectionName();
                                        // Only connections whose name is in the private map are
                                        // committed; all others disconnect unchanged.
                                        if (privateConnectionsMap.containsKey(privateWorkerConnName)) {							
                                          connectionDetails.getConnection().commit();									                                        
                                        }
                                    }
                                    catch (SQLException e)
                                    {
                                        // A failed commit is only logged, and no veto is thrown,
                                        // so the disconnect still goes ahead.
                                        LOGGER.log(Level.SEVERE, e.getMessage(),e);
                                    }
                                }

                                public void connectionDisconnected(ConnectionDetails dtls) {                                                  
                                
                                } 
                            };
                            
                            Connections.getInstance().addConnectionDisconnectListener(disconnectListener);
               }
            }
        }

        return disconnectListener;
    }

    private static final Logger LOGGER = Logger.getLogger(DataMinerConnections.class.getName());
    
    /**
     * Stays null until the first createPrivateConnection call.
     */
    private static volatile ConnectionDisconnectListener disconnectListener = null;
    
    
    // Maps each qualified connection name to its single private connection name.
    private static Map<String, String> privateConnectionsMap = new HashMap<String, String>();
    
}
