package oracle.dmt.dataminer.core.dal.sql;

import java.sql.ResultSet;

/**
 * Makes an item from the current row of a result set. A mapper whose item sums up several rows
 * moves the result set on itself, and leaves it on the last row it used.
 *
 * @param <T> the type of the items made
 */
public abstract class SqlMapper<T> {

    public abstract T map(ResultSet resultSet) throws Exception;
}
