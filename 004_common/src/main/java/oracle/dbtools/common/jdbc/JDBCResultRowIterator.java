/*
 * hasNext reads one row ahead from the query's result set into next, and next() hands it out and
 * clears it, so repeated hasNext calls never move the cursor. done marks that the set is exhausted
 * or closed, after which rs is not read again. The column labels are read once, in the
 * constructor, and shared by every row built.
 */
package oracle.dbtools.common.jdbc;

import java.io.Closeable;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import oracle.dbtools.common.query.ResultRow;
import oracle.dbtools.common.query.ResultRows;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.ResourceTracker;

/**
 * Reads the rows of a {@link JDBCQueryImpl} one at a time. With {@code cacheLobs} the content of
 * each LOB is read into the row, so it can be used after the result set moves on.
 */
class JDBCResultRowIterator implements Iterator<ResultRow>, Closeable {

    private final boolean cacheLobs;

    private final ResultSet rs;

    private final List<String> columns = new ArrayList<String>();

    private ResultRow next;

    private boolean done;

    JDBCResultRowIterator(JDBCQueryImpl query, boolean cacheLobs) throws SQLException {
        this.cacheLobs = cacheLobs;
        this.rs = query.resultSet();
        ResultSetMetaData md = rs.getMetaData();
        // Labels are used rather than names, so a column alias such as "AS total" becomes the
        // row's key.
        for (int i = 1; i <= md.getColumnCount(); i++) {
            columns.add(md.getColumnLabel(i));
        }
    }

    @Override
    public boolean hasNext() {
        if (next == null && !done) {
            try {
                if (rs.next()) {
                    List<Object> values = new ArrayList<Object>(columns.size());
                    for (int i = 1; i <= columns.size(); i++) {
                        values.add(value(rs.getObject(i)));
                    }
                    next = ResultRows.row(columns, values);
                } else {
                    done = true;
                }
            } catch (SQLException e) {
                // Iterator methods cannot throw a checked SQLException, so it is wrapped in an
                // unchecked one.
                throw JDBCException.wrap(e);
            }
        }
        return next != null;
    }

    @Override
    public ResultRow next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ResultRow row = next;
        next = null;
        return row;
    }

    @Override
    public void close() throws IOException {
        // Setting done first stops hasNext from reading the closed set. A row already read ahead
        // is still returned once; after that, hasNext gives false.
        done = true;
        Closeables.close(rs);
        ResourceTracker.release(rs);
    }

    private Object value(Object value) throws SQLException {
        if (cacheLobs) {
            if (value instanceof Clob) {
                Clob clob = (Clob) value;
                // JDBC LOB positions start at 1, so this reads the whole content: a Clob as a
                // String, a Blob as a byte array.
                return clob.getSubString(1, (int) clob.length());
            } else if (value instanceof Blob) {
                Blob blob = (Blob) value;
                return blob.getBytes(1, (int) blob.length());
            }
        }
        return value;
    }
}
