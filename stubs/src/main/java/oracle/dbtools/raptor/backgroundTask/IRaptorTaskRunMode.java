// Stand-in for the IDE database tool's background task API: how a task shows while it runs.
package oracle.dbtools.raptor.backgroundTask;

public enum IRaptorTaskRunMode {
    /** The user waits for the task. */
    MODAL,
    /** The task runs unseen. */
    NO_GUI
}
