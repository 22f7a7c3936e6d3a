package oracle.dbtools.plugin.nosql.mapping;

import oracle.dbtools.url.mapping.db.targets.URLMappingTargetIdentifier;

/**
 * Identifies the key-value store a request was mapped to, by the name its configuration has.
 */
final class KVStoreURLMappingTargetIdentifier implements URLMappingTargetIdentifier {

    private final String name;

    KVStoreURLMappingTargetIdentifier(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof KVStoreURLMappingTargetIdentifier
                && name.equals(((KVStoreURLMappingTargetIdentifier) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "KVStore [" + name + "]";
    }
}
