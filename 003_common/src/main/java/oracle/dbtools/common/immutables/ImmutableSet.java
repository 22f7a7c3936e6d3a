package oracle.dbtools.common.immutables;

import java.util.Comparator;
import java.util.Set;

import oracle.dbtools.common.util.Ordering;

/**
 * A set that cannot be changed.
 */
public interface ImmutableSet<E> extends Set<E>, ImmutableCollection<E> {

    /**
     * Collects the elements of a set. By default they keep the order they were added in.
     * The type changing methods let a builder made without a target type be given one later in
     * a chain of calls.
     */
    interface Builder<E> {

        Builder<E> add(E element);

        <T> Builder<T> ordering(Ordering ordering);

        /**
         * Sorts the elements with the comparator (and sets the ordering to sorted).
         */
        <T> Builder<T> comparator(Comparator<? super T> comparator);

        ImmutableSet<E> build();
    }
}
