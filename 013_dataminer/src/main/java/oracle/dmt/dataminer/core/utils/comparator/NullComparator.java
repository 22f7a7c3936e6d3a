package oracle.dmt.dataminer.core.utils.comparator;

import java.util.Comparator;

/**
 * Base of the comparators that accept null: null sorts before any value and two nulls are equal.
 * Subclasses order the non-null values in compareImpl.
 */
public abstract class NullComparator<T> implements Comparator<T> {

    @Override
    public int compare(T o1, T o2) {
        if (o1 == null) {
            return o2 == null ? 0 : -1;
        }
        if (o2 == null) {
            return 1;
        }
        return compareImpl(o1, o2);
    }

    /**
     * Orders two values, neither of them null.
     */
    protected abstract int compareImpl(T o1, T o2);
}
