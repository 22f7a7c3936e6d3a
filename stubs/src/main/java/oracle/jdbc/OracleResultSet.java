// Stand-in for the database driver's result set: a java.sql.ResultSet that also gives the driver's value
// types.
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.OffsetDateTime;

import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.Datums;
import oracle.sql.INTERVALDS;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

/**
 * Each getter reads the column through a standard ResultSet getter, builds the driver's value type
 * from that Java value, and gives null for a null column; the forms that take a column name look
 * up its index first.
 */
public interface OracleResultSet extends ResultSet {

    default Datum getOracleObject(int index) throws SQLException {
        return Datums.of(getObject(index), getStatement() == null ? null : getStatement().getConnection());
    }

    default Datum getOracleObject(String column) throws SQLException {
        return getOracleObject(findColumn(column));
    }

    default DATE getDATE(int index) throws SQLException {
        Timestamp t = getTimestamp(index);
        return t == null ? null : new DATE(t);
    }

    default TIMESTAMP getTIMESTAMP(int index) throws SQLException {
        Timestamp t = getTimestamp(index);
        return t == null ? null : new TIMESTAMP(t);
    }

    default TIMESTAMPTZ getTIMESTAMPTZ(int index) throws SQLException {
        OffsetDateTime v = getObject(index, OffsetDateTime.class);
        return v == null ? null : new TIMESTAMPTZ(v);
    }

    default TIMESTAMPTZ getTIMESTAMPTZ(String column) throws SQLException {
        return getTIMESTAMPTZ(findColumn(column));
    }

    default TIMESTAMPLTZ getTIMESTAMPLTZ(int index) throws SQLException {
        Timestamp t = getTimestamp(index);
        return t == null ? null : new TIMESTAMPLTZ(t);
    }

    default INTERVALDS getINTERVALDS(int index) throws SQLException {
        Duration d = getObject(index, Duration.class);
        return d == null ? null : new INTERVALDS(d);
    }

    default INTERVALDS getINTERVALDS(String column) throws SQLException {
        return getINTERVALDS(findColumn(column));
    }

    /** The column's value made into the factory's Java object. */
    default ORAData getORAData(int index, ORADataFactory factory) throws SQLException {
        return factory.create(getOracleObject(index), getMetaData().getColumnType(index));
    }

    default ORAData getORAData(String column, ORADataFactory factory) throws SQLException {
        return getORAData(findColumn(column), factory);
    }
}
