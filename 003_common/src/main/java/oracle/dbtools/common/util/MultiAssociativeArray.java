package oracle.dbtools.common.util;

/**
 * An {@link AssociativeArray} whose keys may each hold several values; {@link #get(Object)} gives
 * the first of them.
 */
public interface MultiAssociativeArray<K, V> extends AssociativeArray<K, V> {

    /**
     * All the values of a key, in the order they were added, or null when the key is absent.
     */
    Iterable<V> values(K key);

}
