/*
 * Sends SQL text to the database for checking through ODMR_UTIL.CLIENT_VALIDATE_SQL, then returns
 * the string the procedure writes into its second parameter. getSQLExpressionDataType first runs
 * the text as a query on one connection, closes it, and then makes the procedure call on a new
 * connection. clientValidate makes only the procedure call. Both methods keep their JDBC objects
 * in a SQLHelper, close it in a finally block, and pass any SQLException on to the caller.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.io.StringReader;
import java.sql.SQLException;
import java.sql.Types;

import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.Context;
import oracle.jdbc.OracleCallableStatement;

public class DBHelper {
    /**
     * Used as the initial value of the second parameter, which is both sent in and read out; once
     * the call succeeds, the method returns whatever the procedure left there.
     */
    public static final String UNKNOWN = "UNKNOWN";

    public static String getSQLExpressionDataType(Context ideContext, String expression) throws SQLException {
        String type = UNKNOWN;
        SQLHelper p = new SQLHelper();
        try {
            // Attempt to execute the SQL expression first
            p.conn = ConnectionFolder.getConnection(ideContext,
                                                    ConnectionProperties.ALTER_SESSION_FIXES);
            // Running the text as a query comes first: if the database rejects it, the
            // SQLException leaves the method here and the procedure is never called. The result
            // set is not read.
            p.pstmt = p.conn.prepareStatement(expression);
            p.rs = p.pstmt.executeQuery();
            // The helper is closed before it is loaded with a new connection; the finally block
            // closes it again after the second call.
            p.close();

            // Use validation utility implemented in the DB by ODMR_UTIL package
            p.conn = ConnectionFolder.getConnection(ideContext, ConnectionProperties.ALTER_SESSION_FIXES);
            p.cstmt =
                    (OracleCallableStatement)p.conn.prepareCall("{call ODMR_UTIL.CLIENT_VALIDATE_SQL(?,?)}");
            // The expression goes in as a character stream whose length is its length in Java
            // chars.
            p.cstmt.setCharacterStream(1, new StringReader(expression),
                                       expression.length());
            p.cstmt.setString(2, type);
            // The second parameter is registered as an out parameter, so getString(2) reads the
            // procedure's result.
            p.cstmt.registerOutParameter(2, Types.VARCHAR);
            p.cstmt.execute();
            type = p.cstmt.getString(2);
        } finally {
            p.close();
        }
        return type;
    }

    /**
     * Same procedure call as getSQLExpressionDataType, without running the query first; the second
     * parameter starts as an empty string, and the catch block rethrows the exception unchanged.
     */
    public static String clientValidate(Context ideContext, StringBuilder sql) throws SQLException {
        SQLHelper p = new SQLHelper();
        String type = "";
        try {
            // Use validation utility implemented in the DB by ODMR_UTIL package
            p.conn = ConnectionFolder.getConnection(ideContext, ConnectionProperties.ALTER_SESSION_FIXES);
            p.cstmt = (OracleCallableStatement)p.conn.prepareCall("{call ODMR_UTIL.CLIENT_VALIDATE_SQL(?,?)}");
            p.cstmt.setCharacterStream(1, new StringReader(sql.toString()), sql.length());
            p.cstmt.setString(2, type);
            p.cstmt.registerOutParameter(2, Types.VARCHAR);
            p.cstmt.execute();
            type = p.cstmt.getString(2);
        } catch (SQLException e) {
            throw e;
        } finally {
            p.close();
        }
        return type;
    }

}
