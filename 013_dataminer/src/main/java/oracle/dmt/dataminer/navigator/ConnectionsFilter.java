package oracle.dmt.dataminer.navigator;

import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.net.DMURLFileSystemHelper;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;

/**
 *  Filter for the root Data Miner connections node.
 */
public class ConnectionsFilter extends BaseFilter {
    private static final Logger theLogger = Logger.getLogger(ConnectionsFilter.class.getName());
    
    public ConnectionsFilter() {
        super();
    }
    
    /**
     * Children come straight from the Connections model object, not from a list loaded by this
     * filter.
     */
    public Iterator<?> getChildren() {
        Connections data = (Connections)getOwner().getData();
        return data.getChildren();
    }

    protected List<Element> loadChildrenImpl(TNode tn) {
        // Child nodes (i.e. connection folders in our case) are added directly to
        // the folder model object, so we don't need to do any processing here.
        return Collections.emptyList();
    }

      
    /**
     * id is an unqualified connection name placed in the DM URL protocol. Returns null if create
     * is false and no folder exists, or if an exception is thrown, which is logged only at FINEST.
     */
    public static ConnectionFolder getConnectionFolder(String id, boolean create) {

      ConnectionFolder result = null;

      try {
          URL url = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), id);
  
          result = create ? (ConnectionFolder)NodeFactory.findOrCreate(ConnectionFolder.class, url) :
                   (ConnectionFolder)NodeFactory.find(url);
      }
      catch (Exception e) {
          theLogger.log(Level.FINEST, e.getMessage());
      }

      return result;
    }
}
