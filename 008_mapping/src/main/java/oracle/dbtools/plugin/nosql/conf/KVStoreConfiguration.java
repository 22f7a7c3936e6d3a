package oracle.dbtools.plugin.nosql.conf;

import oracle.kv.KVStore;

/**
 * A key-value store that requests can be mapped to: the name the mapping knows it by, and the name
 * of the store. The store is opened when first asked for; the same store is given thereafter.
 */
public class KVStoreConfiguration {

    private final String name;

    private KVStore store;

    private final String storeName;

    public KVStoreConfiguration(String name, String storeName) {
        this.name = name;
        this.storeName = storeName;
    }

    public String name() {
        return name;
    }

    public String storeName() {
        return storeName;
    }

    /**
     * The store, opened the first time.
     *
     * @throws IllegalStateException when the store cannot be opened
     */
    public synchronized KVStore getStore() {
        if (store == null) {
            store = KVStore.open(storeName);
        }
        return store;
    }

    @Override
    public String toString() {
        return "KVStoreConfiguration [name=" + name + ", storeName=" + storeName + "]";
    }
}
