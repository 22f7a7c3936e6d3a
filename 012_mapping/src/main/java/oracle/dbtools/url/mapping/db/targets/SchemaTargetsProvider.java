/*
 * Resolves SchemaTarget values by querying pool configuration tables over a database connection,
 * either by schema or workspace name or by a base-path alias. Each lookup wraps the requested data
 * source in a SchemaKey whose pool is normalized to ORDS_PUBLIC_USER if that is valid, else
 * APEX_LISTENER, and hands it to one of two SchemaLoader subclasses. The loader runs the ORDS or
 * APEX query chosen by that pool type and builds the target from the first matching row. Failures
 * are logged by handleException and reach callers as null.
 */
package oracle.dbtools.url.mapping.db.targets;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.inject.Inject;

import oracle.dbtools.auth.crypto.CryptoConfiguration;
import oracle.dbtools.auth.crypto.CryptoKeys;
import oracle.dbtools.common.app.Version;
import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.pools.ConnectionType;
import oracle.dbtools.common.pools.DataSourceTarget;
import oracle.dbtools.common.pools.DataSourceTargets;
import oracle.dbtools.common.pools.PoolType;
import oracle.dbtools.common.pools.SchemaType;
import oracle.dbtools.common.pools.UnsupportedConnectionType;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.logging.Log;

@Provides
public class SchemaTargetsProvider implements SchemaTargets {

  private final DataSourceTargets dataSources;
  private final Log log;
  private final SchemaAliasLoader schemaAliasLoader;
  private final SchemaTargetLoader schemaTargetLoader;

  /**
   * APEX alias lookup: joins pool configuration to the company table on the workspace short name
   * so the row carries tenant_id, and matches only BASE_PATH rows whose uri equals the bound alias
   * exactly.
   */
  private static final String APEX_MAPPING_STMT =
      "select p.*, c.provisioning_company_id tenant_id from pool_config p"
      + ", wwv_flow_companies c"
      + " where p.workspace_identifier = c.short_name and p.type = 'BASE_PATH' and p.uri = ?";

  /**
   * Same join, but compares the workspace identifier with the uppercased argument, so a lowercase
   * name still matches.
   */
  private static final String APEX_WORKSPACE_STMT =
      "select p.*, c.provisioning_company_id tenant_id from pool_config p"
      + ", wwv_flow_companies c"
      + " where p.workspace_identifier = c.short_name and p.workspace_identifier = upper(?)";

  private static final String ORDS_MAPPING_STMT =
      "select * from ords_metadata.unified_pool_config"
      + " where type = 'BASE_PATH' and uri = ?";

  private static final String ORDS_SCHEMA_STMT =
      "select * from ords_metadata.unified_pool_config"
      + " where workspace_identifier = upper(?)";

  @Inject
  SchemaTargetsProvider(Log log,
                        Configuration conf,
                        CryptoConfiguration cryptoConf,
                        DataSourceTargets dataSources) {
    this.log = log;
    this.dataSources = dataSources;
    this.schemaTargetLoader = new SchemaTargetLoader(dataSources, cryptoConf);
    this.schemaAliasLoader = new SchemaAliasLoader(dataSources, cryptoConf);
  }

  @Override
  public SchemaTarget schemaTarget(DataSourceIdentifier schema) {
    // The pool check clears the schema and tries the ORDS pool before the APEX pool; a target that
    // fits neither returns null without touching the database.
    DataSourceTarget target = dataSources.target(schema);
    DataSourceTarget pool = pool(target);
    if (pool.isValid()) {
      SchemaTarget value = null;
      try {
        value = schemaTargetLoader.load(new SchemaKey(target));
      } catch (Throwable cause) {
        // Any failure, including no matching row, is logged and the method returns null instead of
        // throwing.
        handleException(schema, schema.schema(), cause);
      }

      return value;
    }

    return null;
  }

  @Override
  public SchemaTarget schemaTarget(DataSourceIdentifier pool, String schemaAlias) {
    SchemaTarget value = null;
    DataSourceTarget target = dataSources.target(pool);
    // Only the pool's validity is checked here; building the SchemaKey can still throw
    // IllegalStateException, which the catch below logs as a warning.
    if (target.isValid()) {
      try {
        value = schemaAliasLoader.load(new SchemaKey(target, schemaAlias));
      } catch (Throwable cause) {
        handleException(pool, schemaAlias, cause);
      }
    }

    return value;
  }

