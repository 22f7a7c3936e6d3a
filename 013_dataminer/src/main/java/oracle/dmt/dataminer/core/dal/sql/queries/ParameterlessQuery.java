package oracle.dmt.dataminer.core.dal.sql.queries;

import java.sql.PreparedStatement;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.SqlQuery;

/**
 * A query whose SQL takes no bind parameters; subclasses give the SQL text.
 *
 * @param <T> the type of the items read
 * @param <S> the statement type
 */
public abstract class ParameterlessQuery<T, S extends PreparedStatement> extends SqlQuery<T, S> {

    protected ParameterlessQuery(SqlMapper<T> mapper) {
        super(mapper);
    }
}
