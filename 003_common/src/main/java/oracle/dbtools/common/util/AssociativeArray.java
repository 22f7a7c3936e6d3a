package oracle.dbtools.common.util;

/**
 * Values looked up by key. Iterating gives the keys, in the order of the array.
 */
public interface AssociativeArray<K, V> extends Iterable<K>, MaybeEmpty {

    /**
     * The value of a key, or null when the key is absent.
     */
    V get(K key);

    boolean containsKey(K key);

    int size();

}
