// Stand-in for the database driver's prepared statement: a java.sql.PreparedStatement with named binds
// (":name" in the SQL) and the driver's value types.
package oracle.jdbc;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sql.ORAData;
import oracle.sql.TIMESTAMPTZ;

public interface OraclePreparedStatement extends PreparedStatement {

    /** Sets every place of the named bind ":name"; the driver keeps where each name stands. */
    void setObjectAtName(String name, Object value) throws SQLException;

    default void setStringAtName(String name, String value) throws SQLException {
        setObjectAtName(name, value);
    }

    default void setIntAtName(String name, int value) throws SQLException {
        setObjectAtName(name, value);
    }

    default void setShortAtName(String name, short value) throws SQLException {
        setObjectAtName(name, value);
    }

    default void setByteAtName(String name, byte value) throws SQLException {
        setObjectAtName(name, value);
    }

    default void setDoubleAtName(String name, double value) throws SQLException {
        setObjectAtName(name, value);
    }

    default void setFloatAtName(String name, float value) throws SQLException {
        setObjectAtName(name, value);
    }

    default void setBigDecimalAtName(String name, BigDecimal value) throws SQLException {
        setObjectAtName(name, value);
    }

    default void setORAData(int index, ORAData value) throws SQLException {
        setObject(index, value == null ? null : value.toDatum(getConnection()).toJdbc());
    }

    default void setTIMESTAMPTZ(int index, TIMESTAMPTZ value) throws SQLException {
        if (value == null) {
            setNull(index, Types.TIMESTAMP_WITH_TIMEZONE);
        } else {
            setObject(index, value.toJdbc());
        }
    }
}
