package oracle.dbtools.common.jdbc;

import java.security.Principal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.dbtools.plugin.api.conf.Configuration;

/**
 * A principal that database work is done for: it names a pool and lends its connections.
 */
public interface JDBCPrincipal extends Principal {

    /**
     * A connection of the pool, working as the proxy user when one is given.
     *
     * @return the connection, or null when the pool cannot lend one
     */
    Connection connection(String proxyUser) throws SQLException;

    /**
     * The settings of the pool.
     *
     * @throws IllegalStateException when the pool's settings cannot be had
     */
    Configuration conf();

}
