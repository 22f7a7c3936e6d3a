package oracle.dbtools.common.logging;

import java.util.logging.Level;

/**
 * Receives the records of a request's log, besides the application log.
 */
public interface LogSink {

    void log(Level level, String message, Throwable thrown);

}