  /**
   * Chooses the log level by failure kind: a missing row arrives as IllegalArgumentException and
   * is logged at fine level, everything else is a warning, except an UnsupportedConnectionType
   * that expected ORACLE and found EMULATOR, which is dropped.
   */
  private void handleException(DataSourceIdentifier pool, String schemaName, Throwable cause) {

    if (cause instanceof UnsupportedConnectionType) {
      // Don't report an emulator connection where an Oracle one was expected
      UnsupportedConnectionType e = (UnsupportedConnectionType) cause;
      if (e.expected() != ConnectionType.ORACLE || ConnectionType.EMULATOR != e.actual()) {
        log.warning(e);
      }
    } else if (cause instanceof IllegalArgumentException) {
      String schemaType = "APEX workspace, or " + Version.INSTANCE.getProductAbbreviation() + " schema";
      log.fine("The specified schema: " + pool + ", " + schemaName + " is not an " + schemaType);
    } else {
      log.warning(cause);
    }
  }

  private DataSourceTarget pool(DataSourceTarget target) {
    // Both candidates are built with the schema cleared; ORDS wins whenever it is valid, otherwise
    // the APEX candidate is returned even if it is itself invalid, so callers must check
    // isValid().
    DataSourceTarget ordsPool =
        target.modify().poolType(PoolType.ORDS_PUBLIC_USER).schema(null).build();
    DataSourceTarget apexPool =
        target.modify().poolType(PoolType.APEX_LISTENER).schema(null).build();
    DataSourceTarget pool = ordsPool.isValid() ? ordsPool : apexPool;
    return pool;
  }

  private static class SchemaAliasLoader extends SchemaLoader {

    protected SchemaAliasLoader(DataSourceTargets dataSources, CryptoConfiguration cryptoConf) {
      super(dataSources, cryptoConf, APEX_MAPPING_STMT, ORDS_MAPPING_STMT);
    }

    @Override
    protected SchemaTarget load(DataSourceIdentifier pool,
                                String schemaAlias,
                                ResultSet rs)
        throws SQLException {
      DataSourceTarget target = target(pool);
      SchemaTarget schemaTarget = schemaTarget(target, rs);
      // The schema comes from the row's workspace_identifier, not from the alias that was looked
      // up, so an alias resolves to the schema it maps to.
      String schemaName = rs.getString("workspace_identifier");
      SchemaTarget result =
          schemaTarget.modify().schema(schemaName).build();
      return result;
    }
  }

  /**
   * Pairs a normalized pool with the lookup string; equals and hashCode compare both by value, and
   * with a null key the hash is 31 * (31 + pool.hashCode()).
   */
  private static class SchemaKey {

    final String key;
    final DataSourceTarget pool;

    SchemaKey(DataSourceTarget schema) {
      // Moves the schema name out of the target into the key, so lookups for different schemas on
      // the same pool share one normalized pool value.
      this(schema.modify().schema(null).build(), schema.id().schema());
    }

    SchemaKey(DataSourceTarget pool, String key) {
      DataSourceTarget normalizedPool =
          pool.modify().poolType(PoolType.ORDS_PUBLIC_USER).build();
      // If neither pool type is valid for this data source there is nothing to query, so
      // construction fails.
      if (normalizedPool.isValid()) {
        this.pool = normalizedPool;
      } else {
        normalizedPool = normalizedPool.modify().poolType(PoolType.APEX_LISTENER).build();
        if (!normalizedPool.isValid()) {
          throw new IllegalStateException();
        }
        this.pool = normalizedPool;
      }
      this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }

      if (obj == null) {
        return false;
      }

      if (getClass() != obj.getClass()) {
        return false;
      }

      SchemaKey other = (SchemaKey) obj;
      if (pool == null) {
        if (other.pool != null) {
          return false;
        }
      } else if (!pool.equals(other.pool)) {
        return false;
      }

      if (key == null) {
        if (other.key != null) {
          return false;
        }
      } else if (!key.equals(other.key)) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((pool == null) ? 0 : pool.hashCode());
      result = prime * result + ((key == null) ? 0 : key.hashCode());

      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("SchemaCacheIdentifier [pool=");
      builder.append(pool.id());
      builder.append(", schemaName=");
      builder.append(key);
      builder.append("]");

      return builder.toString();
    }

