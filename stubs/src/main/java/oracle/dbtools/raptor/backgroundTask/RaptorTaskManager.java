// Stand-in for the IDE database tool's background task API: runs each task given to it on a thread of its own.
package oracle.dbtools.raptor.backgroundTask;

public class RaptorTaskManager {
    private static final RaptorTaskManager INSTANCE = new RaptorTaskManager();

    public static RaptorTaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(RaptorTask<?> task) {
        task.schedule();
        Thread thread = new Thread(task::run, task.getName());
        thread.setDaemon(true);
        thread.start();
    }
}
