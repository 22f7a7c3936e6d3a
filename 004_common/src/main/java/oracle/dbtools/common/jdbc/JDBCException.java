/*
 * Wraps I/O and SQL failures from JDBC work in an unchecked, translatable exception tagged with a
 * Kind. Callers can branch on that kind instead of on raw driver error codes.
 */
package oracle.dbtools.common.jdbc;

import java.io.IOException;
import java.sql.SQLException;

import oracle.dbtools.common.DbCommonMessages;
import oracle.dbtools.common.TranslatableExceptionBase;
import oracle.dbtools.common.TranslatableMessage;

/**
 * {@code JDBCException} wraps {@link IOException}s or (optionally) {@link SQLException}s
 * that occur from Oracle JDBC database operations.
 *
 */
public class JDBCException extends TranslatableExceptionBase {
    
    public enum Kind {
        IO, NO_DATA, SQL, UNAVAILABLE, LIMIT_EXCEEDED;
    }
    
    private final Kind kind;
    
    /**
     * The translatable message embeds the kind, so the localized text and toString both name it.
     */
    private JDBCException(Kind kind, Throwable cause) {
        super(new TranslatableMessage(DbCommonMessages.class, "JDBCException.0", "JDBCException [kind={0}]", new Object[] { kind }), cause);
        this.kind = kind;
    }

    public Kind kind() { return this.kind; }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("JDBCException [kind=");
        builder.append(this.kind);
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * Wrap an {@link IOException}.
     * @param e the {@link IOException} to wrap
     * @return {@link JDBCException}; never {@code null}.
     */
    public static JDBCException wrap(IOException e) {
        return new JDBCException(Kind.IO, e);
    }
    
    /**
     * Classifies the error through wrap and throws only when it is LIMIT_EXCEEDED. For any other
     * kind it returns normally and the caller keeps handling se itself. For example, error code
     * 2395 is thrown here, while 942 returns.
     */
    public static void checkForDbLimitExceeded(SQLException se) {
        JDBCException ex = wrap(se);
        if (Kind.LIMIT_EXCEEDED == ex.kind()) {
            throw ex;
        }
    }
    
    /**
     * Picks the kind from the vendor error code, and the first matching branch wins. For example,
     * 1403 or 942 give NO_DATA, and 29 gives UNAVAILABLE. Any code from 2390 to 2399 inclusive
     * gives LIMIT_EXCEEDED, and anything else, such as 0, stays SQL.
     */
    public static JDBCException wrap(SQLException e) {
        Kind kind = Kind.SQL;

		int errorCode = e.getErrorCode();

        if (errorCode == 1403 || errorCode == 942) {
            kind = Kind.NO_DATA;
        } else if (errorCode == 29) {
            kind = Kind.UNAVAILABLE;
        } else if (errorCode >= 2390 && errorCode <= 2399) {
            kind = Kind.LIMIT_EXCEEDED;
        }

        return new JDBCException(kind, e);
    }
    
    private static final long serialVersionUID = 6570972521543273760L;
    
}