    PoolType poolType() {
      return pool.id().poolType();
    }
  }

  private static abstract class SchemaLoader {

    private final String apexQuery;
    private final CryptoConfiguration cryptoConf;
    private final DataSourceTargets dataSources;
    private final String ordsQuery;

    protected SchemaLoader(DataSourceTargets dataSources,
                           CryptoConfiguration cryptoConf,
                           String apexQuery,
                           String ordsQuery) {
      this.dataSources = dataSources;
      this.cryptoConf = cryptoConf;
      this.apexQuery = apexQuery;
      this.ordsQuery = ordsQuery;
    }

    /**
     * Binds the key string as the query's only parameter and builds the result from the first row;
     * zero rows raise IllegalArgumentException carrying the key text. The finally block closes the
     * result set, statement and connection on every path.
     */
    public final SchemaTarget load(SchemaKey key) throws Exception {
      PoolType poolType = key.poolType();
      Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      try {
        conn = key.pool.connection();
        if (PoolType.ORDS_PUBLIC_USER == poolType) {
          stmt = conn.prepareStatement(ordsQuery);
        } else if (PoolType.APEX_LISTENER == poolType) {
          stmt = conn.prepareStatement(apexQuery);
        } else {
          throw new IllegalStateException();
        }
        stmt.setString(1, key.key);
        rs = stmt.executeQuery();
        if (!rs.next()) {
          throw new IllegalArgumentException(key.toString());
        }

        SchemaTarget result = load(key.pool.id(), key.key, rs);
        rs.next();
        return result;
      } catch (SQLException e) {
        // The connection and SQL error go to ConnectionType.ORACLE.verify first, so that check
        // runs before the original error propagates.
        ConnectionType.ORACLE.verify(conn, e);
        throw e; // In case at some point verify returns
      } finally {
        Closeables.close(rs, stmt, conn);
      }
    }

    /**
     * True only if a column of that name exists, matched case-insensitively, and holds a non-null
     * value in the current row; with columns ID and IDENTITY_DOMAIN, "identity_domain" matches at
     * i = 1 and reads column 2, since JDBC columns start at 1.
     */
    protected boolean hasColumn(String columnName, ResultSet rs)
        throws SQLException {
      ResultSetMetaData metaData = rs.getMetaData();
      String name;
      Object value;
      for (int i = 0; i < metaData.getColumnCount(); i++) {
        name = metaData.getColumnName(i + 1);
        if (columnName.equalsIgnoreCase(name)) {
          value = rs.getObject(i + 1);
          return value != null;
        }
      }

      return false;
    }

    protected abstract SchemaTarget load(DataSourceIdentifier pool,
                                         String schemaAlias,
                                         ResultSet rs)
        throws SQLException;

    /**
     * Expects rs on a row. The schema type decides which columns are read: ENC_KEY and MAC_KEY
     * feed a crypto builder when the type has crypto keys, tenant_id when it has a tenant
     * identifier, and identity_domain only when hasColumn found it non-null.
     */
    protected SchemaTarget schemaTarget(DataSourceTarget target,
                                        ResultSet rs)
        throws SQLException {

      PoolType poolType = target.id().poolType();
      boolean hasIdentityDomain = hasColumn("identity_domain", rs);
      SchemaTargetImpl.Builder schemaTarget = new SchemaTargetImpl.Builder(target);
      SchemaType type = schemaType(poolType, rs);
      // For APEX this also moves the builder's target to the APEX_REST_PUBLIC_USER pool type.
      schemaTarget.schemaType(type);

      if (type.hasCryptoKeys()) {
        byte[] encryptionKey = rs.getBytes("ENC_KEY");
        byte[] macKey = rs.getBytes("MAC_KEY");

        CryptoConfiguration.Builder crypto = cryptoConf.builder();
        crypto.encryptionKey(encryptionKey);
        crypto.macKey(macKey);
        CryptoKeys cryptoKeys = crypto.build();
        schemaTarget.cryptoKeys(cryptoKeys);
      }

      if (type.hasTenantIdentifier()) {
        // Read as BigDecimal and converted to BigInteger, dropping any fractional part, so 42.7
        // becomes 42.
        BigInteger tenantId = rs.getBigDecimal("tenant_id").toBigInteger();
        schemaTarget.id(tenantId);
      }

      if (hasIdentityDomain) {
        String identityDomain = rs.getString("identity_domain");
        schemaTarget.identityDomain(identityDomain);
      }

      return schemaTarget.build();
    }

    protected DataSourceTarget target(DataSourceIdentifier id) {
      return dataSources.target(id);
    }

    private SchemaType schemaType(PoolType poolType, ResultSet rs)
        throws SQLException {
      // APEX_LISTENER pools are always treated as APEX without reading the row; other pool types
      // parse the schema_type column.
      if (poolType == PoolType.APEX_LISTENER) {
        return SchemaType.APEX;
      }

      String text = rs.getString("schema_type");
      return SchemaType.value(text);
    }
  }

  private static class SchemaTargetLoader extends SchemaLoader {

    private SchemaTargetLoader(DataSourceTargets dataSources, CryptoConfiguration cryptoConf) {
      super(dataSources, cryptoConf, APEX_WORKSPACE_STMT, ORDS_SCHEMA_STMT);
    }

    @Override
    protected SchemaTarget load(DataSourceIdentifier pool,
                                String schemaName,
                                ResultSet rs)
        throws SQLException {
      DataSourceTarget target = target(pool);
      SchemaTarget schemaTarget = schemaTarget(target, rs);
      // Unlike the alias loader, the schema set on the result is the requested name as passed in.
      return schemaTarget.modify().schema(schemaName).build();
    }
  }
}
