// Stand-in for the IDE database tool's background task API: work done on its own thread, with a result,
// a message and a way to cancel it.
package oracle.dbtools.raptor.backgroundTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class RaptorTask<T> {
    private final String name;
    private final boolean showProgress;
    private final IRaptorTaskRunMode runMode;
    private final RaptorTaskDescriptor descriptor = new RaptorTaskDescriptor();
    private final FutureTask<T> future = new FutureTask<>(this::doWork);
    private volatile String message;
    private volatile boolean cancelRequested;
    private boolean pausable;
    private boolean cancellable;

    protected RaptorTask(String name, boolean showProgress, IRaptorTaskRunMode runMode) {
        this.name = name;
        this.showProgress = showProgress;
        this.runMode = runMode;
    }

    /** The task's work; runs on the task's thread. */
    protected abstract T doWork() throws TaskException;

    public String getName() {
        return name;
    }

    public IRaptorTaskRunMode getRunMode() {
        return runMode;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public RaptorTaskDescriptor getDescriptor() {
        return descriptor;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        descriptor.fire(IRaptorTaskListener::messageChanged, null);
    }

    public boolean isPausable() {
        return pausable;
    }

    public void setPausable(boolean pausable) {
        this.pausable = pausable;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    /** Asks the work to stop; the work sees it in {@link #checkCanProceed()}. */
    public void requestCancel() {
        if (cancellable) {
            cancelRequested = true;
        }
    }

    public boolean isCancelRequested() {
        return cancelRequested;
    }

    /** Throws when cancelling was asked for, so the work stops there. */
    protected void checkCanProceed() throws ExecutionException {
        if (cancelRequested) {
            throw new ExecutionException("Task cancelled: " + name, new CancellationException());
        }
    }

    /** Waits for the work and gives its result, or throws what it threw. */
    public T getResult() throws InterruptedException, ExecutionException {
        return future.get();
    }

    void schedule() {
        descriptor.fire(IRaptorTaskListener::stateChanged, null);
        descriptor.fire(IRaptorTaskListener::taskScheduled, null);
    }

    void run() {
        descriptor.fire(IRaptorTaskListener::stateChanged, null);
        descriptor.fire(IRaptorTaskListener::taskRunning, null);
        future.run();
        try {
            future.get();
            if (cancelRequested) {
                descriptor.fire(IRaptorTaskListener::stateChanged, null);
                descriptor.fire(IRaptorTaskListener::taskCancelled, null);
            } else {
                descriptor.fire(IRaptorTaskListener::stateChanged, null);
                descriptor.fire(IRaptorTaskListener::taskFinished, null);
            }
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            descriptor.fire(IRaptorTaskListener::stateChanged, cause);
            descriptor.fire(cancelRequested ? IRaptorTaskListener::taskCancelled : IRaptorTaskListener::taskFailed, cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
