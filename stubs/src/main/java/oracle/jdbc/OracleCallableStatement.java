// Stand-in for the database driver's callable statement: a java.sql.CallableStatement with the driver's
// value types.
package oracle.jdbc;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.SQLException;
import java.time.OffsetDateTime;

import oracle.sql.ARRAY;
import oracle.sql.CLOB;
import oracle.sql.Datums;
import oracle.sql.INTERVALDS;
import oracle.sql.TIMESTAMPTZ;

/**
 * Default methods wrap standard getter results in driver value types and bind them back via
 * setObject; null stays null.
 */
public interface OracleCallableStatement extends OraclePreparedStatement, CallableStatement {

    default ARRAY getARRAY(int index) throws SQLException {
        Array a = getArray(index);
        return a == null ? null : (ARRAY) Datums.of(a, getConnection());
    }

    default CLOB getCLOB(int index) throws SQLException {
        Clob c = getClob(index);
        return c == null ? null : new CLOB(getConnection(), c);
    }

    default TIMESTAMPTZ getTIMESTAMPTZ(int index) throws SQLException {
        OffsetDateTime v = getObject(index, OffsetDateTime.class);
        return v == null ? null : new TIMESTAMPTZ(v);
    }

    default void setTIMESTAMPTZ(String name, TIMESTAMPTZ value) throws SQLException {
        setObject(name, value == null ? null : value.toJdbc());
    }

    default void setINTERVALDS(String name, INTERVALDS value) throws SQLException {
        setObject(name, value == null ? null : value.toJdbc());
    }
}
