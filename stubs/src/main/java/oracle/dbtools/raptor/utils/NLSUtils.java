// Stand-in for the IDE database tool's national language helpers: shows and reads dates, times and numbers
// in the tool's display formats (yyyy-MM-dd HH:mm:ss for dates, with fractions for timestamps).
package oracle.dbtools.raptor.utils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.text.Format;
import java.text.SimpleDateFormat;

import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

public class NLSUtils {
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    static final String TIME_FORMAT = "HH:mm:ss";

    /** The format that shows and reads values of a column type, or null when the type has none. */
    public static Format getFormat(Connection conn, int sqlType) {
        switch (sqlType) {
        case Types.DATE:
            return new SimpleDateFormat(DATE_FORMAT);
        case Types.TIME:
            return new SimpleDateFormat(TIME_FORMAT);
        case Types.TIMESTAMP:
            return new SimpleDateFormat(TIMESTAMP_FORMAT);
        default:
            return null;
        }
    }

    /** The value as shown: dates, times and numbers as text, other values as they are. */
    public static Object getValue(Connection conn, Object value) {
        try {
            if (value instanceof DATE) {
                return new SimpleDateFormat(DATE_FORMAT).format(((DATE) value).timestampValue());
            } else if (value instanceof TIMESTAMP) {
                return new SimpleDateFormat(TIMESTAMP_FORMAT).format(((TIMESTAMP) value).timestampValue());
            } else if (value instanceof TIMESTAMPTZ) {
                return ((TIMESTAMPTZ) value).stringValue(conn);
            } else if (value instanceof TIMESTAMPLTZ) {
                return ((TIMESTAMPLTZ) value).stringValue(conn);
            } else if (value instanceof java.sql.Timestamp) {
                return new SimpleDateFormat(TIMESTAMP_FORMAT).format(value);
            } else if (value instanceof java.util.Date) {
                return new SimpleDateFormat(DATE_FORMAT).format(value);
            } else if (value instanceof BigDecimal) {
                return ((BigDecimal) value).toPlainString();
            } else if (value instanceof Number) {
                return value.toString();
            } else if (value instanceof Datum) {
                return ((Datum) value).stringValue();
            }
        } catch (SQLException e) {
            return value.toString();
        }
        return value;
    }

    /** The value as shown, as text; null stays null. */
    public static String format(Connection conn, Object value) {
        Object shown = getValue(conn, value);
        return shown == null ? null : shown.toString();
    }
}
