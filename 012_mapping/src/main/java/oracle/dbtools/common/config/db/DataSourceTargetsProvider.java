package oracle.dbtools.common.config.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import oracle.dbtools.common.jdbc.DataSourceConnection;
import oracle.dbtools.common.pools.DataSourceTarget;
import oracle.dbtools.common.pools.DataSourceTargets;
import oracle.dbtools.common.pools.PoolType;
import oracle.dbtools.common.pools.SchemaType;
import oracle.dbtools.common.ucp.ConnectionLabelingCallbacks;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.PrimitiveTypes;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;

/**
 * The configured pools.
 *
 * <p>
 * The application's settings describe the pool {@link DataSourceTargets#DEFAULT_POOL}; the settings
 * of another pool {@code N} are those whose names start with {@code N.}, that prefix dropped. A
 * pool's connections are made with its {@code db.*} settings ({@code db.customURL}, or
 * {@code db.hostname}, {@code db.port} and {@code db.servicename} or {@code db.sid}; then
 * {@code db.username} and {@code db.password}). A pool type other than
 * {@link PoolType#APEX_PUBLIC_USER} may have a user of its own, in
 * {@code db.<type>.username} and {@code db.<type>.password} (the type in lower case, e.g.
 * {@code db.plsql.username}); else the pool's user serves it.
 * </p>
 *
 * <p>
 * A pool type is valid once a connection could be opened with its settings; that is tried once,
 * the first time it is asked.
 * </p>
 */
@Provides
@ApplicationScoped
public class DataSourceTargetsProvider implements DataSourceTargets {

    private final ConnectionLabelingCallbacks callbacks;

    private final Configuration conf;

    private final Map<String, PoolDataSource> dataSources = new ConcurrentHashMap<String, PoolDataSource>();

    private final Log log;

    private final DatabaseURLs urls = new DatabaseURLs();

    private final Map<String, Boolean> validated = new ConcurrentHashMap<String, Boolean>();

    @Inject
    DataSourceTargetsProvider(Configuration conf, ConnectionLabelingCallbacks callbacks, Log log) {
        this.conf = conf;
        this.callbacks = callbacks;
        this.log = log;
    }

    @Override
    public DataSourceTarget target(DataSourceIdentifier id) {
        return new Target(id);
    }

    @Override
    public DataSourceTarget.Builder builder(PoolType poolType, String pool) {
        return new TargetBuilder(new DataSourceIdentifier.Builder().pool(pool).poolType(poolType));
    }

    private static String key(DataSourceIdentifier id) {
        return id.poolType() + "|" + id.pool();
    }

    private Configuration conf(DataSourceIdentifier id) {
        return new PoolConfiguration(conf, id.pool(), id.poolType());
    }

    private boolean isValid(DataSourceIdentifier id) {
        if (id.pool() == null) {
            return false;
        }
        return validated.computeIfAbsent(key(id), k -> {
            Configuration poolConf = conf(id);
            if (poolConf.get("db.username") == null) {
                return false;
            }
            ValidatedConnection validation = new ValidatedConnection(poolConf, urls);
            if (!validation.isValid()) {
                log.warning("The pool named: " + id.poolType().poolName(id.pool()) + " cannot connect: "
                        + validation.error());
            }
            return validation.isValid();
        });
    }

    private PoolDataSource dataSource(DataSourceIdentifier id) throws SQLException {
        PoolDataSource ds = dataSources.get(key(id));
        if (ds == null) {
            Configuration poolConf = conf(id);
            ds = PoolDataSourceFactory.getPoolDataSource();
            ds.setURL(urls.getURL(poolConf));
            ds.setUser(poolConf.get("db.username"));
            ds.setPassword(poolConf.getPassword("db.password"));
            ds.registerConnectionLabelingCallback(callbacks.callback(Collections.<String>emptySet()));
            PoolDataSource existing = dataSources.putIfAbsent(key(id), ds);
            ds = existing == null ? ds : existing;
        }
        return ds;
    }

    /**
     * A database of a pool, as its identifier names it.
     */
    private final class Target implements DataSourceTarget {

