package oracle.dmt.dataminer.core.dal;

/**
 * A read whose rows become items of type T. The data access object that runs it decides how it is
 * executed; {@link oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject} runs SQL queries.
 *
 * @param <T> the type of the items read
 */
public interface Query<T> {
}
