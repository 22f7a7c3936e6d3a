// Stand-in for the IDE database tool's data type helpers: which column types are temporal or extended, and
// values as text.
package oracle.dbtools.raptor.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.BFILE;
import oracle.sql.Datum;
import oracle.sql.INTERVALDS;
import oracle.sql.INTERVALYM;
import oracle.sql.OPAQUE;
import oracle.sql.RAW;
import oracle.sql.STRUCT;

public class DataTypesUtil {

    public static boolean isDateOrTime(int sqlType) {
        switch (sqlType) {
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
        case Types.TIME_WITH_TIMEZONE:
        case Types.TIMESTAMP_WITH_TIMEZONE:
        case OracleTypes.TIMESTAMPTZ:
        case OracleTypes.TIMESTAMPLTZ:
            return true;
        default:
            return false;
        }
    }

    /** Dates, times and intervals, by value or by column type. */
    public static boolean isTemporalType(Object value, int sqlType) {
        return value instanceof java.util.Date || value instanceof oracle.sql.DATE
                || value instanceof oracle.sql.TIMESTAMP || value instanceof oracle.sql.TIMESTAMPTZ
                || value instanceof oracle.sql.TIMESTAMPLTZ || value instanceof INTERVALDS
                || value instanceof INTERVALYM || isDateOrTime(sqlType) || sqlType == OracleTypes.INTERVALDS
                || sqlType == OracleTypes.INTERVALYM;
    }

    /** Large, binary, object and collection values, whose text is no full picture of them. */
    public static boolean isExtendedType(Object value, int sqlType) {
        if (value instanceof OPAQUE || value instanceof STRUCT || value instanceof ARRAY || value instanceof BFILE
                || value instanceof Blob || value instanceof Clob) {
            return true;
        }
        switch (sqlType) {
        case OracleTypes.OPAQUE:
        case Types.STRUCT:
        case Types.ARRAY:
        case OracleTypes.BFILE:
        case Types.BLOB:
        case Types.CLOB:
        case Types.NCLOB:
        case Types.SQLXML:
            return true;
        default:
            return false;
        }
    }

    /** The value as text, cut to maxLength characters; null stays null. */
    public static String stringValue(Object value, Connection conn, int maxLength) {
        String text;
        try {
            if (value == null) {
                return null;
            } else if (value instanceof Clob) {
                Clob c = (Clob) value;
                text = c.getSubString(1, (int) Math.min(c.length(), maxLength));
            } else if (value instanceof byte[]) {
                text = new RAW((byte[]) value).stringValue();
            } else if (value instanceof java.util.Date || value instanceof Number) {
                text = NLSUtils.format(conn, value);
            } else if (value instanceof Datum) {
                text = NLSUtils.format(conn, value);
            } else {
                text = value.toString();
            }
        } catch (SQLException e) {
            text = e.getMessage();
        }
        return text != null && text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /**
     * Reads XML bytes as text in the given encoding, or in the one its declaration names, into the writer;
     * false when there was nothing to read.
     */
    public static boolean getXMLAsCharacters(InputStream in, Writer out, String encoding) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        if (bytes.size() == 0) {
            return false;
        }
        String head = new String(bytes.toByteArray(), 0, Math.min(bytes.size(), 200), Charset.forName("ISO-8859-1"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<\\?xml[^>]*encoding=[\"']([^\"']+)[\"']").matcher(head);
        String charset = m.find() ? m.group(1) : encoding;
        out.write(bytes.toString(Charset.isSupported(charset) ? charset : "UTF-8"));
        out.flush();
        return true;
    }
}
