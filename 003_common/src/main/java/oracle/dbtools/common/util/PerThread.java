package oracle.dbtools.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A value per thread, set up when a thread starts a piece of work and torn down when it ends.
 * {@link #teardown()} drops the values of every thread.
 */
public class PerThread<T> {

    private final Map<Thread, T> values = new ConcurrentHashMap<Thread, T>();

    private volatile boolean active;

    /**
     * Starts keeping values.
     */
    public void setup() {
        active = true;
    }

    /**
     * Drops every thread's value.
     */
    public void teardown() {
        active = false;
        values.clear();
    }

    /**
     * Sets the current thread's value.
     */
    public void setupThread(T value) {
        values.put(Thread.currentThread(), value);
    }

    /**
     * Drops the current thread's value.
     */
    public void teardownThread() {
        values.remove(Thread.currentThread());
    }

    /**
     * The current thread's value, or null when none is set up.
     */
    public T get() {
        return values.get(Thread.currentThread());
    }

    public boolean isActive() {
        return active;
    }
}
