/*
 * Wraps one KV store configuration as a URL mapping target. addServices puts the store handle, the
 * configuration and a target identifier built from the configuration's name into the caller's
 * scope builder. modify hands back a Builder holding the same mapper and configuration, so a
 * changed copy can be built.
 */
package oracle.dbtools.plugin.nosql.mapping;

import oracle.dbtools.common.TranslatableMessage;
import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.http.errors.Reason;
import oracle.dbtools.plugin.api.i18n.Translatable;
import oracle.dbtools.plugin.nosql.NoSQLMessages;
import oracle.dbtools.plugin.nosql.conf.KVStoreConfiguration;
import oracle.dbtools.url.mapping.RequestMapper;
import oracle.dbtools.url.mapping.TargetNotAvailableException;
import oracle.dbtools.url.mapping.URLMapping;
import oracle.dbtools.url.mapping.URLMappingBase;
import oracle.dbtools.url.mapping.db.targets.URLMappingTargetIdentifier;
import oracle.kv.KVStore;

/**
 * The mapped URL target. Represents a connection to a KV store.
 * 
 */
class KVStoreURLMapping extends URLMappingBase {
    /**
     * Source of the store handle, the name used for the target identifier and the store name used
     * in error messages.
     */
    private final KVStoreConfiguration conf;

    KVStoreURLMapping(RequestMapper mapper, KVStoreConfiguration conf) {
        super(mapper);
        this.conf = conf;
    }
    
    public void addServices(Services.Builder extendedScope) {
        try {
            // Any exception from these registrations, including one from getStore, is caught
            // below.
            extendedScope.add(KVStore.class, conf.getStore(), DependencyConstraints.NO_CONSTRAINTS);
            extendedScope.add(KVStoreConfiguration.class, conf, DependencyConstraints.NO_CONSTRAINTS);
            extendedScope.set(URLMappingTargetIdentifier.class, new KVStoreURLMappingTargetIdentifier(conf.name()), DependencyConstraints.NO_CONSTRAINTS);
        } catch (Exception e) {
            // The message arguments are the store name and the cause's message.
            Translatable msg = new TranslatableMessage(NoSQLMessages.class, "StoreConfigurationError", "", new Object[] { conf.storeName(), e.getMessage() });
            // The store name also keys the single Reason attached to the exception.
            throw new TargetNotAvailableException(msg, e, new Reason[] { Reason.reason(conf.storeName(), msg) });
        }
    }

    @Override
    public Builder modify() {
        // Chaining conf after mapper compiles only because the Builder override of mapper returns
        // Builder.
        return new Builder().mapper(mapper()).conf(conf);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("KVStoreTarget [conf=");
        builder.append(conf);
        builder.append("]");
        return builder.toString();
    }

    static class Builder extends BuilderBase {
        private KVStoreConfiguration conf;

        /**
         * If conf was never set, the new mapping holds a null configuration.
         */
        public URLMapping build() {
            return new KVStoreURLMapping(mapper(), conf);
        }

        Builder conf(KVStoreConfiguration conf) {
            this.conf = conf;
            return this;
        }

        @Override
        public Builder mapper(RequestMapper mapper) {
           super.mapper(mapper);
           return this;
        }

    }

}
