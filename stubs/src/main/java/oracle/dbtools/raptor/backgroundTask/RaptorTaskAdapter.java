// Stand-in for the IDE database tool's background task API: a task listener that ignores every event.
package oracle.dbtools.raptor.backgroundTask;

public class RaptorTaskAdapter implements IRaptorTaskListener {
    public void taskScheduled(RaptorTaskEvent event) {
    }

    public void taskRunning(RaptorTaskEvent event) {
    }

    public void taskPaused(RaptorTaskEvent event) {
    }

    public void taskFinished(RaptorTaskEvent event) {
    }

    public void taskFailed(RaptorTaskEvent event) {
    }

    public void taskCancelled(RaptorTaskEvent event) {
    }

    public void stateChanged(RaptorTaskEvent event) {
    }

    public void messageChanged(RaptorTaskEvent event) {
    }

    public void progressChanged(RaptorTaskEvent event) {
    }
}
