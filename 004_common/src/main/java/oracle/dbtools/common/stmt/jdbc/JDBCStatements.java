/*
 * Prepares a statement on the caller's connection from its encoded text, registers it with
 * ResourceTracker, and wraps it in a Query or Call that binds values by name through BindableBase.
 * A Call runs beforeExecute, execute and afterExecute in that order. That order sets values before
 * the run and reads OUT values and generated keys only after it.
 */
package oracle.dbtools.common.stmt.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.inject.Inject;

import oracle.dbtools.common.stmt.Statement;
import oracle.dbtools.common.stmt.StatementBuilder;
import oracle.dbtools.common.util.ResourceTracker;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Prepares {@link Statement}s on a connection, for their bind variables to be set by name.
 */
@Provides
@ApplicationScoped
public class JDBCStatements {

    @Inject
    public JDBCStatements() {
    }

    public BindableQuery query(Connection conn, Statement stmt) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(StatementBuilder.encode(stmt));
        ResourceTracker.track(ps);
        return new Query(ps, stmt);
    }

    /**
     * Prepares a call (a callable statement, or a statement giving back its generated columns when
     * it names any).
     */
    public BindableCall call(Connection conn, Statement stmt) throws SQLException {
        String sql = StatementBuilder.encode(stmt);
        // The Iterable is copied so that its emptiness can be tested and it can become the
        // String[] that prepareStatement takes.
        java.util.List<String> generated = new java.util.ArrayList<String>();
        for (String column : stmt.generatedColumns()) {
            generated.add(column);
        }
        // With no generated columns a CallableStatement is prepared, which BindableBase needs to
        // register OUT parameters; otherwise the column names are passed so getGeneratedKeys
        // returns those columns.
        PreparedStatement ps = generated.isEmpty() ? conn.prepareCall(sql)
                : conn.prepareStatement(sql, generated.toArray(new String[0]));
        ResourceTracker.track(ps);
        return new Call(ps, stmt);
    }

    private static final class Query extends BindableBase implements BindableQuery {
        Query(PreparedStatement ps, Statement stmt) {
            super(ps, stmt);
        }

        @Override
        public ResultSet executeQuery() throws SQLException {
            // Values bound for an earlier run are still in place, so running again without
            // rebinding repeats them.
            beforeExecute();
            return preparedStatement().executeQuery();
        }
    }

    private static final class Call extends BindableBase implements BindableCall {
        Call(PreparedStatement ps, Statement stmt) {
            super(ps, stmt);
        }

        @Override
        public Map<String, Object> execute() throws SQLException {
            beforeExecute();
            preparedStatement().execute();
            return afterExecute();
        }
    }
}
