package oracle.dbtools.plugin.api.collections;

import java.util.List;
import java.util.Set;

/**
 * Keys that may each have several values.
 */
public interface MultiMap<K, V> {

    /**
     * The first value of the key, or null.
     */
    V get(K key);

    /**
     * All the values of the key, in order; empty when it has none.
     */
    List<V> getAll(K key);

    Set<K> keySet();

    boolean isEmpty();

}
