package oracle.dmt.dataminer.core.dal.sql.queries;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.SqlQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;

/**
 * A query that builds its SQL text and its bind values in one place, {@link #build(SqlBuilder)}.
 *
 * @param <T> the type of the items read
 */
public abstract class BoundQuery<T> extends SqlQuery<T, PreparedStatement> {

    protected BoundQuery(SqlMapper<T> mapper) {
        super(mapper);
    }

    /**
     * Appends the SQL text and binds its values.
     */
    protected abstract void build(SqlBuilder sql);

    @Override
    protected String getSQLCommand() {
        SqlBuilder sql = new SqlBuilder();
        build(sql);
        return sql.toString();
    }

    @Override
    protected void setParameters(PreparedStatement statement) throws SQLException {
        SqlBuilder sql = new SqlBuilder();
        build(sql);
        sql.setParameters(statement);
    }
}
