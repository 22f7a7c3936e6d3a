// Stand-in for the key-value store client's store handle: the stores are held in memory in this
// process, by name. A store is there once the run or test has created it; opening one that is not
// there fails, as reaching a store that does not run does.
package oracle.kv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KVStore {

    private static final Map<String, KVStore> STORES = new ConcurrentHashMap<String, KVStore>();

    private final String storeName;

    private KVStore(String storeName) {
        this.storeName = storeName;
    }

    /** The store of the name, made if it is not there yet. */
    public static KVStore create(String storeName) {
        return STORES.computeIfAbsent(storeName, KVStore::new);
    }

    /** The store of the name; fails when there is none. */
    public static KVStore open(String storeName) {
        KVStore store = storeName == null ? null : STORES.get(storeName);
        if (store == null) {
            throw new IllegalStateException("No store named: " + storeName);
        }
        return store;
    }

    @Override
    public String toString() {
        return "KVStore [" + storeName + "]";
    }
}
