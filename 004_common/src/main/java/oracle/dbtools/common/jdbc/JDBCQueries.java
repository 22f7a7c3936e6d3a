/*
 * Runs a SQL text inside an existing transaction, using the JDBCCallProvider found by
 * ServiceLocator. It returns every result row rendered as a single string by ResultRows.
 */
package oracle.dbtools.common.jdbc;

import java.sql.SQLException;
import java.util.Iterator;

import oracle.dbtools.common.query.ResultRow;
import oracle.dbtools.common.query.ResultRows;
import oracle.dbtools.common.service.ServiceLocator;
import oracle.dbtools.common.stmt.Statement;
import oracle.dbtools.common.stmt.StatementBuilder;
import oracle.dbtools.common.txn.Transaction;
import oracle.dbtools.common.util.Closeables;

public abstract class JDBCQueries {

    public static String query(Transaction txn, String sql) throws SQLException {
        JDBCCallProvider self = (JDBCCallProvider) ServiceLocator.acquire(JDBCCallProvider.class);
        JDBCQuery query = null;

        Iterator<ResultRow> results = null;
        Statement stmt = StatementBuilder.query(sql);
        
        try {
	
            query = self.query(txn, stmt, false);
        
            results = query.execute();
        
            return ResultRows.string(results);
        }
        finally {
            // Runs even when preparing or executing the query throws, so the result iterator and
            // the statement are both released.
            Closeables.close(results, query);
        }
	
    }
}
