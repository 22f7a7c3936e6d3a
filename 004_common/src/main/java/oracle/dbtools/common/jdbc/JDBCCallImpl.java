/*
 * Runs a prepared statement as a JDBCCall: execute() brackets PreparedStatement.execute with the
 * inherited beforeExecute and afterExecute, returning the map afterExecute gives.
 */
package oracle.dbtools.common.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

import oracle.dbtools.common.stmt.Statement;
import oracle.dbtools.common.stmt.jdbc.BindableBase;

class JDBCCallImpl extends BindableBase implements JDBCCall {

    JDBCCallImpl(PreparedStatement preparedStmt, Statement stmt) {
        super(preparedStmt, stmt);
    }

    @Override
    public Map<String, Object> execute() throws SQLException {
        beforeExecute();
        preparedStatement().execute();
        return afterExecute();
    }
}
