package oracle.dbtools.plugin.api.logging;

import java.util.logging.Level;

/**
 * A logger, injected into the components that report what they do. Messages are either text or a
 * {@link Throwable}; each method writes at the level it is named after.
 */
public interface Log {

    void severe(String msg);

    void severe(Throwable t);

    void warning(String msg);

    void warning(Throwable t);

    void info(String msg);

    void info(Throwable t);

    void fine(String msg);

    void fine(Throwable t);

    void finest(String msg);

    void finest(Throwable t);

    /**
     * Would a message at the given level be written?
     */
    boolean isLoggable(Level level);

}
