package oracle.dbtools.common.jdbc;

import oracle.dbtools.common.stmt.jdbc.BindableCall;

/**
 * A statement run in a {@link JDBCTransaction}.
 */
public interface JDBCCall extends BindableCall {
}
