package oracle.dbtools.common.timing;

/**
 * Receives each finished timing.
 */
public interface ExecutionTimerReport {

    /**
     * @param point   what was timed
     * @param elapsed its duration in nanoseconds
     */
    void report(TimingPoint point, long elapsed);

}
