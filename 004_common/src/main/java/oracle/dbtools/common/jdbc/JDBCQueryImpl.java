/*
 * A prepared query owned by a JDBCTransactionImpl. Execute runs the base class's pre-execution
 * step and returns a row iterator built over this query. Page offset and size are read from the
 * bound values when the statement was found to be paginated at construction. Closing the query
 * closes its statement, and also the owning transaction when closeConnection was set.
 */
package oracle.dbtools.common.jdbc;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import oracle.dbtools.common.query.Paginated;
import oracle.dbtools.common.query.QueryPagination;
import oracle.dbtools.common.query.ResultRow;
import oracle.dbtools.common.stmt.Statement;
import oracle.dbtools.common.stmt.jdbc.BindableBase;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.ResourceTracker;

public class JDBCQueryImpl extends BindableBase implements JDBCQuery, Paginated {

    protected JDBCQueryImpl(JDBCTransactionImpl txn, PreparedStatement preparedStmt, Statement stmt, boolean cacheLobs, boolean closeConnection) {
        super(preparedStmt, stmt);
        this.txn = txn;
        this.cacheLobs = cacheLobs;
        this.closeConnection = closeConnection;
        // Pagination is decided once, from the statement given here, and is not rechecked later.
        this.paginated = QueryPagination.isPaginated(stmt);
    }

    @Override
    public void close() throws IOException {
        // The statement is closed first. Only then is the transaction closed, which commits or
        // rolls back and closes the connection.
        super.close();
        if (this.closeConnection) {
            Closeables.close(this.txn);
        }
    }

    @Override
    public Iterator<ResultRow> execute() throws SQLException {
        super.beforeExecute();

        // No ResultSet is opened here; the iterator gets this query along with the cacheLobs flag
        // unchanged.
        return new JDBCResultRowIterator(this, this.cacheLobs);
    }

    /**
     * A plain substring test, so any statement text containing the marker counts, wherever it
     * appears.
     */
    public boolean isAutoPaginated() {
        final boolean autoPaginated;
        // auto-paginated statements carry the generated row number column
        autoPaginated = stmt.text().indexOf("rn___") != -1;
        
        return autoPaginated;
    }

    @Override
    public long pageOffset() {
        // Returns the bound page_offset value, for example 25. It returns -1 when the statement is
        // not paginated or nothing is bound. The bound value must be a Long for the cast.
        if (this.paginated) {
            Long pageOffset = (Long) get("page_offset");
            if (pageOffset != null) {
                return pageOffset;
            }
        }
        return -1;
    }

    @Override
    public long pageSize() {
        // Same rule as pageOffset, but the fallback is 0 rather than -1.
        if (this.paginated) {
            Long pageSize = (Long) get("page_size");
            if (pageSize != null) {
                return pageSize;
            }
        }
        return 0;
    }

    @Override
    protected PreparedStatement preparedStatement() {
        return super.preparedStatement();
    }

    @Override
    public void setFetchSize(int fetchSize) throws SQLException {
        preparedStatement().setFetchSize(fetchSize);
    }
    
    /**
     * Each call executes the statement again and registers the new ResultSet with ResourceTracker.
     * The caller must close it.
     */
    ResultSet resultSet() throws SQLException {
        ResultSet rs = preparedStatement().executeQuery();
        ResourceTracker.track(rs);
        return rs;
    }

    private final boolean cacheLobs;

	/**
	 * When true, closing this query also closes the transaction and its connection.
	 */
	private final boolean closeConnection;

	private final boolean paginated;
    private final JDBCTransactionImpl txn;

}
