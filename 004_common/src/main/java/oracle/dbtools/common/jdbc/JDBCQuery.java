package oracle.dbtools.common.jdbc;

import java.sql.SQLException;
import java.util.Iterator;

import oracle.dbtools.common.query.ResultRow;
import oracle.dbtools.common.stmt.jdbc.Bindable;

/**
 * A query run in a {@link JDBCTransaction}, giving its rows.
 */
public interface JDBCQuery extends Bindable {

    /**
     * Runs the query with the values bound so far. The rows are read as they are iterated; close
     * the iterator (it is {@link java.io.Closeable}) or the query when done.
     */
    Iterator<ResultRow> execute() throws SQLException;

    void setFetchSize(int fetchSize) throws SQLException;

}
