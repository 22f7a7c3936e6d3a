package oracle.dmt.dataminer.navigator;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.dbtools.raptor.connections.AbstractConnectionListener;
import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.navigator.DatabaseOverlayClient;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.RaptorHashStructureAdapter;
import oracle.dmt.dataminer.utils.DataMinerConnections;
import oracle.ide.config.Preferences;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.ModelUtil;

/**
 * Root of the Data Miner navigator, kept as a singleton. Its children are one ConnectionFolder per
 * connection stored in preferences for STORE_ID. It also forwards IDE connection events to its own
 * listeners.
 */
public class Connections extends BaseTreeNode {

  private Connections() {
    super();
  }

  private static Connections s_instance;

  /**
   * Synchronized so that concurrent first calls all get the same instance.
   */
  public static synchronized Connections getInstance() {
    if (s_instance == null) {
        s_instance = new Connections();
    }
    
    return s_instance;
  }

  public Icon getIcon() {
    Icon icon =
        OracleIcons.getIcon("dbconn.png");

    return icon;
  }

  public String getToolTipText() {
    return s_toolTip;
  }

  public String getShortLabel() {
    return s_immutableName;
  }

  /**
   * Registered with the IDE connections in openImpl and removed again in closeImpl.
   */
  private ConnectionListener _listener = new AbstractConnectionListener() {
    @Override
    public void connectionRemoved(ConnectionEvent e) {
        String connName = e.getConnectionName();

        // removeConnection ignores names from other stores. The event is still forwarded to the
        // private listeners.
        removeConnection(connName);

        // Forward the event to our own listeners.
        for (ConnectionListener cl : _privateListeners) {
            cl.connectionRemoved(e);
        }
    }
    
    @Override
    public void connectionModified(ConnectionEvent e) {
        String oldQName = e.getOldName();
        // Only connections from STORE_ID are renamed or refreshed here. Events for other stores
        // are only forwarded.
        if (ModelUtil.areEqual(oracle.dbtools.raptor.utils.Connections.getStoreName(oldQName), STORE_ID)) {
            String newQName = e.getConnectionName();
                
            if (ModelUtil.areDifferent(oldQName, newQName)) {
                // handle name change
                ConnectionFolder cf = ConnectionsFilter.getConnectionFolder(DataMinerConnections.getUnqualifiedName(oldQName), false);
                if (cf != null) {
                    // The existing folder is kept and only its URL is moved to the new qualified
                    // name, so open references to the node stay valid.
                    cf.setURL(DBURLFormatHelper.getURL("dm", newQName));
                    UpdateMessage.fireObjectRenamed(cf);
                }
            }
            else {
                // handle property change caused by edit connection properties
                ConnectionFolder cf = ConnectionsFilter.getConnectionFolder(DataMinerConnections.getUnqualifiedName(newQName), false);
                if(cf != null) {
                    // fire property changes on connection folder's node so that all property changes are picked up.
                    UpdateMessage.firePropertiesChanged(cf, new PropertyChangeEvent[]{}, null);
                }
            }
        }

        // connection modified, so we fire the equivalent event for our listeners
        for(ConnectionListener cl : _privateListeners) {
            cl.connectionModified(e);
        }
    }
  };

  @Override
  protected void openImpl() throws IOException {
        oracle.dbtools.raptor.utils.Connections conns =
            oracle.dbtools.raptor.utils.Connections.getInstance();

        ConnectionFolder connFolder;
        // The preferences hold qualified names, while folders are keyed by unqualified name. The
        // lock is held because children are added straight to _children.
        synchronized (_children) {
        for (String conn : Settings.getInstance().getConnections(STORE_ID)) {
            connFolder =
                    ConnectionsFilter.getConnectionFolder(DataMinerConnections.getUnqualifiedName(conn), true);
            connFolder.setParent(this.getParent());
            /*
             * The icon overlay defaults to the unvalidated indicator.
             * Update the overlay in case the connection has already 
             * been validated.
             */
            updateOverlaysForNode(connFolder);

            // Added directly to the child list so that the dirty bit is not set.
            _children.add(connFolder);
        }
      }
        
        // Each open registers the listener once; closeImpl removes it.
        conns.addConnectionListener(this._listener);
    }

