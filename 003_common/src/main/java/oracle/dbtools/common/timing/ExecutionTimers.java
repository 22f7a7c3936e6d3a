package oracle.dbtools.common.timing;

import javax.inject.Inject;

import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.logging.Log;

/**
 * Makes the timers of the {@link TimingPoint}s, all reporting to one {@link ExecutionTimerReport}.
 * The application's timers write to the log; a request gets timers reporting to its own report,
 * through {@link #modify()}.
 */
@Provides
@ApplicationScoped
public final class ExecutionTimers {

    private final ExecutionTimerReport report;

    @Inject
    public ExecutionTimers(Log log) {
        this(new LogTimerReport(log));
    }

    public ExecutionTimers(ExecutionTimerReport report) {
        this.report = report;
    }

    public ExecutionTimer timer(TimingPoint point) {
        return new ExecutionTimer(point, report);
    }

    public ExecutionTimerReport report() {
        return report;
    }

    public Builder modify() {
        return new Builder(report);
    }

    public static final class Builder {
        private ExecutionTimerReport report;

        private Builder(ExecutionTimerReport report) {
            this.report = report;
        }

        public Builder report(ExecutionTimerReport report) {
            this.report = report;
            return this;
        }

        public ExecutionTimers build() {
            return new ExecutionTimers(report);
        }
    }
}
