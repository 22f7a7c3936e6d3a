package oracle.dbtools.common.pools;

import oracle.dbtools.common.config.db.DataSourceIdentifier;

/**
 * The databases the configured pools give connections to.
 */
public interface DataSourceTargets {

    /**
     * The name of the pool the application's own database settings describe.
     */
    String DEFAULT_POOL = "default";

    /**
     * The target the identifier names; it is valid only when its pool is configured.
     */
    DataSourceTarget target(DataSourceIdentifier id);

    /**
     * A builder of a target in the named pool, with connections made as the pool type's user.
     */
    DataSourceTarget.Builder builder(PoolType poolType, String pool);

}
