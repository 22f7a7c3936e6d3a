package oracle.dmt.dataminer.core.utils;

import java.util.Arrays;

/**
 * Null-safe comparisons and hash codes.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean areBothNull(Object a, Object b) {
        return a == null && b == null;
    }

    public static boolean isAnyNull(Object a, Object b) {
        return a == null || b == null;
    }

    /**
     * Equal when both are null or a.equals(b).
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 0 for null; an array hashes by its elements.
     */
    public static int hashCode(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof Object[]) {
            return Arrays.deepHashCode((Object[]) o);
        }
        if (o.getClass().isArray()) {
            // primitive array: element hash of a one-element wrapper, less its seed term
            return Arrays.deepHashCode(new Object[] { o }) - 31;
        }
        return o.hashCode();
    }
}
