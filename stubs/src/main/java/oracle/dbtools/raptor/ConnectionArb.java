// Stand-in for the IDE database tool's message bundle of the connection texts: reads the bundle, falls back to the key.
package oracle.dbtools.raptor;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ConnectionArb extends MessagesBase {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.ConnectionArb";
    private static final ConnectionArb INSTANCE = new ConnectionArb();

    private ConnectionArb() {
        super(BUNDLE_NAME, ConnectionArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
}
