package oracle.dbtools.http.entrypoint;

import oracle.dbtools.common.timing.ExecutionTimerReport;
import oracle.dbtools.common.timing.TimingPoint;

/**
 * The timer report of one request: passes each timing on to another report.
 */
public class RequestExecutionTimerReport implements ExecutionTimerReport {

    private final ExecutionTimerReport delegate;

    public RequestExecutionTimerReport(ExecutionTimerReport delegate) {
        this.delegate = delegate;
    }

    @Override
    public void report(TimingPoint point, long elapsed) {
        delegate.report(point, elapsed);
    }
}
