package oracle.dbtools.common.stmt.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A query whose bind variables are set by name.
 */
public interface BindableQuery extends Bindable {

    /**
     * Runs the query with the values bound so far; the caller closes the result set.
     */
    ResultSet executeQuery() throws SQLException;

}
