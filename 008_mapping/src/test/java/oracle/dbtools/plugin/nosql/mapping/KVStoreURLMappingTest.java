/*
 * Tests KVStoreURLMapping built on a "kv" base path mapper and one store configuration.
 * addServices must put three things into a request scope extended from the application scope: the
 * opened store, its configuration, and a target identifier that carries the configuration's name.
 * When the store cannot be opened, addServices must throw TargetNotAvailableException instead. The
 * thrown exception names the store and carries the StoreConfigurationError message.
 */
package oracle.dbtools.plugin.nosql.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import oracle.dbtools.common.TranslatableMessage;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.plugin.nosql.conf.KVStoreConfiguration;
import oracle.dbtools.url.mapping.BasePathMapper;
import oracle.dbtools.url.mapping.TargetNotAvailableException;
import oracle.dbtools.url.mapping.db.targets.URLMappingTargetIdentifier;
import oracle.kv.KVStore;

class KVStoreURLMappingTest {

    private final Services app = Services.builder().build("Application");

    private static KVStoreURLMapping mapping(KVStoreConfiguration conf) {
        return (KVStoreURLMapping) new KVStoreURLMapping.Builder().mapper(new BasePathMapper("kv")).conf(conf).build();
    }

    @Test
    void theRequestIsGivenTheStoreItsConfigurationAndTheTarget() {
        // The store is created under the configuration's store name, so the scope must hand out
        // this very instance.
        KVStore store = KVStore.create("inventory");
        KVStoreConfiguration conf = new KVStoreConfiguration("stock", "inventory");
        Services.Builder request = app.extend();
        mapping(conf).addServices(request);

        Services scope = request.build("Request");
        assertSame(store, scope.acquire(KVStore.class));
        assertSame(conf, scope.acquire(KVStoreConfiguration.class));
        // The identifier compares by the configuration's name "stock", not by the store name
        // "inventory".
        assertEquals(new KVStoreURLMappingTargetIdentifier("stock"), scope.acquire(URLMappingTargetIdentifier.class));
    }

    @Test
    void aStoreThatCannotBeOpenedMakesTheTargetUnavailable() {
        TargetNotAvailableException e = assertThrows(TargetNotAvailableException.class,
                () -> mapping(new KVStoreConfiguration("orders", "missing")).addServices(app.extend()));
        assertEquals("missing", e.reasons()[0].subject());
        assertEquals("StoreConfigurationError", ((TranslatableMessage) e.reasons()[0].message()).key());
    }
}
