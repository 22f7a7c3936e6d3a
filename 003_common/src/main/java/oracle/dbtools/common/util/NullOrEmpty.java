/*
 * Overloads that report whether a value is null or holds nothing, for text, arrays, collections,
 * maps, MaybeEmpty values and plain iterables. The overload that runs is chosen by the static type
 * at the call.
 */
package oracle.dbtools.common.util;

import java.util.Collection;
import java.util.Map;

/**
 * Tests for values that are null or hold nothing.
 */
public abstract class NullOrEmpty {

    private NullOrEmpty() {
    }

    public static boolean nullOrEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean nullOrEmpty(Object[] value) {
        return value == null || value.length == 0;
    }

    public static boolean nullOrEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean nullOrEmpty(Map<?, ?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean nullOrEmpty(MaybeEmpty value) {
        return value == null || value.isEmpty();
    }

    /**
     * Collections and MaybeEmpty values are asked directly. Any other iterable is checked by
     * starting an iterator, and null fails both instanceof tests and reaches the last line.
     */
    public static boolean nullOrEmpty(Iterable<?> value) {
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof MaybeEmpty) {
            return ((MaybeEmpty) value).isEmpty();
        }
        return value == null || !value.iterator().hasNext();
    }
}
