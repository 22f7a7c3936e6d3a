// Stand-in for the IDE database tool's background task API: hears what becomes of a task.
package oracle.dbtools.raptor.backgroundTask;

public interface IRaptorTaskListener {
    void taskScheduled(RaptorTaskEvent event);

    void taskRunning(RaptorTaskEvent event);

    void taskPaused(RaptorTaskEvent event);

    void taskFinished(RaptorTaskEvent event);

    void taskFailed(RaptorTaskEvent event);

    void taskCancelled(RaptorTaskEvent event);

    void stateChanged(RaptorTaskEvent event);

    void messageChanged(RaptorTaskEvent event);

    void progressChanged(RaptorTaskEvent event);
}