    /*
     * API methods for adding/removing connection listeners
     */

    public void addListener(ConnectionListener listener) {
      // The list is static and allows duplicates. A listener added twice is notified twice, and
      // removeListener drops only one of the entries.
      _privateListeners.add(listener);
    }
    
    public void removeListener(ConnectionListener listener) {
      _privateListeners.remove(listener);
    }


    @Override
    protected void closeImpl() throws IOException {
        oracle.dbtools.raptor.utils.Connections conns =
            oracle.dbtools.raptor.utils.Connections.getInstance();

        conns.removeConnectionListener(this._listener);
    }

    /**
     * Returns false for private connections, connections from other stores, or names already in
     * the preferences. Otherwise it adds the folder, saves the name and notifies the listeners.
     */
    public boolean addConnection(String qualifiedName) {

      boolean result = false;

      String unqualifiedName = DataMinerConnections.getUnqualifiedName(qualifiedName);

      // Private connections are not handled by Data Miner.
      if (oracle.dbtools.raptor.utils.Connections.isPrivateConnection(qualifiedName)) {
        return result;
      }

      String storeName = oracle.dbtools.raptor.utils.Connections.getStoreName(qualifiedName);
      // Only connections from the IDE connection store are handled.
      if (!ModelUtil.areEqual(storeName, STORE_ID)) {
          return result;
      }

      // Checks the stored preferences, not the current children.
      if(getInstance().exists(unqualifiedName)) {
        return false;
      }

      ConnectionFolder connFolder =
            ConnectionsFilter.getConnectionFolder(DataMinerConnections.getUnqualifiedName(qualifiedName), true);

        if (connFolder != null) {
            // connection doesn't exist. let's add it!
            updateOverlaysForNode(connFolder);

            // Add the new folder and fire a notification that children have been added.
            result = this.add(connFolder, true);
            // Reset after add so that adding a connection does not leave the root marked dirty.
            this.markDirty(false);

            // Persist the connection in the preferences.
            Settings.getInstance().addConnection(storeName, oracle.dbtools.raptor.utils.Connections.getConnectionName(qualifiedName));

            // fire new connection event
            ConnectionEvent ce = new ConnectionEvent(0, qualifiedName);
            for(ConnectionListener cl : _privateListeners) {
                cl.connectionAdded(ce);
            }
        }

        return result;
    }

    /**
     * The name must be qualified with the STORE_ID store. An open folder is closed before it is
     * removed. If no folder exists, false is returned and the preferences are left unchanged.
     */
    public boolean removeConnection(String name) {

        boolean result = false;

        String storeName = oracle.dbtools.raptor.utils.Connections.getStoreName(name);
        if (!ModelUtil.areEqual(storeName, STORE_ID)) {
            // connection is not a dataminer connection. Nothing to do.
            return result;
        }

        String connName = DataMinerConnections.getUnqualifiedName(name);
        ConnectionFolder cf = ConnectionsFilter.getConnectionFolder(connName, false);

        if (cf != null) {
            
            // Its children close first (and their editors with them), as disconnect does.
            if (cf.isConnected()) {
                cf.closeChildren();
                cf.closeNode();
            }

            // Similar to adding a node to the model object, the node folder is removed from its parent folder.
            result = this.remove(cf, true);

            this.markDirty(false);

            // forget the connection and fire remove connection event
            Settings.getInstance().removeConnection(storeName, oracle.dbtools.raptor.utils.Connections.getConnectionName(name));
            ConnectionEvent ce = new ConnectionEvent(0, connName);
            for(ConnectionListener cl : _privateListeners) {
                cl.connectionRemoved(ce);
            }        
        }

        return result;
    }

