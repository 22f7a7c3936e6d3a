package oracle.dbtools.common.timing;

import java.util.logging.Level;

import oracle.dbtools.plugin.api.logging.Log;

/**
 * Writes each timing to a log: coarse timings at the fine level, fine timings at the finest.
 */
public class LogTimerReport implements ExecutionTimerReport {

    private final Log log;

    public LogTimerReport(Log log) {
        this.log = log;
    }

    @Override
    public void report(TimingPoint point, long elapsed) {
        Level level = point.level() <= TimingPoint.COARSE_TIMING ? Level.FINE : Level.FINEST;
        if (log.isLoggable(level)) {
            String msg = point.name() + ": " + (elapsed / 1000000.0) + " ms";
            if (level == Level.FINE) {
                log.fine(msg);
            } else {
                log.finest(msg);
            }
        }
    }
}
