package oracle.dbtools.common.immutables;

import java.util.Map;

/**
 * A map that cannot be changed. Its keys keep the order they were added in.
 */
public interface ImmutableMap<K, V> extends Map<K, V> {

    @Override
    ImmutableSet<K> keySet();

    @Override
    ImmutableSet<Map.Entry<K, V>> entrySet();

    @Override
    ImmutableCollection<V> values();

    interface Builder<K, V> {

        /**
         * Sets the value of a key, replacing any value it had.
         */
        Builder<K, V> add(K key, V value);

        ImmutableMap<K, V> build();
    }
}
