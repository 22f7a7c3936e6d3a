/*
 * Hands out JDBC connections for dependency constraints. A builder maps constraint sets to
 * HasConnection sources. The get method borrows one connection from each source whose constraints
 * the request matches, caching them under the requested constraints. Later requests with identical
 * constraints reuse the cache instead of borrowing again. Close closes every cached connection and
 * empties the cache but keeps the sources, so the provider can borrow again afterwards.
 */
package oracle.dbtools.common.jdbc.provider;

import java.io.Closeable;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.di.ConstrainedProvider;
import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.immutables.ImmutableCollection;
import oracle.dbtools.common.immutables.ImmutableMap;
import oracle.dbtools.common.immutables.ImmutableMultiMap;
import oracle.dbtools.common.immutables.Immutables;
import oracle.dbtools.common.jdbc.ConnectionPoolConfigurationException;
import oracle.dbtools.common.jdbc.ConnectionPoolException;
import oracle.dbtools.common.pools.DataSourceTarget;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.MaybeEmpty;
import oracle.dbtools.common.util.NullOrEmpty;
import oracle.dbtools.common.util.Ordering;

/**
 * {@code ConnectionProvider} defines a provider of JDBC {@link Connection}s.
 *
 */
public class ConnectionProvider implements ConstrainedProvider<Connection>, Closeable, MaybeEmpty {
    
    private ConnectionProvider(ImmutableMap<DependencyConstraints, HasConnection> dataSourceConstraints) {
        this.providers = dataSourceConstraints;
        // Insertion ordering returns borrowed connections in the order their sources were visited.
        this.borrowed = Immutables.multiMaps().builder().ordering(Ordering.INSERTION);
    }

    /**
     * True when the cache already holds these exact constraints, or when at least one source's
     * constraints match. Nothing is borrowed here.
     */
    public boolean canProvide(Class<Connection> type, DependencyConstraints constraints) {
        boolean provides = this.borrowed.containsKey(constraints);
        if (!provides) {
            for (DependencyConstraints actual : this.providers.keySet()) {
                if (constraints.matches(actual)) {
                    provides = true;
                    break;
                }
            }
        }
        return provides;
    }

    @Override
    public void close() throws IOException {
        // A built snapshot is iterated, and the builder is cleared afterwards so the next get
        // borrows fresh connections.
        ImmutableCollection<Map.Entry<DependencyConstraints, Connection>> borrowed = this.borrowed.build().entries();
        for (Map.Entry<DependencyConstraints, Connection> entry : borrowed) {
            Connection conn = entry.getValue();
            Closeables.close(conn);
        }
        this.borrowed.clear();
    }
    
    /**
     * On a cache hit this returns the cached connections without contacting any source. On a miss,
     * every matching source supplies one connection; two matching sources yield two connections,
     * both cached under the requested constraints. No matching source yields an empty list. A
     * failure throws, and connections borrowed earlier in the same call stay cached until close.
     */
    public Iterable<Connection> get(Class<Connection> type, DependencyConstraints constraints) {
        ImmutableCollection<Connection> conns = this.borrowed.build().values(constraints);
        if (NullOrEmpty.nullOrEmpty(conns)) {
            for (Map.Entry<DependencyConstraints, HasConnection> entry : this.providers.entrySet()) {
                DependencyConstraints actual = entry.getKey();
                if (constraints.matches(actual)) {
                    HasConnection provider = entry.getValue();
                    Connection conn = null;
                    try {
                        conn = provider.connection();
                        this.borrowed.add(constraints, conn);
                    }
                    catch (SQLException e) {
                        // Release the connection, if any, before reporting the failure
                        Closeables.close(conn);
                        throw errorDuringRetrieve(provider, e);
                    }
                }
            }
            
            // The cache is re-read so the result covers everything borrowed in this call.
            conns = this.borrowed.build().values(constraints);
        }
        
        return conns != null ? conns : Immutables.lists().<Connection>empty();
    }
    
    public boolean isEmpty() {
        return this.providers.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ConnectionProvider: ");
        for (Iterator<Map.Entry<DependencyConstraints, HasConnection>> iterator = this.providers.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<DependencyConstraints, HasConnection> entry = iterator.next();
            DependencyConstraints constraint = entry.getKey();
            HasConnection provider = entry.getValue();
            b.append(provider);
        
            // Empty constraints are left out, so only the source is shown.
            if (!constraint.isEmpty()) {
                b.append(' ').append(constraint);
            }
            b.append(", ");
        }
        b.append("\nborrowed connections: ");
        Collection<Map.Entry<DependencyConstraints, Connection>> borrowed = this.borrowed.build().entries();
        for (Map.Entry<DependencyConstraints, Connection> entry : borrowed) {
            Connection conn = entry.getValue();
            try {
                // A SQLException while reading metadata skips that connection's entry, so toString
                // still returns.
                b.append(conn.getMetaData().getURL()).append('/').append(conn.getMetaData().getUserName());
                b.append(", ");
            }
            catch (SQLException e) {
                // Ignore.
            }
        }
        return b.toString();
    }

    /**
     * Builds the exception for the caller to throw, using the target's data source id. A source
     * that is not a DataSourceTarget raises IllegalStateException instead, with the SQLException
     * as cause.
     */
    private ConnectionPoolException errorDuringRetrieve(HasConnection provider, SQLException e) {
        DataSourceIdentifier id = null;
        if (provider instanceof DataSourceTarget) {
            DataSourceTarget target = (DataSourceTarget)provider;
            id = target.id();
            return new ConnectionPoolConfigurationException(id, null, e);
        }
        throw new IllegalStateException("Expected " + DataSourceTarget.class.getName() + " instance", e);
    }

    /**
     * Keyed by the constraints callers requested, not by the sources' own constraints, so reuse
     * needs an exact key match.
     */
    private final transient ImmutableMultiMap.Builder<DependencyConstraints, Connection> borrowed;
    private final ImmutableMap<DependencyConstraints, HasConnection> providers;
    
    /**
     * {@code Builder} provides a mechanism for specifying component data source
     * constraints and building the {@link ConnectionProvider} component.
     *
     */
    public static class Builder {
        
        /**
         * Registers a source under its constraints; get and canProvide test requests against these
         * constraints with matches.
         */
        public Builder add(HasConnection provider, DependencyConstraints constraints) {
            this.dataSourceConstraints.add(constraints, provider);
            return this;
        }
        
        public ConnectionProvider build() {
            return new ConnectionProvider(this.dataSourceConstraints.build());
        }
        
        private final ImmutableMap.Builder<DependencyConstraints, HasConnection> dataSourceConstraints = Immutables.maps().builder();
        
    } // Builder
    
}
