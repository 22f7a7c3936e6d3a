package oracle.dbtools.common.timing;

/**
 * One running measurement, started by {@link ExecutionTimer#start()}.
 */
public interface ExecutionTiming {

    /**
     * Ends the measurement and reports it; a second call does nothing.
     */
    void stop();

    /**
     * Nanoseconds since the start, or the whole duration once stopped.
     */
    long elapsed();

}
