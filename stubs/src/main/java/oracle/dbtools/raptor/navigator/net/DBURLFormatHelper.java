// Stand-in for the IDE database tool's navigator URLs: protocol:connection, naming a connection's node.
package oracle.dbtools.raptor.navigator.net;

import java.net.URL;

import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.net.URLFactory;

public class DBURLFormatHelper {
    /** The URL of the node of a connection, given by qualified name, under the protocol. */
    public static URL getURL(String protocol, String qualifiedName) {
        return URLFactory.newURL(protocol, Connections.getConnectionName(qualifiedName));
    }
}
