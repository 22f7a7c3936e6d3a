// Stand-in for the IDE database tool's background task API: an event of a task, with its failure if any.
package oracle.dbtools.raptor.backgroundTask;

import java.util.EventObject;

public class RaptorTaskEvent extends EventObject {
    private final Throwable throwable;

    public RaptorTaskEvent(RaptorTaskDescriptor source, Throwable throwable) {
        super(source);
        this.throwable = throwable;
    }

    /** What made the task fail, or null. */
    public Throwable getThrowable() {
        return throwable;
    }
}
