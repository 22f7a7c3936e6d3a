// Stand-in for the IDE database tool's message bundle of the background task texts: reads the bundle, falls back to the key.
package oracle.dbtools.raptor.backgroundTask;

import oracle.dbtools.raptor.utils.MessagesBase;

public class Messages extends MessagesBase {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.backgroundTask.Messages";
    private static final Messages INSTANCE = new Messages();

    private Messages() {
        super(BUNDLE_NAME, Messages.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
}
