// Stand-in for the IDE database tool's background task API: a failure of a task's work.
package oracle.dbtools.raptor.backgroundTask;

public class TaskException extends Exception {
    public TaskException(String message) {
        super(message);
    }

    public TaskException(Throwable cause) {
        super(cause);
    }
}
