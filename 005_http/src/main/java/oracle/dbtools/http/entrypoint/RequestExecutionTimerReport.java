package oracle.dbtools.http.entrypoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.dbtools.common.timing.ExecutionTimerReport;
import oracle.dbtools.common.timing.TimingPoint;
import oracle.dbtools.common.util.Pair;

/**
 * Keeps the timings of one request, and passes each on to another report.
 */
public class RequestExecutionTimerReport implements ExecutionTimerReport {

    private final ExecutionTimerReport delegate;

    private final List<Pair<TimingPoint, Long>> timings = Collections
            .synchronizedList(new ArrayList<Pair<TimingPoint, Long>>());

    public RequestExecutionTimerReport(ExecutionTimerReport delegate) {
        this.delegate = delegate;
    }

    @Override
    public void report(TimingPoint point, long elapsed) {
        timings.add(Pair.pair(point, elapsed));
        delegate.report(point, elapsed);
    }

    /**
     * The timings so far, each with its duration in nanoseconds, in the order they ended.
     */
    public List<Pair<TimingPoint, Long>> timings() {
        synchronized (timings) {
            return new ArrayList<Pair<TimingPoint, Long>>(timings);
        }
    }
}
