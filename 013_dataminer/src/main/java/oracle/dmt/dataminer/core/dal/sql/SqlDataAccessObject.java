package oracle.dmt.dataminer.core.dal.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.DataAccessObject;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;

/**
 * Runs {@link SqlQuery} queries on a connection of its connection manager. Each read takes a
 * connection, with the connection properties set last, and closes it when done, which gives a
 * shared connection back to the manager.
 */
public class SqlDataAccessObject implements DataAccessObject {

    private final ConnectionManager connectionManager;
    private ConnectionProperties[] connectionProperties;

    public SqlDataAccessObject(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    /**
     * The properties asked for with the connection of each later read; null for none.
     */
    public void setConnectionProperties(ConnectionProperties[] connectionProperties) {
        this.connectionProperties = connectionProperties;
    }

    @Override
    public <T> List<T> readItems(Query<T> query) throws ODMrDAOException {
        return readItems(query, 0, 0);
    }

    /**
     * @param startRow  the number of the first row read, counting from 1; 0 also reads from the
     *                  first row
     * @param maxRows   at most this many items; 0 reads all rows
     */
    @Override
    public <T> List<T> readItems(Query<T> query, int startRow, int maxRows) throws ODMrDAOException {
        SqlQuery<T, PreparedStatement> sqlQuery = toSqlQuery(query);
        List<T> items = new ArrayList<T>();
        try (Connection conn = getConnection();
             PreparedStatement stmt = prepare(conn, sqlQuery)) {
            int skipped = Math.max(0, startRow - 1);
            try (ResultSet rs = stmt.executeQuery()) {
                int row = 0;
                while (rs.next()) {
                    if (row++ < skipped) {
                        continue;
                    }
                    items.add(sqlQuery.getMapper().map(rs));
                    if (maxRows > 0 && items.size() >= maxRows) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            throw new ODMrDAOException(e);
        }
        return items;
    }

    @Override
    public <T> Optional<T> readItem(Query<T> query) throws ODMrDAOException {
        SqlQuery<T, PreparedStatement> sqlQuery = toSqlQuery(query);
        try (Connection conn = getConnection();
             PreparedStatement stmt = prepare(conn, sqlQuery);
             ResultSet rs = stmt.executeQuery()) {
            if (!rs.next()) {
                return Optional.empty();
            }
            return Optional.ofNullable(sqlQuery.getMapper().map(rs));
        } catch (Exception e) {
            throw new ODMrDAOException(e);
        }
    }

    private Connection getConnection() throws SQLException {
        if (connectionProperties == null) {
            return connectionManager.getConnection();
        }
        return connectionManager.getConnection(connectionProperties);
    }

    private static <T> PreparedStatement prepare(Connection conn,
                                                 SqlQuery<T, PreparedStatement> query) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(query.getSQLCommand());
        try {
            query.setParameters(stmt);
        } catch (SQLException | RuntimeException e) {
            stmt.close();
            throw e;
        }
        return stmt;
    }

    @SuppressWarnings("unchecked")
    private static <T> SqlQuery<T, PreparedStatement> toSqlQuery(Query<T> query) throws ODMrDAOException {
        if (!(query instanceof SqlQuery)) {
            throw new ODMrDAOException("Not an SQL query: " + query);
        }
        return (SqlQuery<T, PreparedStatement>) query;
    }
}
