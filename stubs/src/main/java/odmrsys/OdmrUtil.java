// Stands in for programs of the repository's utility package in the sample database (H2 routines
// that the repository's scripts register): describing the columns of a SQL expression, validating a
// query.
package odmrsys;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;
import org.h2.value.Value;

public final class OdmrUtil {

    private OdmrUtil() {
    }

    /**
     * DESCRIBE_SQL_EXPRESSION(expression, names, types, lengths, precisions, scales): the columns of
     * the query, one row each (name, the database's type name, length, precision, scale), which fill
     * the five collections.
     */
    public static ResultSet describeSqlExpression(Connection conn, String expression, Value names, Value types,
            Value lengths, Value precisions, Value scales) throws SQLException {
        SimpleResultSet rows = new SimpleResultSet();
        rows.addColumn("COLUMN_NAME", Types.VARCHAR, 128, 0);
        rows.addColumn("DATA_TYPE", Types.VARCHAR, 128, 0);
        rows.addColumn("DATA_LENGTH", Types.NUMERIC, 38, 0);
        rows.addColumn("DATA_PRECISION", Types.NUMERIC, 38, 0);
        rows.addColumn("DATA_SCALE", Types.NUMERIC, 38, 0);
        if (expression == null || conn.getMetaData().getURL().startsWith("jdbc:columnlist:")) {
            return rows;
        }
        try (PreparedStatement ps = conn.prepareStatement(expression)) {
            ResultSetMetaData md = ps.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String type = md.getColumnTypeName(i);
                int kind = md.getColumnType(i);
                boolean text = kind == Types.VARCHAR || kind == Types.CHAR;
                boolean number = kind == Types.NUMERIC || kind == Types.DECIMAL || kind == Types.INTEGER
                    || kind == Types.BIGINT || kind == Types.SMALLINT || kind == Types.TINYINT;
                String name = kind == Types.VARCHAR ? "VARCHAR2" : number ? "NUMBER" : kind == Types.CHAR ? "CHAR"
                    : kind == Types.DOUBLE ? "BINARY_DOUBLE" : kind == Types.REAL ? "BINARY_FLOAT" : type;
                rows.addRow(md.getColumnLabel(i), name, text ? md.getPrecision(i) : number ? 22 : 0,
                    number ? md.getPrecision(i) : 0, number ? md.getScale(i) : 0);
            }
        }
        return rows;
    }

    /**
     * CLIENT_VALIDATE_SQL(sql, type): parses the query (its error is the database's); its row (sql,
     * type) gives the OUT parameter type the database's name of the type of the query's last column.
     */
    public static ResultSet clientValidateSql(Connection conn, String sql, String type) throws SQLException {
        SimpleResultSet row = new SimpleResultSet();
        row.addColumn("SQL", Types.CLOB, 0, 0);
        row.addColumn("TYPE", Types.VARCHAR, 128, 0);
        if (sql == null || conn.getMetaData().getURL().startsWith("jdbc:columnlist:")) {
            return row;
        }
        ResultSet columns = describeSqlExpression(conn, sql, null, null, null, null, null);
        while (columns.next()) {
            type = columns.getString("DATA_TYPE");
        }
        row.addRow(sql, type);
        return row;
    }
}