        private final DataSourceIdentifier id;

        Target(DataSourceIdentifier id) {
            this.id = id;
        }

        @Override
        public Connection connection() throws SQLException {
            return new DataSourceConnection(dataSource(id), id).getConnection();
        }

        @Override
        public DataSourceIdentifier id() {
            return id;
        }

        @Override
        public Configuration conf() {
            return DataSourceTargetsProvider.this.conf(id);
        }

        @Override
        public boolean isValid() {
            return DataSourceTargetsProvider.this.isValid(id);
        }

        @Override
        public DataSourceTarget.Builder modify() {
            return new TargetBuilder(id.modify());
        }

        /**
         * Only a pool connected to the root of a container database ({@code db.commonCDBPool})
         * serves pluggable databases; the database is asked whether it has one of the name.
         */
        @Override
        public DataSourceTarget resolve(String pdb) {
            if (pdb == null || !isValid()
                    || !(boolean) PrimitiveTypes.valueOf(conf().get("db.commonCDBPool", "false"), Boolean.class)) {
                return null;
            }
            Connection conn = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            try {
                conn = modify().schema(null).container(null).build().connection();
                ps = conn.prepareStatement("select name from v$pdbs where name = upper(?)");
                ps.setString(1, pdb);
                rs = ps.executeQuery();
                if (rs.next()) {
                    return modify().container(rs.getString(1)).build();
                }
            } catch (SQLException e) {
                log.fine(e);
            } finally {
                Closeables.close(rs, ps, conn);
            }
            return null;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Target && id.equals(((Target) obj).id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return id.toString();
        }
    }

    private final class TargetBuilder implements DataSourceTarget.Builder {

        private final DataSourceIdentifier.Builder id;

        TargetBuilder(DataSourceIdentifier.Builder id) {
            this.id = id;
        }

        @Override
        public TargetBuilder pool(String pool) {
            id.pool(pool);
            return this;
        }

        @Override
        public TargetBuilder service(String service) {
            id.service(service);
            return this;
        }

        @Override
        public TargetBuilder container(String container) {
            id.container(container);
            return this;
        }

        @Override
        public TargetBuilder poolType(PoolType poolType) {
            id.poolType(poolType);
            return this;
        }

        @Override
        public TargetBuilder schema(String schema) {
            id.schema(schema);
            return this;
        }

        @Override
        public TargetBuilder schemaType(SchemaType schemaType) {
            id.schemaType(schemaType);
            return this;
        }

        @Override
        public DataSourceTarget build() {
            return new Target(id.build());
        }
    }

    /**
     * The settings of one pool type of a pool, read from the application's settings.
     */
    private static final class PoolConfiguration implements Configuration {

        private final Configuration conf;

        private final String prefix;

        private final String typeUser;

        PoolConfiguration(Configuration conf, String pool, PoolType poolType) {
            this.conf = conf;
            this.prefix = DEFAULT_POOL.equals(pool) ? "" : pool + ".";
            this.typeUser = poolType == PoolType.APEX_PUBLIC_USER ? null
                    : "db." + poolType.name().toLowerCase(Locale.ROOT) + ".";
        }

        @Override
        public String get(String key) {
            String own = typeSetting(key, false);
            return own != null ? own : conf.get(prefix + key);
        }

        @Override
        public String get(String key, String defaultValue) {
            String value = get(key);
            return value == null ? defaultValue : value;
        }

        @Override
        public String getPassword(String key) {
            String own = typeSetting(key, true);
            return own != null ? own : conf.getPassword(prefix + key);
        }

        /**
         * The pool type's own user or password, when the key asks for one and it is set.
         */
        private String typeSetting(String key, boolean password) {
            if (typeUser != null && ("db.username".equals(key) || "db.password".equals(key))) {
                String name = prefix + typeUser + key.substring(3);
                return password ? conf.getPassword(name) : conf.get(name);
            }
            return null;
        }

        @Override
        public String toString() {
            return "PoolConfiguration [" + prefix + (typeUser == null ? "" : typeUser) + "]";
        }
    }
}
