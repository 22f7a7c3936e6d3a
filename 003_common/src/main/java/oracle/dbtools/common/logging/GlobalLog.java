package oracle.dbtools.common.logging;

import java.util.logging.Logger;

import oracle.dbtools.common.util.Log;

/**
 * The application wide log, for components built before any request or scope exists.
 */
public class GlobalLog extends Log {

    private static final GlobalLog INSTANCE = new GlobalLog();

    private GlobalLog() {
        super(Logger.getLogger("oracle.dbtools"));
    }

    public static GlobalLog getInstance() {
        return INSTANCE;
    }
}
