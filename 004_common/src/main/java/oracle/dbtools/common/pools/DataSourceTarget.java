package oracle.dbtools.common.pools;

import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.jdbc.provider.HasConnection;
import oracle.dbtools.plugin.api.conf.Configuration;

/**
 * A database a request can be given connections to: the pool (and schema) it is identified by,
 * and the settings of that pool.
 */
public interface DataSourceTarget extends HasConnection {

    DataSourceIdentifier id();

    /**
     * The settings of the pool.
     */
    Configuration conf();

    /**
     * Is the pool configured well enough to lend connections?
     */
    boolean isValid();

    /**
     * A builder seeded with this target's identity.
     */
    Builder modify();

    /**
     * This target moved into the pluggable database the identifier names, or null when the
     * identifier names none of this pool's pluggable databases.
     */
    DataSourceTarget resolve(String pdb);

    interface Builder {

        Builder pool(String pool);

        Builder service(String service);

        Builder container(String container);

        Builder poolType(PoolType poolType);

        Builder schema(String schema);

        Builder schemaType(SchemaType schemaType);

        DataSourceTarget build();
    }
}
