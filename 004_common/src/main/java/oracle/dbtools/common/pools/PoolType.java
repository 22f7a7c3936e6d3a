package oracle.dbtools.common.pools;

/**
 * The database user a pool's connections are made as. A configured pool has a connection pool of
 * each type, told apart by {@link #poolName(String)}.
 */
public enum PoolType {
    /** The pool's own user; its pools are named as the pool is. */
    APEX_PUBLIC_USER,
    /** The user that reads the pool's listener settings. */
    APEX_LISTENER,
    /** The user that runs RESTful services defined in workspaces. */
    APEX_REST_PUBLIC_USER,
    /** The user that proxies to REST enabled schemas. */
    ORDS_PUBLIC_USER,
    /** The user that calls procedures through the PL/SQL gateway. */
    PLSQL;

    /**
     * The name of the connection pool of this type for a configured pool.
     */
    public String poolName(String pool) {
        if (this == APEX_PUBLIC_USER) {
            return pool;
        }
        return pool + " (" + name().toLowerCase() + ")";
    }
}
