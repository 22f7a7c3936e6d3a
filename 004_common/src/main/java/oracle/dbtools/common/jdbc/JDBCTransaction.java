package oracle.dbtools.common.jdbc;

import oracle.dbtools.common.txn.Transaction;

/**
 * A transaction on a database connection: closing it commits (or, when marked, rolls back) what
 * was changed through it and gives the connection back.
 */
public interface JDBCTransaction extends Transaction {
}
