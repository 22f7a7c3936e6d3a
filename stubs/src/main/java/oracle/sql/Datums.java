// Stand-in helper of the database driver: turns the values the database gives into driver values.
package oracle.sql;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZonedDateTime;

public final class Datums {

    private Datums() {
    }

    /** The driver value for a JDBC value; null stays null. */
    public static Datum of(Object v, Connection conn) throws SQLException {
        if (v == null || v instanceof Datum) {
            return (Datum) v;
        } else if (v instanceof String) {
            return new CHAR((String) v);
        } else if (v instanceof BigDecimal) {
            return new NUMBER((BigDecimal) v);
        } else if (v instanceof Number) {
            return new NUMBER(new BigDecimal(v.toString()));
        } else if (v instanceof Boolean) {
            return new NUMBER(((Boolean) v) ? BigDecimal.ONE : BigDecimal.ZERO);
        } else if (v instanceof java.sql.Date) {
            return new DATE((java.sql.Date) v);
        } else if (v instanceof LocalDate) {
            return new DATE(java.sql.Date.valueOf((LocalDate) v));
        } else if (v instanceof Timestamp) {
            return new TIMESTAMP((Timestamp) v);
        } else if (v instanceof LocalDateTime) {
            return new TIMESTAMP(Timestamp.valueOf((LocalDateTime) v));
        } else if (v instanceof OffsetDateTime) {
            return new TIMESTAMPTZ((OffsetDateTime) v);
        } else if (v instanceof ZonedDateTime) {
            return new TIMESTAMPTZ((ZonedDateTime) v);
        } else if (v instanceof org.h2.api.Interval) {
            org.h2.api.Interval i = (org.h2.api.Interval) v;
            if (i.getQualifier().isYearMonth()) {
                Period p = Period.of((int) i.getYears(), (int) i.getMonths(), 0);
                return new INTERVALYM(i.isNegative() ? p.negated() : p);
            }
            Duration d = Duration.ofDays(i.getDays()).plusHours(i.getHours()).plusMinutes(i.getMinutes())
                    .plusSeconds(i.getSeconds()).plusNanos(i.getNanosOfSecond());
            return new INTERVALDS(i.isNegative() ? d.negated() : d);
        } else if (v instanceof Duration) {
            return new INTERVALDS((Duration) v);
        } else if (v instanceof Period) {
            return new INTERVALYM((Period) v);
        } else if (v instanceof byte[]) {
            return new RAW((byte[]) v);
        } else if (v instanceof Clob) {
            return new CLOB(conn, (Clob) v);
        } else if (v instanceof Blob) {
            return new BLOB(conn, (Blob) v);
        } else if (v instanceof Array) {
            Array a = (Array) v;
            return new ARRAY(a.getBaseTypeName(), (Object[]) a.getArray());
        } else if (v instanceof Object[]) {
            return new ARRAY(null, (Object[]) v);
        } else if (v instanceof ResultSet) {
            // a row value: its one row holds the attributes
            ResultSet rs = (ResultSet) v;
            ResultSetMetaData md = rs.getMetaData();
            Object[] attributes = new Object[md.getColumnCount()];
            if (rs.next()) {
                for (int i = 0; i < attributes.length; i++) {
                    attributes[i] = rs.getObject(i + 1);
                }
            }
            return new STRUCT(new StructDescriptor("ROW", md), conn, attributes);
        }
        return new OPAQUE(v.getClass().getName(), v, conn);
    }
}
