/*
 * Checks SchemaTargets against an H2 database in Oracle mode. The database holds REST schema
 * metadata for HR, a pool_config row for the workspace SALES, and wwv_flow_companies, which gives
 * SALES the id 42. On the default pool, HR is found by its alias or by its name, and an unknown
 * alias or an unknown pool gives null. On the apex pool, SALES is found as an APEX workspace with
 * id 42.
 */
package oracle.dbtools.url.mapping.db.targets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.dbtools.common.config.PropertiesConfiguration;
import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.logging.GlobalLog;
import oracle.dbtools.common.pools.PoolType;
import oracle.dbtools.common.pools.SchemaType;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.logging.Log;

class SchemaTargetsProviderTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive for the pools the services open after
     * db.
     */
    private static final String URL = "jdbc:h2:mem:targets;MODE=Oracle;DB_CLOSE_DELAY=-1";

    private static Connection db;

    /** The metadata of the REST enabled schema HR, and of the workspace SALES (tenant 42). */
    @BeforeAll
    static void database() throws Exception {
        db = DriverManager.getConnection(URL, "sa", "");
        try (Statement s = db.createStatement()) {
            s.execute("create schema ords_metadata");
            s.execute("create table ords_metadata.unified_pool_config (workspace_identifier varchar2(30),"
                    + " schema_type varchar2(10), type varchar2(10), uri varchar2(100), enc_key raw(16), mac_key raw(32))");
            // Maps the alias hr (type BASE_PATH) onto schema HR of type REST, together with an
            // encryption key and a MAC key.
            s.execute("insert into ords_metadata.unified_pool_config values ('HR', 'REST', 'BASE_PATH', 'hr',"
                    + " X'00112233445566778899aabbccddeeff', X'00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff')");
            // This table has no schema_type column and holds the SALES workspace row with the
            // alias sales.
            s.execute("create table pool_config (workspace_identifier varchar2(30), type varchar2(10), uri varchar2(100),"
                    + " enc_key raw(16), mac_key raw(32))");
            s.execute("insert into pool_config values ('SALES', 'BASE_PATH', 'sales',"
                    + " X'00112233445566778899aabbccddeeff', X'00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff')");
            s.execute("create table wwv_flow_companies (short_name varchar2(30), provisioning_company_id number)");
            // provisioning_company_id is the number that the apex lookup returns as the workspace
            // id 42.
            s.execute("insert into wwv_flow_companies values ('SALES', 42)");
        }
    }

    @AfterAll
    static void close() throws Exception {
        db.close();
    }

    /** The REST user of the pool "apex" cannot connect, so the pool's listener is asked. */
    private final SchemaTargets schemas = Services.builder().discover(getClass().getClassLoader(), "oracle.dbtools")
            .set(Log.class, GlobalLog.getInstance(), DependencyConstraints.NO_CONSTRAINTS)
            .set(Configuration.class, new PropertiesConfiguration(Map.of("db.customURL", URL, "db.username", "sa",
                    "db.password", "", "apex.db.customURL", URL, "apex.db.username", "sa", "apex.db.password", "",
                    "apex.db.ords_public_user.username", "nobody")), DependencyConstraints.NO_CONSTRAINTS)
            .build("Application").acquire(SchemaTargets.class);

    /**
     * An identifier that names only a pool; the name lookup adds a schema to it through modify().
     */
    private static DataSourceIdentifier pool(String name) {
        return new DataSourceIdentifier.Builder().pool(name).build();
    }

    @Test
    void aRESTEnabledSchemaIsFoundByItsURLAliasOrItsName() {
        // The alias lookup yields the stored name HR, type REST and pool type ORDS_PUBLIC_USER,
        // along with the row's keys.
        SchemaTarget byAlias = schemas.schemaTarget(pool("default"), "hr");
        assertEquals("HR", byAlias.target().id().schema());
        assertEquals(SchemaType.REST, byAlias.target().id().schemaType());
        assertEquals(PoolType.ORDS_PUBLIC_USER, byAlias.target().id().poolType());
        assertNotNull(byAlias.cryptoKeys());

        // A lookup by name keeps the case it was given (hr), unlike the alias lookup, which
        // returns the stored HR.
        SchemaTarget byName = schemas.schemaTarget(pool("default").modify().schema("hr").build());
        assertEquals("hr", byName.target().id().schema());
        assertEquals(SchemaType.REST, byName.target().id().schemaType());

        // An alias with no row and a pool with no configuration both give null instead of
        // throwing.
        assertNull(schemas.schemaTarget(pool("default"), "scott"));
        assertNull(schemas.schemaTarget(pool("unknown"), "hr"));
    }

    @Test
    void aWorkspaceIsFoundThroughTheListenerWhenTheRESTUserCannotConnect() {
        // The workspace comes back with schema type APEX and pool type APEX_REST_PUBLIC_USER, and
        // its id is read from wwv_flow_companies.
        SchemaTarget sales = schemas.schemaTarget(pool("apex"), "sales");
        assertEquals("SALES", sales.target().id().schema());
        assertEquals(SchemaType.APEX, sales.target().id().schemaType());
        assertEquals(PoolType.APEX_REST_PUBLIC_USER, sales.target().id().poolType());
        assertEquals(BigInteger.valueOf(42), sales.id());
    }
}
