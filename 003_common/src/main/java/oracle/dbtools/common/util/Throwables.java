package oracle.dbtools.common.util;

/**
 * Helpers for exceptions and stack traces.
 */
public abstract class Throwables {

    private Throwables() {
    }

    /**
     * Appends a stack trace, one frame a line.
     */
    public static StringBuilder stackTrace(StringBuilder b, StackTraceElement[] trace) {
        if (trace != null) {
            for (StackTraceElement frame : trace) {
                b.append("\tat ").append(frame).append('\n');
            }
        }
        return b;
    }
}
