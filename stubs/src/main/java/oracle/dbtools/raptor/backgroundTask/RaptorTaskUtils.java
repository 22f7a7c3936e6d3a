// Stand-in for the IDE database tool's background task API: helpers for task failures.
package oracle.dbtools.raptor.backgroundTask;

public class RaptorTaskUtils {
    /** The message of the innermost cause, or its class name when it has none. */
    public static String getErrorMessage(Throwable t) {
        if (t == null) {
            return "";
        }
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root.getMessage() != null ? root.getMessage() : root.getClass().getName();
    }
}
