/*
 * Runs CloudURLMappingLoader against an in-memory H2 database in Oracle mode that holds a pool
 * view and schema metadata. A request whose URL matches a row's uri pattern is mapped onto that
 * row's pool, schema and identity domain. A URL that no row matches is not mapped at all.
 */
package oracle.dbtools.url.mapping.cloud;

import static oracle.dbtools.url.mapping.TestRequests.get;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.dbtools.common.config.PropertiesConfiguration;
import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.logging.GlobalLog;
import oracle.dbtools.common.uri.ContextPath;
import oracle.dbtools.common.uri.ContextPaths;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.url.mapping.URLMapping;

class CloudURLMappingLoaderTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive until the JVM exits, so the pools
     * the loader opens see the tables created through db.
     */
    private static final String URL = "jdbc:h2:mem:cloud;MODE=Oracle;DB_CLOSE_DELAY=-1";

    private static Connection db;

    /** The pool view maps the host sales.example.com onto the schema HR of the pool "sales". */
    @BeforeAll
    static void database() throws Exception {
        db = DriverManager.getConnection(URL, "sa", "");
        try (Statement s = db.createStatement()) {
            // The pool_config view exposes these columns; uri holds a regular expression, and the
            // one row matches http or https requests to sales.example.com.
            s.execute("create table tenants (uri varchar2(100), pool_name varchar2(30), workspace_identifier varchar2(30),"
                    + " identity_domain varchar2(30))");
            s.execute("insert into tenants values ('^https?://sales\\.example\\.com/', 'sales', 'HR', 'acme')");
            s.execute("create view pool_config as select * from tenants");
            s.execute("create schema ords_metadata");
            // This metadata row gives HR the schema type REST together with its encryption and MAC
            // keys.
            s.execute("create table ords_metadata.unified_pool_config (workspace_identifier varchar2(30),"
                    + " schema_type varchar2(10), enc_key raw(16), mac_key raw(16))");
            s.execute("insert into ords_metadata.unified_pool_config values ('HR', 'REST',"
                    + " X'00112233445566778899aabbccddeeff', X'00112233445566778899aabbccddeeff')");
        }
    }

    @AfterAll
    static void close() throws Exception {
        db.close();
    }

    /**
     * Services are discovered in the oracle.dbtools packages. The configuration points both the
     * pool-config pool and the sales pool (the pool named in the view row) at the same database,
     * as user sa with an empty password.
     */
    private final CloudURLMappingLoader loader = Services.builder()
            .discover(getClass().getClassLoader(), "oracle.dbtools")
            .set(Log.class, GlobalLog.getInstance(), DependencyConstraints.NO_CONSTRAINTS)
            .set(ContextPath.class, new ContextPaths().contextPath("/rest"), DependencyConstraints.NO_CONSTRAINTS)
            .set(Configuration.class, new PropertiesConfiguration(Map.of("pool-config.db.customURL", URL,
                    "pool-config.db.username", "sa", "pool-config.db.password", "", "sales.db.customURL", URL,
                    "sales.db.username", "sa", "sales.db.password", "")), DependencyConstraints.NO_CONSTRAINTS)
            .build("Application").acquire(CloudURLMappingLoader.class);

    @Test
    void aRequestIsMappedByThePoolViewRowItsURLMatches() {
        URLMapping mapping = loader.load(get("http://sales.example.com/rest/emp/"));
        // The returned mapper accepts the same host with another port and path, and rejects
        // another host.
        assertTrue(mapping.mapper().matches(get("http://sales.example.com:8080/rest/dept/")));
        assertFalse(mapping.mapper().matches(get("http://north.example.com/rest/dept/")));
        String target = mapping.toString();
        // The target's string form carries the pool, the schema and the identity domain taken from
        // the view row.
        assertTrue(target.contains("pool=sales") && target.contains("schema=HR") && target.contains("identityDomain=acme"),
                target);

        // No row's pattern matches north.example.com, so load returns null.
        assertNull(loader.load(get("http://north.example.com/rest/emp/")));
    }
}
