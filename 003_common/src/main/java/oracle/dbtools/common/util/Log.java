package oracle.dbtools.common.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A {@link oracle.dbtools.plugin.api.logging.Log} written through {@code java.util.logging}.
 * {@link #get(Class)} gives a log named after a class; subclasses may send the records elsewhere by
 * overriding {@link #log(Level, String, Throwable)}.
 */
public class Log implements oracle.dbtools.plugin.api.logging.Log {

    private final Logger logger;

    protected Log(Logger logger) {
        this.logger = logger;
    }

    /**
     * The log named after a type.
     */
    public static Log get(Class<?> type) {
        return new Log(Logger.getLogger(type.getName()));
    }

    @Override
    public void severe(String msg) {
        log(Level.SEVERE, msg, null);
    }

    @Override
    public void severe(Throwable t) {
        log(Level.SEVERE, String.valueOf(t), t);
    }

    @Override
    public void warning(String msg) {
        log(Level.WARNING, msg, null);
    }

    @Override
    public void warning(Throwable t) {
        log(Level.WARNING, String.valueOf(t), t);
    }

    @Override
    public void info(String msg) {
        log(Level.INFO, msg, null);
    }

    @Override
    public void info(Throwable t) {
        log(Level.INFO, String.valueOf(t), t);
    }

    @Override
    public void fine(String msg) {
        log(Level.FINE, msg, null);
    }

    @Override
    public void fine(Throwable t) {
        log(Level.FINE, String.valueOf(t), t);
    }

    @Override
    public void finest(String msg) {
        log(Level.FINEST, msg, null);
    }

    @Override
    public void finest(Throwable t) {
        log(Level.FINEST, String.valueOf(t), t);
    }

    @Override
    public boolean isLoggable(Level level) {
        return logger.isLoggable(level);
    }

    /**
     * Writes one record; every level method ends here.
     */
    protected void log(Level level, String msg, Throwable t) {
        if (logger.isLoggable(level)) {
            if (t == null) {
                logger.log(level, msg);
            } else {
                logger.log(level, msg, t);
            }
        }
    }
}