    /**
     * Returns unqualified names in stored order.
     */
    public List<String> getConnections() {
      List<String> conns = Settings.getInstance().getConnections(STORE_ID);

      List<String> unconns = new ArrayList<String>();
      for(String conn : conns) {
        unconns.add(DataMinerConnections.getUnqualifiedName(conn));
      }

      return unconns;
    }

    public boolean exists(String connName) {
      String qualName = DataMinerConnections.getQualifiedName(connName);
      List<String> conns = Settings.getInstance().getConnections(STORE_ID);
      return conns.contains(qualName);
    }

    /**
     * With no tracker, the folder keeps the default unvalidated overlay.
     */
    private void updateOverlaysForNode(ConnectionFolder cf) {
      IconOverlayTracker tracker = DatabaseOverlayClient.getTracker();
      if (tracker != null) {
          tracker.validateOverlay(cf);
          tracker.repaintOverlays();
      }
    }

    private static final String STORE_ID;
    private static String s_immutableName = DataminerNavigatorLrb.get("ROOT_FOLDER_LABEL");
    private static String s_toolTip = DataminerNavigatorLrb.get("ROOT_FOLDER_TIP");
    // Static store that holds references to our direct listeners (i.e. not Ide Connection
    // client listeners). Allows the Data Miner nodes to respond to Ide Connections changes.
    private static List<ConnectionListener> _privateListeners = 
            new ArrayList<ConnectionListener>();

    /**
     * Stores the active Data Miner connections in the preferences, grouped by the
     * connection store they are managed in.
     *
     * The rootHash contains a key called "DM_ACTIVE_CONNS", which maps to the lists
     * of connections per store, e.g.:
     *
     * rootHash: { "DM_ACTIVE_CONNS" : { "IdeConnections" : {"foo", "bar"} } }
     */
    private static class Settings extends RaptorHashStructureAdapter {

      private static final String DATA_KEY = "DM.Databases.Settings";

        /**
         * Builds a new wrapper on each call over the same preference hash, so callers always see
         * the stored state.
         */
        static Settings getInstance() {

          HashStructure pref = findOrCreate(Preferences.getPreferences(), DATA_KEY);
          
          Settings settings = new Settings(pref);

          return settings;
        }

        private Settings(HashStructure pref) {
          super(pref);
        }

        protected String getRootKey() {
          return "DM_ACTIVE_CONNS";
        }

        /**
         * Stored names are encoded. Each one is decoded and qualified with the store name, e.g.
         * store "IdeConnections" with entry "foo".
         */
        List<String> getConnections(String name) {
          List<String> conns = new ArrayList<String>();

          ListStructure connList = 
              this.getRootHash().getOrCreateListStructure(super.encode(name));
          
          synchronized(connList.iteratorLock()) {
            for (Iterator it = connList.iterator(); it.hasNext(); ) {
              String connName = (String) it.next();
              conns.add(oracle.dbtools.raptor.utils.Connections.ConnectionKey
                  .createConnectionKey(name, super.decode(connName)).getQualifiedName());
            }
          }
          return conns;
        }

        /**
         * Names are compared after decoding. Returns false if the name is already present.
         */
        boolean addConnection(String srcName, String connName) {
          boolean added = false;

          boolean exists = false;
          ListStructure connList = 
              this.getRootHash()
                  .getOrCreateListStructure(super.encode(srcName));

          // We have to ensure under synchronization that the connection name does not exist
          // in the list before adding the record.
          synchronized(connList.iteratorLock()) {
            for (Iterator it = connList.iterator(); it.hasNext(); ) {
              String conn = (String) it.next();
              if (connName.equals(super.decode(conn))) {
                exists = true;
                break;
              }
            }
          }
          if(!exists) {
            added = connList.add(super.encode(connName));
          }

          return added;
        }
        
        boolean removeConnection(String srcName, String connName) {
          boolean removed = false;

          ListStructure connList = 
              this.getRootHash().
                  getOrCreateListStructure(super.encode(srcName));

          // Matches the encoded form. Returns false if the name is not in the list.
          removed = connList.remove(super.encode(connName));

          return removed;
        }
    }

    static {
        STORE_ID = "IdeConnections";
    }
}
