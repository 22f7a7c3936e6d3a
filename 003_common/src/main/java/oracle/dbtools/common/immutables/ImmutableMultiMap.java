package oracle.dbtools.common.immutables;

import java.util.Map;

import oracle.dbtools.common.util.Ordering;

/**
 * A map whose keys may each hold several values, that cannot be changed.
 */
public interface ImmutableMultiMap<K, V> {

    boolean containsKey(K key);

    /**
     * The values of a key, or null when the key is absent.
     */
    ImmutableCollection<V> values(K key);

    /**
     * Every pair, one entry per value.
     */
    ImmutableCollection<Map.Entry<K, V>> entries();

    ImmutableSet<K> keySet();

    boolean isEmpty();

    /**
     * Collects the pairs of a multi map; it can be built again after more pairs are added, or after
     * {@link #clear()}.
     */
    interface Builder<K, V> {

        Builder<K, V> add(K key, V value);

        boolean containsKey(K key);

        void clear();

        /**
         * The order of the keys; the type changing form lets a builder made without a target
         * type be given one in a chain of calls.
         */
        <K2, V2> Builder<K2, V2> ordering(Ordering ordering);

        ImmutableMultiMap<K, V> build();
    }
}
