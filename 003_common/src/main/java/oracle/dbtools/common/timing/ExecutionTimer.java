/*
 * Pairs a timing point with a report and starts measurements that read System.nanoTime at the
 * start and again at the stop.
 */
package oracle.dbtools.common.timing;

/**
 * Times the executions of one {@link TimingPoint}.
 */
public final class ExecutionTimer {

    private final TimingPoint point;

    private final ExecutionTimerReport report;

    ExecutionTimer(TimingPoint point, ExecutionTimerReport report) {
        this.point = point;
        this.report = report;
    }

    public TimingPoint point() {
        return point;
    }

    /**
     * Starts a measurement; stopping it sends its duration to the report.
     */
    public ExecutionTiming start() {
        final long start = System.nanoTime();
        return new ExecutionTiming() {
            // -1 marks a measurement still running; stop replaces it with the duration.
            private long elapsed = -1;

            @Override
            public synchronized void stop() {
                // Only the first stop records and reports, so the report sees each measurement
                // once, even when threads race, since both methods lock the timing.
                if (elapsed < 0) {
                    elapsed = System.nanoTime() - start;
                    report.report(point, elapsed);
                }
            }

            @Override
            public synchronized long elapsed() {
                return elapsed < 0 ? System.nanoTime() - start : elapsed;
            }
        };
    }
}
