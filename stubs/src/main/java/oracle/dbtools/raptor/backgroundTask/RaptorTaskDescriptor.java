// Stand-in for the IDE database tool's background task API: the listeners of a task.
package oracle.dbtools.raptor.backgroundTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class RaptorTaskDescriptor {
    private final List<IRaptorTaskListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(IRaptorTaskListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IRaptorTaskListener listener) {
        listeners.remove(listener);
    }

    void fire(BiConsumer<IRaptorTaskListener, RaptorTaskEvent> call, Throwable failure) {
        RaptorTaskEvent event = new RaptorTaskEvent(this, failure);
        for (IRaptorTaskListener l : listeners) {
            call.accept(l, event);
        }
    }
}
