package oracle.dbtools.common.jdbc;

import java.security.Principal;
import java.sql.SQLException;

import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.stmt.Statement;
import oracle.dbtools.common.txn.Transaction;

/**
 * Runs statements in transactions on the connections of the principals' pools.
 */
public interface JDBCCallProvider {

    /**
     * Prepares a statement that changes data in the transaction.
     */
    JDBCCall call(Transaction transaction, Statement stmt) throws SQLException;

    /**
     * Prepares an insert that gives back the generated columns.
     *
     * @deprecated name the generated columns on the statement and use {@link #call}
     */
    @Deprecated
    JDBCCall insert(Transaction transaction, Statement stmt, String... generatedColumns) throws SQLException;

    /**
     * Prepares a query in the transaction; when {@code closeConnection} is true closing the query
     * also closes the transaction.
     */
    JDBCQuery query(Transaction txn, Statement stmt, boolean closeConnection) throws SQLException;

    /**
     * Starts a transaction on a connection of the principal's pool (the default pool when the
     * principal names none).
     */
    JDBCTransaction transaction(Principal principal) throws SQLException;

    /**
     * The principal of the default pool.
     */
    JDBCPrincipal defaultPoolPrincipal();

    /**
     * The principal of a pool.
     */
    JDBCPrincipal principal(DataSourceIdentifier id);

}
