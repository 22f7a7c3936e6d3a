package oracle.dmt.dataminer.core.dal.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.dmt.dataminer.core.dal.Query;

/**
 * A query run by {@link SqlDataAccessObject}: its SQL text, the values bound to the statement and
 * the mapper that makes an item of each row.
 *
 * @param <T> the type of the items read
 * @param <S> the statement type the parameters are set on
 */
public abstract class SqlQuery<T, S extends PreparedStatement> implements Query<T> {

    private final SqlMapper<T> mapper;

    protected SqlQuery(SqlMapper<T> mapper) {
        this.mapper = mapper;
    }

    /**
     * The SQL text to prepare.
     */
    protected abstract String getSQLCommand();

    /**
     * Binds the query's values to the prepared statement; by default there is none.
     */
    protected void setParameters(S statement) throws SQLException {
    }

    protected SqlMapper<T> getMapper() {
        return mapper;
    }
}
