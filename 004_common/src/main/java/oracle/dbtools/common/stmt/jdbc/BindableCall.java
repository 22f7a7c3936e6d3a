package oracle.dbtools.common.stmt.jdbc;

import java.sql.SQLException;
import java.util.Map;

/**
 * A call, DML statement or PL/SQL block whose bind variables are set by name.
 */
public interface BindableCall extends Bindable {

    /**
     * Runs the statement with the values bound so far.
     *
     * @return the values of its OUT parameters, and of the generated columns asked for, by name
     */
    Map<String, Object> execute() throws SQLException;

}
