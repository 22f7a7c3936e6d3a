// Stand-in for the connection pool's factory of pool data sources.
package oracle.ucp.jdbc;

public abstract class PoolDataSourceFactory {

    private PoolDataSourceFactory() {
    }

    public static PoolDataSource getPoolDataSource() {
        return new PoolDataSourceImpl();
    }
}
