package oracle.dbtools.common.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Records, per thread, the resources opened and not yet released, with the stack they were opened
 * from, so that leaks can be found.
 */
public abstract class ResourceTracker {

    private ResourceTracker() {
    }

    /**
     * Records a resource; resources already closed are forgotten at the same time.
     */
    public static void track(Object resource) {
        if (resource != null) {
            Map<Object, StackTraceElement[]> tracked = TRACKED.get();
            tracked.keySet().removeIf(ResourceTracker::isClosed);
            tracked.put(resource, Thread.currentThread().getStackTrace());
        }
    }

    public static void release(Object resource) {
        TRACKED.get().remove(resource);
    }

    private static boolean isClosed(Object resource) {
        try {
            if (resource instanceof Connection) {
                return ((Connection) resource).isClosed();
            } else if (resource instanceof Statement) {
                return ((Statement) resource).isClosed();
            } else if (resource instanceof ResultSet) {
                return ((ResultSet) resource).isClosed();
            }
            return false;
        } catch (SQLException e) {
            return true;
        }
    }

    private static final ThreadLocal<Map<Object, StackTraceElement[]>> TRACKED = ThreadLocal
            .withInitial(IdentityHashMap::new);
}
